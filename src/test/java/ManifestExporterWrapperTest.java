/*
 * Runs the wrapper end to end against a local MariaDB: it writes a small CSV job, registers it as
 * a task row, exports that task, then checks the output files, the rejection of task ID 0, and
 * that no extra database connections stay open.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.Test;

/** Exports a task through the wrapper. */
public class ManifestExporterWrapperTest {

    @Test
    public void exportsTask() throws Exception {
        Path dir = Files.createTempDirectory("job");
        Files.write(dir.resolve("in.csv"), Arrays.asList("name,pc", "b,3", "a,2", "c,3"));
        PreparedStatement insert = DriverManager.getConnection("jdbc:mariadb://localhost/test?user=root").prepareStatement("insert into manifest_tasks_java (src_file, job, manifest, sort_method) values (?, ?, ?, ?) returning taskid");
        insert.setString(1, dir + "/in.csv");
        insert.setString(2, "7");
        insert.setString(3, "y");
        insert.setString(4, "2");
        ResultSet task = insert.executeQuery();
        task.next();
        ManifestExporterWrapper.main(new String[] {task.getString(1)});
        // Sorting on column 2 puts a,2 first while b,3 stays ahead of c,3, their input order.
        assertEquals(Arrays.asList("name,pc", "a,2", "b,3", "c,3"), Files.readAllLines(dir.resolve("7.csv")));
        assertEquals(Arrays.asList("Articles,3", "Weight,0", "Return mail,No"), Files.readAllLines(dir.resolve("7_manifest.csv")));
        assertEquals("0 is invalid", assertThrows(Exception.class, new ManifestExporterWrapper(0)::load).getMessage());
        ResultSet open = insert.getConnection().createStatement().executeQuery("show processlist");
        open.next();
        // The process list should hold one row, this test's own connection.
        assertEquals(false, open.next());
    }

}
