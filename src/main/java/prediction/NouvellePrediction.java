package prediction;

import commun.BDD;
import commun.Bacterie;
import commun.Modele;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JLabel;

/**
 * Classe d'une nouvelle prédiction.
 */
public class NouvellePrediction extends MethodePrediction
{
	/**
	 * Bacterie à tester. 
	 */
	private Bacterie bact;
	
	/**
	 * Constructeur d'une nouvelle prédiction sans écriture de fichier.
	 * @param b Bacterie à tester.
	 */
	public NouvellePrediction(BDD db, Modele mod, int idMeth, Bacterie b)
	{
		super(db,mod,idMeth,false,null);
		
		bact = b;
	}
	
	/**
	 * Constructeur d'une nouvelle prédiction avec écriture de fichier.
	 * @param b Bacterie à tester.
	 * @param ch Chemin du fichier de sortie.
	 */
	public NouvellePrediction(BDD db, Modele mod, int idMeth, Bacterie b, String ch)
	{
		super(db,mod,idMeth,true,ch);
		
		bact = b;
	}

	/**
	 * Lancement de la méthode de prédiction.
	 */
	@Override
	public Object[] go()
	{
		double[][] tabScoreIRRB = null; 
		
		// Prediction
		tabScoreIRRB = bacterieContreBDD(bact, true, -1);
		
		double[][] tabScoreIRSB = null;
		
		tabScoreIRSB = bacterieContreBDD(bact, false, -1);
		
		// The IRRB table must be passed first, since swapping the arguments would invert the
		// prediction.
		boolean bacterieEstIRRB = methodeDAggregation(tabScoreIRRB, tabScoreIRSB,modele.selectedIRRB(),modele.selectedIRSB());
		
		String erreurFichier = "";
		if(wantFichierResultat)
		{
			// Ecriture des résultats dans un fichier
			try
			{
				// ".dat" is appended here, so cheminFichierResultat is given without an extension.
				// FileWriter replaces any existing file.
				FileWriter fw = new FileWriter(cheminFichierResultat+".dat");
				BufferedWriter bw = new BufferedWriter(fw);
				PrintWriter pw = new PrintWriter(bw);
				
				pw.println("Prediction results of the bacterium "+bact.getNom()+" VS the learning database:\n\n"+bdd.getState()+"\nAvec le modele :\n\n"+modele.getState(bdd));
				
				pw.println("\nThe bacterium is predicted as "+(bacterieEstIRRB?"IRRB":"IRSB")+"\n");
				
				
				pw.println("IRRB Part:");				
				for(int i = 0; i < modele.getNbSelectedProt(); i++)
					pw.print("Protein "+(modele.getSelectedProt(i)+1)+" ");
				pw.println();
				
	
				// Les colonnes du tableau ne contiennent que les protéines sélectionnées
				for(int i=0; i < tabScoreIRRB.length; i++)
				{	
					pw.print("VS "+bdd.getIRRB(modele.getSelectedIRRB(i)).getNom()+" : ");
					for(int j=0; j < tabScoreIRRB[i].length; j++)
					{
						pw.print(tabScoreIRRB[i][j]+", ");	
					}
					pw.println();
				}	
				
				pw.println("IRSB Part:");				
				for(int i = 0; i < modele.getNbSelectedProt(); i++)
				{
					pw.print("Protein "+(modele.getSelectedProt(i)+1)+" ");
				}
				pw.println();
				for(int i=0; i < tabScoreIRSB.length; i++)
				{	
					pw.print("VS "+bdd.getIRSB(modele.getSelectedIRSB(i)).getNom()+" : ");
					for(int j=0; j < tabScoreIRSB[i].length; j++)
					{
						pw.print(tabScoreIRSB[i][j]+", ");	
					}
					pw.println();
				}
				pw.println("\nThe score 0.0 testifies to the non-possession of the tested protein for one or the other of tested bacteria or no blast score (bitscore taken into account) or blast against a non-selected protein or blast against the same protein");
									
				pw.close();
			}
			catch(IOException e)
			{
				System.out.println(" I/O Problem");
				// A write failure is told after the prediction, which is still returned.
				erreurFichier = ". Cannot write the result file "+cheminFichierResultat+".dat";
			}
		}
		
		// The caller gets a one-element array holding a JLabel with the verdict.
		Object[] tab = {new JLabel("The bacterium "+bact.getNom()+" is predicted as "+(bacterieEstIRRB?"IRRB":"IRSB")+erreurFichier)};
		
		return tab;
	}
}
