/*
 * Copies a file or directory tree with all work done in the constructor: a file goes through the
 * private copy method, and a directory gets its destination folder and then a new Copy for each
 * entry.
 */
package commun;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Copy {
	String src;
	String dest;
	
	File DEST;
	File SRC;
	/**
	 * Copies a file or a whole tree. Inside a tree, spaces in names become underscores, but the
	 * top-level name is kept as given. A file that cannot be copied throws an IOException.
	 */
	public Copy(String src,String dest) throws IOException {
		
		this.src = src;
		this.dest = dest;
	    SRC = new File(src);
	    DEST=new File(dest);
	    // A destination folder is only made for a directory source; a source that is neither file
	    // nor directory copies nothing and throws nothing.
	    if( !DEST.exists() && SRC.isDirectory()){
	    	DEST.mkdir();		    	
	    }
	    if( SRC.isFile() ){
	    	if( !copy(SRC,DEST) ) throw new IOException("Cannot copy "+SRC+" to "+DEST);
	    }else if(SRC.isDirectory()){
	    	for(File f : SRC.listFiles()) {
	    		new Copy((f.getAbsolutePath()),(DEST.getAbsoluteFile()+(DetermineOS.isUnix() ? "/" : "\\")+f.getName().replace(' ','_')));
		    	
		    }
	    }
	}
	
	  private boolean copy(File source, File destination) {
	    boolean resultat = false;
	    FileInputStream sourceFile =  null;
	    FileOutputStream destinationFile = null;
	    try {
	      // Streams in 512 KiB blocks; a FileNotFoundException or IOException leaves resultat
	      // false, and the finally block closes both streams, ignoring errors, including one still
	      // null.
	      destination.createNewFile();
	      sourceFile = new FileInputStream(source);
	      destinationFile = new FileOutputStream(destination);
	      byte buffer[] = new byte[512 * 1024];
	      int nbLecture;
	      while ( (nbLecture = sourceFile.read(buffer)) != -1){
	        destinationFile.write(buffer, 0, nbLecture);
	      }
	      resultat = true;
	    } catch (FileNotFoundException f) {
	    } catch (IOException e){
	    } finally {
	      try {
	        sourceFile.close();
	      } catch (Exception e) {}
	      try {
	        destinationFile.close();
	      } catch (Exception e) {}
	    }
	    return resultat;
	  }
}
