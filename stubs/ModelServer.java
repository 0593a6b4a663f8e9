/*
 * Stand-in for the model server behind "Choose an online learning database" (https://models.example/data/),
 * which cannot be had here. It serves the files of one folder under /data/ (desc.txt, <name>.zip) over
 * HTTPS on 127.0.0.1, with the key of a PKCS12 keystore, and 404 for what the folder does not hold. The
 * program reaches it on port 443 once models.example stands for 127.0.0.1 and the keystore's certificate
 * is trusted (the README shows how).
 *
 * Run: java stubs/ModelServer.java PORT FOLDER KEYSTORE PASSWORD
 */
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ModelServer {

	public static void main(String[] args) throws Exception {
		File dossier = new File(args[1]).getCanonicalFile();
		char[] motDePasse = args[3].toCharArray();
		KeyManagerFactory cles = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		cles.init(KeyStore.getInstance(new File(args[2]), motDePasse), motDePasse);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(cles.getKeyManagers(), null, null);
		HttpsServer serveur = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		serveur.setHttpsConfigurator(new HttpsConfigurator(tls));
		serveur.createContext("/data/", echange -> {
			File f = new File(dossier, echange.getRequestURI().getPath().substring("/data/".length())).getCanonicalFile();
			if (!f.isFile() || !f.toPath().startsWith(dossier.toPath())) {
				echange.sendResponseHeaders(404, -1);
			} else {
				echange.sendResponseHeaders(200, f.length());
				try (OutputStream out = echange.getResponseBody()) {
					Files.copy(f.toPath(), out);
				}
			}
			echange.close();
		});
		serveur.start();
		System.out.println("Serving " + dossier + " under https://127.0.0.1:" + args[0] + "/data/");
	}
}
