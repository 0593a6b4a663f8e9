/*
 * Substring checks on the lower-cased os.name, which is read again at every call; a name such as
 * FreeBSD matches neither check.
 */
package commun;

/**
 * Tells the operating system from the os.name system property; Linux and macOS count as Unix.
 */
public class DetermineOS {

	public static boolean isWindows(){
		return System.getProperty("os.name").toLowerCase().contains("win");
	}

	public static boolean isUnix(){
		String os=System.getProperty("os.name").toLowerCase();
		return os.contains("nux") || os.contains("nix") || os.contains("aix") || os.contains("mac");
	}
}
