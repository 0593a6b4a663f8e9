/*
 * Holds one bacterium: its name, folder path, IRRB or IRSB flag and the set of protein ids found
 * for it, which getNbSeq counts and hasProt queries.
 */
package commun;

import java.util.HashSet;

public class Bacterie{

	private String nom;
	private String chemin;
	private boolean isIRRB;
	private HashSet<Integer> idProteinesContenues;
	
	public Bacterie(boolean isIr,String n,HashSet<Integer> hs,String ch){
		nom=n;
		isIRRB=isIr;
		idProteinesContenues=hs;
		chemin=ch;
	}
	
	public String getNom(){
		return nom;
	}
	
	public boolean isIRRB(){
		return isIRRB;
	}

	public int getNbSeq(){
		return idProteinesContenues.size();
	}
	
	public String getChemin(){
		return chemin;
	}
	
	public boolean hasProt(int i){
		return idProteinesContenues.contains(i);
	}
}
