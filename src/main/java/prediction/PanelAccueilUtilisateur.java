package prediction;

import commun.BDD;
import commun.Bacterie;
import commun.Modele;
import commun.interfaces.FenetrePrincipale;
import commun.interfaces.PanelCreationModeleUtilisateur;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Vector;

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
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/*
	Panel desine le fonctionnement d'un utilisateur avec le systeme de prediction de la localisation de bacterie
	Quatre actions sont possibles
		-choisir une base (existante sur le serveur ou autre)
		-creation d'un modele (necessite une base)
		-choix d'une bacterie (deja existante ou a creer a l'aide du "controlleur" PanelCreationBacterie)
		-lancer une prediction suivant les parametres definis plus haut
*/

public class PanelAccueilUtilisateur extends JPanel implements ActionListener
{
	private JButton
		jbChoisirBase,
		jbChoisirModele,
		jbCreerBact,
		jbChoisirBact,
		jbPrediction,
		jbRetour;

	private JLabel
		jlbMethodeAlignement,
		jlbBaseChargee, // dit que la base exite bel et bien et qu'elle semble correcte a premiere vue
		jlbPlusDeDetails,
		jlbBactChargee, // permet de savoir si une bacterie a ete charge
		jlbModeleCharge;

	private JRadioButton
		jrbBlast;

	private JCheckBox jcbFichierResultat;

	private JLabel jlMethodesAggregation;
	private JRadioButton
		jrbMA1,
		jrbMA2,//Sommes des scores maximums
		jrbMA3,
		jrbMA4; //Moyenne des scores maximums

	// les jpanels pour definir l'interface graphique - esthetique
	private JPanel
		jpMethodesAggregation,
		jpChoixBase,
		jpChoixModele,
		jpChoixBact,
		jpPrediction,
		jpMethodesAlignement;

	/**
	 * pcmu stays null until the first model dialog or a call to refreshPCMU.
	 */
	private PanelCreationModeleUtilisateur pcmu;

	private ButtonGroup bgMethodeAggregation;

	private FenetrePrincipale fp;

	/**
	 * modele can be non-null while modeleCharge is false, and a prediction needs both.
	 */
	private boolean modeleCharge;
	private Modele modele;

	/**
	 * bact and bacterieChargee are always set together by chargerBact.
	 */
	private boolean bacterieChargee;
	private Bacterie bact;


	public PanelAccueilUtilisateur(FenetrePrincipale f){
		super();
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		fp = f;

		// les issues possibles
		modele=null;
		modeleCharge=false;
		pcmu = null;
		bact = null;
		bacterieChargee=false;

		System.out.println(" \n\n je suis dans la prediction! ");

		jbChoisirBase = new JButton("Choose the learning database");
		jbChoisirBase.addActionListener(this);
		jlbBaseChargee = new JLabel("The database is loaded");
		jlbPlusDeDetails = new JLabel("(more details...)");
		jlbPlusDeDetails.setOpaque(true);
		jlbPlusDeDetails.setForeground(Color.BLUE);
		jlbPlusDeDetails.addMouseListener(new MouseAdapter()
			{
				public void mouseReleased(MouseEvent e) {
 					// A missing base and a base that failed to load give different messages.
 					// Details are shown only for a loaded base.
 					if (fp.getBDD()==null)
						JOptionPane.showMessageDialog(null, "The database does not exists", "Information", JOptionPane.INFORMATION_MESSAGE);
					else if (!fp.getBDD().isCorrectlyLoaded())
						JOptionPane.showMessageDialog(null, "The database exists but unusable, probably a loading error", "Information", JOptionPane.INFORMATION_MESSAGE);
					else {
						// l'affichage n'etant pas optimal, on ajoute une barre de defilement
						JScrollPane js = new JScrollPane(
							new JTextArea("Details of the actual database :\n\n"+fp.getBDD().getState())
						);
						// The details text can be long, so it sits in a fixed 300x300 scrolling
						// area.
						js.setPreferredSize(new Dimension(300,300));
						JOptionPane.showMessageDialog(null, js, "Information", JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
		);
		jbChoisirModele = new JButton("Choose the parameters");
		jbChoisirModele.addActionListener(this);
		jlbModeleCharge = new JLabel("The model is charged");
		jbCreerBact = new JButton("Create a bacterium");
		jbCreerBact.addActionListener(this);
		jlbBactChargee = new JLabel("The bacterium is created");
		jbChoisirBact = new JButton("Load a bacterium");
		jbChoisirBact.addActionListener(this);
		jbPrediction = new JButton("Launch the prediction");
		jbPrediction.addActionListener(this);

		jcbFichierResultat = new JCheckBox("Generation of result files", false);

		jpChoixBase = new JPanel();
		jpChoixBase.add(jbChoisirBase);
		jpChoixBase.add(jlbBaseChargee);
		jpChoixBase.add(jlbPlusDeDetails);
		jpChoixBase.setBorder( new TitledBorder( null, "Load the database", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));

		jpChoixModele = new JPanel();
		jpChoixModele.add(jbChoisirModele);
		jpChoixModele.add(jlbModeleCharge);
		jpChoixModele.setBorder( new TitledBorder( null, "Load the model", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));

		jpChoixBact = new JPanel();
		jpChoixBact.add(jbChoisirBact);
		jpChoixBact.add(jbCreerBact);
		jpChoixBact.add(jlbBactChargee);
		jpChoixBact.setBorder( new TitledBorder( null, "Load the query bacterium", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));

		// les boutons radio des methodes d'agregation
		jpMethodesAggregation = new JPanel();

		jlMethodesAggregation = new JLabel("Aggregation method:");
		jlMethodesAggregation.setAlignmentX (LEFT_ALIGNMENT);
		jrbMA1 = new JRadioButton("Nombre de Scores Max");
		jrbMA1.setAlignmentX(LEFT_ALIGNMENT);
		jrbMA1.setActionCommand("1");

		jrbMA2 = new JRadioButton("Sum of Maximum Scores");
		jrbMA2.setAlignmentX(LEFT_ALIGNMENT);
		jrbMA2.setActionCommand("2");

		jrbMA3 = new JRadioButton("Comparaison Moyenne Scores Max");
		jrbMA3.setAlignmentX(LEFT_ALIGNMENT);
		jrbMA3.setActionCommand("3");

		jrbMA4 = new JRadioButton("Weighted Average of Maximum Scores");
		jrbMA4.setActionCommand("4");
		jrbMA4.setAlignmentX(LEFT_ALIGNMENT);

		bgMethodeAggregation = new ButtonGroup();
		bgMethodeAggregation.add(jrbMA1);
		bgMethodeAggregation.add(jrbMA2);
		bgMethodeAggregation.add(jrbMA3);
		bgMethodeAggregation.add(jrbMA4);

		// jrbMA1 is the default selection even though it is never added to the panel, so method 1
		// is used until the user picks method 2 or 4.
		jrbMA1.setSelected(true);

		jpMethodesAggregation.setLayout(new BoxLayout(jpMethodesAggregation, BoxLayout.Y_AXIS));

		// seules les methodes 2 et 4 sont affichees
		jpMethodesAggregation.add(jlMethodesAggregation);
		// Only methods 2 and 4 are shown, but 1 and 3 stay in the button group and can still be
		// the selection.
		jpMethodesAggregation.add(jrbMA2);
		jpMethodesAggregation.add(jrbMA4);

		jpMethodesAlignement = new JPanel();
		jpMethodesAlignement.setLayout(new BoxLayout(jpMethodesAlignement, BoxLayout.Y_AXIS));
		jlbMethodeAlignement = new JLabel("Méthodes d'alignement");
		jrbBlast = new JRadioButton("Blast", true);
		// Blast is the only alignment method. It is disabled so it cannot be unselected.
		jrbBlast.setEnabled(false);
		jpMethodesAlignement.add(jlbMethodeAlignement);
		jpMethodesAlignement.add(jrbBlast);

		jpPrediction = new JPanel();
		jpPrediction.add(jpMethodesAlignement);
		jpPrediction.add(jpMethodesAggregation);
		jpPrediction.add(jcbFichierResultat);
		jpPrediction.add(jbPrediction);
		jpPrediction.setBorder( new TitledBorder( null, "Launching the prediction", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));

		// bouton de fin
		jbRetour = new JButton("Retour");
		jbRetour.addActionListener(this);


		this.add(jpChoixBase);
		this.add(jpChoixModele);
		this.add(jpChoixBact);
		this.add(jpPrediction);
		this.add(jbRetour);

		// The initial state mirrors whether fp already holds a correctly loaded base, so fp must
		// not be null here.
		enableBacterie(fp.getBDD()!=null && fp.getBDD().isCorrectlyLoaded());
		enableModele(fp.getBDD()!=null && fp.getBDD().isCorrectlyLoaded());
		refreshVisible(fp.getBDD()!=null && fp.getBDD().isCorrectlyLoaded());
		// Prediction always starts disabled, because no model or bacterium is loaded yet.
		enablePrediction(false);
	}

	//Permet d'effectuer une action si l'on clique sur un bouton
	public void actionPerformed(ActionEvent e)
	{
		Object source = (e.getSource());

		// pour choisir une base de donnee
		if (source == jbChoisirBase){
			// The count is zero both when ./modeles/ListeModeles.txt is missing and when it cannot
			// be read, so either case disables every component that depends on the base.
			if (compteModelesLocaux()==0) {
				JOptionPane.showMessageDialog(null, "There is no database in the distant server. Please verify your conection.", "Information", JOptionPane.INFORMATION_MESSAGE);
				fp.refreshAllBaseDependantComponent(false);
			} else {
				JPanel jp = new JPanel();
				JComboBox jcbBasesSurServeur = new JComboBox(getNomsModelesLocaux());
				// Index 0 exists here because the count above was not zero.
				jcbBasesSurServeur.setSelectedIndex(0);
				jcbBasesSurServeur.setAlignmentX(LEFT_ALIGNMENT);
				jp.add(jcbBasesSurServeur);
				// The dialog is modal and returns nothing, so closing it by any means still loads
				// whatever entry the combo box shows.
				JOptionPane.showMessageDialog(null, jp, "Select the learning database", JOptionPane.INFORMATION_MESSAGE);
				String nomBase = (String) jcbBasesSurServeur.getSelectedItem();
				// The path is relative to the working directory. For example, a list line "abc"
				// gives "./modeles/abc".
				String cheminBD = "./modeles/" + nomBase;

				// The new base replaces the previous one in fp before it is checked, so a failing
				// choice also discards the base that was loaded before.
				fp.setBDD(new BDD(cheminBD, nomBase)); // test l'existance


				if (fp.getBDD()==null || !fp.getBDD().isCorrectlyLoaded()){
					JOptionPane.showMessageDialog(null, "The database is empty or incomplete: no IRRB or no IRSB or no proteins file", "Information", JOptionPane.INFORMATION_MESSAGE);
					fp.refreshAllBaseDependantComponent(false);
				} else
					fp.refreshAllBaseDependantComponent(true);
			}
		}

		// le choix du modele - en fonction de la base de donnee
		if (source == jbChoisirModele){
			if (fp.getBDD()==null || !fp.getBDD().isCorrectlyLoaded()){
				JOptionPane.showMessageDialog(null, "The learning database is empty or incomplete, impossible operation.", "Information", JOptionPane.INFORMATION_MESSAGE);
				fp.refreshAllBaseDependantComponent(false);
			}
			else {
				// The panel is built only on the first click and then reused, so choices made in
				// it persist between openings. refreshPCMU can replace it.
				if (pcmu ==null) pcmu = new PanelCreationModeleUtilisateur(fp.getBDD(), this);
				pcmu.setPreferredSize(new Dimension(915, 480));
				JOptionPane.showMessageDialog(null, pcmu, "Information", JOptionPane.INFORMATION_MESSAGE);

				// le PanelCreationModeleUtilisateur va controler si on peut continuer ou s'arreter la :)
				modele = pcmu.getModele();
				if (modele ==null) {
					modeleCharge = false;
					enablePrediction(false);
				} else {
					modeleCharge = modele.hasCorrectlyLoad();
					if (bact==null || !bacterieChargee)
						enablePrediction(false);
					else
						enablePrediction(true);
				}
			}
		}

		//signifie que on va creer une bacterie
		if (source == jbCreerBact){
			if (fp.getBDD()==null || !fp.getBDD().isCorrectlyLoaded()){
				JOptionPane.showMessageDialog(null, "The database does not exist or not correctly loaded, impossible operation", "Information", JOptionPane.INFORMATION_MESSAGE);
				fp.refreshAllBaseDependantComponent(false);
			} else {
				// A new creation panel is built on every click and added under the same name
				// before it is shown.
				PanelCreationBacterie panelCreationBacterie = new PanelCreationBacterie(fp);
				JScrollPane jsp = new JScrollPane(panelCreationBacterie) ;

				fp.getPanelPrincipal().add(jsp, "panelCreationBacterie");
				fp.getGestionnaire().show(fp.getPanelPrincipal(), "panelCreationBacterie");
			}
		}

		// la bacterie a charger est deja existante

		if (source == jbChoisirBact){
			if (fp.getBDD()==null || !fp.getBDD().isCorrectlyLoaded()){
				JOptionPane.showMessageDialog(null, "The learning database does not exist or incomplete, impossible operation.", "Information", JOptionPane.INFORMATION_MESSAGE);
				fp.refreshAllBaseDependantComponent(false);
			} else {
				//Create a file chooser
				JFileChooser fc = new JFileChooser();
				fc.setCurrentDirectory(new File("./"));
				// Only folders can be chosen, because a bacterium is a folder of <id>.fasta files.
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				fc.setDialogTitle("Select the folder containing the bacterium to predict");
				fc.setApproveButtonText("Charger");
				fc.setToolTipText("Select the folder containing the bacterium to predict and then click on the Load button. Else click on Cancel button.");
				int returnVal = fc.showOpenDialog(this);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					// chargerBact sets bact and bacterieChargee, and both are read right after
					// this call.
					chargerBact (fc.getSelectedFile().getAbsolutePath());
					System.out.println("\n\n bacterieChargee: "+bacterieChargee);
					if (bact!=null && bacterieChargee) {
						JOptionPane.showMessageDialog(null, "The bacterium is correctly loaded.", "Information", JOptionPane.INFORMATION_MESSAGE);
						if (modele==null || !modeleCharge) {
							enablePrediction(false);
						} else
							enablePrediction(true);
					} else if (!bacterieChargee){
						enablePrediction(false);
						JOptionPane.showMessageDialog(null, "The bacterium is correctly loaded: the path is unknown or there is proteins file or the number of proteins files is not compatible with the loaded database", "Information", JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
		}

		// enfin on tente de lancer la prediction
		if (source == jbPrediction){
			// les trois bases sont enfin la.... reste a savoir si tout est correct
			if (fp.getBDD()==null || !fp.getBDD().isCorrectlyLoaded()){
				JOptionPane.showMessageDialog(null, "The learning database does not exist or incomplete, impossible operation.", "Information", JOptionPane.INFORMATION_MESSAGE);
				fp.refreshAllBaseDependantComponent(false);
			} else if (bact==null || !bacterieChargee) {
				JOptionPane.showMessageDialog(null, "The bacterium does not exist or incomplete, impossible operation.", "Information", JOptionPane.INFORMATION_MESSAGE);
				enablePrediction(false);
			} else if (modele==null || !modeleCharge) {
				JOptionPane.showMessageDialog(null, "The model does not exist or incomplete, impossible operation.", "Information", JOptionPane.INFORMATION_MESSAGE);
				enablePrediction(false);
			} else {
				// Méthodes d'agrégation
				int choixMet =  Integer.parseInt(bgMethodeAggregation.getSelection().getActionCommand());

				if (choixMet==1 || choixMet==3 || choixMet==4 || choixMet==2) {
					NouvellePrediction np;
					if (!jcbFichierResultat.isSelected()) {
						np = new NouvellePrediction(fp.getBDD(), modele, choixMet, bact);
						JOptionPane.showMessageDialog(null, np.go(), "Information", JOptionPane.INFORMATION_MESSAGE);
					} else {
						JFileChooser fc = new JFileChooser();

						fc.setCurrentDirectory(new File("./"));
						fc.setDialogTitle("Select the folder");
						fc.setApproveButtonText("Submit");
						fc.setToolTipText("Select the folder that will contain the result files and the click on the Export button. Else click on Cancel button.");
						int returnVal = fc.showSaveDialog(this);
						if (returnVal == JFileChooser.APPROVE_OPTION) {
							File f = new File(fc.getSelectedFile().getAbsolutePath());
							// Results are written only to a path that does not exist yet. An
							// existing name is refused, and nothing is produced.
							if (!f.exists()){
								np = new NouvellePrediction(fp.getBDD(), modele, choixMet, bact, fc.getSelectedFile().getAbsolutePath());
								JOptionPane.showMessageDialog(null, np.go(), "Information", JOptionPane.INFORMATION_MESSAGE);
							} else
								JOptionPane.showMessageDialog(null, "A file with the same name exists, modify the name of the model", "Information", JOptionPane.INFORMATION_MESSAGE);
						}
					}
				}
			}
		}
		// retour mais en fonction de si on est admin ou on peut rester utilisateur
		if (source == jbRetour){
			// The return target depends on whether the user is an admin.
			if (fp.isAdmin())
				fp.changeLayout("panelAccueilAdmin");
			else
				fp.changeLayout("panelAccueil");
		}
	}

	// Retourne le nombre de modeles existants sur le serveur
	public int compteModeles ()
	{
		// The result is the number of lines read. A read failure returns the lines read so far,
		// possibly 0, and -1 comes only from a malformed URL.
		try {
			URL url = new URL("https://models.example/data/desc.txt");

			Vector<String> nomFichiers = new Vector<String>();
			try
			{
				InputStream stream = url.openStream();
				BufferedReader brFile = new BufferedReader(new InputStreamReader(stream));
				String txt;
				while((txt = brFile.readLine()) != null) {
					nomFichiers.add(txt);
				}
				brFile.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}


			return nomFichiers.size();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		return -1;
	}

	/**
	 * The result is null only for a malformed URL. A read failure returns the lines read so far,
	 * possibly none.
	 */
	public Vector<String> getTabNomBasesServeur()
	{
		try {
			URL url = new URL("https://models.example/data/desc.txt");

			Vector<String> nomFichiers = new Vector<String>();
			try {
				InputStream stream = url.openStream();
				BufferedReader brFile = new BufferedReader(new InputStreamReader(stream));
				String txt;
				while((txt = brFile.readLine()) != null)
					nomFichiers.add(txt);
				brFile.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			return nomFichiers;
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		return null;
	}

	// Retourne le nombre de modeles existants pour cette plate-forme
	public int compteModelesLocaux ()
	{
		// Every line is counted, blank ones included, so this count matches the size of
		// getNomsModelesLocaux.
		try {
			int nb = 0;
			File fTest = new File("./modeles/ListeModeles.txt");
			if (!fTest.exists()) {
				System.out.println(" cAUCUN MODEL");
				return 0;
			}

			FileReader f = new FileReader("./modeles/ListeModeles.txt");
			BufferedReader brFile = new BufferedReader(f);
			String txt;
			while((txt = brFile.readLine()) != null)
				nb++;

			brFile.close();

			return nb;

		} catch (IOException e1) {
			System.out.println("File not accessible: ./modeles/ListeModeles.txt");
			return 0;
		}
	}

	// Retourne les noms des modeles existants pour cette plate-forme
	public Vector<String> getNomsModelesLocaux ()
	{
		// A missing list file gives an empty vector, while a read error gives null.
		try {
			File fTest = new File("./modeles/ListeModeles.txt");
			Vector<String> nomFichiers = new Vector<String>();
			if (!fTest.exists()) {
				System.out.println(" cAUCUN MODEL");
				return nomFichiers;
			}


			FileReader f = new FileReader("./modeles/ListeModeles.txt");
			BufferedReader brFile = new BufferedReader(f);
			String txt;
			while((txt = brFile.readLine()) != null)
				nomFichiers.add(txt);

			brFile.close();

			return nomFichiers;

		} catch (IOException e1) {
			System.out.println("File not accessible: ./modeles/ListeModeles.txt");
			return null;
		}
	}

	// Permet de charger une bacterie ou la tester
	public void chargerBact (String chemin) {
		// Every failing path resets bact and bacterieChargee together and disables prediction.
		File dirBact = new File(chemin);

		if (!dirBact.exists()){
			JOptionPane.showMessageDialog(null, "Ther is nothing in " + chemin, "Information", JOptionPane.INFORMATION_MESSAGE);
			bact =  null;
			bacterieChargee = false;
			enablePrediction(false);
		} else if (!dirBact.isDirectory()){
			JOptionPane.showMessageDialog(null, "The path '" + chemin + "' corresponds to a file and not to a folder", "Information", JOptionPane.INFORMATION_MESSAGE);
			bact =  null;
			bacterieChargee = false;
			enablePrediction(false);
		} else {
			System.out.println("The folder containing the bacterium is found in " + chemin + ", ...");
			// Entries that are not files named "<number>.fasta" are ignored by the loop below.
			File subfiles[] = dirBact.listFiles();

			// A set is used so that ids collapse, for example "007.fasta" and "7.fasta" both give
			// 7 and count as one protein.
			HashSet<Integer> idProteinesContenuesDansBacterie = new HashSet<Integer>();
			// A single out-of-range file rejects the whole bacterium, even if every other file is
			// valid. With getNbProt() equal to 50, ids 1 to 50 are accepted and 0 or 51 sets this
			// flag.
			boolean seqFastaHorsLimite = false;

			// chaque fichier <id>.fasta doit avoir un id compris entre 1 et le nombre de proteines de la base
			for (int i=0; i<subfiles.length; i++)
				if (subfiles[i].isFile() && subfiles[i].getName().matches("[0-9]+\\.fasta"))
					if (Integer.parseInt(subfiles[i].getName().replace(".fasta","")) > 0 &&
						Integer.parseInt(subfiles[i].getName().replace(".fasta","")) < fp.getBDD().getNbProt()+1)
						idProteinesContenuesDansBacterie.add(Integer.parseInt(subfiles[i].getName().replace(".fasta","")));
					else {
						System.out.println(" a re changer   seqFastaHorsLimite"+fp.getBDD().getNbProt());
						seqFastaHorsLimite = true;
					}

			// on verifie qu'il y a bien des fichiers de proteine dans le repertoire
			if (idProteinesContenuesDansBacterie.size()==0) {
				// The empty check comes before the out-of-range check, so a folder holding only
				// out-of-range files is reported as containing no protein.
				System.out.println("The bacterium " + dirBact.getName() + " does not contain any protein, it is considered as not well loaded");
				bact =  null;
				bacterieChargee = false;
				enablePrediction(false);
			} else if (seqFastaHorsLimite) {
				System.out.println("The bacterium " + dirBact.getName() + " have a file that exceed the limit, it is considered as not well loaded");
				bact =  null;
				bacterieChargee = false;
				enablePrediction(false);
			} else {
				// le message...
				String message = "The bacterium " + dirBact.getName() + " contains "+ idProteinesContenuesDansBacterie.size()+ " protein " + (idProteinesContenuesDansBacterie.size()>1?"s":"");
				System.out.println(message);


				// The bacterium keeps the folder name, the set of protein ids and the folder path.
				bact = new Bacterie (true, dirBact.getName(), idProteinesContenuesDansBacterie, chemin);
				bacterieChargee = true;
				// Prediction is enabled only when a model is also loaded.
				if (modele==null || !modeleCharge)
					enablePrediction(false);
				else
					enablePrediction(true);
			}
		}
	}

	// Retablit ou non l'acces au choix du modele
	public void enableModele(boolean b){
		// Both the panel and its button are toggled, so the model choice follows the base state.
		jpChoixModele.setEnabled(b);
		jbChoisirModele.setEnabled(b);
	}

	/* Assez simplement si:
		Toutes les bases de données sont chargées:
			- On peux accéder à la prédiction
			- Réciproquementnon
	*/
	public void enablePrediction(boolean b){
		// These two labels follow the actual load state, whatever b is.
		jlbBactChargee.setVisible(bact!=null && bacterieChargee);
		jlbModeleCharge.setVisible(modele!=null && modeleCharge);
		jlMethodesAggregation.setEnabled(b);
		jbPrediction.setEnabled(b);
		jcbFichierResultat.setEnabled(b);
		jrbMA1.setEnabled(b);
		jrbMA2.setEnabled(b);
		jrbMA3.setEnabled(b);
		jrbMA4.setEnabled(b);
		jpPrediction.setEnabled(b);
		jlbMethodeAlignement.setEnabled(b);
	}

	// Retablit ou non l'acces au bouton de creation de bacterie et au changement de bacterie
	public void enableBacterie(boolean b){
		// Loading and creating a bacterium are enabled or disabled together.
		jbChoisirBact.setEnabled(b);
		jbCreerBact.setEnabled(b);
		jpChoixBact.setEnabled(b);
	}

	// On ne fait qu'automatiser ce qui doit se voir et ce qui ne se voit pas
	public void refreshVisible (boolean b){
		// etablir les visibilités des labels associées au jbuttons et jcbox de base de données
		jlbBaseChargee.setVisible(b);

		// le plus de details avec les statiqtiques de la base....
		jlbPlusDeDetails.setVisible(b);

		// on ne peut pas afficher lorsquon a oublier un element!
		jlbModeleCharge.setVisible(false);
		// Both status labels are hidden whatever b is. enablePrediction shows them again from the
		// real state.
		jlbBactChargee.setVisible(false);
	}

	// on se dit que l'on ne va pas tromper quand meme... la creation doit utilise le prbd charge....
	public void refreshPCMU (PanelCreationModeleUtilisateur pc){
		// The next model dialog uses this panel instead of building a new one.
		pcmu = pc;
	}
}
