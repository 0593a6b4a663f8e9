/*
 * Swing panel that shows one labelled, scrolled text area per protein in the shared BDD and writes
 * the filled ones as numbered .fasta files into a newly created folder. The constructor builds the
 * areas in BDD index order. actionPerformed sends Back to the user home layout. Create runs
 * checkFasta, asks for a destination path, creates that folder, writes the files and returns home.
 */
package prediction;

import commun.BDD;
import commun.DetermineOS;
import commun.interfaces.FenetrePrincipale;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class PanelCreationBacterie extends JPanel implements ActionListener {

	private JButton boutonCreer;
	private JButton boutonRetour;
	/**
	 * Entry i holds the text typed for protein i of bdd, matching the label built from
	 * getNomProt(i).
	 */
	private JTextArea tabSequences[];
	private BDD bdd;
	private FenetrePrincipale fp;

	public PanelCreationBacterie(FenetrePrincipale f) {
		bdd = f.getBDD();
		this.fp = f;

		boutonRetour = new JButton("Back");
		boutonRetour.addActionListener(this);

		boutonCreer = new JButton("Create the bacterium");
		boutonCreer.addActionListener(this);

		tabSequences = new JTextArea[bdd.getNbProt()];

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		for (int i = 0; i < bdd.getNbProt(); i++) {
			tabSequences[i] = new JTextArea();

			JLabel jlb = new JLabel(bdd.getNomProt(i));
			add(jlb);

			JScrollPane areaScrollPane = new JScrollPane(tabSequences[i]);
			areaScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			areaScrollPane.setPreferredSize(new Dimension(300, 100));

			add(areaScrollPane);
		}

		JPanel jpCreer = new JPanel();
		jpCreer.add(boutonCreer);

		JPanel jpRetour = new JPanel();
		jpRetour.add(boutonRetour);

		add(jpCreer);
		add(jpRetour);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		Object source = e.getSource();

		if (source == boutonRetour) {
			this.fp.changeLayout("panelAccueilUtilisateur");
		}

		if (source == boutonCreer) {

			// When every area is empty, nothing is written and no dialog for choosing a folder
			// opens.
			if (checkFasta() == false) {
				JOptionPane.showMessageDialog(null, "Problem with fasta sequences", "Information",
						JOptionPane.INFORMATION_MESSAGE);
			} else {

				// exportation de sequences fasta dans un fichier de destination
				JFileChooser fc = new JFileChooser();
				fc.setCurrentDirectory(new java.io.File("./"));
				fc.setDialogTitle("Select the destination folder");
				fc.setApproveButtonText("Submit");
				fc.setToolTipText(
						"Select the folder that will contain the bacterium files and then click on the Export button. Else click on the Cancel button.");

				int returnVal = fc.showSaveDialog(this);

				// si on a choisi un dossier
				if (returnVal == JFileChooser.APPROVE_OPTION) {

					File f = null;

					// on cree le dossier selectionne
					if (new File(fc.getSelectedFile().getAbsolutePath()).mkdir() == false)
						JOptionPane.showMessageDialog(null,
								"Creation of the folder " + fc.getSelectedFile().getAbsolutePath() + " failed",
								"Information", JOptionPane.INFORMATION_MESSAGE);

					else {

						// on cree les fichiers fasta selon le dossier cree
						for (int i = 0; i < bdd.getNbProt(); i++) {

							// Empty areas produce no file, so numbering can have gaps: with three
							// proteins and only the second filled, only 2.fasta is written.
							if (!tabSequences[i].getText().isEmpty()) {

								// The file name is the 1-based protein index, joined with a
								// separator chosen by DetermineOS.
								f = new File(fc.getSelectedFile().getAbsolutePath()
										+ (DetermineOS.isUnix() ? "/" : "\\") + (i + 1) + ".fasta");

								try {

									// An existing file with the same name is left unchanged.
									if (!f.exists()) {

										f.createNewFile();

										try {
											PrintWriter out = new PrintWriter(new FileWriter(f));
											out.println(tabSequences[i].getText());
											out.close();
										} catch (Exception ei) {
											// A write failure is only printed, unlike a
											// createNewFile failure, which shows a dialog.
											ei.printStackTrace();
										}

									}

								} catch (IOException e1) {
									JOptionPane.showMessageDialog(null,
											"Problem when creating the fasta file " + (i + 1), "Information",
											JOptionPane.INFORMATION_MESSAGE);
								}
							}
						}

						// Shown even when some files could not be created or written.
						JOptionPane.showMessageDialog(null,
								"A folder has been created: " + fc.getSelectedFile().getAbsolutePath(), "Information",
								JOptionPane.INFORMATION_MESSAGE);

						this.fp.changeLayout("panelAccueilUtilisateur");
					}

				}

			}
		}
	}

	/**
	 * Returns true when at least one area holds any text; the content is not checked as FASTA. For
	 * example, with every area empty the count stays 0 and the result is false.
	 */
	public boolean checkFasta() {

		int cptGoodFasta = 0;

		for (int i = 0; i < bdd.getNbProt(); i++) {

			// pas de verification sur le contenu des sequences fasta

			if (!tabSequences[i].getText().isEmpty()) {
				cptGoodFasta++;
			}
		}

		if (cptGoodFasta == 0) {
			return false;
		}

		return true;
	}

}
