/*
 * Builds and runs the application's main window: a menu bar plus a panel whose CardLayout switches
 * between a home card with three buttons, the learning (admin) home, the prediction (user) home
 * and a model-creation card. The constructor calls init, which on Windows or Unix builds the menu,
 * requires the blastp executable in the working directory, registers the cards and shows the admin
 * home; on any other system it only shows a message. Every button and menu item reports to
 * actionPerformed, which mostly delegates to changeLayout; changeLayout creates each card lazily
 * on first display and toggles the Learning menu. The shared BDD reference is supplied through
 * setBDD, and refreshAllBaseDependantComponent propagates its availability to whichever panels
 * exist.
 */
package commun.interfaces;

import commun.BDD;
import commun.DetermineOS;
import commun.UrlDownload;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import learning.PanelAccueilAdmin;

import prediction.PanelAccueilUtilisateur;

/**
 * FenetrePrincipale est une instance du JFrame principal qui contient le menu
 * ainsi que les calques qui seront affiches en fonction des choix de
 * l'utilisateur
 */
public class FenetrePrincipale extends JFrame implements ActionListener {

    /* Les composants d'interface de la fenetre de menu */
    private JMenuBar menu;
    private JMenu menuFichier, menuAide, menuApprentissage;
    private JMenuItem menuAccueil, menuPrediction, menuQuitter,
            menuInformationsBase, menuAPropos, menuExportModel,
            menuImportModel, menuAuthentification;

    /* Les boutons d'interface de la fenetre */
    private JButton boutonAccueilAdmin = new JButton("Learning");
    private JButton boutonAccueilUtilisateur = new JButton("Prediction");
    private JButton boutonDownloadBlast = new JButton("Download the stand-alone version of blastp");

    /**
     * Stays null until setBDD is called; the database-state menu item distinguishes null,
     * loaded-but-unusable and usable.
     */
    private BDD bdd;

    /* On gere les disposition avec un CardLayout */
    private JPanel panelAccueil;
    /**
     * The two home panels and the creation panel start null and are built by changeLayout the
     * first time their card is requested.
     */
    private PanelAccueilAdmin panelAccueilAdmin;
    private PanelAccueilUtilisateur panelAccueilUtilisateur;
    private JPanel panelPrincipal; // Le panel principal (contenant le CardLayout et les cartes)
    private PanelCreationModeleAdmin panelCreationModeleAdmin; // Le panel de creation de modele
    /**
     * Cards are looked up by the same string names used in changeLayout, such as "panelAccueil" or
     * "panelCreationModeleAdmin".
     */
    private CardLayout gestionnaireDePanel;

    /**
     * Set to false in init and not assigned anywhere else in this class.
     */
    private boolean isAdmin;

    final JFileChooser fc = new JFileChooser();

    /**
     * Constructeur de la fenetre principale
     */
    public FenetrePrincipale() {

        // Construction de la fenetre
        init();

        // On definit l'operation effectuee par la fermeture de la fenetre grace a
        // la methode de JFrame
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

    }

    /**
     * The whole window, including the blastp check that may exit the program, is built inside the
     * constructor before the frame is made visible.
     */
    public static void main(String[] args) {
        new FenetrePrincipale().setVisible(true);
    }

    /**
     * Construit et initialise les différents éléments de la frame, c'est à dire
     * les panels et le menu.
     */
    public void init() {
        setTitle("MIL-ALIGN implementation");
        setSize(835, 480);

        // Only Windows and Unix get the full interface; on other systems no menu or CardLayout is
        // created, so gestionnaireDePanel stays null.
        if (DetermineOS.isWindows() || DetermineOS.isUnix()) {
            isAdmin = false;
            // Resetting these to null is what makes changeLayout build the panels on first
            // request.
            panelCreationModeleAdmin = null;
            panelAccueilAdmin = null;

            panelAccueil = new JPanel();
            panelPrincipal = new JPanel();

            // Creation du menu
            creeMenu();

            // Verification de la presence de l'executable blastp
            telechargerBlast();

            // On definit le layout comme etant de type CardLayout
            gestionnaireDePanel = new CardLayout();
            // The layout must be installed before any card is added, because Container.add only
            // registers a card name with the layout that is present at that moment.
            panelPrincipal.setLayout(gestionnaireDePanel);
            boutonAccueilAdmin.addActionListener(this);
            boutonAccueilUtilisateur.addActionListener(this);
            boutonDownloadBlast.addActionListener(this);

            // On desactive les boutons
            boutonAccueilAdmin.setEnabled(false);
            // Both home buttons stay disabled until the download button handler in actionPerformed
            // re-enables them.
            boutonAccueilUtilisateur.setEnabled(false);
            panelAccueil.add(boutonAccueilAdmin);
            panelAccueil.add(boutonAccueilUtilisateur);
            panelAccueil.add(boutonDownloadBlast);

            // On rajoute le panelAccueil en premier pour qu'il soit
            // par defaut quand la classe sera cree
            panelPrincipal.add(panelAccueil, "panelAccueil");

            // Affichage initial de l'accueil administrateur
            this.changeLayout("panelAccueilAdmin");
        } else {
            // Fallback for unsupported systems: a single label, no cards and no menu bar.
            panelPrincipal = new JPanel();
            panelPrincipal.add(new JLabel("Your operating system is not compatible with the applet. Use Linux or Windows."));
        }
        // On ajoute le panel panelPrincipal
        getContentPane().add(panelPrincipal);
    }

    /**
     * Checks that the blastp executable exists in the current working directory and makes the
     * program quit at once when it is missing. If the file is present, it then runs an external
     * command to set execute permission. init calls it after building the menu and before any card
     * is registered.
     */
    public void telechargerBlast() {
        if (DetermineOS.isUnix()) {
            // Relative path, so it is resolved against the directory the program was started from.
            File f = new File("blastp");
            if (!f.exists()) {
                JOptionPane.showMessageDialog(this,
                        "Cannot find Blastp file. Please make sure the file exists and try again.",
                        "Eror", JOptionPane.ERROR_MESSAGE);
                // Exits the whole program with status 0 before the window has been shown.
                System.exit(0);
            }
//**PERMISSION UNIX**
            Runtime r = Runtime.getRuntime();
            try {
                // Grants the owner execute permission; the process is started but not waited for,
                // and an IOException is only printed.
                r.exec(new String[]{"chmod", "u+x", "blastp"});
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else {
            // Reached from init only on Windows, since init calls this method only when the system
            // is Windows or Unix.
            File f = new File("blastp.exe");
            if (!f.exists()) {
                JOptionPane.showMessageDialog(this,
                        "Cannot find Blastp file. Please make sure the file exists and try again.",
                        "Eror", JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            }
            //**PERMISSION WINDOWS **

            Runtime r = Runtime.getRuntime();
            try {
                r.exec(new String[]{"cacls.exe", "file name", "permission"});
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Cree le menu de la fenetre.
     */
    public void creeMenu() {
        // Builds the menu bar once; items are wired to actionPerformed, and most of them start
        // hidden or disabled so that changeLayout and the download handler can reveal them later.
        this.menu = new JMenuBar();

        menuFichier = new JMenu("File");
        menuFichier.setMnemonic('F');

        menuAccueil = new JMenuItem("Home");
        menuAccueil.setMnemonic('A');
        // Ctrl+A, Ctrl+P and Ctrl+Q trigger the same handler as clicking the item.
        menuAccueil.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK));
        menuAccueil.addActionListener(this);

        menuPrediction = new JMenuItem("Prediction");
        menuPrediction.setMnemonic('P');
        menuPrediction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK));
        menuPrediction.addActionListener(this);

        menuQuitter = new JMenuItem("Quit");
        menuQuitter.setMnemonic('Q');
        menuQuitter.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK));
        menuQuitter.addActionListener(this);

        menuFichier.add(menuAccueil);
        menuFichier.add(menuPrediction);
        menuFichier.add(menuQuitter);

        // --- MENU APPRENTISSAGE
        menuApprentissage = new JMenu("Learning");

        menuImportModel = new JMenuItem("Import model");
        menuApprentissage.add(menuImportModel);
        menuImportModel.addActionListener(this);

        menuExportModel = new JMenuItem("Export model");
        menuApprentissage.add(menuExportModel);
        menuExportModel.addActionListener(this);

        menuAide = new JMenu("?");

        menuInformationsBase = new JMenuItem("State of the database");
        menuAide.add(menuInformationsBase);
        menuInformationsBase.addActionListener(this);

        menuAPropos = new JMenuItem("About");
        menuAide.add(menuAPropos);
        menuAPropos.addActionListener(this);

        this.menu.add(menuFichier);
        this.menu.add(menuApprentissage);
        this.menu.add(menuAide);

        // Initial state: the Learning menu stays hidden until the model-creation card is
        // displayed, and Home and Prediction stay hidden.
        menuApprentissage.setVisible(false);
        menuImportModel.setEnabled(false); // Active seulement quand PanelCreationModeleAdmin est affiche
        menuExportModel.setEnabled(false); // Active seulement quand PanelCreationModeleAdmin est affiche
        menuPrediction.setVisible(false);
        menuQuitter.setVisible(true);
        menuAccueil.setVisible(false);

        this.setJMenuBar(this.menu);
    }

    /**
     * Action a effectuer quand un composant de l'interface subit une action (un
     * click)
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        // Sources are compared by reference in independent if blocks, and each component matches
        // at most one of them.
        Object source = e.getSource();
        if (source == boutonDownloadBlast) {
            if (DetermineOS.isUnix()) {
                File f = new File("blastp");
                if (!f.exists()) {
                    // Downloads only when the file is missing, saving it under the same name and
                    // in the same directory that telechargerBlast checks.
                    UrlDownload.downloadFile("https://downloads.example/data/blastp", new File("blastp"));
                }
                //**PERMISSION UNIX**
                Runtime r = Runtime.getRuntime();
                try {
                    r.exec(new String[]{"chmod", "u+x", "blastp"});
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } else {
                File f = new File("blastp.exe");
                if (!f.exists()) {
                    UrlDownload.downloadFile("https://downloads.example/data/blastp.exe", new File("blastp.exe"));
                }
                //**PERMISSION WINDOWS **
                Runtime r = Runtime.getRuntime();
                try {
                    r.exec(new String[]{"cacls.exe", "file name", "permission"});
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            // After this handler runs, both home buttons and the Prediction item are enabled and
            // the download button is disabled, so it can be used only once.
            boutonAccueilAdmin.setEnabled(true);
            boutonAccueilUtilisateur.setEnabled(true);
            boutonDownloadBlast.setEnabled(false);
            menuPrediction.setEnabled(true);
        }

        if (source == boutonAccueilAdmin) {
            this.changeLayout("panelAccueilAdmin");
        }
        if (source == boutonAccueilUtilisateur) {
            this.changeLayout("panelAccueilUtilisateur");
        }
        if (source == menuInformationsBase) {
            // Null means no database has been set yet; otherwise isCorrectlyLoaded decides between
            // the warning and the full state report.
            if (bdd == null) {
                JOptionPane.showMessageDialog(null, "The database does not exist", "Information", JOptionPane.INFORMATION_MESSAGE);
            } else if (!bdd.isCorrectlyLoaded()) {
                JOptionPane.showMessageDialog(null, "The database exist but unusable, probably a loading problem", "Information", JOptionPane.INFORMATION_MESSAGE);
            } else {
                JScrollPane js;
                js = new JScrollPane(new JTextArea("Details of the actual database:\n\n"
                        + bdd.getState()));
                // Fixed 300x300 size, so a long state text scrolls inside the dialog instead of
                // stretching it.
                js.setPreferredSize(new Dimension(300, 300));
                JOptionPane.showMessageDialog(null, js, "Information", JOptionPane.INFORMATION_MESSAGE);
            }
        }
        if (source == menuAccueil) {
            // CardLayout hides every card except the current one, so a hidden home card means
            // another card is showing. Unlike changeLayout, this path leaves the Learning menu as
            // it is.
            if (!this.panelAccueil.isVisible()) {
                gestionnaireDePanel.show(panelPrincipal, "panelAccueil");
            }
        }
        if (source == menuPrediction) {
            this.changeLayout("panelAccueilUtilisateur");
        }
        if (source == menuImportModel) {
            // Import and Export are enabled only while changeLayout shows the creation card, which
            // is also when panelCreationModeleAdmin has been built.
            panelCreationModeleAdmin.actionMenuImportModel();
        }
        if (source == menuExportModel) {
            panelCreationModeleAdmin.actionMenuExportModel();
        }
        if (source == menuQuitter) {
            System.exit(0);
        }

        if (source == menuAPropos) {
            JOptionPane.showMessageDialog(null, "Applet developed by the Bioinfo team - 2013-2015", "Information", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Affiche le panel associe a nomPanel
     *
     * @param nomPanel nom du panel correspondant à une carte du gestionnaire
     */
    public void changeLayout(String nomPanel) {
        // Matching uses contains, so the order of the tests matters: "panelAccueilAdmin" and
        // "panelAccueilUtilisateur" both contain "panelAccueil". For example,
        // "panelAccueilUtilisateur" reaches the third test before the broader fourth one.
        if (nomPanel.contains("panelCreationModeleAdmin")) {
            if (panelCreationModeleAdmin == null) {
                panelCreationModeleAdmin = new PanelCreationModeleAdmin(this);
                // The card name matches the string that show uses on the next line, so later calls
                // find the same panel without building it again.
                panelPrincipal.add(panelCreationModeleAdmin, "panelCreationModeleAdmin");
            }
            gestionnaireDePanel.show(panelPrincipal, "panelCreationModeleAdmin");
            // Only this card exposes the Learning menu and its Import/Export items; every other
            // branch hides or disables them.
            menuApprentissage.setVisible(true);
            menuImportModel.setEnabled(true);
            menuExportModel.setEnabled(true);
        } else if (nomPanel.contains("panelAccueilAdmin")) {
            if (panelAccueilAdmin == null) {
                panelAccueilAdmin = new PanelAccueilAdmin(this);
                panelPrincipal.add(panelAccueilAdmin, "panelAccueilAdmin");
            }
            gestionnaireDePanel.show(panelPrincipal, "panelAccueilAdmin");
            menuApprentissage.setVisible(false);
            menuImportModel.setEnabled(false);
            menuExportModel.setEnabled(false);
        } else if (nomPanel.contains("panelAccueilUtilisateur")) {
            if (panelAccueilUtilisateur == null) {
                panelAccueilUtilisateur = new PanelAccueilUtilisateur(this);
                panelPrincipal.add(panelAccueilUtilisateur, "panelAccueilUtilisateur");
            }
            gestionnaireDePanel.show(panelPrincipal, "panelAccueilUtilisateur");
            menuApprentissage.setVisible(false);
            menuImportModel.setEnabled(false);
            menuExportModel.setEnabled(false);
        } else if (nomPanel.contains("panelAccueil")) {
            // On supported systems init always creates panelAccueil, so this branch normally just
            // shows the existing home card.
            if (panelAccueil == null) {
                panelAccueil = new PanelAccueilUtilisateur(this);
                panelPrincipal.add(panelAccueil, "panelAccueil");
            }
            gestionnaireDePanel.show(panelPrincipal, "panelAccueil");
            menuApprentissage.setVisible(false);
            menuImportModel.setEnabled(false);
            menuExportModel.setEnabled(false);
        } else {
            // Affichage direct de la carte demandee
            gestionnaireDePanel.show(panelPrincipal, nomPanel);
            menuApprentissage.setVisible(false);
            menuImportModel.setEnabled(false);
            menuExportModel.setEnabled(false);
        }
    }

    /**
     * Lets other panels switch cards directly; switching this way skips the Learning-menu updates
     * that changeLayout performs.
     */
    public CardLayout getGestionnaire() {
        return gestionnaireDePanel;
    }

    public JPanel getPanelPrincipal() {
        return panelPrincipal;
    }

    /**
     * Shows a modal information dialog with no parent component, so it is centred on the screen.
     */
    public void debug(String message) {
        JOptionPane.showMessageDialog(null, message, "Information", JOptionPane.INFORMATION_MESSAGE);
    }

    public void setBDD(BDD base) {
        this.bdd = base;
    }

    public BDD getBDD() {
        return bdd;
    }

    /**
     *
     * @return retourne vrai si l'instance possede des accres en tant
     * qu'administrateur, faux sinon
     */
    public boolean isAdmin() {
        return isAdmin;
    }

    /**
     * Rafraichi tous les composants en fonction de la BDD
     *
     * @param actif Un booleen actif à vrai si la BDD est actif, si le boolean
     * est à faux, les composants ne seront pas accessible et, par exemple, la
     * liste des modèles/Bdd/PanelCreationModele seront remis à zéro.
     */
    public void refreshAllBaseDependantComponent(boolean actif) {
        // Panels are updated only if they have already been built; one that does not exist yet
        // will be created later with the current state.
        if (panelAccueilUtilisateur != null) {
            panelAccueilUtilisateur.enableBacterie(actif);
            panelAccueilUtilisateur.enableModele(actif);
            // The Prediction control is disabled in both cases, whatever the value of actif.
            panelAccueilUtilisateur.enablePrediction(false);
            panelAccueilUtilisateur.refreshVisible(actif);

            if (!actif) {
                panelAccueilUtilisateur.refreshPCMU(null);
            } else {
                // A new user model-creation panel is built on the current bdd each time, replacing
                // the previous one.
                panelAccueilUtilisateur.refreshPCMU(new PanelCreationModeleUtilisateur(bdd, panelAccueilUtilisateur));
            }
        }

        if (panelAccueilAdmin != null) {
            panelAccueilAdmin.enableApprentissage(actif);
            panelAccueilAdmin.refreshVisible(actif);
        }
        if (panelCreationModeleAdmin != null) {
            // The admin creation card is removed and dropped, so the next request for
            // "panelCreationModeleAdmin" rebuilds it against the current database.
            panelPrincipal.remove(panelCreationModeleAdmin);
        }
        panelCreationModeleAdmin = null;
    }
}
