/*
 * Runs a holdout evaluation. The model's selected IRRB and IRSB bacteria are each split at random
 * into a learning half and a testing half. Every learning bacterium is then classified by scoring
 * it against the testing halves. The constructors call partition once to fill the four index
 * vectors. go then walks both learning vectors: it calls bacterieContreBDD for each part, passes
 * both score tables to methodeDAggregation, and records the true class against the predicted class
 * in the confusion matrix. When a result folder was given, go writes one score file per learning
 * bacterium, and it returns the confusion matrix as a Swing panel.
 */
package commun;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Random;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTable;

public class Holdout
extends MethodeApprentissage
{

    /**
     * Indices into the IRRB side of bdd, taken from modele.getSelectedIRRB. The learning ones are
     * the bacteria that go classifies, and the testing ones are the rows of its score tables.
     */
    private Vector<Integer> learningSelectedIRRB = new Vector();
    private Vector<Integer> testingSelectedIRRB;
    /**
     * Same split for the IRSB side; these indices are looked up through bdd.getIRSB.
     */
    private Vector<Integer> learningSelectedIRSB = new Vector();
    private Vector<Integer> testingSelectedIRSB;
	
    /**
     * Passes false and null for the result-file settings, so go writes no files here. The testing
     * vectors must exist before partition runs, which is why they are created first.
     */
    public Holdout(BDD db, Modele mod, int idMeth)
    {
	super(db, mod, idMeth, false, null);
	testingSelectedIRRB = new Vector();
	testingSelectedIRSB = new Vector();
	partition();
    }

    /**
     * ch is the folder where go writes one result file per learning bacterium.
     */
    public Holdout(BDD db, Modele mod, int idMeth, String ch)
    {
	super(db, mod, idMeth, true, ch);
	testingSelectedIRRB = new Vector();
	testingSelectedIRSB = new Vector();
	partition();
    }
	
    public void print()
    {
	System.out.println("Selected IRRB :\n");
	for(int i=0; i<modele.getNbSelectedIRRB(); i++)
	    System.out.print(modele.getSelectedIRRB(i) + ",");
	System.out.println("Learning Selected IRRB :\n");
	for(int i=0; i<learningSelectedIRRB.size(); i++)
	    System.out.print(learningSelectedIRRB.get(i) + ",");
	System.out.println("Testing Selected IRRB :\n");
	for(int i=0; i<testingSelectedIRRB.size(); i++)
	    System.out.print(testingSelectedIRRB.get(i) + ",");	System.out.println("Selected IRSB :\n");
	for(int i=0; i<modele.getNbSelectedIRSB(); i++)
	    System.out.print(modele.getSelectedIRSB(i) + ",");
	System.out.println("Learning Selected IRSB :\n");
	for(int i=0; i<learningSelectedIRSB.size(); i++)
	    System.out.print(learningSelectedIRSB.get(i) + ",");
	System.out.println("Testing Selected IRSB :\n");
	for(int i=0; i<testingSelectedIRSB.size(); i++)
	    System.out.print(testingSelectedIRSB.get(i) + ",");
    }
	
    /**
     * Deals each selected index in turn to learning or testing by a coin flip. Each side has a
     * cap, so once one side is full every later index goes to the other. For an even count n both
     * sides end with n/2; for an odd n learning gets n/2+1 and testing gets n/2, so n=5 gives 3
     * and 2. An empty selection leaves both vectors empty. Indices are appended, so each call adds
     * to whatever earlier calls put in.
     */
    public void partition()
    {
	Random r = new Random();
	// Even counts use the same cap on both sides; odd counts let learning take the extra element.
	if(modele.getNbSelectedIRRB()%2==0)
	    for(int i=0; i<modele.getNbSelectedIRRB(); i++)
		{
		    // nextInt(10) yields 0 to 9, so the sum is 20 to 29 and is even for five of the ten
		    // values, which makes this a fair coin.
		    if((r.nextInt(10)+20)%2==0)
			{
			    if(learningSelectedIRRB.size()<modele.getNbSelectedIRRB()/2)
				learningSelectedIRRB.add(modele.getSelectedIRRB(i));
			    else
				testingSelectedIRRB.add(modele.getSelectedIRRB(i));
			}
		    else
			{
			    if(testingSelectedIRRB.size()<modele.getNbSelectedIRRB()/2)
				testingSelectedIRRB.add(modele.getSelectedIRRB(i));
			    else
				learningSelectedIRRB.add(modele.getSelectedIRRB(i));
			}
		}
	else
	    for(int i=0; i<modele.getNbSelectedIRRB(); i++)
		{
		    if((r.nextInt(10)+20)%2==0)
			{
			    if(learningSelectedIRRB.size()<modele.getNbSelectedIRRB()/2+1)
				learningSelectedIRRB.add(modele.getSelectedIRRB(i));
			    else
				testingSelectedIRRB.add(modele.getSelectedIRRB(i));
			}
		    else
			{
			    if(testingSelectedIRRB.size()<modele.getNbSelectedIRRB()/2)
				testingSelectedIRRB.add(modele.getSelectedIRRB(i));
			    else
				learningSelectedIRRB.add(modele.getSelectedIRRB(i));
			}
		}
	// The IRSB indices are split the same way, independently of the IRRB split, using the same
	// Random.
	if(modele.getNbSelectedIRSB()%2==0)
	    for(int i=0; i<modele.getNbSelectedIRSB(); i++)
		{
		    if((r.nextInt(10)+20)%2==0)
			{
			    if(learningSelectedIRSB.size()<modele.getNbSelectedIRSB()/2)
				learningSelectedIRSB.add(modele.getSelectedIRSB(i));
			    else
				testingSelectedIRSB.add(modele.getSelectedIRSB(i));
			}
		    else
			{
			    if(testingSelectedIRSB.size()<modele.getNbSelectedIRSB()/2)
				testingSelectedIRSB.add(modele.getSelectedIRSB(i));
			    else
				learningSelectedIRSB.add(modele.getSelectedIRSB(i));
			}
		}
	else
	    for(int i=0; i<modele.getNbSelectedIRSB(); i++)
		{
		    if((r.nextInt(10)+20)%2==0)
			{
			    if(learningSelectedIRSB.size()<modele.getNbSelectedIRSB()/2+1)
				learningSelectedIRSB.add(modele.getSelectedIRSB(i));
			    else
				testingSelectedIRSB.add(modele.getSelectedIRSB(i));
			}
		    else
			{
			    if(testingSelectedIRSB.size()<modele.getNbSelectedIRSB()/2)
				testingSelectedIRSB.add(modele.getSelectedIRSB(i));
			    else
				learningSelectedIRSB.add(modele.getSelectedIRSB(i));
			}
		}
    }
	
    /**
     * Classifies only the learning bacteria, and scores them against the testing halves, which act
     * as the reference base. Both learning vectors go through the same steps: score against each
     * part, aggregate into an IRRB or IRSB verdict, then update the confusion matrix. The returned
     * array holds the message, the table panel and scoreMatriceDeConfusion().
     */
    @Override
    public Object[] go()
    {
	// Stays empty unless writing a result file fails; a later failure overwrites it with the same
	// text.
	String erreurFichier = "";
	for(int i=0; i<learningSelectedIRRB.size(); i++)
	    {
		double[][] tabScoreIRRB=null;
		// The same bacterium is scored once against the IRRB testing part and once against the
		// IRSB testing part. It is in neither, so idB is -1 and no row is skipped.
		tabScoreIRRB = bacterieContreBDD(bdd.getIRRB(learningSelectedIRRB.get(i).intValue()), true, -1);
		double[][] tabScoreIRSB=null;
		tabScoreIRSB = bacterieContreBDD(bdd.getIRRB(learningSelectedIRRB.get(i).intValue()), false, -1);
		// The testing vectors are passed along with the tables, whose rows follow the order of
		// those vectors.
		boolean bacterieEstIRRB = methodeDAggregation(tabScoreIRRB, tabScoreIRSB, testingSelectedIRRB, testingSelectedIRSB);
		// The true class comes from the bacterium itself, so a misprediction shows up as an
		// off-diagonal count.
		refreshMatriceConfusion(bdd.getIRRB(learningSelectedIRRB.get(i).intValue()).isIRRB(),bacterieEstIRRB);

	    	if(wantFichierResultat)
		    try
 	    		{
 			    // One file per bacterium, named after it with a _VS_BASE.dat suffix. The separator
 			    // comes from DetermineOS so the path suits both Unix and Windows, and FileWriter
 			    // replaces any existing file of that name.
 			    FileWriter fw = new FileWriter(cheminFichierResultat + (DetermineOS.isUnix()?"/":"\\") + bdd.getIRRB(learningSelectedIRRB.get(i).intValue()).getNom() + "_VS_BASE.dat");
 			    BufferedWriter bw = new BufferedWriter(fw);
 			    PrintWriter pw = new PrintWriter(bw);
			    		
 			    pw.println("Results of prediction of bacterium " + bdd.getIRRB(learningSelectedIRRB.get(i).intValue()).getNom() + " VS the learning database :\n\n" + bdd.getState() + "\nAvec le modele :\n\n" + modele.getState(bdd));
 			    pw.println("\nThe bacterium is predicted as " + (bacterieEstIRRB?"IRRB":"IRSB") + "\n");
 			    pw.println("IRRB Part:");
 			    // Protein numbers are printed 1-based, matching the ids passed to hasProt and
 			    // blast.
 			    for(int j=0; j<modele.getNbSelectedProt(); j++)
 				pw.print("Proteine " + (modele.getSelectedProt(j)+1) + " ");
 			    pw.println();
 			    // Row k of each table belongs to the k-th testing bacterium, so its name is looked
 			    // up through the same testing vector.
 			    for(int k=0; k<tabScoreIRRB.length; k++)
 				{
 				    pw.print("VS " + bdd.getIRRB(testingSelectedIRRB.get(k).intValue()).getNom() + " : ");
 				    // Each column is a selected protein, so each row lines up with the
 				    // protein header.
 				    for(int j=0; j<tabScoreIRRB[k].length; j++)
 					    pw.print(tabScoreIRRB[k][j] + ", ");
 				    pw.println();
 				}
 			    pw.println("IRSB Part :");
 			    for(int j=0; j<modele.getNbSelectedProt(); j++)
 				pw.print("Proteine " + (modele.getSelectedProt(j)+1) + " ");
 			    pw.println();
 			    for(int k=0; k<tabScoreIRSB.length; k++)
 				{
 				    pw.print("VS " + bdd.getIRSB(testingSelectedIRSB.get(k).intValue()).getNom() + " : ");
 				    for(int j=0; j<tabScoreIRSB[k].length; j++)
 					    pw.print(tabScoreIRSB[k][j] + ", ");
 				    pw.println();
 				}
			    pw.println("\nThe score 0.0 testifies to the non-possession of the tested protein for one or the other of tested bacteria or no blast score (bitscore taken into account) or blast against a non-selected protein or blast against the same protein");
 			    pw.close();
 			}
 		    catch (IOException e)
 			{
 			    // A write failure is told above the results, which are still returned.
 			    System.out.println(" I/O problem ");
 			    erreurFichier = "Cannot write the result files in " + cheminFichierResultat + "\n";
 			    }
	    }
	// Same steps for the learning IRSB bacteria, which are looked up through getIRSB instead of
	// getIRRB.
	for(int i=0; i<learningSelectedIRSB.size(); i++)
	    {
		double[][] tabScoreIRRB=null;
		tabScoreIRRB = bacterieContreBDD(bdd.getIRSB(learningSelectedIRSB.get(i).intValue()), true, -1);
		double[][] tabScoreIRSB=null;
		tabScoreIRSB = bacterieContreBDD(bdd.getIRSB(learningSelectedIRSB.get(i).intValue()), false, -1);
		boolean bacterieEstIRRB = methodeDAggregation(tabScoreIRRB, tabScoreIRSB, testingSelectedIRRB, testingSelectedIRSB);
		refreshMatriceConfusion(bdd.getIRSB(learningSelectedIRSB.get(i).intValue()).isIRRB(),bacterieEstIRRB);
			
	    	if(wantFichierResultat)
		    try
 	    		{
 			    // The file name uses the IRSB bacterium's name, so it can't clash with an IRRB
 			    // file unless two bacteria share a name.
 			    FileWriter fw = new FileWriter(cheminFichierResultat + (DetermineOS.isUnix()?"/":"\\") + bdd.getIRSB(learningSelectedIRSB.get(i).intValue()).getNom() + "_VS_BASE.dat");
 			    BufferedWriter bw = new BufferedWriter(fw);
 			    PrintWriter pw = new PrintWriter(bw);
			    		
 			    pw.println("Results of prediction of the bacterium  " + bdd.getIRSB(learningSelectedIRSB.get(i).intValue()).getNom() + " VS the learning database :\n\n" + bdd.getState() + "\nAvec le modele :\n\n" + modele.getState(bdd));
 			    pw.println("\nThe bacterium is predicted as " + (bacterieEstIRRB?"IRRB":"IRSB") + "\n");
 			    pw.println("IRRB Part:");
 			    for(int j=0; j<modele.getNbSelectedProt(); j++)
 				pw.print("Protein " + (modele.getSelectedProt(j)+1) + " ");
 			    pw.println();
 			    for(int k=0; k<tabScoreIRRB.length; k++)
				{
 				    pw.print("VS " + bdd.getIRRB(testingSelectedIRRB.get(k).intValue()).getNom() + " : ");
 				    for(int j=0; j<tabScoreIRRB[k].length; j++)
 					    pw.print(tabScoreIRRB[k][j] + ", ");
 				    pw.println();
 				}
 			    pw.println("IRSB Part:");
 			    for(int j=0; j<modele.getNbSelectedProt(); j++)
 				pw.print("Protein " + (modele.getSelectedProt(j)+1) + " ");
 			    pw.println();
 			    for(int k=0; k<tabScoreIRSB.length; k++)
				{
 				    pw.print("VS " + bdd.getIRSB(testingSelectedIRSB.get(k).intValue()).getNom() + " : ");
 				    for(int j=0; j<tabScoreIRSB[k].length; j++)
 					    pw.print(tabScoreIRSB[k][j] + ", ");
 				    pw.println();
 				}
			    pw.println("\nThe score 0.0 testifies to the non-possession of the tested protein for one or the other of tested bacteria or no blast score (bitscore taken into account) or blast against a non-selected protein or blast against the same protein");
 			    pw.close();
 			}
 		    catch (IOException e)
 			{
 			    System.out.println(" I/O problem ");
 			    erreurFichier = "Cannot write the result files in " + cheminFichierResultat + "\n";
 			    }
	    }
	JTable jt = getJTable();
	JPanel pan = new JPanel();
	BoxLayout bl = new BoxLayout(pan,BoxLayout.Y_AXIS);
	pan.setLayout(bl);

	jt.getTableHeader().setReorderingAllowed(false);

	// The header is added as its own component because the table is not inside a scroll pane,
	// which is what would normally display it.
	pan.add(jt.getTableHeader());
	pan.add(jt);
	// The message goes first so a file-write error is shown above the confusion matrix.
	Object[] tab = {erreurFichier + "- Matrice de Confusion :", pan, scoreMatriceDeConfusion()};
	return tab;
    }

    /**
     * Returns one row per testing bacterium of the chosen part and one column per selected protein.
     * A cell holds the blast score for the j-th selected protein only when both bacteria carry it, otherwise 0.
     */
    @Override
    public double[][] bacterieContreBDD(Bacterie b, boolean partieIRRBDeLaBDD, int idB)
    {
	// The four branches differ only in which testing vector and which side of bdd supply the rows,
	// and in whether idB is checked. idB is checked only when b's class matches the chosen part.
	if(b.isIRRB())
	    if(partieIRRBDeLaBDD)
		{
		    // All rows are allocated and zeroed first, so any cell not set below reads 0.
		    double[][] tabScore = new double[testingSelectedIRRB.size()][];

		    for(int i=0; i<testingSelectedIRRB.size(); i++)
			{
			    tabScore[i] = new double[modele.getNbSelectedProt()];
			    for(int j=0; j<modele.getNbSelectedProt(); j++)
				tabScore[i][j] = 0;
			}
		    for(int i=0; i<testingSelectedIRRB.size(); i++)
			{
			    for(int j=0; j<modele.getNbSelectedProt(); j++)
				{
				    // Row idB is left at 0 so that a bacterium can skip itself when scored against
				    // its own class. go passes -1, which matches no row.
				    if(i==idB)
					tabScore[i][j] = 0;
				    else
					{

					    // blast is called only when both bacteria carry the protein; otherwise the
					    // cell stays 0.
					    if(b.hasProt(modele.getSelectedProt(j)+1)&&bdd.getIRRB(testingSelectedIRRB.get(i).intValue()).hasProt(modele.getSelectedProt(j)+1))
						tabScore[i][j] = blast(b,bdd.getIRRB(testingSelectedIRRB.get(i).intValue()),modele.getSelectedProt(j)+1);
					    else
						tabScore[i][j] = 0;
					}
				}
			}
		    return tabScore;
		}
	    else
		{
		    double[][] tabScore = new double[testingSelectedIRSB.size()][];

		    for(int i=0; i<testingSelectedIRSB.size(); i++)
			{
			    tabScore[i] = new double[modele.getNbSelectedProt()];
			    for(int j=0; j<modele.getNbSelectedProt(); j++)
				tabScore[i][j] = 0;
			}
		    for(int i=0; i<testingSelectedIRSB.size(); i++)
			for(int j=0; j<modele.getNbSelectedProt(); j++)
			    {
				if(b.hasProt(modele.getSelectedProt(j)+1)&&bdd.getIRSB(testingSelectedIRSB.get(i).intValue()).hasProt(modele.getSelectedProt(j)+1))
				    tabScore[i][j] = blast(b,bdd.getIRSB(testingSelectedIRSB.get(i).intValue()),modele.getSelectedProt(j)+1);
				else
				    tabScore[i][j] = 0;
			    }
		    return tabScore;
		}
	else
	    if(partieIRRBDeLaBDD)
		{
		    double[][] tabScore = new double[testingSelectedIRRB.size()][];

		    for(int i=0; i<testingSelectedIRRB.size(); i++)
			{
			    tabScore[i] = new double[modele.getNbSelectedProt()];
			    for(int j=0; j<modele.getNbSelectedProt(); j++)
				tabScore[i][j] = 0;
			}
		    for(int i=0; i<testingSelectedIRRB.size(); i++)
			for(int j=0; j<modele.getNbSelectedProt(); j++)
			    {
				if(b.hasProt(modele.getSelectedProt(j)+1)&&bdd.getIRRB(testingSelectedIRRB.get(i).intValue()).hasProt(modele.getSelectedProt(j)+1))
				    tabScore[i][j] = blast(b,bdd.getIRRB(testingSelectedIRRB.get(i).intValue()),modele.getSelectedProt(j)+1);
				else
				    tabScore[i][j] = 0;
			    }
		    return tabScore;
		}
	    else
		{
		    double[][] tabScore = new double[testingSelectedIRSB.size()][];

		    for(int i=0; i<testingSelectedIRSB.size(); i++)
			{
			    tabScore[i] = new double[modele.getNbSelectedProt()];
			    for(int j=0; j<modele.getNbSelectedProt(); j++)
				tabScore[i][j] = 0;
			}
		    for(int i=0; i<testingSelectedIRSB.size(); i++)
			for(int j=0; j<modele.getNbSelectedProt(); j++)
			    {
				// Same self-skip as the IRRB-against-IRRB branch, here for an IRSB bacterium
				// against the IRSB part.
				if(i==idB)
				    tabScore[i][j] = 0;
				else
				    if(b.hasProt(modele.getSelectedProt(j)+1)&&bdd.getIRSB(testingSelectedIRSB.get(i).intValue()).hasProt(modele.getSelectedProt(j)+1))
					tabScore[i][j] = blast(b,bdd.getIRSB(testingSelectedIRSB.get(i).intValue()),modele.getSelectedProt(j)+1);
				    else
					tabScore[i][j] = 0;
			    }
		    return tabScore;
		}
    }
}
