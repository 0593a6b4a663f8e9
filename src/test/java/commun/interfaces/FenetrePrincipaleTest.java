/*
 * Drives the main window through its Swing components. Screens are reached either by clicking
 * buttons found by their text or by calling changeLayout with a card name. A fresh window is built
 * before each test and disposed after it, so no window state carries over. trouver searches the
 * component tree depth first and returns the first match.
 */
package commun.interfaces;

import static org.junit.jupiter.api.Assertions.*;

import commun.BDD;
import commun.FabriqueBase;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;

import learning.PanelAccueilAdmin;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import prediction.PanelAccueilUtilisateur;

/** Needs ./blastp in the working directory and a display (xvfb-run). */
class FenetrePrincipaleTest {

	@TempDir
	Path dir;

	private FenetrePrincipale fp;

	@BeforeEach
	void ouvrir() {
		fp = new FenetrePrincipale();
	}

	@AfterEach
	void fermer() {
		fp.dispose();
	}

	@Test
	void lesEcransSontRelies() throws Exception {
		// The window opens on the admin home.
		PanelAccueilAdmin admin = trouver(fp.getPanelPrincipal(), PanelAccueilAdmin.class, null);
		assertTrue(admin.isVisible());
		assertNotNull(trouver(admin, AbstractButton.class, "Choose an online learning database"));

		// Back leads to the first card of the main panel.
		trouver(admin, AbstractButton.class, "Back").doClick();
		Component accueil = fp.getPanelPrincipal().getComponent(0);
		assertTrue(accueil.isVisible());
		// The Learning button is disabled at this point, while no base is set.
		assertFalse(trouver(fp.getPanelPrincipal(), AbstractButton.class, "Learning").isEnabled());
		// The click only has to complete without throwing; nothing else about it is checked.
		trouver(fp.getPanelPrincipal(), AbstractButton.class, "Download the stand-alone version of blastp").doClick();
		trouver(fp.getPanelPrincipal(), AbstractButton.class, "Prediction").doClick();
		assertTrue(trouver(fp.getPanelPrincipal(), PanelAccueilUtilisateur.class, null).isVisible());

		// Once a base is set, the Learning menu, the second one in the bar, is shown and its first
		// item is enabled.
		fp.setBDD(new BDD(FabriqueBase.creer(dir.resolve("base"), false).toString(), "modele1"));
		fp.changeLayout("panelCreationModeleAdmin");
		JMenu apprentissage = fp.getJMenuBar().getMenu(1);
		assertEquals("Learning", apprentissage.getText());
		assertTrue(apprentissage.isVisible());
		assertTrue(apprentissage.getItem(0).isEnabled());

		// Refreshing and then switching back must leave a single PanelCreationModeleAdmin card,
		// not add a second one.
		fp.refreshAllBaseDependantComponent(true);
		fp.changeLayout("panelCreationModeleAdmin");
		int cartes = 0;
		for (Component c : fp.getPanelPrincipal().getComponents())
			if (c instanceof PanelCreationModeleAdmin)
				cartes++;
		assertEquals(1, cartes);
	}

	@Test
	void unSystemeNonPrisEnChargeAfficheSonMessage() {
		String os = System.getProperty("os.name");
		// FreeBSD matches neither check in DetermineOS, so the window shows the message label as
		// its first component.
		System.setProperty("os.name", "FreeBSD");
		try {
			FenetrePrincipale autre = new FenetrePrincipale();
			assertEquals("Your operating system is not compatible with the applet. Use Linux or Windows.", ((JLabel) autre.getPanelPrincipal().getComponent(0)).getText());
			autre.dispose();
		} finally {
			// The property is global to the JVM and other tests read it, so it is restored even
			// when an assertion fails.
			System.setProperty("os.name", os);
		}
	}

	@Test
	void uneBacterieNeSeChargeQueSiSesIdsSontDansLaBase() throws Exception {
		Path base = FabriqueBase.creer(dir.resolve("base"), false);
		fp.setBDD(new BDD(base.toString(), "modele1"));
		fp.changeLayout("panelAccueilUtilisateur");
		PanelAccueilUtilisateur pau = trouver(fp.getPanelPrincipal(), PanelAccueilUtilisateur.class, null);
		// bacterieChargee is private, so it is read by reflection.
		Field chargee = PanelAccueilUtilisateur.class.getDeclaredField("bacterieChargee");
		chargee.setAccessible(true);

		// bacterie writes ids 1 to 3; the extra RecA.fasta is ignored, so the load succeeds.
		Path bonne = FabriqueBase.bacterie(base, dir.resolve("Bonne"), 1);
		Files.writeString(bonne.resolve("RecA.fasta"), ">RecA\nMKV\n");
		pau.chargerBact(bonne.toString());
		assertTrue(chargee.getBoolean(pau));

		// 4.fasta, an id beyond the base's three proteins, makes the same folder fail to load.
		FabriqueBase.ecrireFasta(bonne, 4, "MKV");
		pau.chargerBact(bonne.toString());
		assertFalse(chargee.getBoolean(pau));
	}

	/** The first component of that type, and with that text for a button, under c. */
	static <T extends Component> T trouver(Container c, Class<T> type, String texte) {
		for (Component x : c.getComponents()) {
			// When texte is non-null, the component is cast to AbstractButton, so type must then
			// be a button class. A match is returned before its own children are searched.
			if (type.isInstance(x) && (texte == null || texte.equals(((AbstractButton) x).getText())))
				return type.cast(x);
			if (x instanceof Container) {
				T t = trouver((Container) x, type, texte);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
