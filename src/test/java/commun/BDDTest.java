/*
 * Tests BDD loading and Copy on databases that FabriqueBase writes into a JUnit temporary folder.
 * The first test adds stray files and checks that they are ignored: fasta files whose ids fall
 * outside the listed proteins, fasta files with non-numeric names, and plain files inside the
 * family folders.
 */
package commun;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BDDTest {

	@TempDir
	Path dir;

	@Test
	void chargeLesBacteriesEtNeGardeQueLesFastaDansLaListe() throws Exception {
		Path base = FabriqueBase.creer(dir.resolve("base"), false);
		FabriqueBase.ecrireFasta(base.resolve("IRRB/" + FabriqueBase.IRRB[0]), 0, "MKV");
		FabriqueBase.ecrireFasta(base.resolve("IRRB/" + FabriqueBase.IRRB[0]), 4, "MKV");
		Files.writeString(base.resolve("IRRB/" + FabriqueBase.IRRB[0] + "/RecA.fasta"), ">RecA\nMKV\n");
		Files.writeString(base.resolve("IRSB/" + FabriqueBase.IRSB[0] + "/RecA.fasta"), ">RecA\nMKV\n");
		Files.writeString(base.resolve("IRRB/notes.txt"), "not a bacterium\n");
		Files.writeString(base.resolve("IRSB/notes.txt"), "not a bacterium\n");

		BDD bdd = new BDD(base.toString(), "modele1");

		assertTrue(bdd.isCorrectlyLoaded());
		assertEquals(3, bdd.getNbProt());
		// getNomProt is 0-based, so index 1 is the second line of ProteinsList.dat.
		assertEquals("PprA", bdd.getNomProt(1));
		assertEquals(3, bdd.getNbIRRB());
		assertEquals(3, bdd.getNbIRSB());
		Bacterie b = null;
		for (int i = 0; i < bdd.getNbIRRB(); i++)
			if (bdd.getIRRB(i).getNom().equals(FabriqueBase.IRRB[0]))
				b = bdd.getIRRB(i);
		// Of 1, 2, 3, 0, 4 and RecA .fasta, only ids 1 to 3 count, one for each of the three
		// listed proteins.
		assertEquals(3, b.getNbSeq());
		// hasProt takes the file id (1 to 3), unlike getNomProt, which takes a 0-based index.
		assertTrue(b.hasProt(1) && b.hasProt(3));
		assertFalse(b.hasProt(0) || b.hasProt(4));
	}

	@Test
	void uneCopieQuiEchoueLeDit() throws Exception {
		Path base = FabriqueBase.creer(dir.resolve("base"), false);
		// A folder already sitting where ProteinsList.dat must be copied makes that write fail,
		// and the IOException has to reach the caller.
		Files.createDirectories(dir.resolve("copie/ProteinsList.dat"));

		assertThrows(java.io.IOException.class, () -> new Copy(base.toString(), dir.resolve("copie").toString()));
	}

	@Test
	void uneBaseSansIRRBOuSansListeNEstPasChargee() throws Exception {
		Path sansIRRB = FabriqueBase.creer(dir.resolve("a"), false);
		// The reverse sort visits children before their parents, so each folder is already empty
		// when it is deleted.
		Files.walk(sansIRRB.resolve("IRRB")).sorted((x, y) -> y.compareTo(x)).forEach(p -> p.toFile().delete());
		assertFalse(new BDD(sansIRRB.toString(), "a").isCorrectlyLoaded());

		Path sansListe = FabriqueBase.creer(dir.resolve("b"), false);
		Files.delete(sansListe.resolve("ProteinsList.dat"));
		assertFalse(new BDD(sansListe.toString(), "b").isCorrectlyLoaded());
	}
}
