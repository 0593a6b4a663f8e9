package prediction;

import commun.BDD;
import commun.Bacterie;
import commun.DetermineOS;
import commun.Modele;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Classe d'une méthode de prédiction.
 */
public abstract class MethodePrediction
{
	/**
	 * Base de données.
	 */
	protected BDD bdd; 
	
	
	/**
	 * Modèle.
	 */
	protected Modele modele; 
	
	/**
	 * Identifiant de la méthode d'agrégation.
	 * <br> 1 : Comparaison du nombre de meilleurs blasts contre les similaires à la bacterie en question.
	 * <br> 2 : Comparaison de la somme des meilleurs scores de blast contre les similaires à la bacterie en question.
	 * <br> 3 : Comparaison de la moyenne des meilleurs scores de blast contre les similaires à la bacterie en question.
	 * <br> 4 : Comparaison de la moyenne pondérée des meilleurs scores de blast contre les similaires à la bacterie en question (par synthenie).
	 */
	protected int idMethodeAggregation;
	
	/**
	 * Chemin du fichier d'écriture des résultats (accolé du ".dat").
	 */
	protected String cheminFichierResultat;
	
	/**
	 * True si on veut écrire un fichier, false sinon.
	 */
	protected boolean wantFichierResultat;
	
	/**
	 * Constructeur d'une méthode de prédiction.
	 */
	public MethodePrediction(BDD db, Modele mod, int idMeth, boolean wf, String ch)
	{
		bdd = db;
		modele = mod;
		idMethodeAggregation = idMeth;
		cheminFichierResultat = ch;
		wantFichierResultat = wf;
	}
	
	/**
	 * Lancement de la méthode de prédiction.
	 */
	public abstract Object[] go();

	/**
	 * Retourne le meilleur score de blast de la prot idProt avec les bacteries du tableau tab de taille taille.
	 * @param tab Tableau contenant les scores de blasts de la bactérie b avec d'autres.
	 * @param taille Taille du tableau tab.
	 * @param idProt Numero de l'homologue.
	 * @return Le score max.
	 */
	public double getMax(double[][] tab, int taille, int idProt)
	{
		// Starting at 0.0 means the result is never negative. A -1 from a failed blast and an
		// empty table (taille 0) both give 0.0.
		double scoreMax = 0.0;
		
		for(int i = 0; i < taille; i++)
			if(tab[i][idProt]>scoreMax)
				scoreMax = tab[i][idProt];
		
		return scoreMax;
	}
	
	/**
	 * Methode d'agrégation des informations.
	 * <br> 1 : Comparaison du nombre de meilleurs blasts contre les similaires à la bacterie en question.
	 * <br> 2 : Comparaison de la somme des meilleurs scores de blast contre les similaires à la bacterie en question.
	 * <br> 3 : Comparaison de la moyenne des meilleurs scores de blast contre les similaires à la bacterie en question.
	 * <br> 4 : Comparaison de la moyenne pondérée des meilleurs scores de blast contre les similaires à la bacterie en question (par synthenie).
	 * @param tabScoreIRRB Tableau contenant les scores de blasts de la bacterie contre des IRRB.
	 * @param tabScoreIRSB Tableau contenant les scores de blasts de la bacterie contre des IRSB.
	 * @return True si la bacterie est IRRB, false si elle est IRSB.
	 */
	public boolean methodeDAggregation(double[][] tabScoreIRRB, double[][] tabScoreIRSB, Vector<Integer> vSelectedIRRB, Vector<Integer> vSelectedIRSB)
	{
		// Nombre de meilleurs blasts
		if(idMethodeAggregation == 1)
		{
			// For each selected protein, the side with the larger best score gets one vote. Equal
			// best scores, including both 0.0, count for IRSB. Example: IRRB bests {50, 0, 30}
			// against IRSB bests {40, 0, 30} give 1 vote to 2, so the result is false.
			int nbIRRB = 0;
			int nbIRSB = 0;
			
			for(int i = 0; i < modele.getNbSelectedProt(); i++)
			{
				double scoreMaxIRRB = getMax(tabScoreIRRB, vSelectedIRRB.size(), i);
				double scoreMaxIRSB = getMax(tabScoreIRSB, vSelectedIRSB.size(), i);
				
				if(scoreMaxIRRB > scoreMaxIRSB)
					nbIRRB++;
				else
					nbIRSB++;
			}
			// A tie here, or in any of the comparisons below, does nothing and falls through to
			// the final return false.
			if(nbIRRB > nbIRSB)
				return true;
			else 
				if(nbIRRB < nbIRSB)
					return false;
				else
					System.out.print("");
		}
		else
			// Somme des scores de prédiction
			if(idMethodeAggregation == 2)
			{
				// Only the winning side's best score is added, so each protein adds to exactly one
				// of the two sums.
				double sommeScoreIRRB = 0;
				double sommeScoreIRSB = 0;
				
				for(int i = 0; i < modele.getNbSelectedProt(); i++)
				{
					double scoreMaxIRRB = getMax(tabScoreIRRB, vSelectedIRRB.size(), i);
					double scoreMaxIRSB = getMax(tabScoreIRSB, vSelectedIRSB.size(), i);
					
					if(scoreMaxIRRB > scoreMaxIRSB)
						sommeScoreIRRB+=scoreMaxIRRB;
					else
						sommeScoreIRSB+=scoreMaxIRSB;
				}
				if(sommeScoreIRRB > sommeScoreIRSB)
					return true;
				else 
					if(sommeScoreIRRB < sommeScoreIRSB)
						return false;
					else
						System.out.print("");
			}
			else
				// Moyennes des scores de prédiction
				if(idMethodeAggregation == 3)
				{
					// Each side averages only the proteins it won. Example: IRRB wins 80 and 60
					// (mean 70) and IRSB wins 50, so the result is true.
					int nbIRRB = 0;
					int nbIRSB = 0;
					double sommeScoreIRRB = 0;
					double sommeScoreIRSB = 0;
					
					for(int i = 0; i < modele.getNbSelectedProt(); i++)
					{
						double scoreMaxIRRB = getMax(tabScoreIRRB, vSelectedIRRB.size(), i);
						double scoreMaxIRSB = getMax(tabScoreIRSB, vSelectedIRSB.size(), i);
						
						if(scoreMaxIRRB > scoreMaxIRSB)
						{
							sommeScoreIRRB+=scoreMaxIRRB;
							nbIRRB++;
						}
						else
						{
							sommeScoreIRSB+=scoreMaxIRSB;
							nbIRSB++;
						}
					}
					
					// These checks come before the divisions so that no zero count is divided by.
					// With no selected protein both counts are 0 and the first check returns
					// false.
					if(nbIRRB == 0)
						return false;
					
					if(nbIRSB == 0)
						return true;
					
					if(sommeScoreIRRB/nbIRRB > sommeScoreIRSB/nbIRSB)
						return true;
					else 
						if(sommeScoreIRRB/nbIRRB < sommeScoreIRSB/nbIRSB)
							return false;
						else
							System.out.print("");
				}
				else
	
					// Moyennes pondérées des scores de prédiction
					if(idMethodeAggregation == 4)
					{
						// The counts here are sums of protein weights, so the two means are
						// weighted. A weight sum of 0 is caught by the checks below, as for method
						// 3.
						double nbIRRB = 0;
						double nbIRSB = 0;
						double sommeScoreIRRB = 0;
						double sommeScoreIRSB = 0;
						
						for(int i = 0; i < modele.getNbSelectedProt(); i++)
						{
							double scoreMaxIRRB = getMax(tabScoreIRRB, vSelectedIRRB.size(), i);
							double scoreMaxIRSB = getMax(tabScoreIRSB, vSelectedIRSB.size(), i);
							
							if(scoreMaxIRRB > scoreMaxIRSB)
							{
								// The weight is looked up by the protein number from
								// getSelectedProt(i), not by the column index i.
								sommeScoreIRRB += scoreMaxIRRB*modele.getPoidsProt(modele.getSelectedProt(i));
								nbIRRB+=modele.getPoidsProt(modele.getSelectedProt(i));
							}
							else
							{
								sommeScoreIRSB += scoreMaxIRSB*modele.getPoidsProt(modele.getSelectedProt(i));
								nbIRSB+=modele.getPoidsProt(modele.getSelectedProt(i));
							}
						}
						
						if(nbIRRB == 0)
							return false;
						
						if(nbIRSB == 0)
							return true;
						
						if(sommeScoreIRRB/nbIRRB > sommeScoreIRSB/nbIRSB)
							return true;
						else 
							if(sommeScoreIRRB/nbIRRB < sommeScoreIRSB/nbIRSB)
								return false;
							else
								System.out.print("");
					}
					
		// Ties and any idMethodeAggregation outside 1 to 4 end here, so both give IRSB.
		return false;
	}
	
	/**
	 * Retourne un tableau de scores de la bacterie b soit selon les IRRB soit selon les IRSB de la base de donnée bdd selon le modele mod.
	 * @param b Bacterie à tester.
	 * @param partieIRRBDeLaBDD Booleen indiquant si on veut comparer à la partie IRRB de la BDD.
	 * @param idB Numero de la bacterie.
	 * @return le tableau de scores.
	 */
	public double[][] bacterieContreBDD(Bacterie b, boolean partieIRRBDeLaBDD, int idB)
	{
		// col counts only the selected proteins, while j runs over every protein of the base.
		// Column col of a row therefore holds the col-th selected protein.
		int col = 0;
		
		// Si la bacterie à tester est IRRB
		if(b.isIRRB())
		{
			// Blast les protéines de la bacterie b contre celles possédeés de chaque IRRB sélectionnée
			if(partieIRRBDeLaBDD)
			{
				double[][] tabScore = new double[modele.getNbSelectedIRRB()][];
				for(int i = 0; i < modele.getNbSelectedIRRB(); i++)
				{
					tabScore[i] = new double[modele.getNbSelectedProt()];
					for(int j = 0; j < modele.getNbSelectedProt(); j++)
						tabScore[i][j] = 0.0;
				}
				
				for(int i = 0; i < modele.getNbSelectedIRRB(); i++)
				{
					col = 0;
					for(int j = 0; j < bdd.getNbProt(); j++)
						// Si la prot est sélectionnée et si les deux bacteries possèdent la prot
						if(modele.isSelectedProt(j))
						{
							// The row with i equal to idB is left at 0.0, and with idB = -1 no row
							// is skipped. This test exists only when b and the compared part are
							// of the same kind.
							if(i!=idB && b.hasProt(j+1) && bdd.getIRRB(modele.getSelectedIRRB(i)).hasProt(j+1))
							{
								// Protein numbers given to hasProt and blast are 1-based, hence
								// j+1.
								tabScore[i][col] = blast(b, bdd.getIRRB(modele.getSelectedIRRB(i)), j+1);
								col++;
							}
							else
							{
								tabScore[i][col] = 0.0;
								col++;
							}
						}
				}
				
				return tabScore;
			}
			
			// Blast les protéines de la bacterie b contre celles possédeés de chaque IRSB sélectionnée
			else
			{
				double[][] tabScore = new double[modele.getNbSelectedIRSB()][];
				for(int i = 0; i < modele.getNbSelectedIRSB(); i++)
				{
					tabScore[i] = new double[modele.getNbSelectedProt()];
					for(int j = 0; j < modele.getNbSelectedProt(); j++)
						tabScore[i][j] = 0.0;
				}
				
				for(int i = 0; i < modele.getNbSelectedIRSB(); i++)
				{
					col = 0;
					for(int j = 0; j < bdd.getNbProt(); j++)
					// Si la prot est sélectionnée et si les deux bacteries possèdent la prot
					if(modele.isSelectedProt(j))
					{
						if(b.hasProt(j+1) && bdd.getIRSB(modele.getSelectedIRSB(i)).hasProt(j+1))
						{
							tabScore[i][col] = blast(b, bdd.getIRSB(modele.getSelectedIRSB(i)), j+1);
							col++;
						}
						else
						{
							tabScore[i][col] = 0.0;
							col++;
						}
					}
				}
				
				return tabScore;
			}
		}
		
		// Si la bacterie à tester est IRSB
		else
		{
			// Blast les protéines de la bacterie b contre celles possédeés de chaque IRRB sélectionnée
			if(partieIRRBDeLaBDD)
			{	
				double[][] tabScore = new double[modele.getNbSelectedIRRB()][];
				for(int i = 0; i < modele.getNbSelectedIRRB(); i++)
				{
					tabScore[i] = new double[modele.getNbSelectedProt()];
					for(int j = 0; j < modele.getNbSelectedProt(); j++)
						tabScore[i][j] = 0.0;
				}
				
				for(int i = 0; i < modele.getNbSelectedIRRB(); i++)
				{
					col = 0;
					for(int j = 0; j < bdd.getNbProt(); j++)
						// Si la prot est sélectionnée et si les deux bacteries possèdent la prot
						if(modele.isSelectedProt(j))
						{
							if(b.hasProt(j+1) && bdd.getIRRB(modele.getSelectedIRRB(i)).hasProt(j+1))
							{
								tabScore[i][col] = blast(b, bdd.getIRRB(modele.getSelectedIRRB(i)), j+1);
								col++;
							}
							else
							{
								tabScore[i][col] = 0.0;
								col++;
							}
						}
				}
				
				return tabScore;
			}
			
			// Blast les protéines de la bacterie b contre celles possédeés de chaque IRSB sélectionnée
			else
			{
				double[][] tabScore = new double[modele.getNbSelectedIRSB()][];
				for(int i = 0; i < modele.getNbSelectedIRSB(); i++)
				{
					tabScore[i] = new double[modele.getNbSelectedProt()];
					for(int j = 0; j < modele.getNbSelectedProt(); j++)
						tabScore[i][j] = 0.0;
				}
				
				for(int i = 0; i < modele.getNbSelectedIRSB(); i++)
				{
					col = 0;
					for(int j = 0; j < bdd.getNbProt(); j++)
						// Si la prot est sélectionnée et si les deux bacteries possèdent la prot
						if(modele.isSelectedProt(j))
						{
							if(i!=idB && b.hasProt(j+1) && bdd.getIRSB(modele.getSelectedIRSB(i)).hasProt(j+1))
							{
								tabScore[i][col] = blast(b, bdd.getIRSB(modele.getSelectedIRSB(i)), j+1);
								col++;
							}
							else
							{
								tabScore[i][col] = 0.0;
								col++;
							}
						}
				}
				
				return tabScore;
			}
		}
	}
	
	/**
	 * Retourne le blast entre la protéine idSeq des bactéries b1 et b2.
	 * @param b1 Premiere bacterie.
	 * @param b2 Deuxieme bacterie.
	 * @param idSeq Numero de la sequence à blaster.
	 * @return Le score du blast, -1 en cas d'erreur.
	 */
	public double blast(Bacterie b1, Bacterie b2, int idSeq)
	{
		// Appelle blast avec la commande et les options
		if (DetermineOS.isUnix()) {
			// The file is checked relative to the working directory, the same place "./blastp" is
			// launched from. A missing program gives 0.0 for this pair, the same as no hit.
			File f = new File("blastp");
			if (!(f.exists())) {
				JOptionPane.showMessageDialog(null,
						"blastp does not exist, impossible operation",
						"Information", JOptionPane.INFORMATION_MESSAGE);
				return 0.0;
			}
			// Each run overwrites result.txt in the working directory, so two calls must never run
			// at the same time. The file is read back only after waitFor returns.
			ProcessBuilder pb = new ProcessBuilder("./blastp", "-query",
					b1.getChemin() + "/" + idSeq + ".fasta", "-subject",
					b2.getChemin() + "/" + idSeq + ".fasta", "-out",
					"result.txt", "-outfmt", "6 bitscore");

			// Lancement de la commande blast

			try {

				Process p = pb.start();

				try {
					// An interrupt or a failure to start the process ends the whole program, not
					// just this score. A blastp that fails, such as for a missing sequence file,
					// gives -1 instead of the result.txt of an earlier pair.
					if (p.waitFor() != 0)
						return -1;
				} catch (InterruptedException e) {

					JOptionPane
							.showMessageDialog(
									null,
									"The blastp file is not compatible with your plateform. Please download a compatible version of MIL-Align. ",
									"Information",
									JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				}
			} catch (IOException e) {
				JOptionPane
						.showMessageDialog(
								null,
								"The blastp file is not compatible with your plateform. Please download a compatible version of MIL-Align. ",
								"Information", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
		}

		else {

			File f = new File("blastp.exe");
			if (!(f.exists())) {
				JOptionPane
						.showMessageDialog(null,
								"blastp.exe does not exist, impossible operation",
								"Information", JOptionPane.ERROR_MESSAGE);

				return 0.0;
			}
			ProcessBuilder pb = new ProcessBuilder("blastp.exe", "-query",
					b1.getChemin() + "\\" + idSeq + ".fasta", "-subject",
					b2.getChemin() + "\\" + idSeq + ".fasta", "-out",
					"result.txt", "-outfmt", "6 bitscore");

			// Lancement de la commande blast

			try {

				Process p = pb.start();

				try {
					if (p.waitFor() != 0)
						return -1;
				} catch (InterruptedException e) {

					JOptionPane
							.showMessageDialog(
									null,
									"The blastp file is not compatible with your plateform. Please download a compatible version of MIL-Align. ",
									"Information",
									JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				}
			} catch (IOException e) {
				JOptionPane
						.showMessageDialog(
								null,
								"The blastp file is not compatible with your plateform. Please download a compatible version of MIL-Align. ",
								"Information", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}

		}
		// The score stays -1 if result.txt cannot be opened or its first line cannot be read.
		double score = -1;
		
		// Lecture du fichier résultat
		try {
			InputStreamReader reader;
			reader = new InputStreamReader(new FileInputStream("result.txt"));
			LineNumberReader lineReader = new LineNumberReader(reader);
			String ligne;
			
			try {
				// With outfmt "6 bitscore", each hit is one line holding only its bitscore, and
				// only the first line is used. No line means no hit and gives 0.0. A first line
				// that is not a number throws NumberFormatException out of this method.
				ligne = lineReader.readLine();
				
				if(ligne == null)
					score = 0.0;
				else
					score = Double.valueOf(ligne);
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException fileNotFound) {
			fileNotFound.printStackTrace();
		}
		
		// Renvoie le bitScore du blast
		return score;
	}
}
