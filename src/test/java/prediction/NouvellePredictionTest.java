/*
 * Predicts the class of one bacterium, derived from the IRRB family, against a FabriqueBase
 * database. @BeforeEach writes both the base and the bacterium afresh for each test. The tests
 * check the label, the report file, and what a failed blastp call returns.
 */
package prediction;

import static org.junit.jupiter.api.Assertions.*;

import commun.BDD;
import commun.Bacterie;
import commun.FabriqueBase;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NouvellePredictionTest {

	@TempDir
	Path dir;

	private BDD bdd;
	private Path dossier;
	private Bacterie b;

	@BeforeEach
	void creer() throws Exception {
		Path base = FabriqueBase.creer(dir.resolve("base"), false);
		bdd = new BDD(base.toString(), "modele1");
		dossier = FabriqueBase.bacterie(base, dir.resolve("Inconnue"), 0);
		b = new Bacterie(true, "Inconnue", new HashSet<Integer>(List.of(1, 2, 3)), dossier.toString());
	}

	@Test
	void uneNouvelleBacterieEstPrediteEtSonRapportEcrit() throws Exception {
		Object[] sortie = new NouvellePrediction(bdd, FabriqueBase.modele(bdd, 0, 1, 2), 2, b, dir.resolve("rapport").toString()).go();

		assertEquals("The bacterium Inconnue is predicted as IRRB", ((JLabel) sortie[0]).getText());
		assertTrue(Files.readString(dir.resolve("rapport.dat")).contains("The bacterium is predicted as IRRB"));
	}

	@Test
	void unBlastEnEchecNeRendNiScoreAncienNiArretDuProgramme() throws Exception {
		// The folder absent does not exist, so writing the report fails.
		NouvellePrediction np = new NouvellePrediction(bdd, FabriqueBase.modele(bdd, 0), 2, b, dir.resolve("absent/rapport").toString());

		// Protein 1 from the same family scores above 50.
		assertTrue(np.blast(b, bdd.getIRRB(0), 1) > 50);
		Files.delete(dossier.resolve("2.fasta"));
		// With 2.fasta gone, blast returns -1 rather than an earlier score or an exception.
		assertEquals(-1, np.blast(b, bdd.getIRRB(0), 2));

		Object[] sortie = np.go();
		// Only protein index 0, file 1.fasta, is selected, so the prediction still succeeds
		// without 2.fasta; the write failure is added to the end of the label.
		assertEquals("The bacterium Inconnue is predicted as IRRB. Cannot write the result file " + dir.resolve("absent/rapport") + ".dat", ((JLabel) sortie[0]).getText());
	}
}
