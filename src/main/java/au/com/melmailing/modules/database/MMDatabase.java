/*
 * Wraps one JDBC connection, opened at construction from the mmdatabase.url system property or a
 * local MariaDB default, and one current prepared statement that the other calls act on.
 */
package au.com.melmailing.modules.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** The company's JDBC module. */
public class MMDatabase {

    private Connection connection;
    private PreparedStatement statement;

    public MMDatabase() throws SQLException {
        connection = DriverManager.getConnection(System.getProperty("mmdatabase.url", "jdbc:mariadb://localhost/test?user=root"));
    }

    /**
     * Replaces the current statement; setInt and executeQuery need this called first.
     */
    public void prepareStatement(String sql) throws SQLException {
        statement = connection.prepareStatement(sql);
    }

    public void setInt(int index, int value) throws SQLException {
        statement.setInt(index, value);
    }

    public ResultSet executeQuery() throws SQLException {
        return statement.executeQuery();
    }

    public void close() throws SQLException {
        connection.close();
    }

}
