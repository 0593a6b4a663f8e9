package commun;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * A model selects bacteria and proteins by their index in a database and keeps one weight per
 * database protein, selected or not. poidsProt is indexed by database protein index, not by
 * position in selectedProt.
 */
public class Modele {

	private Vector<Integer> selectedIRRB;
	private Vector<Integer> selectedIRSB;
	private Vector<Integer> selectedProt;
	private Vector<Double> poidsProt;
	private String nomModele;
	private String nomBDD;
	private boolean correctlyLoaded;
	

	// Constructor from a set of important variable that define the model
	// also link with a database
	public Modele(Vector<Integer> vIRRB, Vector<Integer> vIRSB, Vector<Integer> vProt, Vector<Double> vPoids, String nomBase) {
		// The vectors are kept by reference, so later changes made by the caller show up in the
		// model.
		nomModele = "";
		nomBDD = nomBase;
		selectedIRRB = vIRRB;
		selectedIRSB = vIRSB;
		selectedProt = vProt;
		poidsProt = vPoids;
		correctlyLoaded = true;
	}
	
	// Generate an empty model linked to no database
	public Modele() {
		// All vectors stay null here, so any getter, enregistrer, getState or isSelectedProt on
		// such a model throws NullPointerException.
		correctlyLoaded = false;
		nomModele = "sans titre";
		nomBDD = "sans titre";
		selectedIRRB = null;
		selectedIRSB = null;
		selectedProt = null;
		poidsProt = null;
	}
	
	// Loading a model from disk
	public Modele (BDD bdd, String cheminModele) {
		// Expected file layout, as written by enregistrer: database name, model name, one
		// true/false line per IRRB, one per IRSB, then for each protein a true/false line followed
		// by its weight. Selections are filled in ascending index order. Format problems only
		// clear correctlyLoaded and reading goes on, a weight line that is not a number too.
		nomBDD = bdd.getNom();
		correctlyLoaded = true;
		selectedIRRB = new Vector<Integer>();
		selectedIRSB = new Vector<Integer>();
		selectedProt = new Vector<Integer>();		
		poidsProt = new Vector<Double>();
		
		

		
		try {
			// Stream linked with the model file
			InputStreamReader inputReader = new InputStreamReader(new FileInputStream(cheminModele));
			LineNumberReader lineReader = new LineNumberReader(inputReader);


			// Verify that the model refers to this database
			try {
				String ligne = lineReader.readLine();
				// A mismatch is recorded, but nomBDD still takes the value from the file and
				// reading continues.
				if( ligne == null || ligne.isEmpty() || !bdd.getNom().equals(ligne) ) {
					correctlyLoaded = false;
				}
				nomBDD = ligne;
			} catch (IOException e) {
				correctlyLoaded = false;
				e.printStackTrace();
			}
			
			// Read the model name
			try {
				String ligne = lineReader.readLine();				
				nomModele = ligne;
			} catch (IOException e) {
				correctlyLoaded = false;
				e.printStackTrace();
			}
			
			// Loading selected IRRB
			for(int i=0; i<bdd.getNbIRRB(); i++) {
				try {
					// Any line containing "true" counts as selected, and it is checked before
					// "false". A line with neither marks the load as failed.
					String ligne = lineReader.readLine();
					if(ligne == null) {
						correctlyLoaded = false;
					}
					else if(ligne.contains("true")){
						selectedIRRB.add(i);
					}
					else if(!ligne.contains("false")){
						correctlyLoaded = false;
						
					}
				} catch (IOException e) {
					correctlyLoaded = false;
					e.printStackTrace();
				}
			}
			// Loading selected IRSB
			for(int i=0; i<bdd.getNbIRSB(); i++) {
				try {
					String ligne = lineReader.readLine();
					if(ligne == null) {
						correctlyLoaded = false;
					} else if(ligne.contains("true")){
						selectedIRSB.add(i);
					} else if(!ligne.contains("false")){
						correctlyLoaded = false;
					}
				} catch (IOException e) {
					correctlyLoaded = false;
					e.printStackTrace();
				}
			}
			// Loading selected Proteins
			for(int i=0; i<bdd.getNbProt(); i++) {
				try {
					String ligne = lineReader.readLine();
					// After end of file readLine keeps returning null, so every remaining entry
					// fails the same way.
					if(ligne == null) {
						correctlyLoaded = false;
					} else if(ligne.contains("true")){
						selectedProt.add(i);
					} else if (!ligne.contains("false")){
						correctlyLoaded = false;
					}
				} catch (IOException e) {
					correctlyLoaded = false;
					e.printStackTrace();
				}
				try {
					String ligne = lineReader.readLine();
					if(ligne == null) {
						correctlyLoaded = false;
					} else {
						poidsProt.add(Double.valueOf(ligne));
					}
				} catch (IOException | NumberFormatException e) {
					correctlyLoaded = false;
					e.printStackTrace();
				}
			}
			try {
				inputReader.close();
			} catch (IOException e) {
				correctlyLoaded = false;
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			correctlyLoaded = false;
			e.printStackTrace();
		}
	}
	
	// Return if the model has been correctly loaded from disk
	public boolean hasCorrectlyLoad() {
		return correctlyLoaded;
	}
	
	// Get the identifier of the ith selected IRRB
	public int getSelectedIRRB(int i) {
		// Out-of-range positions print a message and return 0. That is also a valid database
		// index, so the caller goes on with the first bacterium.
		if( (i >= 0) && (i < selectedIRRB.size()) ) {
			return selectedIRRB.get(i);
		}
		System.out.println("ERROR, IRRB ID MAKES AN OVERBOUND ERROR");
		return 0;
	}
	
	// Get the identifier of the ith selected IRSB
	public int getSelectedIRSB(int i) {
		if( (i >= 0) && (i < selectedIRSB.size()) ) {
			return selectedIRSB.get(i);
		}
		System.out.println("ERROR, IRSB ID MAKES AN OVERBOUND ERROR");
		return 0;
	}
	
	// Get the identifier of the ith selected Protein
	public int getSelectedProt(int i) {
		if( (i >= 0) && (i < selectedProt.size()) ) {
			return selectedProt.get(i);
		}
		System.out.println("ERROR, Prot ID MAKES AN OVERBOUND ERROR");
		return 0;
	}
	
	/**
	 * i is a database protein index, because one weight is stored per protein.
	 */
	public double getPoidsProt(int i) {
		if( (i >= 0) && (i < poidsProt.size()) ) {
			return poidsProt.get(i);
		}
		System.out.println("ERROR, Prot ID MAKES AN OVERBOUND ERROR");
		return 0d;
	}
	
	// Return the number of IRRB taken into account in the model
	public int getNbSelectedIRRB() {
		return selectedIRRB.size();
	}
	
	// Return the number of IRSB taken into account in the model
	public int getNbSelectedIRSB() {
		return selectedIRSB.size();
	}
	
	// Return the number of Proteins taken into account in the model
	public int getNbSelectedProt() {
		return selectedProt.size();
	}
	
	// Return the number of weights of different Proteins
	public int getNbPoidsProt() {
		return poidsProt.size();
	}
	
	// Return the Vector of all selected IRRB
	public Vector<Integer> selectedIRRB() {
		// Returns the live vector; changes made through it alter the model.
		return selectedIRRB;
	}
	
	// Return the Vector of all selected IRSB
	public Vector<Integer> selectedIRSB() {
		return selectedIRSB;
	}
	
	// Register the model inside the disk repository
	public void enregistrer(BDD bdd, String chemin, String nomModele) {
		// chemin is joined to the name directly, so it must end with a separator. This writes the
		// .dat file read back by the loading constructor, then a readable .readme; both are
		// overwritten if present. The nomModele parameter, not the field, is written as the model
		// name. I/O errors are only printed.
		try {
			// File responsible for storing the model
			File file = new File(chemin+nomModele+".dat");
			if (!file.exists()) {
				file.createNewFile();
			}
			// Stream linked with the model file
			PrintWriter pw = new PrintWriter(file); 
			
			// Store the database name
			pw.println(nomBDD);
			
			// Store the model name
			pw.println(nomModele);
			
			// Store which IRRB is selected ( true if so, false else )
			for(int i=0; i<bdd.getNbIRRB(); i++){
				boolean trouve=false;
				for(int j=0; j<selectedIRRB.size(); j++) {
					if(selectedIRRB.get(j)==i) {
						trouve = true;
					}
				}
				if(trouve){
					pw.println("true");
				} else{
					pw.println("false");
				}
			}
			// Store which IRSB is selected ( true if so, false else )
			for(int i=0; i<bdd.getNbIRSB(); i++){
				boolean trouve=false;
				for(int j=0; j<selectedIRSB.size(); j++) {
					if(selectedIRSB.get(j)==i) {
						trouve = true;
					}
				}
				if(trouve){
					pw.println("true");
				} else{
					pw.println("false");
				}
			}
			// Store which Protein is selected ( true if so, false else )
			for(int i=0; i<bdd.getNbProt(); i++){
				boolean trouve=false;
				for(int j=0; j<selectedProt.size(); j++) {
					if(selectedProt.get(j)==i) {
						trouve = true;
					}
				}
				if(trouve){
					pw.println("true");
				} else{
					pw.println("false");
				}
				// Needs at least getNbProt() weights, or Vector.get throws
				// ArrayIndexOutOfBoundsException.
				pw.println(""+poidsProt.get(i));
			}
			// We empty the buffer and close the stream
			pw.flush();
			pw.close();	
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		try {
			// File describing the model in a readable form
			File file = new File(chemin+nomModele+".readme");
			if (!file.exists()) {
				file.createNewFile();
			}
			// Stream linked with the readme file
			PrintWriter pw = new PrintWriter(file); 
			
			// Store the model name
			pw.println("NAME OF THE MODEL : "+nomModele);
			
			// Store the number of IRRB selected and available
			pw.println("NUMBER OF SELECTED IRRB BACTERIA: "+selectedIRRB.size()+"/"+bdd.getNbIRRB());
			// Store the number of IRSB selected and available
			pw.println("NUMBER OF SELECTED IRSB BACTERIA: "+selectedIRSB.size()+"/"+bdd.getNbIRSB());
			// Store the number of Proteins selected and available
			pw.println("NUMBER OF SELECTED PROTEIN: : "+selectedProt.size()+"/"+bdd.getNbProt());
			
			pw.println("IRRB: ");
			// Store which IRRB is selected
			for(int i=0; i<bdd.getNbIRRB(); i++){
				boolean trouve=false;
				for(int j=0; j<selectedIRRB.size(); j++) {
					if(selectedIRRB.get(j)==i) {
						trouve = true;
					}
				}
				if(trouve){
					pw.println("- "+bdd.getIRRB(i).getNom()+" : SELECTED");	
				} else{
					pw.println("- "+bdd.getIRRB(i).getNom()+" : NOT-SELECTED");	
				}
			}
			pw.println("IRSB: ");
			// Store which IRSB is selected
			for(int i=0; i<bdd.getNbIRSB(); i++){
				boolean trouve=false;
				for(int j=0; j<selectedIRSB.size(); j++) {
					if(selectedIRSB.get(j)==i) {
						trouve = true;
					}
				}
				if(trouve){
					pw.println("- "+bdd.getIRSB(i).getNom()+" : SELECTED");	
				} else{
					pw.println("- "+bdd.getIRSB(i).getNom()+" : NOT-SELECTED");	
				}
			}

			pw.println("PROTEINS : ");
			// Store which Protein is selected, with its weight
			for(int i=0; i<bdd.getNbProt(); i++){
				boolean trouve=false;
				for(int j=0; j<selectedProt.size(); j++) {
					if(selectedProt.get(j)==i) {
						trouve = true;
					}
				}
				if(trouve){
					pw.println("- "+bdd.getNomProt(i)+" with weight = "+poidsProt.get(i)+" : SELECTED");	
				} else {
					pw.println("- "+bdd.getNomProt(i)+" with weight = "+poidsProt.get(i)+" : NOT SELECTED");	
				}
			}
			// We empty the buffer and close the stream
			pw.flush();
			pw.close();	
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
	
	// Print the model on the standard output
	public void print(BDD bdd) {
		// Prints raw indices, then weights, with no labels.
		for(int i=0; i<selectedIRRB.size(); i++) {
			System.out.println(selectedIRRB.get(i));
		}
		for(int i=0; i<selectedIRSB.size(); i++) {
			System.out.println(selectedIRSB.get(i));
		}
		for(int i=0; i<selectedProt.size(); i++) {
			System.out.println(selectedProt.get(i));
		}
		for(int i=0; i<poidsProt.size(); i++) {
			System.out.println(poidsProt.get(i));
		}
	}
	
	// Get the model state ( who are IRRB, who are IRSB, which proteins are taken into account )
	public String getState(BDD bdd){
		// Names are listed in selection order; every selected index must exist in bdd.
		String rep="";
		rep+="- Selected IRRB: \n";
		for(int i=0; i<selectedIRRB.size(); i++) {
			rep+=bdd.getIRRB(selectedIRRB.get(i)).getNom()+"\n";
		}
		rep+="\nSelected IRSB: \n";
		for(int i=0; i<selectedIRSB.size(); i++) {
			rep+=bdd.getIRSB(selectedIRSB.get(i)).getNom()+"\n";
		}
		rep+="\nSelected proteins: \n";
		for(int i=0; i<selectedProt.size(); i++) {
			rep+=bdd.getNomProt(selectedProt.get(i))+"\n";
		}
		return rep;
	}
	
	/**
	 * i is a database protein index; this is a linear scan over the selection.
	 */
	public boolean isSelectedProt(int i){
		for(int j=0;j<selectedProt.size();j++){
			if(selectedProt.get(j)==i){
				return true;
			}
		}
		return false;
	}
	
}
