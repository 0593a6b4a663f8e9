/*
 * Loads a bacteria database from a folder: first the protein names from ProteinsList.dat, then one
 * Bacterie per subfolder of IRRB and IRSB, each holding the numeric ids of its numbered .fasta
 * files. The constructor runs these loads in that order because the id bound used by chargerBDD
 * comes from the protein count. Any load failure only clears a flag read through
 * isCorrectlyLoaded, and the accessors return null for an index outside range.
 */
package commun;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Vector;

public class BDD {

	/**
	 * Bacteria found under the IRRB folder, in the order listFiles returned them; addBacterie may
	 * append more later.
	 */
	private Vector<Bacterie> bacteriesIRRB;
	private Vector<Bacterie> bacteriesIRSB;
	/**
	 * One entry per line of ProteinsList.dat, in file order; its size bounds the protein ids
	 * accepted for each bacterium.
	 */
	private Vector<String> nomProteines;
	/**
	 * Starts true and is only ever set to false, so one failed step marks the whole load as
	 * faulty.
	 */
	private boolean chargementSansProbleme;
	private String cheminBDD;
	private String nom;
	
	public BDD(String chemin,String n){
		nom=n;
		chargementSansProbleme=true;
		bacteriesIRRB=new Vector<Bacterie>();
		bacteriesIRSB=new Vector<Bacterie>();
		// Must run before chargerBDD: with no protein names loaded, getNbProt() is 0 and no .fasta
		// file would be accepted.
		chargerListeProteines(chemin+(DetermineOS.isUnix() ? "/" : "\\")+"ProteinsList.dat");
		chargerBDD(chemin);
		cheminBDD  =chemin;
	}
	
	
	public void chargerListeProteines(String chemin){
		// The vector is created before the read, so a missing or unreadable file leaves an empty
		// list rather than null.
		nomProteines=new Vector<String>();
		
        String ligne="";
        
        try {
   
        	InputStream ips=new FileInputStream(chemin);  
            InputStreamReader ipsr=new InputStreamReader(ips);
            BufferedReader br=new BufferedReader(ipsr);
            while ((ligne=br.readLine())!=null){
            	nomProteines.add(ligne);
            }
            br.close(); 
    
        }catch (Exception e){
        	chargementSansProbleme=false;
            System.out.println(e.toString());
        }
	}
	
	
	/**
	 * Each folder under IRRB and IRSB becomes one bacterium, named after that folder; plain files
	 * there are skipped. A missing folder, or one that is not a directory, clears the load flag and
	 * adds nothing.
	 */
	public void chargerBDD(String chemin){
		File d;
		
		d=new File( chemin+(DetermineOS.isUnix() ? "/" : "\\")+"IRRB" );
		if(!d.exists()){
			chargementSansProbleme=false;
		}else if(!d.isDirectory()){
			chargementSansProbleme=false;
		}else{
			File[] sousDossiers = (d.listFiles());
			String message="Le repertoire '"+chemin+(DetermineOS.isUnix() ? "/" : "\\")+"IRRB contient "+sousDossiers.length+" fichier"+(sousDossiers.length>1 ? "s" : "");
			
			for(int i=0;i<sousDossiers.length;i++){
				if(!sousDossiers[i].isDirectory()) continue;
				// A set, so names that parse to the same number, such as 2.fasta and 02.fasta,
				// give one id.
				HashSet<Integer> idProteinesContenuesDansBacterie=new HashSet<Integer>();
				d=new File(chemin+(DetermineOS.isUnix() ? "/" : "\\")+"IRRB"+(DetermineOS.isUnix() ? "/" : "\\")+sousDossiers[i].getName());
				File[] sousDossiersDansSousDossiers = (d.listFiles());
				for(int j=0;j<sousDossiersDansSousDossiers.length;j++){
					// Only files named "<n>.fasta" with 1 <= n <= getNbProt() are kept. With 3
					// proteins, "2.fasta" is kept and "0.fasta", "4.fasta" and "RecA.fasta" are skipped.
					if(sousDossiersDansSousDossiers[j].isFile() && sousDossiersDansSousDossiers[j].getName().matches("[0-9]+\\.fasta") && Integer.parseInt(sousDossiersDansSousDossiers[j].getName().replace(".fasta",""))>0 && Integer.parseInt(sousDossiersDansSousDossiers[j].getName().replace(".fasta",""))<getNbProt()+1){
						idProteinesContenuesDansBacterie.add(Integer.parseInt(sousDossiersDansSousDossiers[j].getName().replace(".fasta","")));
					}
					
				}
				
				// A bacterium is added even when no .fasta file qualified, with an empty id set.
				bacteriesIRRB.add(new Bacterie(true,sousDossiers[i].getName(),idProteinesContenuesDansBacterie,chemin+(DetermineOS.isUnix() ? "/" : "\\")+"IRRB"+(DetermineOS.isUnix() ? "/" : "\\")+sousDossiers[i].getName()));
				
			}
		}
		
		d=new File( chemin+(DetermineOS.isUnix() ? "/" : "\\")+"IRSB" );
		if(!d.exists()){
			chargementSansProbleme=false;
		}else if(!d.isDirectory()){
			chargementSansProbleme=false;
		}else{
			File[] sousDossiers = (d.listFiles());
			for(int i=0;i<sousDossiers.length;i++){
				if(!sousDossiers[i].isDirectory()) continue;
				HashSet<Integer> idProteinesContenuesDansBacterie=new HashSet<Integer>();
				d=new File(chemin+(DetermineOS.isUnix() ? "/" : "\\")+"IRSB"+(DetermineOS.isUnix() ? "/" : "\\")+sousDossiers[i].getName());
				File[] sousDossiersDansSousDossiers = (d.listFiles());
				for(int j=0;j<sousDossiersDansSousDossiers.length;j++){
					if(sousDossiersDansSousDossiers[j].isFile() && sousDossiersDansSousDossiers[j].getName().matches("[0-9]+\\.fasta") && Integer.parseInt(sousDossiersDansSousDossiers[j].getName().replace(".fasta",""))>0 && Integer.parseInt(sousDossiersDansSousDossiers[j].getName().replace(".fasta",""))<getNbProt()+1){
						idProteinesContenuesDansBacterie.add(Integer.parseInt(sousDossiersDansSousDossiers[j].getName().replace(".fasta","")));
					}
					
				}
				
				// IRSB bacteria are flagged false, which addBacterie and isIRRB use to tell the
				// two groups apart.
				bacteriesIRSB.add(new Bacterie(false,sousDossiers[i].getName(),idProteinesContenuesDansBacterie,chemin+"/IRSB/"+sousDossiers[i].getName()));
				
			}
		}
	}
	
	/**
	 * Takes a 0-based index from 0 to getNbProt()-1, while bacteria store ids from 1 to
	 * getNbProt(); out of range it prints an error and returns null.
	 */
	public String getNomProt(int i){
		if(i<0 || i>=nomProteines.size()){
			System.out.println("ERROR, PROT ID MAKES AN OVERBOUND ERROR");
			return null;
		}
		return nomProteines.get(i);
	}
	
	public Bacterie getIRRB(int i){
		// Bounds use the current list size, so bacteria added through addBacterie are reachable
		// too.
		if(i<0 || i>=getNbIRRB()){
			System.out.println("ERROR, BACT ID MAKES AN OVERBOUND ERROR");
			return null;
		}
		return bacteriesIRRB.get(i);
	}
	
	public Bacterie getIRSB(int i){
		if(i<0 || i>=getNbIRSB()){
			System.out.println("ERROR, BACT ID MAKES AN OVERBOUND ERROR");
			return null;
		}
		return bacteriesIRSB.get(i);
	}
	
	public int getNbProt(){
		return nomProteines.size();
	}
	
	public int getNbIRRB(){
		return bacteriesIRRB.size();
	}
	
	public int getNbIRSB(){
		return bacteriesIRSB.size();
	}
	
	/**
	 * Sorts by the bacterium's own flag, so a Bacterie built with true lands in the IRRB list
	 * whatever its folder.
	 */
	public void addBacterie(Bacterie b){
		if(b.isIRRB()){
			bacteriesIRRB.add(b);
		}else{
			bacteriesIRSB.add(b);
		}
	}
	
	/**
	 * Writes to standard output with headings wrapped in HTML tags and accents as entities;
	 * getState gives the same listing as plain text.
	 */
	public void print(){
		System.out.println("<html>Bact&eacute;ries IRRB : </html>");
		for(int i=0;i<getNbIRRB();i++){
			System.out.println("- "+bacteriesIRRB.get(i).getNom());
		}
		System.out.println("<html>Bact&eacute;ries IRSB : </html>");
		for(int i=0;i<getNbIRSB();i++){
			System.out.println("- "+bacteriesIRSB.get(i).getNom());
		}
		System.out.println("<html>Prot&eacute;ines : </html>");
		for(int i=0;i<getNbProt();i++){
			System.out.println("- "+nomProteines.get(i));
		}
	}

	public String getState(){
		String rep="";
		rep+="IRRB bacteria: \n";
		for(int i=0;i<getNbIRRB();i++){
			rep+="- "+bacteriesIRRB.get(i).getNom()+"\n";
		}
		rep+="\nIRSB bacteria: \n";
		for(int i=0;i<getNbIRSB();i++){
			rep+="- "+bacteriesIRSB.get(i).getNom()+"\n";
		}
		rep+="\nProteins : \n";
		for(int i=0;i<getNbProt();i++){
			rep+="- "+nomProteines.get(i)+"\n";
		}
		return rep;
	}

	public boolean isCorrectlyLoaded(){
		return chargementSansProbleme;
	}

	public String getChemin(){
		return cheminBDD;
	}
	
	public String getNom(){
		return nom;
	}
}
