/*
 * Stand-in for the model server behind "Choose an online learning database" (http://models.example/data/),
 * which cannot be had here. It serves the files of one folder under /data/ (desc.txt, <name>.zip) on
 * 127.0.0.1, and 404 for what the folder does not hold. The program reaches it through the JVM's proxy
 * settings: java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT -jar ...
 *
 * Run: java stubs/ModelServer.java PORT FOLDER
 */
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ModelServer {

	public static void main(String[] args) throws Exception {
		File dossier = new File(args[1]).getCanonicalFile();
		HttpServer serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		serveur.createContext("/data/", echange -> {
			// Through a proxy the request line holds the absolute URL; getPath() is /data/<file>.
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
		System.out.println("Serving " + dossier + " under http://127.0.0.1:" + args[0] + "/data/");
	}
}
