/*
 * Looks up one row of the manifest_tasks_java table by task ID, turns its text columns into typed
 * arguments, and runs an Exporter with them. main reads the task ID from the command line and
 * calls load. load opens and closes its own database connection before the export starts. A
 * missing row ends in an exception naming the task ID.
 */
import au.com.melmailing.modules.database.MMDatabase;

import java.io.File;
import java.sql.ResultSet;

/**
 * This is essentially a wrapper class which converts the report task ID to the variables
 * supplied to the Exporter class.
 */
public class ManifestExporterWrapper {

    /**
     * Key of the manifest_tasks_java row to read; set only by the constructor.
     */
    private int taskId;

    /** Creates a new ManifestExporterWrapper. */
    public ManifestExporterWrapper(int taskId) {
        this.taskId = taskId;
    }

    public void load() throws Exception {
        MMDatabase db = new MMDatabase();
        // On success, we don't delete the task. On failure, we don't delete the task.
        db.prepareStatement("select * from manifest_tasks_java where taskid=?");
        db.setInt(1, this.taskId);
        ResultSet rs = db.executeQuery();
        if (rs.next()) {
            String srcFilename = rs.getString("src_file");
            File srcFile = new File(srcFilename);
            String jobID = rs.getString("job");
            String weight = rs.getString("weight");
            String manifest = rs.getString("manifest");
            String forceMinimum = rs.getString("minimum");
            String export2Excel = rs.getString("excel");
            String returnMail = rs.getString("return_mail");
            String splitFile = rs.getString("split");
            String sortMethod = rs.getString("sort_method");
            db.close();
            // Exporter takes the directory and the bare file name separately, and the directory
            // gets a trailing separator when passed on.
            String _directory = srcFile.getParent();
            String _fileName = srcFile.getName();
            // Unlike weight, a non-numeric job value is not caught and aborts load.
            long _jobID = Long.parseLong(jobID);
            System.out.println(srcFile);
            long _weight;
            try {
                _weight = Long.parseLong(weight);
            }
            catch (NumberFormatException nfe) {
                // A blank or non-numeric weight, such as "" or "abc", becomes 0.
                _weight = 0;
            }
            // Each flag is true for any non-empty column value, so "0" or "N" also turn it on.
            boolean _manifest = false;
            if (manifest.length() > 0) {
                _manifest = true;
            }
            boolean _returnMail = false;
            if (returnMail.length() > 0) {
                _returnMail = true;
            }
            boolean _splitFile = false;
            if (splitFile.length() > 0) {
                _splitFile = true;
            }
            boolean _force = false;
            if (forceMinimum.length() > 0) {
                _force = true;
            }
            boolean _excel = false;
            if (export2Excel.length() > 0) {
                _excel = true;
            }
            // sort_method must hold an integer string, or parsing throws before the export runs.
            Exporter exporter = new Exporter(_directory + File.separator, _fileName, _jobID, _manifest, _returnMail, _splitFile, Integer.parseInt(sortMethod), _weight, _force, _excel);
            exporter.run();
        }
        else {
            // The connection is closed here too, so it is not left open when no row matches.
            db.close();
            throw new Exception(this.taskId + " is invalid");
        }
    }

    public static void main(String[] args) throws Exception {
        // The task ID comes from the first command-line argument.
        int taskId = Integer.parseInt(args[0]);
        ManifestExporterWrapper app = new ManifestExporterWrapper(taskId);
        app.load();
    }

}
