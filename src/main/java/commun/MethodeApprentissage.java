/*
 * Keeps a two-by-two confusion matrix of real against predicted IRRB/IRSB classes for a prediction
 * method built on MethodePrediction. Each prediction is counted through refreshMatriceConfusion.
 * getJTable then shows the counts as a Swing table, and scoreMatriceDeConfusion turns them into
 * accuracy, sensitivity and specificity text. Each instance has its own matrix, and no method here
 * clears it after construction.
 */
package commun;

import javax.swing.JTable;

import prediction.MethodePrediction;

public abstract class MethodeApprentissage extends MethodePrediction {

	protected int matriceConfusion[][] = {{0,0},{0,0}};

	// 0,0 : IRRB examinee de IRRB
	// 0,1 : IRRB examinee de IRSB
	// 1,0 : IRSB examinee de IRRB
	// 1,1  IRSB examinee de IRSB
	
	
	
	public MethodeApprentissage(BDD bdd, Modele modele, int idMeth, boolean wantFichierResultat, String cheminFichierResultat) {
		super(bdd, modele, idMeth, wantFichierResultat, cheminFichierResultat);
		matriceConfusion[0][0] = 0;
		matriceConfusion[0][1] = 0;
		matriceConfusion[1][0] = 0;
		matriceConfusion[1][1] = 0;
	}
	
	
	/**
	 * Each call raises exactly one cell by one. For example, a real IRSB predicted as IRRB adds
	 * one to cell [1][0].
	 */
	public void refreshMatriceConfusion(boolean reelIRRB, boolean predictIRRB) {
		if( reelIRRB && predictIRRB ) {
			matriceConfusion[0][0]++;
		} else if( reelIRRB && !predictIRRB ) {
			matriceConfusion[0][1]++;
		} else if( !reelIRRB && predictIRRB ) {
			matriceConfusion[1][0]++;
		} else {
			matriceConfusion[1][1]++;
		}
	}
	
	public String scoreMatriceDeConfusion() {
		String rep = "";
		// A ratio whose denominator is zero keeps its 0 value, and a message is printed instead of
		// failing.
		double sensibilite = 0;
		double specificite = 0;
		double valeurPredictivePositive = 0;
		double valeurPredictiveNegative = 0;
		double tauxBonneClassification = 0;
		
		// Sensibilite
		if( (matriceConfusion[0][0]+matriceConfusion[0][1]) != 0 ) {
			sensibilite = ( (double)matriceConfusion[0][0] ) / ( matriceConfusion[0][0]+matriceConfusion[0][1] );
		} else {
			System.out.println("Division by zero for the sensitivity");
		}
		
		// Specificite
		if( (matriceConfusion[1][0] + matriceConfusion[1][1]) != 0 ) {
			specificite = ( (double)matriceConfusion[1][1] ) / ( matriceConfusion[1][0]+matriceConfusion[1][1] );
		} else {
			System.out.println("Division by zero for the specificity");
		}
		
		// VPP
		if( (matriceConfusion[0][0] + matriceConfusion[1][0]) != 0 ) {
			valeurPredictivePositive = ( (double)matriceConfusion[0][0] ) / ( matriceConfusion[0][0] + matriceConfusion[1][0] );
		} else {
			System.out.println("Division by zero for valeurPredictivePositive");
		}
		
		// VPN
		if( (matriceConfusion[0][1] + matriceConfusion[1][1]) != 0 ) {
			valeurPredictiveNegative = ( (double)matriceConfusion[1][1] ) / ( matriceConfusion[0][1] + matriceConfusion[1][1] );
		} else {
			System.out.println("Division by zero for valeurPredictiveNegative");
		}
		
		// TBC
		tauxBonneClassification = ( (double)(matriceConfusion[0][0] + matriceConfusion[1][1]) ) / 
				( matriceConfusion[0][0] + matriceConfusion[0][1] + matriceConfusion[1][0] + matriceConfusion[1][1] );
		
		// Values are truncated, not rounded, to three decimals before scaling to percent: 0.8567
		// gives 856, then 0.856, then about 85.6%. With an empty matrix, accuracy is 0.0/0, which
		// is NaN, and the int cast turns it into 0, so 0.0% is shown.
		rep += "\n- Complementary measures:\nAccuracy = "+((int)(tauxBonneClassification*1000))/1000.0*100+"%\nSensitivity = "
				+((int)(sensibilite*1000))/1000.0*100+"%\nSpecificity = "+((int)(specificite*1000))/1000.0*100+"%";
		
		return rep;
		}
	
	
	public JTable  getJTable() {
		  // Rows are the real class and the two count columns the predicted class. The counts are
		  // boxed at call time, so later refreshes do not change a table already built.
		  Object[][]  donnees = {
		    {"IRRB",  matriceConfusion[0][0], matriceConfusion[0][1]},
		    {"IRSB",  matriceConfusion[1][0], matriceConfusion[1][1]},
		  };
		  String[]  titreColonnes = {"Real \\ Prediction",  "IRRB", "IRSB"};
		  JTable  j = new  JTable(donnees,  titreColonnes);
		  return j;
	}	
}
