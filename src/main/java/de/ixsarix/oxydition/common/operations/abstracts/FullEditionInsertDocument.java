package de.ixsarix.oxydition.common.operations.abstracts;

import de.ixsarix.oxydition.common.beans.ListSelectionTextfieldBean;
import de.ixsarix.oxydition.common.dialogs.ListSelectionTextfieldDialog;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

import java.io.File;
import java.util.ArrayList;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AuthorElement;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * This class covers functions that should automatically be added to any operation that inserts a full edition of a document.
 * <br> Quasi an extension of the operation.
 * 
 *
 */
public abstract class FullEditionInsertDocument extends FileListOperation{
	
	@Override
    public String getDescription() {
        return null;
    }
	
	
    
    @Override
    public void doOperation(AuthorAccess authorAccess, ArgumentsMap args) throws IllegalArgumentException, AuthorOperationException {
    	
    	// documentController, oxygenFrame and caretPosition are read below, so this call has to
    	// come first.
    	initializeOxygenInterfaceVariables(authorAccess);
    	
    	// get the ArrayList of all the files that this operations stanzas calls.
    	ArrayList<File> fileList = getFileList(args);
    	
    	// converts the ArrayList of Files to an array of strings
    	String[] allDocumentFileNames = getFileNames(fileList); 
    	
    	// Drops names that an xi:include in the document already references, so the same document
    	// cannot be included twice.
    	String[] filteredFileNames = filterDocumentFileNames(allDocumentFileNames);
    	        	
    	// instantiate a new dialog
    	ListSelectionTextfieldDialog dlg = new ListSelectionTextfieldDialog(oxygenFrame, "Dokument einf\u00c3\u00bcgen", 
    			filteredFileNames, "Dokumentennummer");
    	
    	// prefill the dialogs textfield
    	dlg.prefillTextfield("Nr.");
    	
    	// store returned input data in result object
    	ListSelectionTextfieldBean input = dlg.displayDialog();

	
		// if user has canceled dialog don't add anything
		if(input.isFilled){
			
			// construct the actual fragment
			String fragment = constructDocumentFragment(input);
			
			// insert the created fragment at the caret position
			documentController.insertXMLFragment(fragment, caretPosition);
		}
    }


	/**
	 * Finds only xi:include elements that carry an href.
	 */
	private String[] filterDocumentFileNames(String[] allFileNames) throws AuthorOperationException {
		
		// get xi:included nodes
    	AuthorNode[] alreadyIncludedFileNodes = documentController.findNodesByXPath("//xi:include[@href]", false, false, false);
    	
        // get include names from xi:incuded nodes
    	String[] alreadyIncludedFileNames = getIncludedFileNames(alreadyIncludedFileNodes);
    	
    	// removed already included files from list of document names so one cannot include the same document twice
    	String[] filteredFileNames = filterFileNames(allFileNames, alreadyIncludedFileNames);
    	
		return filteredFileNames;
	}
    	

    
	private String[] getIncludedFileNames(AuthorNode[] includedFileNodes) {
		// loop over all nodes and collect their href attributes
    	String[] includedDocumentNames = new String[includedFileNodes.length];
    	for(int i = 0; i<includedFileNodes.length; i++) {
    		
    		// get itereted node
    		AuthorElement documentElement = (AuthorElement) includedFileNodes[i];
    		// The raw href is later compared with bare file names. An href that contains a
    		// directory part never matches, so that file stays in the list.
    		String hrefValue = XMLUtility.getAttributeRawValue(documentElement, "href");
    		
    		// store href attribute value of the node
    		includedDocumentNames[i] = hrefValue;
    	}
    	
    	return includedDocumentNames;
	}
    	
    
	/**
	 * Keeps the order of allFileNames. A name is dropped if any included name equals it, ignoring
	 * case.
	 */
	private String[] filterFileNames(String[] allFileNames, String[] includedFileNames) {
		
		ArrayList<String> filteredFileNamesList = new ArrayList<String>();
		
		// iterate through files
		for(int i = 0; i < allFileNames.length; i++) {
			String documentFileName = allFileNames[i];
			
			// if file name matches already included file name, dont display it
			boolean isMatch = false;
			
			// cycle through all already included file names
			for(int j = 0; j < includedFileNames.length; j++) {
				String includedFileName = includedFileNames[j];
				
				// check if the iterated already exists a included file name
				if(includedFileName.equalsIgnoreCase(documentFileName)) {
					// No break here. Further matches do not change the result.
					isMatch = true;
				}
			}
			// if the current file was not found in the list of included documents than add it to the filtered list
			if(!isMatch) {
				filteredFileNamesList.add(documentFileName);
			}
		}
		
		
    	// convert filtered ArrayList to array
    	String[] filteredFileNames = new String[filteredFileNamesList.size()];
    	// The presized array is large enough, so toArray fills it in place.
    	filteredFileNames = filteredFileNamesList.toArray(filteredFileNames);

		return filteredFileNames;
	}


	/**
	 * This method returns a fragment of all the XML lines that should be added to document.
	 * 
	 * @param input the input data entered in the dialog
	 * @return the full XML fragment
	 */
    protected abstract String constructDocumentFragment(ListSelectionTextfieldBean input);
    
    
	@Override
    public ArgumentDescriptor[] getArguments() {
        return null;
    }
}
