/*
 * Admin screen for building a model from selected IRRB bacteria, IRSB bacteria and weighted
 * proteins, then evaluating it, exporting it or loading one back. The superclass supplies the
 * checkbox arrays, weight sliders, selection lists and database. This class adds a parameter
 * column holding the aggregation choice, the evaluation method and the result-file option. Start
 * and export read the widgets through refreshSelectedVect into a new Modele, while chargerModele
 * goes the other way and copies a loaded Modele onto the widgets. Evaluation runs LOO or Holdout
 * inside the button handler and shows the text returned by go() in a dialog.
 */
package commun.interfaces;

import commun.DetermineOS;
import commun.Holdout;
import commun.LOO;
import commun.Modele;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class PanelCreationModeleAdmin extends PanelCreationModele {
	/**
	 * Only the Sum and Weighted Average buttons are added to this group, so at Start the selected
	 * button's action command, "2" or "4", is parsed as the aggregation number passed to LOO or
	 * Holdout.
	 */
	private ButtonGroup bgMethodeAggregation;

	/**
	 * Index 0 selects LOO and index 1 selects Holdout, and the Start handler branches on this
	 * index.
	 */
	private JComboBox jcbMethodes;

	private JLabel jlbMethodeAlignement;

	private JLabel jlbMethodeAggregation;

	private JButton jbCommencer;

	private JButton jbRetour;

	private JButton jbLoadModel;

	/**
	 * Main window, used to switch back to the admin home card and to read the database name stored
	 * in each new Modele.
	 */
	private FenetrePrincipale fp;

	/**
	 * When checked, Start first asks for an output folder and passes its path to the LOO or
	 * Holdout constructor.
	 */
	private JCheckBox jcbFichierResultat; 

	/**
	 * Holds the model last built by Start or export, or loaded by chargerModele; each of these
	 * replaces it, and a failed load still leaves the unloaded Modele here.
	 */
	private Modele modele;
	
	
	public PanelCreationModeleAdmin(FenetrePrincipale f) {
		super(f.getBDD());
		fp = f;
		modele = null;

		jlbMethodeAlignement = new JLabel("Alignement method");
		jlbMethodeAlignement.setAlignmentX(Component.LEFT_ALIGNMENT);

		// Blast is the only alignment option, shown selected but disabled so it cannot be changed.
		jrbBlast = new JRadioButton("Blast", true);
		jrbBlast.setEnabled(false);
		jrbBlast.setAlignmentX(Component.LEFT_ALIGNMENT);		

		jlbMethodeAggregation = new JLabel("Aggregation method");
		jlbMethodeAggregation.setAlignmentX(Component.LEFT_ALIGNMENT);

		jrbMA1 = new JRadioButton("Nombre de Scores Max");
		jrbMA1.setAlignmentX(Component.LEFT_ALIGNMENT);
		jrbMA1.setActionCommand("1");
		
		jrbMA2 = new JRadioButton("Sum of Maximum Scores");
		jrbMA2.setAlignmentX(Component.LEFT_ALIGNMENT);
		jrbMA2.setActionCommand("2");
		
		jrbMA3 = new JRadioButton("Comparaison Moyenne Scores Max");
		jrbMA3.setAlignmentX(Component.LEFT_ALIGNMENT);
		jrbMA3.setActionCommand("3");

		jrbMA4 = new JRadioButton("Weighted Average of Maximum Scores");
		jrbMA4.setActionCommand("4");
		jrbMA4.setAlignmentX(Component.LEFT_ALIGNMENT);

		jbCommencer = new JButton("Start");
		jbCommencer.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		jbLoadModel = new JButton("Load the model");
		jbLoadModel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		jbRetour = new JButton("Back");
		jbRetour.setAlignmentX(Component.LEFT_ALIGNMENT);

		bgMethodeAggregation = new ButtonGroup();

		jcbFichierResultat = new JCheckBox("Generation of result files", false);
		jcbFichierResultat.setAlignmentX(Component.LEFT_ALIGNMENT);

		String [] listeChoixJCBMethodes = {"LOO", "Hold out 50/50"};
		jcbMethodes = new JComboBox<String>(listeChoixJCBMethodes);
		jcbMethodes.setSelectedIndex(0);
		jcbMethodes.setMaximumSize(new Dimension(200,20));
		jcbMethodes.setAlignmentX(Component.LEFT_ALIGNMENT);

		bgMethodeAggregation.add(jrbMA2);
		bgMethodeAggregation.add(jrbMA4);

		// A default selection is needed because Start calls getSelection() on the group, which
		// returns null when nothing is selected; once one button is set, the user can only move
		// the selection between the two.
		jrbMA2.setSelected(true);

		jbCommencer.addActionListener(this);
		jbLoadModel.addActionListener(this);
		jbRetour.addActionListener(this);

		// Four rows, one for each sub-panel added below: alignment, aggregation, evaluation method
		// and buttons.
		jpParam.setLayout(new GridLayout(4,1));

		JPanel jpAlign = new JPanel();
		jpAlign.add(jrbBlast);
		jpAlign.setBorder(new TitledBorder("Alignement method"));
		jpAlign.setAlignmentX(Component.LEFT_ALIGNMENT);

		JPanel jpAggreg = new JPanel();
		jpAggreg.setLayout(new BoxLayout(jpAggreg, BoxLayout.Y_AXIS));
		jpAggreg.add(jrbMA2);
		jpAggreg.add(jrbMA4);
		jpAggreg.setBorder(new TitledBorder("Aggregation method"));

		JPanel jpMeth = new JPanel();
		jpMeth.add(jcbMethodes);
		jpMeth.setBorder(new TitledBorder("Evaluation method"));

		JPanel jpBout = new JPanel();
		jpBout.setLayout(new BoxLayout(jpBout, BoxLayout.Y_AXIS));
		jpBout.add(jcbFichierResultat);
		jpBout.add(jbCommencer);
		jpBout.add(jbRetour);

		jpParam.add(jpAlign);
		jpParam.add(jpAggreg);
		jpParam.add(jpMeth);
		jpParam.add(jpBout);

		jspBact = new JScrollPane(jpBact);
		jspBact.setBorder(new TitledBorder(null, "Selection of bacteria", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));

		jspProt = new JScrollPane(jpProt);
		jspProt.setBorder(new TitledBorder(null, "Selection of proteins", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));

		jspParam = new JScrollPane(jpParam);
		jspParam.setBorder(new TitledBorder(null, "Selection of parameters", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));

		setLayout(new GridLayout(1, 3));
		add(jspBact);
		add(jspProt);
		add(jspParam);
		
		jbLoadModel.setVisible(false);
		
	}

	public void actionPerformed (ActionEvent e) {
		Object source = e.getSource();
		if (source == jbRetour) {
			fp.changeLayout("panelAccueilAdmin");
		}
		if (source == jbLoadModel){
			// A zero count from compteParams is reported instead of building the combo box, since
			// setSelectedIndex(0) throws on an empty combo box.
			if(compteParams()!=0){
				JPanel jp  =new JPanel();

				JComboBox jcbParamsSurServeur = new JComboBox(getTabNomParamsServeur());
				jcbParamsSurServeur.setSelectedIndex(0);
				jcbParamsSurServeur.setMaximumSize(new Dimension(200,20));
				jcbParamsSurServeur.setAlignmentX(Component.LEFT_ALIGNMENT);
				jp.add(jcbParamsSurServeur);

				// The dialog is modal, so the combo box is read only after the user closes it;
				// closing it without a change loads the first entry.
				JOptionPane.showMessageDialog(null, jp, "Select a model", JOptionPane.INFORMATION_MESSAGE);

				// The path is the database folder, a separator, Params, a separator and the chosen
				// name; for example, with chemin /data on Unix and entry m1 it is /data/Params/m1,
				// and backslashes are used on other systems.
				boolean correctementChargee = chargerModele(bdd.getChemin()+((DetermineOS.isUnix())?"/":"\\")+"Params"+((DetermineOS.isUnix())?"/":"\\")+jcbParamsSurServeur.getSelectedItem());
				if (!correctementChargee) JOptionPane.showMessageDialog(null, "Error while loading the model", "Information", JOptionPane.INFORMATION_MESSAGE);
			} else JOptionPane.showMessageDialog (null, "There is no files in the folder params", "Information", JOptionPane.INFORMATION_MESSAGE);
		}
		if (source == jbCommencer) {
			// Rebuilds selectedIRRB, selectedIRSB and selectedProt from the checkboxes; without it
			// the checks below would see an older selection.
			refreshSelectedVect();
			// Each class and the protein list need at least one entry; the checks run in this
			// order and only the first failure is reported.
			if(selectedIRRB.size()<1){
				JOptionPane.showMessageDialog (null, "Select at least 1 IRRB bacterium", "Information", JOptionPane.INFORMATION_MESSAGE);
			} else if(selectedIRSB.size()<1){
				JOptionPane.showMessageDialog (null, "Select at least 1 IRSB bacterium", "Information", JOptionPane.INFORMATION_MESSAGE);
			} else if(selectedProt.size()<1){
				JOptionPane.showMessageDialog (null, "Select at least 1 protein", "Information", JOptionPane.INFORMATION_MESSAGE);
			} else {
				// Always 2 or 4 here because only those buttons are in the group, so the range
				// test below passes.
				int choixMet = Integer.parseInt(bgMethodeAggregation.getSelection().getActionCommand());
				if((choixMet != 1) && (choixMet != 3) && (choixMet != 4) && (choixMet != 2)){
					JOptionPane.showMessageDialog (null, "No method selected", "Information", JOptionPane.INFORMATION_MESSAGE);
				} else {
					// The model is built before the evaluation branch, so the modele field is
					// replaced even when Holdout later refuses the selection or the folder dialog
					// is cancelled.
					modele = new Modele(selectedIRRB, selectedIRSB, selectedProt, poidsProteines, fp.getBDD().getNom());

					if(!jcbFichierResultat.isSelected()) {
						if(jcbMethodes.getSelectedIndex()==0){
							LOO loo = new LOO(bdd,modele,choixMet);
							JOptionPane.showMessageDialog (null, loo.go(), "LOO Results", JOptionPane.INFORMATION_MESSAGE);
						} else if (jcbMethodes.getSelectedIndex()==1) {
							// Holdout needs at least two bacteria in each class; for example, 3
							// IRRB and 1 IRSB is refused with a message and nothing runs.
							if ((selectedIRRB.size()<2) || (selectedIRSB.size()<2)) {
								JOptionPane.showMessageDialog (null, "Select at least 2 IRRB bacterea and 2 IRSB bacterea for the Hold out method", "Information", JOptionPane.INFORMATION_MESSAGE);
							} else {
								Holdout ho = new Holdout (bdd, modele, choixMet);
								JOptionPane.showMessageDialog (null, ho.go(), "HoldOut Results", JOptionPane.INFORMATION_MESSAGE);
							}
						}


					} else {
						// The folder chooser starts in the working directory, and cancelling it
						// skips evaluation entirely.
						JFileChooser fc = new JFileChooser();
						fc.setCurrentDirectory(new File("./"));
						fc.setDialogTitle("Select a folder");
						fc.setApproveButtonText("Submit");
						fc.setToolTipText("Select the folder that will contain the result files and then click on the submit button. Else click on the Cancel button.");
						fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
						int returnVal = fc.showOpenDialog(this);
						if (returnVal == JFileChooser.APPROVE_OPTION) {
							// The chooser can return a typed name that is not an existing
							// directory, which is reported here rather than passed on.
							if(!fc.getSelectedFile().isDirectory()){
								JOptionPane.showMessageDialog (null, "Please select a folder." + fc.getSelectedFile().getAbsolutePath()+"", "Information", JOptionPane.INFORMATION_MESSAGE);
							} else {
								if(jcbMethodes.getSelectedIndex()==0){
									LOO loo = new LOO(bdd,modele,choixMet,fc.getSelectedFile().getAbsolutePath());
									JOptionPane.showMessageDialog (null, loo.go(), "LOO Results", JOptionPane.INFORMATION_MESSAGE);
								} else if (jcbMethodes.getSelectedIndex()==1) {
									if ((selectedIRRB.size()<2) || (selectedIRSB.size()<2)) {
										JOptionPane.showMessageDialog (null, "Select at least 2 IRRB bacteria and 2 IRSB Bacteria for the Hold out method", "Information", JOptionPane.INFORMATION_MESSAGE);
									} else {
										Holdout ho = new Holdout (bdd, modele, choixMet,fc.getSelectedFile().getAbsolutePath());
										JOptionPane.showMessageDialog (null, ho.go(), "HoldOut Results", JOptionPane.INFORMATION_MESSAGE);
									}
								}
							}

						}
					}
				}
			}
		}
	}

	/**
	 * Imports a model from a file chosen in a dialog and copies its selection onto the widgets
	 * through chargerModele; cancelling does nothing.
	 */
	public void actionMenuImportModel () {
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle("Select the model to import");
		fc.setApproveButtonText("Import");
		fc.setToolTipText("Select the folder containing the model and then click on the Export button. Else click on the Cancel button.");
		int returnVal = fc.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			boolean correctementChargee = chargerModele(fc.getSelectedFile().getAbsolutePath());
			if (!correctementChargee) JOptionPane.showMessageDialog(null, "The model cann ot be loaded, probably a syntax error", "Information", JOptionPane.INFORMATION_MESSAGE);
		}

	}

	/**
	 * Requires the same minimum selection as Start, then builds a Modele from it and writes it to
	 * the chosen path.
	 */
	public void actionMenuExportModel () {
		refreshSelectedVect();
		if(selectedIRRB.size()<1){
			JOptionPane.showMessageDialog (null, "The model must have at least 1 IRRB bacterium selected", "Information", JOptionPane.INFORMATION_MESSAGE);
		} else if(selectedIRSB.size()<1){
			JOptionPane.showMessageDialog (null, "The model must have at least 1 IRSB bacterium selected", "Information", JOptionPane.INFORMATION_MESSAGE);
		} else if(selectedProt.size()<1){
			JOptionPane.showMessageDialog (null, "The model must have at least 1 protein selected", "Information", JOptionPane.INFORMATION_MESSAGE);
		} else {

			modele = new Modele(selectedIRRB, selectedIRSB, selectedProt, poidsProteines, fp.getBDD().getNom());

			JFileChooser fc = new JFileChooser();
			fc.setDialogTitle("Select the export path");
			fc.setApproveButtonText("Export");
			fc.setToolTipText("Select the export folder and then click on the Export button. Else click on the Cancel button.");
			int returnVal = fc.showSaveDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// Existence is checked on the chosen path with .dat appended, while enregistrer
				// receives the path without it; if that file exists, the export stops with a
				// message.
				File f = new File(fc.getSelectedFile().getAbsolutePath()+".dat");
				if (!f.exists()) {
					modele.enregistrer(bdd, fc.getSelectedFile().getAbsolutePath(), "");
					JOptionPane.showMessageDialog (null, "The model is saved in : " + fc.getSelectedFile().getAbsolutePath(), "Information", JOptionPane.INFORMATION_MESSAGE);
				} else {
					JOptionPane.showMessageDialog (null, "A file with the same name exists, rename the model", "Information", JOptionPane.INFORMATION_MESSAGE);
				}

			}
		}
	}



	/**
	 * Loads a model from chemin and mirrors it onto the widgets; it returns false, leaving the
	 * widgets untouched, when the Modele reports that it did not load.
	 */
	public boolean chargerModele(String chemin) {
		modele = new Modele(bdd, chemin);
		if (modele.hasCorrectlyLoad()) {
			// All boxes are cleared before the model's indices are ticked, so no earlier selection
			// survives the load; each stored index must fall within the checkbox array or the loop
			// throws.
			for (int i = 0; i < tabjrbIRRB.length; i++) tabjrbIRRB[i].setSelected(false);
			for (int i = 0; i < modele.getNbSelectedIRRB(); i++) tabjrbIRRB[modele.getSelectedIRRB(i)].setSelected(true);
			for (int i = 0; i < tabjrbIRSB.length; i++) tabjrbIRSB[i].setSelected(false);
			for (int i = 0; i < modele.getNbSelectedIRSB(); i++) tabjrbIRSB[modele.getSelectedIRSB(i)].setSelected(true);
			for (int i = 0; i < tabjrbProt.length; i++) {
				tabjrbProt[i].setSelected(false);
				// Every protein's slider is set, whether selected or not, to the weight times ten
				// truncated, so 0.75 becomes 7; the loop assumes the model holds a weight for
				// every protein index.
				tabSliderPoidsProt[i].setValue((int)(modele.getPoidsProt(i)*10));
			}
			for (int i = 0; i < modele.getNbSelectedProt(); i++) tabjrbProt[modele.getSelectedProt(i)].setSelected(true);
			return true;
		} else {
			return false;
		}
	}
}
