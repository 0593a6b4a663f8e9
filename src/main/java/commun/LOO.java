package commun;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Leave-one-out evaluation. Each selected IRRB, then each selected IRSB, is scored and classified
 * once. Every prediction adds exactly one count to the confusion matrix, so the matrix totals
 * getNbSelectedIRRB() + getNbSelectedIRSB().
 */
public class LOO extends MethodeApprentissage {

	/**
	 * Runs without writing per-bacterium result files.
	 */
	public LOO(BDD bdd, Modele modele, int idMeth) {
		super(bdd, modele, idMeth, false, null);
	}

	/**
	 * Also writes one result file per tested bacterium into the directory cheminFichierResultat.
	 */
	public LOO(BDD bdd, Modele modele, int idMeth, String cheminFichierResultat) {
		super(bdd, modele, idMeth, true, cheminFichierResultat);
	}

	/**
	 * Returns three items: a caption, a panel holding the confusion-matrix table, and the text of
	 * the derived measures. Calling it twice on the same object keeps adding to the same counts.
	 */
	@Override
	public Object[] go() {
		String erreurFichier = "";
		for(int i=0; i<modele.getNbSelectedIRRB(); i++) {
			double[][] tabScoreIRRB = bacterieContreBDD(bdd.getIRRB(modele.getSelectedIRRB(i)), true, i);
			
			double[][] tabScoreIRSB = bacterieContreBDD(bdd.getIRRB(modele.getSelectedIRRB(i)), false, i);

			
			boolean bacterieEstIRRB = methodeDAggregation(tabScoreIRRB, tabScoreIRSB, modele.selectedIRRB(), modele.selectedIRSB());
			// The real class comes from the database entry and the predicted one from the
			// aggregation. Their order in this call decides the matrix row and column.
			refreshMatriceConfusion(bdd.getIRRB(modele.getSelectedIRRB(i)).isIRRB(), bacterieEstIRRB);
			
			// WRITE RESULT IN A FILE
			if(wantFichierResultat) {
				try {
					// One file per tested bacterium, named after it. FileWriter truncates an
					// existing file, so two bacteria with the same name leave only the last
					// result.
					FileWriter fw = new FileWriter( cheminFichierResultat + (DetermineOS.isUnix()?"/":"\\") +bdd.getIRRB(modele.getSelectedIRRB(i)).getNom()+"_VS_BASE.dat");
					BufferedWriter bw = new BufferedWriter(fw);
					PrintWriter pw = new PrintWriter(bw);
					pw.println("Prediction results of the bacterium "+bdd.getIRRB(modele.getSelectedIRRB(i)).getNom()+" Vs the learning database:\n\n"+bdd.getState()+"\nWith the model:\n\n"+modele.getState(bdd));
					pw.println("\nThe bacterium is predicted as "+(bacterieEstIRRB?"IRRB":"IRSB")+"\n");
					pw.println("IRRB Part:");
					// We write the numbers of the selected proteins
					for(int j=0; j<modele.getNbSelectedProt(); j++) {
						// Protein numbers are shown one-based. They line up with the score columns
						// below, which follow the order of selectedProt.
						pw.print("Protein "+(modele.getSelectedProt(j)+1)+" ");
					}
					pw.println();
					// We write the vector score for all selected proteins
					for(int k=0; k<tabScoreIRRB.length; k++) {
						// Row k is labelled as the k-th selected IRRB, so the rows of the score
						// table must follow the selection order.
						pw.print("VS "+bdd.getIRRB(modele.getSelectedIRRB(k)).getNom() +" : ");
						for(int j=0; j<tabScoreIRRB[k].length; j++) {
							// Columns are the selected proteins, in selection order, so all are
							// printed, giving one value per header entry.
								pw.print(tabScoreIRRB[k][j]+", ");
						}
						pw.println();
					}
					pw.println("IRSB Part:");
					// We write the numbers of the selected proteins
					for(int j=0; j<modele.getNbSelectedProt(); j++) {
						pw.print("Protein "+(modele.getSelectedProt(j)+1)+" ");
					}
					pw.println();
					// We write the vector score for all selected proteins
					for(int k=0; k<tabScoreIRSB.length; k++) {
						pw.print("VS "+bdd.getIRSB(modele.getSelectedIRSB(k)).getNom() +" : ");
						for(int j=0; j<tabScoreIRSB[k].length; j++) {
								pw.print(tabScoreIRSB[k][j]+", ");
						}
						pw.println();
					}
					pw.println("\nThe score 0.0 testifies to the non-possession of the tested protein for one or the other of tested bacteria or no blast score (bitscore taken into account) or blast against a non-selected protein or blast against the same protein");
					// Closing flushes the buffered writer; without it the file can stay empty.
					pw.close();
				} catch (IOException e) {
					// A write failure is told above the results, which are still returned.
					System.out.println(" I/O Problem");
					erreurFichier = "Cannot write the result files in " + cheminFichierResultat + "\n";
				}
			}
		}
		
			// Same procedure for the selected IRSB, adding to the same matrix after all IRRB have
			// been counted.
			for(int i=0; i<modele.getNbSelectedIRSB(); i++) {
				double[][] tabScoreIRRB = bacterieContreBDD(bdd.getIRSB(modele.getSelectedIRSB(i)), true, i);
				
				double[][] tabScoreIRSB = bacterieContreBDD(bdd.getIRSB(modele.getSelectedIRSB(i)), false, i);

				
				boolean bacterieEstIRRB = methodeDAggregation(tabScoreIRRB, tabScoreIRSB, modele.selectedIRRB(), modele.selectedIRSB());
				refreshMatriceConfusion(bdd.getIRSB(modele.getSelectedIRSB(i)).isIRRB(), bacterieEstIRRB);
				
				// WRITE RESULT IN A FILE
				if(wantFichierResultat) {
					try {
						// Same naming as for IRRB, so an IRSB with the name of a tested IRRB
						// overwrites that file.
						FileWriter fw = new FileWriter(cheminFichierResultat + (DetermineOS.isUnix()?"/":"\\") + bdd.getIRSB(modele.getSelectedIRSB(i)).getNom()+"_VS_BASE.dat");
						BufferedWriter bw = new BufferedWriter(fw);
						PrintWriter pw = new PrintWriter(bw);
						pw.println("Prediction results of the bacterium "+bdd.getIRSB(modele.getSelectedIRSB(i)).getNom()+" Vs the learning database :\n\n"+bdd.getState()+"\n using the model:\n\n"+modele.getState(bdd));
						pw.println("\nThe bacterium is predicted as "+(bacterieEstIRRB?"IRRB":"IRSB")+"\n");
						pw.println("IRRB part:");
						// We write the numbers of the selected proteins
						for(int j=0; j<modele.getNbSelectedProt(); j++) {
							pw.print("Protein "+(modele.getSelectedProt(j)+1)+" ");
						}
						pw.println();
						// We write the vector score for all selected proteins
						for(int k=0; k<tabScoreIRRB.length; k++) {
								pw.print("Vs "+bdd.getIRRB(modele.getSelectedIRRB(k)).getNom() +" : ");
								for(int j=0; j<tabScoreIRRB[k].length; j++) {
										pw.print(tabScoreIRRB[k][j]+", ");
								}
								pw.println();
						}
						pw.println("IRSB part:");
						// We write the numbers of the selected proteins
						for(int j=0; j<modele.getNbSelectedProt(); j++) {
							pw.print("Protein "+(modele.getSelectedProt(j)+1)+" ");
						}
						pw.println();
						// We write the vector score for all selected proteins
						for(int k=0; k<tabScoreIRSB.length; k++) {
							// Pour retirer la colonne de stat de la bacterie elle meme
							if(!bdd.getIRSB(modele.getSelectedIRSB(k)).getNom().equals(bdd.getIRSB(modele.getSelectedIRSB(i)).getNom())) {
								pw.print("Vs "+bdd.getIRSB(modele.getSelectedIRSB(k)).getNom() +" : ");
								for(int j=0; j<tabScoreIRSB[k].length; j++) {
										pw.print(tabScoreIRSB[k][j]+", ");
								}
								pw.println();
							}
						}
						pw.println("\nThe score 0.0 testifies to the non-possession of the tested protein for one or the other of tested bacteria or no blast score (bitscore taken into account) or blast against a non-selected protein or blast against the same protein");
						pw.close();
					} catch (IOException e) {
						System.out.println(" Probleme a l'ecriture du fichier ");
						erreurFichier = "Cannot write the result files in " + cheminFichierResultat + "\n";
					}
				}
			}
			
		JTable jt=getJTable();
		JPanel pan = new JPanel();
		BoxLayout bl = new BoxLayout(pan, BoxLayout.Y_AXIS);
		pan.setLayout(bl);
		// The column order is fixed to match the matrix layout, so users may not drag columns.
		jt.getTableHeader().setReorderingAllowed(false);
		// The table is not inside a scroll pane, which would show the header by itself, so the
		// header is added as its own component above the table.
		pan.add(jt.getTableHeader());
		pan.add(jt);
		Object[] tab=new Object[3];
		tab[0]=erreurFichier+"- Confusion matrix:";
		tab[1]=pan;
		tab[2]=scoreMatriceDeConfusion();
		return tab;
	}
}
