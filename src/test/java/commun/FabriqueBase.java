/*
 * Fixtures shared by the tests. creer writes the layout BDD reads: ProteinsList.dat, then
 * IRRB/<name>/<id>.fasta and IRSB/<name>/<id>.fasta. bacterie derives a new bacterium folder from
 * a base that creer has already written, and modele builds a Modele over a loaded BDD. Fixed
 * Random seeds make every run write the same sequences.
 */
package commun;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;
import java.util.Vector;

/**
 * Writes a small learning database: 3 proteins, 3 IRRB and 3 IRSB bacteria. Each family has its
 * own sequence for each protein, and each bacterium carries it with a few mutations, so blastp
 * scores are high within a family and low across. With proteine1Inversee, each bacterium carries
 * the other family's protein 1, so protein 1 points to the wrong class.
 */
public class FabriqueBase {

	public static final String[] IRRB = {"Deinococcus_a", "Deinococcus_b", "Rubrobacter_c"};
	public static final String[] IRSB = {"Escherichia_d", "Shewanella_e", "Bacillus_f"};
	private static final String AA = "ACDEFGHIKLMNPQRSTVWY";

	public static Path creer(Path dossier, boolean proteine1Inversee) throws IOException {
		// The fixed seed and call order give the same data on every run; adding or reordering
		// sequence calls changes every sequence after that point.
		Random r = new Random(7);
		String[][] familles = new String[2][3];
		for (int f = 0; f < 2; f++)
			for (int p = 0; p < 3; p++)
				familles[f][p] = sequence(r, null);
		Files.createDirectories(dossier);
		Files.writeString(dossier.resolve("ProteinsList.dat"), "RecA\nPprA\nDdrB\n");
		for (int f = 0; f < 2; f++)
			for (String nom : f == 0 ? IRRB : IRSB)
				for (int p = 0; p < 3; p++) {
					// For protein index 0 with proteine1Inversee, family 0 takes family 1's
					// sequence and family 1 takes family 0's.
					int source = (p == 0 && proteine1Inversee) ? 1 - f : f;
					// Ids are written 1-based, so p 0 goes to 1.fasta.
					ecrireFasta(dossier.resolve((f == 0 ? "IRRB/" : "IRSB/") + nom), p + 1, sequence(r, familles[source][p]));
				}
		return dossier;
	}

	/** A new bacterium folder carrying the given family's proteins (0 for IRRB, 1 for IRSB). */
	public static Path bacterie(Path base, Path dossier, int famille) throws IOException {
		String modele = famille == 0 ? "IRRB/" + IRRB[0] : "IRSB/" + IRSB[0];
		for (int p = 1; p <= 3; p++) {
			// get(1) is the sequence line, the one after the header that ecrireFasta writes; the
			// base must already hold this file.
			String seq = Files.readAllLines(base.resolve(modele + "/" + p + ".fasta")).get(1);
			// Random(p) gives each derived bacterium the same mutations whatever calls came before
			// it.
			ecrireFasta(dossier, p, sequence(new Random(p), seq));
		}
		return dossier;
	}

	/** A model as the model screen builds it: every bacterium, the given proteins, weights 1.0. */
	public static Modele modele(BDD bdd, Integer... proteines) {
		Vector<Integer> irrb = new Vector<Integer>(), irsb = new Vector<Integer>();
		Vector<Double> poids = new Vector<Double>();
		for (int i = 0; i < bdd.getNbIRRB(); i++) irrb.add(i);
		for (int i = 0; i < bdd.getNbIRSB(); i++) irsb.add(i);
		for (int i = 0; i < bdd.getNbProt(); i++) poids.add(1.0);
		return new Modele(irrb, irsb, new Vector<Integer>(java.util.List.of(proteines)), poids, bdd.getNom());
	}

	public static void ecrireFasta(Path dossier, int id, String seq) throws IOException {
		Files.createDirectories(dossier);
		// The header is the folder name followed by the id, for example >Deinococcus_a_1.
		Files.writeString(dossier.resolve(id + ".fasta"), ">" + dossier.getFileName() + "_" + id + "\n" + seq + "\n");
	}

	/** A random sequence, or depart with about 8 % of its residues changed. */
	private static String sequence(Random r, String depart) {
		StringBuilder sb = new StringBuilder();
		// At each of the 120 positions, depart's residue is kept when nextInt(100) is at least 8,
		// which happens 92 times in 100; otherwise a random residue is drawn, and it may equal the
		// old one. depart must hold at least 120 characters.
		for (int i = 0; i < 120; i++)
			sb.append(depart != null && r.nextInt(100) >= 8 ? depart.charAt(i) : AA.charAt(r.nextInt(AA.length())));
		return sb.toString();
	}
}
