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

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NouvellePredictionTest {

	@TempDir
	Path dir;

	@Test
	void uneNouvelleBacterieEstPrediteEtSonRapportEcrit() throws Exception {
		Path base = FabriqueBase.creer(dir.resolve("base"), false);
		BDD bdd = new BDD(base.toString(), "modele1");
		Path dossier = FabriqueBase.bacterie(base, dir.resolve("Inconnue"), 0);
		Bacterie b = new Bacterie(true, "Inconnue", new HashSet<Integer>(List.of(1, 2, 3)), dossier.toString());

		Object[] sortie = new NouvellePrediction(bdd, FabriqueBase.modele(bdd, 0, 1, 2), 2, b, dir.resolve("rapport").toString()).go();

		assertEquals("The bacterium Inconnue is predicted as IRRB", ((JLabel) sortie[0]).getText());
		assertTrue(Files.readString(dir.resolve("rapport.dat")).contains("The bacterium is predicted as IRRB"));
	}
}
