/*
 * Swing panel, left abstract, for choosing which IRRB and IRSB entries and which proteins of a BDD
 * go into a model, and for giving each protein a weight from 1.0 to 5.0. The constructor sizes
 * every checkbox and slider array from the BDD counts and fills jpBact and jpProt. Subclasses
 * place those panels and handle actions in actionPerformed. refreshSelectedVect turns the current
 * checkbox and slider state into index and weight vectors, which stay null until it is first
 * called. compteParams and getTabNomParamsServeur read the .dat files of the BDD's Params folder.
 */
package commun.interfaces;

import commun.BDD;
import commun.DetermineOS;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class PanelCreationModele extends JPanel implements ActionListener {

	protected JScrollPane jspBact ;
	protected JScrollPane jspProt ;
	protected JScrollPane jspParam ;
	protected JPanel jpIRRB ;
	protected JPanel jpIRSB ;
	protected JPanel jpBact ;
	protected JPanel jpProt ;
	protected JPanel jpParam ;
	
	protected BDD bdd ;
	
	/**
	 * One checkbox per entry, where index i matches bdd.getIRRB(i), bdd.getIRSB(i) or protein i in
	 * the BDD.
	 */
	protected JCheckBox [] tabjrbIRRB ;
	protected JCheckBox [] tabjrbIRSB ;
	protected JCheckBox [] tabjrbProt ;
	
	protected JLabel jrbSelectAllBact, jrbDeSelectAllBact, jrbSelectAllProt, jrbDeSelectAllProt ;
	protected JRadioButton jrbBlast, jrbMA1, jrbMA2, jrbMA3, jrbMA4 ;
	
	/**
	 * Slider values are weights times ten, kept between 10 and 50, so a value of 27 means a weight
	 * of 2.7.
	 */
	protected JSlider []  tabSliderPoidsProt;
	protected JLabel []  tabSliderLabPoidsProt;
	  
	
	/**
	 * Holds the indices of the checked entries; it is null until refreshSelectedVect runs and is
	 * rebuilt from scratch on each call.
	 */
	protected Vector<Integer> selectedIRRB ;
	protected Vector<Integer> selectedIRSB ;
	protected Vector<Integer> selectedProt ;
	/**
	 * Holds one weight per protein in protein order, including unchecked proteins.
	 */
	protected Vector<Double> poidsProteines ;
	
	
	
	public PanelCreationModele(final BDD db){
		this.bdd = db;
		// refreshSelectedVect loops up to the BDD counts current at its call, so these array
		// lengths must still match those counts when it runs.
		this.tabjrbIRRB = new JCheckBox [this.bdd.getNbIRRB()];
		this.tabjrbIRSB = new JCheckBox [this.bdd.getNbIRSB()];
		this.tabjrbProt = new JCheckBox [this.bdd.getNbProt()];
		this.tabSliderPoidsProt = new JSlider[this.bdd.getNbProt()];
		this.tabSliderLabPoidsProt = new JLabel[this.bdd.getNbProt()];


		this.selectedIRRB = null ;
		this.selectedIRSB = null ;
		this.selectedProt = null ;
		this.poidsProteines = null ;
		

		this.jrbSelectAllBact = new JLabel("Select All") ;
		this.jrbSelectAllBact.setOpaque(true);
		this.jrbSelectAllBact.setForeground(Color.BLUE);
		// Releasing the mouse over this label checks every box of both families, IRRB and IRSB
		// alike.
		this.jrbSelectAllBact.addMouseListener(new MouseAdapter(){
			public void mouseReleased (MouseEvent e) {
				for (int i = 0 ; i < tabjrbIRRB.length ; i ++) {
					tabjrbIRRB[i].setSelected(true);
					
				}
				for (int i = 0 ; i < tabjrbIRSB.length ; i ++) {
					tabjrbIRSB[i].setSelected(true);
				}
				
			}	
		});
		
		this.jrbDeSelectAllBact = new JLabel("Deselect All") ;
		this.jrbDeSelectAllBact.setOpaque(true);
		this.jrbDeSelectAllBact.setForeground(Color.BLUE);
		this.jrbDeSelectAllBact.addMouseListener(new MouseAdapter(){
			public void mouseReleased (MouseEvent e) {
				for (int i = 0 ; i< tabjrbIRRB.length ; i ++) {
					tabjrbIRRB[i].setSelected(false);
				}
				for (int i = 0 ; i < tabjrbIRSB.length ; i ++) {
					tabjrbIRSB[i].setSelected(false);
				}

				
			}	
		});
		
		this.jrbSelectAllProt = new JLabel("Select All") ;
		this.jrbSelectAllProt.setOpaque(true);
		this.jrbSelectAllProt.setForeground(Color.BLUE);
		this.jrbSelectAllProt.addMouseListener(new MouseAdapter(){
			public void mouseReleased (MouseEvent e) {
				for (int i = 0 ; i < tabjrbProt.length ; i ++) {
					tabjrbProt[i].setSelected(true);
				}
				
			}	
		});

		this.jrbDeSelectAllProt = new JLabel("Deselect All") ;
		this.jrbDeSelectAllProt.setOpaque(true);
		this.jrbDeSelectAllProt.setForeground(Color.BLUE);
		this.jrbDeSelectAllProt.addMouseListener(new MouseAdapter(){
			public void mouseReleased (MouseEvent e) {
				for (int i = 0 ; i < tabjrbProt.length ; i ++) {
					tabjrbProt[i].setSelected(false);
				}
			}	
		});

		this.jpIRRB = new JPanel () ;
		this.jpIRSB = new JPanel () ;
		this.jpBact = new JPanel () ;
		this.jpProt = new JPanel () ;
		this.jpParam = new JPanel() ;
		
 		JPanel jpb = new JPanel () ;
		// Two rows, with the IRRB panel above the IRSB panel.
		jpb.setLayout(new GridLayout(2,1)) ;
		this.jpBact.setLayout(new BoxLayout (this.jpBact, BoxLayout.Y_AXIS)) ;
		this.jpIRRB.setLayout(new BoxLayout (this.jpIRRB, BoxLayout.Y_AXIS)) ;
		this.jpIRRB.setBorder(new TitledBorder(null, "IRRB family", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION)) ;	
		for(int i=0 ; i<this.bdd.getNbIRRB();i++) {
			// Entries are numbered from 1 in their labels, not from 0.
			this.tabjrbIRRB[i] = new JCheckBox((i+1)+"   "+this.bdd.getIRRB(i).getNom()) ;
			this.jpIRRB.add(this.tabjrbIRRB[i]) ;
		}

		final int nbreIRRB = this.bdd.getNbIRRB() ;
		this.jpIRSB.setLayout(new BoxLayout (this.jpIRSB, BoxLayout.Y_AXIS)) ;
		this.jpIRSB.setBorder(new TitledBorder(null, "IRSB family", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION)) ;
		for(int i=0 ; i<this.bdd.getNbIRSB();i++) {
			// IRSB numbering continues after the IRRB entries, so with 3 IRRB entries the first
			// IRSB box reads "4   " followed by its name.
			this.tabjrbIRSB[i] = new JCheckBox((i+nbreIRRB+1)+"   "+this.bdd.getIRSB(i).getNom()) ;
			this.jpIRSB.add(this.tabjrbIRSB[i]) ;
		}
		// The two labels sit above both families, and each acts on all the boxes of both.
		jpBact.add(jrbSelectAllBact) ;
		jpBact.add(jrbDeSelectAllBact) ;
		jpb.add(this.jpIRRB) ;
		jpb.add(this.jpIRSB) ;
		jpBact.add(jpb) ;

		this.jpProt.setLayout(new BoxLayout (this.jpProt,BoxLayout.Y_AXIS)) ;
		this.jrbSelectAllProt.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		this.jpProt.add(this.jrbSelectAllProt, JComponent.LEFT_ALIGNMENT) ;
		this.jrbDeSelectAllProt.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		this.jpProt.add(this.jrbDeSelectAllProt, JComponent.LEFT_ALIGNMENT) ;
		
		//jpAllProtWithoutSelectAll contient, pour chaque protéine, sa case à cocher et son slider de poids
		JPanel jpAllProtWithoutSelectAll = new JPanel () ;
		// One grid row per protein, each holding the protein's checkbox above its slider and
		// weight label.
		jpAllProtWithoutSelectAll.setLayout(new GridLayout(this.bdd.getNbProt(), 1)) ; 
		for(int i=0 ; i<this.bdd.getNbProt();i++) {
			JPanel jpp = new JPanel();
			jpp.setLayout(new BoxLayout (jpp,BoxLayout.Y_AXIS)) ;
			
			// Protein labels read "P1.", "P2." and so on, numbered from 1.
			this.tabjrbProt[i] = new JCheckBox("P"+(i+1)+".    "+this.bdd.getNomProt(i)) ;
			(this.tabjrbProt[i]).setAlignmentX(JComponent.LEFT_ALIGNMENT);
			this.tabSliderPoidsProt[i] = new JSlider();			
			
			JPanel jpTmp = new JPanel () ; 
			jpTmp.setLayout(new BoxLayout (jpTmp, BoxLayout.X_AXIS)) ;

			//Je crée une étiquette , libellé JSlider
			tabSliderLabPoidsProt[i] = new JLabel("poids : 1.0") ;

			//On permet à l'utilisateur de voir les valeurs et de préciser où se situe la barre
			Hashtable<Integer,JLabel> labelTable=new Hashtable<Integer,JLabel>();
			// Tick labels placed at slider values 10 to 50 display the weight each value stands
			// for.
			labelTable.put (new Integer(10),new JLabel("1.0"));
			labelTable.put (new Integer(20),new JLabel("2.0"));
			labelTable.put (new Integer(30),new JLabel("3.0"));
			labelTable.put (new Integer(40),new JLabel("4.0"));
			labelTable.put (new Integer(50),new JLabel("5.0"));
			tabSliderPoidsProt[i].setLabelTable(labelTable) ;
						
			//il faut définir les poids min et max
			//on parle en multiplié par 10, car les poids sont entre 1 et 5 et on a des slide répondant à la
			//précision du 1/10
			//ainsi le poids min est donc 10 et le max est 50
	    	tabSliderPoidsProt[i].setMaximum(50) ;
	    	tabSliderPoidsProt[i].setMinimum(10) ;
	    	// The slider starts at 10, a weight of 1.0, matching the initial label text; after the
	    	// first move the label switches to the "weight : " wording.
	    	tabSliderPoidsProt[i].setValue(10) ;
	    	
	    	
	    	//affiche une graduation
	    	tabSliderPoidsProt[i].setPaintTicks(true);
	    	//affiche les labels
	    	tabSliderPoidsProt[i].setPaintLabels(true);
	    	//espacement des graduations principales : une par poids entier
	    	tabSliderPoidsProt[i].setMajorTickSpacing(10);
	    	//permet de rétrécir le JSlider à la taille d'un panneau
    		tabSliderPoidsProt[i].setMaximumSize(new Dimension(150,50));
    		
    		//ajout du listener qui permet de traiter l'évenement sur le jSlider
    		final int idProt = i ;
    		//on ajoute l'action quand le slide bouge
    		//on extrait le nouveau poids et on update le label
			tabSliderPoidsProt[i].addChangeListener(new ChangeListener(){
	      		public void stateChanged(ChangeEvent event)
			  {
				// The slider value is divided by 10.0, so 27 displays "weight : 2.7"; idProt is a
				// final copy of i so the anonymous listener can reach its own label.
				tabSliderLabPoidsProt[idProt].setText("weight : " + (((JSlider)event.getSource()).getValue()/(double)10));
			  }
			});
			
			jpTmp.add(tabSliderPoidsProt[i]) ;
			jpTmp.add(tabSliderLabPoidsProt[i]) ;
			jpTmp.setAlignmentX(JComponent.LEFT_ALIGNMENT);

			jpp.add(this.tabjrbProt[i]) ;
			jpp.add(jpTmp) ;
			jpp.setBorder(new TitledBorder("")) ;

			jpAllProtWithoutSelectAll.add(jpp) ;
		}
		// jpBact and jpProt are not added to this panel here, and jpParam is left empty.
		this.jpProt.add(jpAllProtWithoutSelectAll) ;
		
		
	}
	
	/**
	 * Subclasses decide what their controls trigger; nothing in the constructor registers this
	 * panel as a listener.
	 */
	public abstract void actionPerformed(final ActionEvent arg0) ;

	public void refreshSelectedVect () {
		// New vectors are created on each call, so a caller that kept an earlier vector still
		// holds the old snapshot.
		this.selectedIRRB = new Vector<Integer> () ;
		for (int i = 0 ; i < this.bdd.getNbIRRB() ; i ++) {
			if (this.tabjrbIRRB[i].isSelected()) {
				this.selectedIRRB.add(new Integer(i)) ;
			}
		}
		this.selectedIRSB = new Vector<Integer> () ;
		for (int i = 0 ; i < this.bdd.getNbIRSB() ; i ++) {
			if (this.tabjrbIRSB[i].isSelected()) {
				this.selectedIRSB.add(new Integer(i)) ;
			}
		}
		this.selectedProt = new Vector<Integer> () ;
		for(int i=0 ; i<this.bdd.getNbProt();i++) {
			if (this.tabjrbProt[i].isSelected()) {
				this.selectedProt.add(new Integer(i)) ;
			}
		}
		//Extraction des poids selectionne
		this.poidsProteines =  new Vector<Double>() ;
		// A weight is stored for every protein, so poidsProteines.get(i) is protein i's weight,
		// not the weight of the i-th selected protein.
		for(int i=0 ; i<this.bdd.getNbProt();i++) {
			try {
				this.poidsProteines.add(this.tabSliderPoidsProt[i].getValue()/(double)10) ;
			} catch (NumberFormatException ex){
				this.poidsProteines.add(new Double (0)) ;
			}
		}
	}
	
	
	public int compteParams () {
		int nbFichiersDat = 0 ;
		File[] subfiles = null;
		// The path is getChemin, then "/" when DetermineOS reports Unix and "\\" otherwise, then
		// "Params".
		File dir = new File(this.bdd.getChemin()+((DetermineOS.isUnix())?"/":"\\")+"Params") ;
		// When the folder is missing, the user is told and 0 is returned rather than throwing.
		if (!dir.exists()){
			JOptionPane.showMessageDialog(null, "We must have a folder params in the folder of the database " + this.bdd.getNom(), "Information", JOptionPane.INFORMATION_MESSAGE);
			return nbFichiersDat ;
		}
		// A plain file named Params is treated like a missing folder.
		if (!dir.isDirectory()){
			JOptionPane.showMessageDialog(null, "We must have a folder params in the folder of the database "+this.bdd.getNom(), "Information", JOptionPane.INFORMATION_MESSAGE);				
			return nbFichiersDat ;
		}
		subfiles = dir.listFiles();
		// Comptage des fichiers de parametres
		for (int i = 0; i < subfiles.length ; i++){
			// The suffix test is case-sensitive, so a name ending in ".DAT" is not counted.
			if (subfiles[i].getName().endsWith(".dat")) {
				nbFichiersDat ++ ;
			}
		}			
		return nbFichiersDat ;
	}
	
	public String[] getTabNomParamsServeur () {
		File[] subfiles = null;
		File dir = new File(this.bdd.getChemin()+((DetermineOS.isUnix())?"/":"\\")+"Params") ;
		if (!dir.exists()){
			JOptionPane.showMessageDialog(null, "We must have a folder params in the folder of the database "+this.bdd.getNom(), "Information", JOptionPane.INFORMATION_MESSAGE);
			// Returns null rather than an empty array when the folder is missing, so callers must
			// test for null.
			return null ;
		}
		if (!dir.isDirectory()){
			JOptionPane.showMessageDialog(null, "We must have a folder params in the folder of the database "+this.bdd.getNom(), "Information", JOptionPane.INFORMATION_MESSAGE);				
			return null ;
		}
		subfiles = dir.listFiles();
		// Choix des fichiers de parametres
		String [] subfilesName = new String [this.compteParams()] ;
		int idSubfiles = 0 ;
		for (int i = 0; i < subfiles.length ; i++){
			if (subfiles[i].getName().endsWith(".dat")) {
				// Names are stored in listFiles order, which File does not guarantee to be sorted.
				subfilesName [idSubfiles] = subfiles[i].getName() ;
				idSubfiles ++ ;
			}
		}			
		return subfilesName ;
	}

		

}
