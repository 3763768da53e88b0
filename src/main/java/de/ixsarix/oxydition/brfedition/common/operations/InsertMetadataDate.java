package de.ixsarix.oxydition.brfedition.common.operations;

import de.ixsarix.oxydition.common.beans.InsertDateBean;
import de.ixsarix.oxydition.common.dialogs.InsertDateDialog;
import de.ixsarix.oxydition.common.operations.abstracts.OxyditionOperation;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;

/**
 * Open dialog to enter one the metadata for the date the letter was sent/received.
 * 
 *
 */
public abstract class InsertMetadataDate extends OxyditionOperation {


	@Override
	public String getDescription() {
		return null;
	}

	
	/**
	 * @see de.ixsarix.oxydition.common.operations.abstracts.OxyditionOperation#doOperation(ro.sync.ecss.extensions.api.AuthorAccess, ro.sync.ecss.extensions.api.ArgumentsMap)
	 */
	@Override
    public void doOperation(final AuthorAccess authorAccess, final ArgumentsMap args) throws IllegalArgumentException,
    AuthorOperationException {
    
    	// setInsertLocation must run before xPathLocation is built. An unset insertLocation would
    	// be concatenated as "null" and match no correspAction.
    	initializeOxygenInterfaceVariables(authorAccess);
    	
    	// Further set of initial variables
    	setInsertLocation();
    	
    	// The parent node
    	String xPathLocation = "//correspAction[@type='"+insertLocation+"']";
    	
	
		// Create and show dialog
		InsertDateDialog dlg = new InsertDateDialog(oxygenFrame, "Metadaten f\u00c3\u00bcr Versanddatum eingeben");
		// Nothing is inserted unless the dialog's bean reports isFilled.
		InsertDateBean input = dlg.displayDialog();
		
		// Insert the corresponding fragment, if the entered data is valid
		if(input.isFilled)
			insertMetadataDate(input, xPathLocation);
    	
    }
    
    
    /**
	 * Construct the
	 * 			<date xmlns="http://www.tei-c.org/ns/1.0"
	 *      	when="[normalisiertes Datum]" cert="low">
	 *      		[Datum in Originalschreibung]
	 * 			</date>
	 * fragment from the provided values.
	 * 
     * @param input
     * @return
     */
    private String constructDateFragment(InsertDateBean input) {
    
    	StringBuilder fragmentBuilder = new StringBuilder();
		
		// <date xmlns="http://www.tei-c.org/ns/1.0"
		fragmentBuilder.append("<date xmlns='http://www.tei-c.org/ns/1.0' when='"+input.normDate+"'");

		// if(uncertain) cert="low"
		if(input.isUncertain)
			fragmentBuilder.append(" cert='low'");
		
		// >#OriginalDate#
		String readDate = XMLUtility.escapeXML(input.readDate);
		// readDate becomes element text, so it is escaped. normDate goes into the attribute as it
		// is and must not contain an apostrophe.
		fragmentBuilder.append(">"+readDate+"</date>");

    	return fragmentBuilder.toString();
    }  
    
    
    /**
     * Add the <date> fragment to the header at the 'insertLocation'
     * 
     * @param input the input data
     */
    private void insertMetadataDate(InsertDateBean input, String xPathLocation)
    	throws AuthorOperationException {
    	String sentDateFragment = constructDateFragment(input);
		
    	// "Inside as last child" places the date after any existing children of the correspAction.
    	documentController.insertXMLFragmentSchemaAware(sentDateFragment, xPathLocation, 
				"Inside as last child");
    }
    

    


    // tmp vars: //////////////////////////////////////	
    // Set in 'setInsertLocation()' ///////////////////
    protected String insertLocation;
    ///////////////////////////////////////////////////	

	
	/**
	 * Sets some initial variables in the subclasses, hence its abtract
	 */
	protected abstract void setInsertLocation();


	@Override
	public ArgumentDescriptor[] getArguments() {
		// No arguments are declared, so args is never read.
		return null; 
	}

}
