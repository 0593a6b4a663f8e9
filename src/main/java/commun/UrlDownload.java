/*
 * Copies whatever stream java.net.URL opens into a file, file: URLs included, which is how the
 * download test uses it.
 */
package commun;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class UrlDownload {

	/**
	 * Writes what the URL serves into dest, replacing it. Failures are only printed.
	 */
	public static void downloadFile(String url, File dest){
		try (InputStream in = new URL(url).openStream()) {
			Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
