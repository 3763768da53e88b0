package de.ixsarix.oxydition.common.operations.abstracts;

import de.ixsarix.oxydition.common.utilities.OperationUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.node.AuthorDocument;

/**
 * This class covers common function for all Operations that somehow use a directory listing.
 * 
 *
 */
public abstract class FileListOperation extends OxyditionOperation{
	
	/**
	 * The name and description of the parent folder path argument.
	 */
	protected static String ARGUMENT_PARENTFOLDERPATH = "\u00c3\u0153bergeordneter Dateipfad:";
	/**
	 * Help text shown with the optional parent-folder argument; it has to match the fallback that
	 * getFileList actually takes.
	 */
	protected static String parentFolderPathDescription = 
			"Pfad zum Verzeichnis von dem aus alle untergeordneten Dateien gesucht werden sollen, z.B. ${pd}\n"
		+ 	"(optional, falls dieses Argument nich besetzt ist werden stattdessen alle Dateien angezeigt, die dem Verzeichnis der bearbeiteten Datei untergeordnet sind)";
	
	/**
	 * This constant stores the list of arguments that this operation accepts. 
	 */
    private static final ArgumentDescriptor[] ARGUMENTS = new ArgumentDescriptor[] {
    		new ArgumentDescriptor(
    				ARGUMENT_PARENTFOLDERPATH,
    				ArgumentDescriptor.TYPE_STRING,
    				parentFolderPathDescription)
  
    };
    
    /**
	 * This method returns an ArrayList of all the files that this operation stanzas calls.
	 * 
	 * @param args the list of arguments that has been passed, which is therefore conveniently accessible
	 * @return the ArrayList of all the files as File objects of this operations current call context.
	 */
	protected ArrayList<File> getFileList(ArgumentsMap args) {
    	// Which listing root is used depends only on OperationUtility.isValidArgument. Any value
    	// it rejects falls back to the edited document's directory.
    	String parentFolderPathArgVal = (String) args.getArgumentValue(ARGUMENT_PARENTFOLDERPATH);
		ArrayList<File> fileList = new ArrayList<File>();

		// valid argument, get directory listing from base directory given as argument value
		if(OperationUtility.isValidArgument(parentFolderPathArgVal)) {
			// A valid argument walks the whole tree below the path. The fallback lists only the
			// files directly in the document's directory, with no recursion.
			fileList = getAllFilesBelowPath(parentFolderPathArgVal);
		} else {
			// invalid argument, get directory listing from directory of currently edited document
			fileList = getFilesInDirectoryOfEditedDocument();
		}
		// Never null. It is empty when the chosen directory is missing or unreadable.
		return fileList;
	}
	
	/**
	 * This method returns an array of all the file names of the ArrayList that that calls the method.
	 * 
	 * @param fileList the ArrayList of all the files as File objects of this operations current call context
	 * @return the array containing all the file names of this operations current call context
	 */
	protected String[] getFileNames(ArrayList<File> fileList) {
		String[] fileNames = convertToFileNames(fileList);
		return fileNames;
	}
	
	/**
	 * This method returns an array of all the file paths of the ArrayList that that calls the method.
	 * 
	 * @param fileList fileList the ArrayList of all the files as File objects of this operations current call context
	 * @return the array containing all the absolute file paths of this operations current call context
	 */
	protected String[] getFilePaths(ArrayList<File> fileList) {
    	// Index i here is the same file as index i in getFileNames for the same list, so callers
    	// can pair names and paths by position.
    	String[] filePaths = new String[fileList.size()];
		for(int i = 0; i<fileList.size(); i++) {
			filePaths[i] = fileList.get(i).getAbsolutePath();
		}
		return filePaths;
    }
	
	/**
	 * This method returns an ArrayList of all the files below a certain directory path.
	 * 
	 * @param parentPathArgVal the path of the directory below which all files are to be included.
	 * @return the ArrayList containing all the files as File objects
	 */
    private ArrayList<File> getAllFilesBelowPath(String parentPathArgVal){
		// get directory listing from base directory given as argument value
    	File parentDirectory = new File(parentPathArgVal);
    	// A path that is not a readable directory yields an empty list rather than an error.
    	return getFilesBelowDirectory(parentDirectory);
    }
    
    /**
	 * This method recursively returns a list of all the files below a certain parent directory.
	 * 
	 * @param parentDirectory the File object directory whose files and the files of whose sub folders
	 * should be returned
	 * @return the ArrayList containing all the files as File objects
	 */
    private ArrayList<File> getFilesBelowDirectory(File parentDirectory){

    	// get all files in top directory as an ArrayList of File objects
    	ArrayList<File> fileList = new ArrayList<File>();
    	// Files of this directory come before those of its subdirectories, depth first. Order
    	// within one directory follows listFiles, which does not sort.
    	fileList.addAll(getFilesInDirectory(parentDirectory));
    	
    	// get al subdirectories and iterate through them (dont get hidden ones if they start with ".")
		File[] childDirectories = parentDirectory.listFiles(File::isDirectory);
		// listFiles returns null for a non-directory or an I/O error; then only what was already
		// collected is returned.
		if(childDirectories == null) {
			return fileList;
		}
		for(int i = 0; i<childDirectories.length; i++) {
    		File childDirectory = childDirectories[i];
    		// Subdirectories whose names start with "." are never descended into, at any depth.
    		if(!childDirectory.getName().startsWith(".")) {
        		// call recursively for sub directories, their results add to same ArrayList
        		fileList.addAll(getFilesBelowDirectory(childDirectory));
    		}
    	}
    	return fileList;
    }
    
    /**
	 * This method returns an ArrayList of all the files that are directly in the given directory.
	 * 
	 * Directories and files starting with "." are not included.
	 * 
	 * @param filesDirectory the directory from where the fileList of each document specific operation is to be generated.
	 * @return the ArrayList of the filtered list of the files that are in the directory given as parameter
	 */
    private ArrayList<File> getFilesInDirectory(File filesDirectory){

    	// get all direct files of a directory
		File[] files = filesDirectory.listFiles();
		
		// listFiles returns null if the directory does not exist or cannot be read
		if(files == null) {
			// Empty rather than null, so callers can addAll the result without checking.
			return new ArrayList<File>();
		}
		
		// filter files
		ArrayList<File> filteredFileList = filterFiles(files);
		return filteredFileList;
    }
    
    /**
	 * This method takes an array of Files and returns an Arraylist of filtered Files.
	 * 
	 * Directories and files starting with "." are not included.
	 * 
	 * @param files the unfiltered array of file from which all directories and files starting with "."
	 * have to be excluded.
	 * @return the ArrayList of the filtered list of the files
	 */
    protected ArrayList<File> filterFiles(File[] files) {
    	// getFilesInDirectory calls this through dynamic dispatch, so a subclass override changes
    	// both the recursive and the fallback listing.
    	ArrayList<File> filteredFileList = new ArrayList<File>();
    	for(int i = 0; i<files.length; i++) {
    		File file = files[i];
    		// Only regular entries whose names do not start with "." are kept; subdirectories are
    		// walked separately.
    		if(!file.isDirectory() && !file.getName().startsWith(".")) {
    			filteredFileList.add(file);
    		}
    	}
    	return filteredFileList;
    }
    
    /**
	 * This method returns a list of all the files that are in the directory of the edited document.
	 * 
	 * Directories and files starting with "." are not included.
	 * 
	 * @return the list of the files that are in the directory of the edited document
	 */
    private ArrayList<File> getFilesInDirectoryOfEditedDocument() {
        
    	// get file path of current document
        String currentDocumentFilePath = getFilePath();
        
        // get directory listing from directory of current document
        File filesDirectory = new File(currentDocumentFilePath);
		
		// get all direct files of a directory
		ArrayList<File> fileList = getFilesInDirectory(filesDirectory);
        
        // The path passed in is already the directory, because getFilePath strips the file name.
        return fileList;	
    }
    
    /**
	 * This method returns the path of the directory of the edited document,
	 * without the leading "file:" and with "%20" replaced by spaces.
	 * 
	 * @return the directory path of the edited document
	 */
    protected String getFilePath() {
    	// The system ID is a URL string. Only "%20" is turned back into a space; any other
    	// percent-escape stays as it is.
    	AuthorDocument document = documentController.getAuthorDocumentNode();
        String fullFileName = document.getSystemID();
        fullFileName = fullFileName.replaceAll("%20", " ");
        // Example: "file:/C:/My%20Docs/a.xml" becomes "file:/C:/My Docs/a.xml" and then "/C:/My
        // Docs".
        return trimFilePath(fullFileName);
    }
    
    
    /**
	 * This method takes a file path of a document with file: in front of the path<br>
	 * and returns the part after "file:" up to the last "/".
	 * 
	 * Example: "file:///C:/A/path/to/the/file.xml" results in "///C:/A/path/to/the"
	 * 
	 * @return the directory path of the document, or an empty string if the pattern does not match
	 */
	protected String trimFilePath(String fullFileName) {
	//get shorter file name for display in dialog
	Pattern fileNamePattern = Pattern.compile("(?:file:)(.*)(?=\\/)");
	// The greedy "(.*)" plus the lookahead for "/" captures up to the last slash and excludes that
	// slash itself.
	Matcher fileNameMatcher = fileNamePattern.matcher(fullFileName);
	if (fileNameMatcher.find())
	{
	    // Group 1 never contains "file:", because that prefix is in a non-capturing group.
	    return fileNameMatcher.group(1);
	}
	// Reached when the string has no "file:" followed later by a "/".
	return "";
    }
    
    /**
	 * This method takes an ArrayList of Files and converts it into an array
	 * with only the file names instead.
	 * 
	 * @param fileList an ArrayList of Files
	 * @return an array of file names
	 */
    protected String[] convertToFileNames(ArrayList<File> fileList) {
    	// Only bare names are kept. Files with the same name in different subdirectories give
    	// repeated entries, but positions still match getFilePaths.
    	String[] fileNames = new String[fileList.size()];
		for(int i = 0; i<fileList.size(); i++) {
			File file = fileList.get(i);
			fileNames[i] = file.getName();
		}
    	
    	return fileNames;
    }
    
    @Override
    public ArgumentDescriptor[] getArguments() {
        // The same static array is returned to every instance and every subclass that does not
        // override this method.
        return ARGUMENTS;
    }
}
