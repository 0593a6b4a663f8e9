/*
 * Saves a Modele with enregistrer, reads it back through the file constructor, and checks that the
 * selections and weights survive. It also checks that the same file is refused for a base with
 * another name.
 */
package commun;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModeleTest {

	@TempDir
	Path dir;

	@Test
	void unModeleEnregistreSeRelitPourSaBaseSeulement() throws Exception {
		Path base = FabriqueBase.creer(dir.resolve("base"), false);
		BDD bdd = new BDD(base.toString(), "modele1");
		Modele m = new Modele(new Vector<Integer>(List.of(0, 2)), new Vector<Integer>(List.of(1)), new Vector<Integer>(List.of(1, 2)), new Vector<Double>(List.of(1.0, 2.5, 4.0)), bdd.getNom());

		// Given the path export, enregistrer writes both export.dat and export.readme.
		m.enregistrer(bdd, dir.resolve("export").toString(), "");
		Modele relu = new Modele(bdd, dir.resolve("export.dat").toString());

		assertTrue(Files.exists(dir.resolve("export.readme")));
		assertTrue(relu.hasCorrectlyLoad());
		assertEquals(List.of(0, 2), relu.selectedIRRB());
		assertEquals(List.of(1), relu.selectedIRSB());
		assertEquals(2, relu.getNbSelectedProt());
		// Only the selected proteins 1 and 2 are listed, in order. getPoidsProt still takes the
		// protein index, so index 1 gives 2.5.
		assertEquals(1, relu.getSelectedProt(0));
		assertEquals(2, relu.getSelectedProt(1));
		assertEquals(2.5, relu.getPoidsProt(1));
		assertEquals(4.0, relu.getPoidsProt(2));

		// Same folder under the name modele2: the model was saved for modele1, so loading fails.
		assertFalse(new Modele(new BDD(base.toString(), "modele2"), dir.resolve("export.dat").toString()).hasCorrectlyLoad());
	}
}
