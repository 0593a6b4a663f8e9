/*
 * Runs the online-database path end to end without a network. It zips a FabriqueBase database,
 * fetches the archive through a file: URL with UrlDownload, unpacks it with MyZip and loads it
 * with BDD.
 */
package commun;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TelechargementTest {

	@TempDir
	Path dir;

	@Test
	void uneBaseEnLigneSeTelechargeSeDecompresseEtSeCharge() throws Exception {
		// As the Learning home does it: NAME.zip downloaded and unpacked into the working directory.
		String nom = "base" + System.nanoTime();
		Path source = FabriqueBase.creer(dir.resolve(nom), false);
		Path zip = dir.resolve("archive.zip");
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip.toFile()));
				var chemins = Files.walk(source)) {
			for (Path p : (Iterable<Path>) chemins::iterator) {
				// Entry names are relative to dir, so they start with nom/ and unpack into ./nom;
				// separators become /, as zip names use.
				String entree = dir.relativize(p).toString().replace(File.separatorChar, '/');
				// A trailing / marks a folder entry, which MyZip creates with mkdirs.
				zos.putNextEntry(new ZipEntry(Files.isDirectory(p) ? entree + "/" : entree));
				if (!Files.isDirectory(p))
					Files.copy(p, zos);
				zos.closeEntry();
			}
		}

		// The archive and the unpacked folder both land in the working directory, which is why the
		// name carries nanoTime and differs on every run.
		UrlDownload.downloadFile(zip.toUri().toString(), new File(nom + ".zip"));
		MyZip.unzip(new File(nom + ".zip"), new File(""));
		// The relative path nom resolves against the working directory, where MyZip unpacked the
		// base.
		BDD bdd = new BDD(nom, nom);

		assertTrue(bdd.isCorrectlyLoaded());
		assertEquals(3, bdd.getNbProt());
		assertEquals(3, bdd.getNbIRRB());
		assertEquals(3, bdd.getNbIRSB());
		assertEquals(3, bdd.getIRSB(0).getNbSeq());
	}
}
