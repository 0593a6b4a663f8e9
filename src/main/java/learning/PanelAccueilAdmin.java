/*
 * A Swing administration home panel for picking a learning database, either from a local folder or
 * from a remote archive, and then opening the learning or prediction screens. Loaded databases are
 * stored on the shared FenetrePrincipale through setBDD. After each attempt,
 * refreshAllBaseDependantComponent is told whether the load succeeded. Local imports are copied
 * into a "modeles" folder under the working directory. They are numbered by counting the lines of
 * modeles/ListeModeles.txt, and a new line is appended after each successful copy. Remote imports
 * read a list of base names from a server, then download and unzip the chosen archive into the
 * working directory.
 */
package learning;

import commun.BDD;
import commun.Copy;
import commun.DetermineOS;
import commun.MyZip;
import commun.UrlDownload;
import commun.interfaces.FenetrePrincipale;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * Accueil admin
 *
 */
public class PanelAccueilAdmin extends JPanel implements ActionListener{ 
	private JPanel jpChargementDonnees, jpApprentissage,jpPrediction;
	private JButton jbImporterBase,jbChoisirBase,jbLancerApprentissage,jbLancerPrediction, jbRetour;
	private JLabel jlbBaseChargee,jlbPlusDeDetails;
	/**
	 * Shared main window, the only place the current BDD is kept, so every handler reads it afresh
	 * through fp.getBDD().
	 */
	private FenetrePrincipale fp;
	private int tempNbModelesLocaux=0;

	
	/**
	 * Builds three titled sections plus a Back button stacked vertically. The initial enabled and
	 * visible state follows whatever database the main window already holds.
	 */
	public PanelAccueilAdmin(FenetrePrincipale f){
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		fp = f;
		
		jbChoisirBase =  new JButton("Choose an online learning database");
		jbChoisirBase.addActionListener(this);
		jbImporterBase =  new JButton("Select the learning database");
		jbImporterBase.addActionListener(this);
		jbImporterBase.setEnabled(true);
		
		jlbBaseChargee = new JLabel("The database is correctly loaded");
		jlbPlusDeDetails =  new JLabel("(more details...)");
		jlbPlusDeDetails.setOpaque(true);
		jlbPlusDeDetails.setForeground(Color.BLUE);
		jlbPlusDeDetails.addMouseListener( new MouseAdapter() {
			@Override
            public void mouseReleased(MouseEvent e) {
				// Without a database the click is ignored; a database that exists but is not
				// loaded gets a short notice instead of its state.
				if(fp.getBDD()!=null){
	                if(!fp.getBDD().isCorrectlyLoaded()){
	                	JOptionPane.showMessageDialog(null, "The database exist but unreachable","Information", JOptionPane.INFORMATION_MESSAGE);
	    			}else{            
		    			JScrollPane js = new JScrollPane(new JTextArea("Details of the actual database:\n\n"+fp.getBDD().getState()));
		                js.setPreferredSize(new Dimension(300,300));
		                JOptionPane.showMessageDialog(null, js, "Information", JOptionPane.INFORMATION_MESSAGE);
	    			}	
				}
            }
		});
		
		jbLancerApprentissage =  new JButton("Launch the learning");
		jbLancerApprentissage.addActionListener(this);
		jbLancerPrediction =  new JButton("Launch the prediction");
		jbLancerPrediction.addActionListener(this);
		jbRetour =  new JButton("Back");
		jbRetour.setAlignmentX(Component.RIGHT_ALIGNMENT);
		jbRetour.addActionListener(this);

		jpChargementDonnees = new JPanel();
		jpChargementDonnees.add(jbImporterBase);
		jpChargementDonnees.add(jbChoisirBase);
		jpChargementDonnees.add(jlbBaseChargee);
		jpChargementDonnees.add(jlbPlusDeDetails);
		jpChargementDonnees.setBorder(new TitledBorder(null,"Loading data",TitledBorder.LEFT, TitledBorder.DEFAULT_JUSTIFICATION));
		
		jpApprentissage = new JPanel();
		jpApprentissage.add(jbLancerApprentissage);
		jpApprentissage.setBorder(new TitledBorder(null,"Learning",TitledBorder.LEFT, TitledBorder.DEFAULT_JUSTIFICATION));
		
		jpPrediction = new JPanel();
		jpPrediction.add(jbLancerPrediction);
		jpPrediction.setBorder(new TitledBorder(null,"Prediction",TitledBorder.LEFT, TitledBorder.DEFAULT_JUSTIFICATION));
		
		this.add(jpChargementDonnees);
		this.add(jpApprentissage);
		this.add(jpPrediction);
		this.add(jbRetour);
		
		// A null BDD counts as not loaded, so learning starts disabled and the "loaded" labels
		// start hidden.
		enableApprentissage(fp.getBDD()!=null?fp.getBDD().isCorrectlyLoaded():false);
		refreshVisible(fp.getBDD()!=null?fp.getBDD().isCorrectlyLoaded():false);
		jbImporterBase.setVisible(true);
		// The prediction section is always hidden here, whatever the database state.
		jpPrediction.setVisible(false);
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if(source == jbImporterBase){
			JFileChooser fc = new JFileChooser();
			fc.setCurrentDirectory(new File("./"));
			// Only a folder can be chosen, since a database is read as a directory.
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fc.setDialogTitle("Select the learning database folder");
			fc.setApproveButtonText("Select");
			fc.setToolTipText("Select the learning database folder then click Select button, Else click Cancel.");
			int returnVal = fc.showOpenDialog(this);

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				/*on se charge de creer le dossier de modeles si il n existe pas */
				File fmod = new File("modeles");
				// Built with the separator DetermineOS picks, "/" on Unix and "\\" otherwise; the
				// same pattern recurs for every path below.
				File fNbModeles =  new File("."+(DetermineOS.isUnix()?"/":"\\")+"modeles"+(DetermineOS.isUnix()?"/":"\\")+"ListeModeles.txt");
				// The list file is created only together with the folder, so an existing "modeles"
				// folder without ListeModeles.txt keeps a count of 0.
				if(fmod==null || ! fmod.exists() || !fmod.isDirectory()){
					fmod.mkdir();
					try {
						fNbModeles.createNewFile();
					} catch (IOException e1) {
						JOptionPane.showMessageDialog(this,"Cannot create model folder", "Error", JOptionPane.ERROR_MESSAGE);	
						e1. printStackTrace();
				}
				}
				// The name follows the line count: with three lines in ListeModeles.txt the new
				// base becomes "modele4".
				String nomBDD = "modele"+(compteModelesLocaux()+1);
				BDD db = new BDD(fc.getSelectedFile().getAbsolutePath(),nomBDD);
				File listP =  new File(fc.getSelectedFile().getAbsolutePath()+(DetermineOS.isUnix()?"/":"\\")+ "ProteinsList.dat");
				// Only warns: loading continues, and isCorrectlyLoaded alone decides the outcome.
				if(!listP.exists()){
					JOptionPane.showMessageDialog(null,"The database must contain a file named ProteinsList.dat ","ERREUR",JOptionPane.ERROR_MESSAGE);
				}
				if(db!=null && db.isCorrectlyLoaded()){
					/*on procede a la copie du dossier vers le repertoire modeles*/
					try {
						// The whole selected folder is copied under modeles/<nomBDD>; a failed
						// copy stops before the list file is touched.
						new Copy(fc.getSelectedFile().getAbsolutePath(), "modeles"+(DetermineOS.isUnix()?"/":"\\")+nomBDD);
					} catch (IOException e1) {
						JOptionPane.showMessageDialog(null,"Cannot copy the database into the modeles folder: "+e1.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
						fp.refreshAllBaseDependantComponent(false);
						return;
					}
					/*ici on a reussi comme son objectif de charger le modele*/
					ajouterModeleLocal();
					// The database is reopened from the copy, not from the original folder, so
					// later work uses the models directory.
					fp.setBDD(new BDD("modeles"+(DetermineOS.isUnix()?"/":"\\")+nomBDD,nomBDD));
					if(fp.getBDD()!=null && fp.getBDD().isCorrectlyLoaded() ){
						JOptionPane.showMessageDialog(null,"Database loaded successfully.","Information", JOptionPane.INFORMATION_MESSAGE);
						fp.refreshAllBaseDependantComponent(true);
					}else{
						JOptionPane.showMessageDialog(null,"Cannot load the selected database. Please verify the database format.","Information", JOptionPane.INFORMATION_MESSAGE);
						fp.refreshAllBaseDependantComponent(false);
					}
					
				}	
				else{
					JOptionPane.showMessageDialog(null,"The database is empty or not complete: no IRRB, no IRSB or no proteins file founded.","Information", JOptionPane.INFORMATION_MESSAGE);
					fp.refreshAllBaseDependantComponent(false);
					
				}
			}
			
		}
		
		if(source == jbChoisirBase){
			/*ici on implemente la partie qui importe la base depuis le serveur*/
			if( compteModelesDistants()!=0 && compteModelesDistants()!=-1 ){
				JPanel jp=new JPanel();
				JComboBox jcbBasesSurServeur = new JComboBox<String>(getTabNomBasesServeur());
				jcbBasesSurServeur.setSelectedIndex(0);
				jcbBasesSurServeur.setAlignmentX(Component.LEFT_ALIGNMENT);
				jp.add(jcbBasesSurServeur);
				// The message dialog is modal, so the combo box selection is read only after the
				// user closes it.
				JOptionPane.showMessageDialog(null,jp , "Selection of the learning database", JOptionPane.INFORMATION_MESSAGE);
				String nomBase = ((String)jcbBasesSurServeur.getSelectedItem());
				// Rejects names whose folder or .zip would resolve outside the working directory
				// before any file is written.
				if(!resteDansDossierCourant(nomBase)){
					JOptionPane.showMessageDialog(null,"Invalid database name.","Information", JOptionPane.INFORMATION_MESSAGE);
					fp.refreshAllBaseDependantComponent(false);
					return;
				}
				/*on telecharge l'archive du dossier des modeles de la base puis on la decompresse*/
				UrlDownload.downloadFile("https://models.example/data/"+nomBase+".zip", new File(nomBase+".zip"));
				System.out.println(" je telechrge bdd.zip  ");
				try {
					// Extracts into the relative empty path, the working directory. The next step
					// expects this to yield a folder named nomBase.
					MyZip.unzip(new File(nomBase+".zip"), new File(""));
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(null,"Cannot download the database "+nomBase+".","Information", JOptionPane.INFORMATION_MESSAGE);
					fp.refreshAllBaseDependantComponent(false);
					return;
				} catch (IOException e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(null,"Cannot unpack the database "+nomBase+".","Information", JOptionPane.INFORMATION_MESSAGE);
					fp.refreshAllBaseDependantComponent(false);
					return;
				}
				/*je charge la base de donnees, je l'affecte a la fenetre principale, je verifie si elle est bien chargee*/
				fp.setBDD(new BDD(nomBase,nomBase));
				if( fp.getBDD()!=null && fp.getBDD().isCorrectlyLoaded() ){
					fp.refreshAllBaseDependantComponent(true);
				}

				else{
					JOptionPane.showMessageDialog(null,"The database is empty","Information", JOptionPane.INFORMATION_MESSAGE);
					fp.refreshAllBaseDependantComponent(false);
				}
				
			}
			else{
				JOptionPane.showMessageDialog(null,"There is no data in the server. Verify your connection.","Information", JOptionPane.INFORMATION_MESSAGE);
				fp.refreshAllBaseDependantComponent(false);
			}
			
			
		}
		
		if(source == jbLancerApprentissage ){
			// Checked again here even though the button state should already reflect it, because
			// the window's database can change after the panel is built.
			if(fp.getBDD()!=null && fp.getBDD().isCorrectlyLoaded()){
				fp.changeLayout("panelCreationModeleAdmin");
				
			}
			else{
				JOptionPane.showMessageDialog(null,"The learning database is empty or incomplete, impossible operation.","Information", JOptionPane.INFORMATION_MESSAGE);
				fp.refreshAllBaseDependantComponent(false);
			}
	
		}
		
		if(source == jbLancerPrediction){
			fp.changeLayout("panelAccueilUtilisateur");
		}
		
		if(source == jbRetour){
			fp.changeLayout("panelAccueil");
		}

		 

	}


	/**
	 * True only when both the folder name and its .zip archive, after canonicalisation, lie under
	 * the working directory; null or an I/O error gives false.
	 */
	private static boolean resteDansDossierCourant(String nom){
		if(nom == null){
			return false;
		}
		try {
			File base = new File("").getCanonicalFile();
			File dossier = new File(nom).getCanonicalFile();
			File archive = new File(nom+".zip").getCanonicalFile();
			// Canonical paths resolve ".." and links first, so "../x" ends outside the base and
			// fails, while "sub/x" passes.
			return dossier.toPath().startsWith(base.toPath()) && archive.toPath().startsWith(base.toPath());
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns the number of lines in the list file, 0 when it does not exist, or -1 when it cannot
	 * be read. Empty lines count too.
	 */
	public int compteModelesLocaux(){
			
		int nbModeles=0;
		try {
			File fTest=new File("."+(DetermineOS.isUnix()?"/":"\\")+"modeles"+(DetermineOS.isUnix()?"/":"\\")+"ListeModeles.txt");
			if(!fTest.exists()){///on teste si le fichier qui contient la liste existe ou pas ; sinon on retourne 0
				System.out.println(" c le premier acces");
				return 0;
			}


			FileReader f = new FileReader("."+(DetermineOS.isUnix()?"/":"\\")+"modeles"+(DetermineOS.isUnix()?"/":"\\")+"ListeModeles.txt");
			BufferedReader brFile = new BufferedReader(f);
			while (brFile.readLine() != null) {
	          		nbModeles++;
	        }
			brFile.close();
			return nbModeles;
		} catch (IOException e1) {
			System.out.println("File not accessible: ./modeles/ListeModeles.txt");
			return -1;
			
		}
		
	}
	public void ajouterModeleLocal(){
		
		tempNbModelesLocaux++;
		
		String adressedufichier="."+(DetermineOS.isUnix()?"/":"\\")+"modeles"+(DetermineOS.isUnix()?"/":"\\")+"ListeModeles.txt";
		try {
			// The count is taken while this writer is open but before anything is written. With
			// three lines already present the appended line is "modele4", the same name
			// actionPerformed chose, provided the file has not changed meanwhile.
			FileWriter fw = new FileWriter(adressedufichier,true);//Ce paramètre sert à spécifier le mode d'écriture : s'il est évalué à true, il y a concaténation, sinon il y a effacement du fichier s'il existe, puis création
			//on l'associe maintenant à un writer (écrivain) afin d'écrire dans le fichier
			BufferedWriter output = new BufferedWriter(fw);
			//on écrit dans le fichier
			output.write("modele"+(compteModelesLocaux()+1)+"\n");
			output.flush();//on vide le buffer (ici il ne sert pas à grand chose)
			//on pense à fermer les flux
			output.close();
		} catch (IOException e) {
			// Failures are only printed, so the list can fall out of step with the copied folders
			// without the user being told.
			e.printStackTrace();
		}
  
		
	}
	
	/**
	 * Counts the lines of the remote description file, one per available base.
	 */
	public int compteModelesDistants(){
	   URL url;
	   try {
	       //faut connairte combien il ya de dossiers dans le serveur(pour cela on verifie le nombre de lignes du fichier description)
		   url = new URL("https://models.example/data/desc.txt");
		   
		    // Read file lines
		    Vector<String> nomFichiers=new Vector<String>();
		    try {
		    	InputStream stream = url.openStream();
		    	 BufferedReader brFile = new BufferedReader(new InputStreamReader(stream));
		    
		    
		        String txt;
		        while ((txt = brFile.readLine()) != null) {
		          nomFichiers.add(txt);
		        }
		        brFile.close();
		      
			} catch (IOException e1) {
				 // On a read failure the lines gathered so far are still counted, so an
				 // unreachable server gives 0 rather than -1.
				 System.out.println("File not accessible: https://models.example/data/desc.txt");
				e1.printStackTrace();
			}
	       
	        System.out.println(" je retourne le nombre de dossiers  a lire =au nombre de modeles = nombre de bdd = "+nomFichiers.size());
	        return  nomFichiers.size();
	       
	   } catch (MalformedURLException e1) {
		   System.out.println("Unreachable server");
		   e1.printStackTrace();
			// -1 comes only from an unparsable address, never from a network failure.
			return -1;
			
		}  
		}
	
	/**
	 * Returns the same remote lines as compteModelesDistants, in file order, as the combo box
	 * items.
	 */
	public Vector<String> getTabNomBasesServeur(){
		System.out.println(" \n c'est la fct    getTabNomBasesServeur  ");
		   URL url;
		   try {
		       //on recupere les noms des bases disponibles sur le serveur (une par ligne du fichier description)
			   url = new URL("https://models.example/data/desc.txt");
			   
			    // Read file lines
			    Vector<String> nomFichiers=new Vector<String>();
			    try {
			    	InputStream stream = url.openStream();
			    	 BufferedReader brFile = new BufferedReader(new InputStreamReader(stream));
			    
			    
			        String txt;
			        while ((txt = brFile.readLine()) != null) {
			          nomFichiers.add(txt);
			        }
			        brFile.close();
			       
				} catch (IOException e1) {
					
					e1.printStackTrace();
				}
		      
		       // After an I/O failure this is an empty vector. With an empty list,
		       // setSelectedIndex(0) in the caller would fail, which is why the count is checked
		       // first.
		       return nomFichiers;
		       
		   } catch (MalformedURLException e1) {
				e1.printStackTrace();
				// Null only for an unparsable address.
				return null;
				
			}  
			}
	
	
	/**
	 * Enables both the learning section and its button together.
	 */
	public void enableApprentissage(boolean b){
		jpApprentissage.setEnabled(b);
		jbLancerApprentissage.setEnabled(b);
		
	}
	/**
	 * Shows or hides the "loaded" label and the details link as one unit, so the link appears only
	 * when a database is reported loaded.
	 */
	public void refreshVisible(boolean b){
		jlbBaseChargee.setVisible(b);
		jlbPlusDeDetails.setVisible(b);
		
	}

}
