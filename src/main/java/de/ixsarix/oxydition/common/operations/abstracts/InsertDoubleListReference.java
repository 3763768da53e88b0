package de.ixsarix.oxydition.common.operations.abstracts;

import de.ixsarix.oxydition.common.beans.DoubleListSelectionBean;
import de.ixsarix.oxydition.common.dialogs.DoubleListSelectionDialog;
import de.ixsarix.oxydition.common.dialogs.elements.ReadRegisterStorer;

import java.io.File;
import java.util.ArrayList;

import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;

/**
 * This class covers common function all Operations that use two ListSelection Dialogs.
 * <br>The first dialog lists all files of a list of files.
 * <br>The second dialog lists entries from a register that is specified by the implementing operations.
 * <br>What to do with the selected values is also specified by the implementing operations.
 * 
 *
 */
public abstract class InsertDoubleListReference extends FileListOperation{
	
	/**
	 * These three fields are set by initializeSecondListVariables and handed to
	 * ReadRegisterStorer. They must be set before the dialog is built.
	 */
	protected String secondListNode;
	protected String secondListExpression;
	protected String secondListID;

	
    @Override
    public void doOperation(AuthorAccess authorAccess, ArgumentsMap args) throws IllegalArgumentException, AuthorOperationException {    	
    	initializeOxygenInterfaceVariables(authorAccess);

    	// This must run before the ReadRegisterStorer below is built, or it receives unset values.
    	initializeSecondListVariables();
    	
    	// get the ArrayList of all the files that this operations stanzas calls.
    	ArrayList<File> fileList = getFileList(args);
    	
    	// converts the ArrayList of Files to an array of strings
    	String[] documentFileNames = getFileNames(fileList); 
    	// Built from the same list as documentFileNames, so both arrays line up by index.
    	String[] documentFilePaths = getFilePaths(fileList);

    	// instantiate a new dialog
    	ReadRegisterStorer updater = 
    			new ReadRegisterStorer(
    					secondListNode,
    					secondListExpression,
    					secondListID
    					);

    	// The dialog gets the names for display and the paths at the same positions.
    	DoubleListSelectionDialog dlg = new DoubleListSelectionDialog(
    			oxygenFrame,
    			getFrameTitle(),
    			updater,
    			documentFileNames,
    			documentFilePaths
    			);
    	
    	// store returned input data in result object
    	DoubleListSelectionBean input = dlg.displayDialog();

		// if user has canceled dialog don't add anything
		if(input.isFilled) {
			// Nothing is inserted when the dialog was cancelled.
			insertReferenceFragment(input);
		}
    }
    
    
	/**
	 * Inserts at caretPosition as it was read when the operation started.
	 */
	protected void insertReferenceFragment(DoubleListSelectionBean input) throws AuthorOperationException {
		// construct the actual fragment
		String referenceFragment = constructReferenceFragment(input);
		
		// insert the created fragment at the caret position
		documentController.insertXMLFragment(referenceFragment, caretPosition);
	}
    
	/**
	 * This method takes an array of Files and returns an Arraylist of filtered Files.
	 * 
	 * Directories and files starting with "." are not included.
	 * Only .xml files are considered.
	 * 
	 * @param files the unfiltered array of file from which all directories and files starting with "."
	 * have to be excluded.
	 * @return the ArrayList of the filtered list of the files
	 */
	@Override
    protected ArrayList<File> filterFiles(File[] files) {
    	ArrayList<File> filteredFileList = new ArrayList<File>();
    	for(int i = 0; i<files.length; i++) {
    		File file = files[i];
    		String fileName = file.getName();
    		// The ".xml" check is case-sensitive, so "A.XML" is excluded. This filter also applies
    		// during the recursive walk.
    		if(!file.isDirectory() && !fileName.startsWith(".") && fileName.endsWith(".xml")) {
    			filteredFileList.add(file);
    		}
    	}
    	return filteredFileList;
    }
    
    
    /**
	 * This method returns a fragment of all the XML lines that should be added to document.
	 * 
	 * @param input the selections made in the dialog
	 * @return the full XML fragment
	 */
    protected abstract String constructReferenceFragment(DoubleListSelectionBean input);
    

    
    /**
     * This method stores the location of variables that determine where the register to be opened can be found.
     */
    protected abstract void initializeSecondListVariables();
    
    /**
     * This method provides the name to be used for the dialogs title.
     */
    protected abstract String getFrameTitle();
}
