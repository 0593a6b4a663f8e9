/*
 * User-side panel where a selection of bacteria and proteins, with protein weights, is made by
 * hand or filled in from a model file and then turned into a Modele on request. The superclass
 * supplies the checkbox arrays, weight sliders and selection lists. The load button opens a file
 * chooser, and chargerModele copies that file's model onto the widgets. getModele then builds a
 * fresh Modele from whatever the widgets show, so a loaded model affects its result only through
 * the widgets.
 */
package commun.interfaces;

import commun.BDD;
import commun.Modele;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import prediction.PanelAccueilUtilisateur;

public class PanelCreationModeleUtilisateur extends PanelCreationModele {

	private JButton jbChargerModele;

	private PanelAccueilUtilisateur panelParent;

	/**
	 * Set by chargerModele; getModele does not return it but builds its own.
	 */
	private Modele modele = null;

	public PanelCreationModeleUtilisateur(BDD db, PanelAccueilUtilisateur pau) {
		super(db);
		panelParent = pau;
		jbChargerModele = new JButton("Charger un modèle");
		jbChargerModele.addActionListener(this);

		jpBact.setBorder(new TitledBorder (null, "Select the bacteria", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));
		JScrollPane jspBACTERIE = new JScrollPane(jpBact);
		jspBACTERIE.setSize(new Dimension((int)jspBACTERIE.getPreferredSize().getWidth(), (int)jspBACTERIE.getPreferredSize().getHeight()));

		jpProt.setBorder(new TitledBorder(null, "Select the proteins", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));
		JScrollPane jspPROTEINE = new JScrollPane(jpProt);

		// The load button sits across the top, with the bacteria and protein lists side by side
		// below it in the centre.
		setLayout (new BorderLayout ());
		add (jbChargerModele, BorderLayout.NORTH);
		JPanel jpPROTBACT = new JPanel ();

		jpPROTBACT.setLayout (new BoxLayout(jpPROTBACT, BoxLayout.X_AXIS));
		jpPROTBACT.add(jspBACTERIE);
		jpPROTBACT.add(jspPROTEINE);
		add (jpPROTBACT);
	}

	public void actionPerformed (ActionEvent e) {
		Object source = e.getSource();
		if (source == jbChargerModele) {
			JFileChooser fc = new JFileChooser();
			fc.setCurrentDirectory(new File("./"));
			fc.setDialogTitle("Select the model to import");
			fc.setApproveButtonText("Importer");
			fc.setToolTipText("Select the folder containing the model and then click on the Export button. Else click on the Cancel button.");
			// Save-style dialog opened in the working directory; cancelling leaves the current
			// selection as it is.
			int returnVal = fc.showSaveDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				boolean correctementChargee = chargerModele(fc.getSelectedFile().getAbsolutePath());
				if (!correctementChargee) JOptionPane.showMessageDialog(null, "The model can not be loaded, probably a syntax error", "Information", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/**
	 * Clears every box, ticks the model's indices and sets each slider to its weight times ten,
	 * truncated; false means no widget was changed.
	 */
	public boolean chargerModele(String chemin) {
		modele = new Modele(bdd, chemin);
		if (modele.hasCorrectlyLoad()) {
			for (int i = 0; i < tabjrbIRRB.length; i++) tabjrbIRRB[i].setSelected(false);
			for (int i = 0; i < modele.getNbSelectedIRRB(); i++) tabjrbIRRB[modele.getSelectedIRRB(i)].setSelected(true);
			for (int i = 0; i < tabjrbIRSB.length; i++) tabjrbIRSB[i].setSelected(false);
			for (int i = 0; i < modele.getNbSelectedIRSB(); i++) tabjrbIRSB[modele.getSelectedIRSB(i)].setSelected(true);
			for (int i = 0; i < tabjrbProt.length; i++) {
				tabjrbProt[i].setSelected(false);
				tabSliderPoidsProt[i].setValue ((int)(modele.getPoidsProt(i)*10));
			}
			for (int i = 0; i < modele.getNbSelectedProt(); i++) tabjrbProt[modele.getSelectedProt(i)].setSelected(true);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns null after showing a message when either class or the protein list is empty, or when
	 * the new Modele reports that it did not load, so callers must handle null.
	 */
	public Modele getModele() {
		// Refreshes the selection lists from the checkboxes before they are checked.
		refreshSelectedVect();
		if(selectedIRRB.size()<1){
			JOptionPane.showMessageDialog (null, "The model must have at least 1 IRRB Bacterium selected", "Information", JOptionPane.INFORMATION_MESSAGE);
			return null;
		} else 	if(selectedIRSB.size()<1){
			JOptionPane.showMessageDialog (null, "The model must have at least 1 IRSB Bacterium selected", "Information", JOptionPane.INFORMATION_MESSAGE);
			return null;
		} else 	if(selectedProt.size()<1){
			JOptionPane.showMessageDialog (null, "The model must have at least 1 protein selected", "Information", JOptionPane.INFORMATION_MESSAGE);
			return null;
		} else {
			// This local variable shadows the field, so the field keeps whatever chargerModele
			// last set.
			Modele modele = new Modele(selectedIRRB, selectedIRSB, selectedProt, poidsProteines, bdd.getNom());
			if (modele != null && modele.hasCorrectlyLoad()) {
				return modele;
			} else {
				JOptionPane.showMessageDialog (null, "The model is not correctly loaded", "Information", JOptionPane.INFORMATION_MESSAGE);
				return null;
			}
		}
	}
}
