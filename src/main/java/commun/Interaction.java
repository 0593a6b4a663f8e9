/*
 * Opens connections to a local MySQL database through JDBC and runs raw SQL strings on them.
 * insertion and query each open their own connection through makeConnection. A failure in
 * makeConnection or query ends the whole JVM with status 99 via arret, while insertion only prints
 * its update errors.
 */
package commun;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;


public class Interaction
{
    private static void affiche(String message)
    {
	System.out.println(message);
    }

    /**
     * Exits the JVM with status 99, so callers never continue past it.
     */
    private static void arret(String message)
    {
	System.err.println(message);
	System.exit(99);
    }

    public static void main(String[] args)
    {
	affiche("fin du programme");
	System.exit(0);
    }

    /**
     * SQL errors are only printed, and the method returns normally either way. The connection is
     * closed when the update is done.
     */
    public static void insertion(String req)
    {
	Connection con = makeConnection();
	if (con == null)
	    {
		arret("Loading driver or connection failed");
	    }
        affiche("execution of " + req);
        int nbMaj;
        try (con; Statement stmt = con.createStatement())
	    {
		nbMaj = stmt.executeUpdate(req);
		affiche("nb update = " + nbMaj);
	    }
	catch (SQLException e)
	    {
		e.printStackTrace();
	    }
    }

    /**
     * Either returns a connection or exits the JVM, because both failure paths call arret.
     */
    public static Connection makeConnection()
    {
	Connection con = null;

	try
        {
            Class.forName("com.mysql.jdbc.Driver");
        }
	catch(ClassNotFoundException e)
	    {
		arret("Impossible to load the driver jdbc:odbc");
	    }

        affiche("connexion to the database");

	try
	    {
		String DBurl = "jdbc:mysql://localhost/phenpreirrb?user=dbuser&password=PASSWORD_PLACEHOLDER";
		con = DriverManager.getConnection(DBurl);
	    }
	catch(SQLException e)
	    {
		arret("Connection to the database failed");
	    }
	return con;
    }

    /**
     * The statement and connection are left open because closing either one would close the
     * returned ResultSet, which the caller still has to read.
     */
    public static ResultSet query(String query)
    {
	Connection con = makeConnection();
	if(con == null)
	    {
		arret("Loading the drivers or connection failed");
	    }
	ResultSet result = null;
	
	affiche("execution of the query");
	
	try
	    {
		Statement stmt = con.createStatement();
		result = stmt.executeQuery(query);
	    }
	catch(SQLException e)
	    {
		arret("Problem when executing the query");
	    }	
	return result;
    }
}
