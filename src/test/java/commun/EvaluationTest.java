/*
 * Tests the two evaluations, LOO and Holdout, on FabriqueBase data where blastp separates the
 * families, plus one test of LOO's confusion measures on their own. The evaluation tests read both
 * the confusion matrix and the per-bacterium files named <bacterium>_VS_BASE.dat that go() writes
 * into the result folder. lignesComparees parses the VS rows of those files, checking how many
 * scores each row holds and that no bacterium appears twice.
 */
package commun;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EvaluationTest {

	@TempDir
	Path dir;

	@Test
	void leaveOneOutClasseChaqueBacterieUneFoisEtEcritSesFichiers() throws Exception {
		BDD bdd = new BDD(FabriqueBase.creer(dir.resolve("base"), false).toString(), "modele1");
		Path res = Files.createDirectories(dir.resolve("res"));

		// FabriqueBase.modele takes 0-based protein indices; here it takes all three.
		LOO loo = new LOO(bdd, FabriqueBase.modele(bdd, 0, 1, 2), 2, res.toString());
		Object[] sortie = loo.go();

		// Three and three on the diagonal with nothing off it means all six bacteria are classed
		// right, hence 100% accuracy.
		assertArrayEquals(new int[] {3, 0}, loo.matriceConfusion[0]);
		assertArrayEquals(new int[] {0, 3}, loo.matriceConfusion[1]);
		assertTrue(((String) sortie[2]).contains("Accuracy = 100.0%"));
		for (String nom : FabriqueBase.IRRB)
			assertTrue(Files.exists(res.resolve(nom + "_VS_BASE.dat")));
		for (String nom : FabriqueBase.IRSB)
			assertTrue(Files.exists(res.resolve(nom + "_VS_BASE.dat")));
	}

	@Test
	void lesFichiersDuLeaveOneOutMontrentChaqueProteineEtChaqueBacterieComparee() throws Exception {
		BDD bdd = new BDD(FabriqueBase.creer(dir.resolve("base"), false).toString(), "modele1");
		Path res = Files.createDirectories(dir.resolve("res"));
		// The model is built by hand: bacteria 0 to 2 as IRRB, only 1 and 2 as IRSB, and proteins
		// 1 and 2.
		Modele modele = new Modele(new Vector<Integer>(List.of(0, 1, 2)), new Vector<Integer>(List.of(1, 2)), new Vector<Integer>(List.of(1, 2)), new Vector<Double>(List.of(1.0, 1.0, 1.0)), "modele1");

		new LOO(bdd, modele, 2, res.toString()).go();

		Set<String> irrb = Set.of(FabriqueBase.IRRB);
		for (int s = 1; s <= 2; s++) {
			String nom = bdd.getIRSB(s).getNom();
			List<String> lignes = Files.readAllLines(res.resolve(nom + "_VS_BASE.dat"));
			// Selected indices 1 and 2 print 1-based, as Protein 2 and Protein 3, followed by a
			// trailing space.
			assertTrue(lignes.contains("Protein 2 Protein 3 "));
			// The expected set is all three IRRB plus the other selected IRSB; the bacterium
			// itself and the unselected IRSB 0 do not appear.
			Set<String> attendus = new HashSet<String>(irrb);
			attendus.add(bdd.getIRSB(3 - s).getNom());
			// Two scores per row, one for each selected protein.
			assertEquals(attendus, lignesComparees(lignes, 2));
		}
	}

	@Test
	void leHoldOutPreditJusteSurLesProteinesChoisies() throws Exception {
		// Protein 1 points to the wrong class, so only protein 3, the one chosen, predicts right.
		BDD bdd = new BDD(FabriqueBase.creer(dir.resolve("base"), true).toString(), "modele1");
		Set<String> toutes = new HashSet<String>(List.of(FabriqueBase.IRRB));
		toutes.addAll(List.of(FabriqueBase.IRSB));
		// The whole check runs three times on the same base, each run with its own result folder.
		for (int essai = 0; essai < 3; essai++) {
			Path res = Files.createDirectories(dir.resolve("res" + essai));
			Holdout ho = new Holdout(bdd, FabriqueBase.modele(bdd, 2), 2, res.toString());
			ho.go();

			assertEquals(0, ho.matriceConfusion[0][1] + ho.matriceConfusion[1][0]);
			assertEquals(4, ho.matriceConfusion[0][0] + ho.matriceConfusion[1][1]);
			Set<String> testing = new HashSet<String>(toutes);
			try (var fichiers = Files.list(res)) {
				fichiers.forEach(f -> testing.remove(f.getFileName().toString().replace("_VS_BASE.dat", "")));
			}
			// Of six bacteria, four get a file, which matches the matrix total of 4. The two
			// without a file are exactly the ones every file is compared against, with one score
			// each for the single chosen protein.
			assertEquals(2, testing.size());
			try (var fichiers = Files.list(res)) {
				for (Path f : (Iterable<Path>) fichiers::iterator)
					assertEquals(testing, lignesComparees(Files.readAllLines(f), 1));
			}
		}
	}

	@Test
	void unDossierDeResultatsIntrouvableNEmpechePasLesResultats() throws Exception {
		BDD bdd = new BDD(FabriqueBase.creer(dir.resolve("base"), false).toString(), "modele1");
		String absent = dir.resolve("absent").toString();

		LOO loo = new LOO(bdd, FabriqueBase.modele(bdd, 2), 2, absent);
		Object[] sortieLoo = loo.go();
		Holdout ho = new Holdout(bdd, FabriqueBase.modele(bdd, 2), 2, absent);
		Object[] sortieHo = ho.go();

		// Classification still covers all six bacteria for LOO, and four for Holdout, even though
		// no file can be written; the failure only shows as a message at the head of the output.
		assertEquals(6, loo.matriceConfusion[0][0] + loo.matriceConfusion[1][1]);
		assertTrue(((String) sortieLoo[0]).startsWith("Cannot write the result files in " + absent));
		assertEquals(4, ho.matriceConfusion[0][0] + ho.matriceConfusion[1][1]);
		assertTrue(((String) sortieHo[0]).startsWith("Cannot write the result files in " + absent));
	}

	@Test
	void sensibiliteEtSpecificiteSeLisentParClasseReelle() {
		LOO loo = new LOO(null, null, 2);
		loo.refreshMatriceConfusion(true, true);
		loo.refreshMatriceConfusion(true, true);
		loo.refreshMatriceConfusion(true, false);
		// Two correct calls and one mixed call among the first three, then three calls with both
		// false: sensitivity 2/3, which is 66.6…%, and specificity 3/3, which is 100%.
		for (int i = 0; i < 3; i++)
			loo.refreshMatriceConfusion(false, false);

		String mesures = loo.scoreMatriceDeConfusion();

		assertTrue(mesures.contains("Sensitivity = 66.6"), mesures);
		assertTrue(mesures.contains("Specificity = 100.0%"), mesures);
		// The one mixed call appears as 1 in cell (0, 2) of the table.
		assertEquals(1, loo.getJTable().getValueAt(0, 2));
	}

	/** The names on the "VS" rows of a result file, each row holding nbValeurs scores. */
	private static Set<String> lignesComparees(List<String> lignes, int nbValeurs) {
		Set<String> noms = new HashSet<String>();
		for (String l : lignes)
			if (l.toUpperCase().startsWith("VS ")) {
				// For a row such as "VS Deinococcus_a : 61.0, 58.0", the name runs from index 3 up
				// to " : ", and the scores after it, split on ", ", number 2.
				assertEquals(nbValeurs, l.substring(l.indexOf(" : ") + 3).split(", ").length, l);
				// add returns false for a name already seen, so each bacterium must appear only
				// once.
				assertTrue(noms.add(l.substring(3, l.indexOf(" : "))), l);
			}
		return noms;
	}
}
