/*
 * Extracts a zip archive by streaming each entry from a single ZipInputStream straight into its
 * own file, creating folders as it goes.
 */
package commun;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MyZip {

	/**
	 * Unpacks every entry of the archive, folders included, under dest. dest is made absolute
	 * first, so new File("") stands for the working directory.
	 */
	public static void unzip(File zip, File dest) throws FileNotFoundException, IOException {
		File racine = dest.getAbsoluteFile();
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zip))) {
			ZipEntry entree;
			while ((entree = zis.getNextEntry()) != null) {
				// Entry names are joined to racine as they stand, so an entry base/IRRB/x/1.fasta
				// is written to racine/base/IRRB/x/1.fasta.
				File f = new File(racine, entree.getName());
				if (entree.isDirectory()) {
					f.mkdirs();
				} else {
					// Parents are created even when the archive has no folder entry for them, or
					// lists a file before its folder.
					f.getParentFile().mkdirs();
					// Files.copy stops at the end of the current entry, and getNextEntry then
					// moves the stream on.
					Files.copy(zis, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
