/*
 * Writes rows through the Interaction helper against a live database server and reads them back.
 * It also checks that the insertions leave no connection open: connexionsOuvertes counts the
 * helper user's connections before and after, and the test waits for the count to drop back.
 */
package commun;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/** Needs the MariaDB server set up by src/main/sql/phenpreirrb.sql; .ci/run starts it. */
class InteractionTest {

	@Test
	void desLignesInsereesSeRelisent() throws Exception {
		int connexions = connexionsOuvertes();
		Interaction.insertion("DROP TABLE IF EXISTS essai");
		Interaction.insertion("CREATE TABLE essai (id INT PRIMARY KEY, nom VARCHAR(40))");
		Interaction.insertion("INSERT INTO essai VALUES (1, 'Deinococcus_a')");
		Interaction.insertion("INSERT INTO essai VALUES (2, 'Escherichia_d')");
		// Waits up to 50 × 100 ms = 5 s for the closed connections to leave the process list.
		for (int i = 0; i < 50 && connexionsOuvertes() > connexions; i++)
			Thread.sleep(100);
		assertEquals(connexions, connexionsOuvertes());

		ResultSet rs = Interaction.query("SELECT id, nom FROM essai ORDER BY id");

		assertTrue(rs.next());
		assertEquals(1, rs.getInt(1));
		assertEquals("Deinococcus_a", rs.getString(2));
		assertTrue(rs.next());
		assertEquals(2, rs.getInt(1));
		assertEquals("Escherichia_d", rs.getString(2));
		assertFalse(rs.next());
	}

	/** The server's connections of the helper's user, this one's own left out. */
	private static int connexionsOuvertes() throws Exception {
		try (Connection c = Interaction.makeConnection();
				ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) - 1 FROM information_schema.PROCESSLIST WHERE USER = 'dbuser'")) {
			rs.next();
			return rs.getInt(1);
		}
	}
}
