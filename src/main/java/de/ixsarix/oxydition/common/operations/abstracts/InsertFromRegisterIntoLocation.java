package de.ixsarix.oxydition.common.operations.abstracts;

import de.ixsarix.oxydition.common.beans.ListSelectionBean;
import de.ixsarix.oxydition.common.dialogs.SimpleListSelectionDialog;
import de.ixsarix.oxydition.common.utilities.OperationUtility;
import de.ixsarix.oxydition.common.utilities.ReadRegisterBasic;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;

/**
 * This class covers functionalities that should automatically get added to any operation that inserts specifically an element into a given location (not at the caret position).
 * <br>The location is given as an XPath expression.
 * 
 *
 */
public abstract class InsertFromRegisterIntoLocation extends ReadRegisterOperationJustURL {
	
	/**
	 * XPath of the node that receives the new element. The insert does not depend on the caret.
	 */
	protected String xPathLocation;
	protected String dialogTitle;
	
	
	@Override
    public void doOperation(AuthorAccess authorAccess, ArgumentsMap args) throws IllegalArgumentException, AuthorOperationException {
    	
    	initializeOxygenInterfaceVariables(authorAccess);
    	
    	// Runs before validateArguments, so the subclass values are set when the arguments are
    	// checked.
    	initializeVariables();
    	
		// With invalid arguments the register is never read and no dialog opens.
		if (!validateArguments(args)) {
			displayInvalidArgumentsMessage();
			return;
		}
    	
		try {
			
	    	ReadRegisterBasic registerReader = getRegisterEntries(args);
	    	  		    	
	    	// store returned values automatically read for dialog
	    	String[] eintraege = registerReader.getEintrag();
	    	// eintraege and ids are passed together; the dialog pairs them by position.
	    	String[] ids = registerReader.getID();
	    	
	    	// instantiate a new dialog
	    	SimpleListSelectionDialog dlg = new SimpleListSelectionDialog(oxygenFrame, dialogTitle,  eintraege, ids);
	    	
	    	// store returned input data in result object
	    	ListSelectionBean input = dlg.displayDialog();

			// if user has canceled dialog don't add anything
			if(input.isFilled)
				insertFromRegister(input);
			
		} catch (FileNotFoundException e) {
			// This catch must stay before the IOException catch. FileNotFoundException is a
			// subclass of IOException, and the reverse order does not compile.
			displayRegisterNotFoundMessage();		
		} catch (XPathExpressionException | ParserConfigurationException | IOException | SAXException e) {
			OperationUtility.handleGenericException(oxygenFrame, e);
		}
    }

	/**
	 * This method inserts the individually formatted entity into the given XPath location.
	 * 
	 * It receives the evaluated input from the dialog, hands it to a method that formats it accordingly and
	 * then insert it as schemaAware.
	 * 
	 * @param input as a ListSelectionBean containing the input values from the dialog
	 * @throws AuthorOperationException
	 */
	protected void insertFromRegister(ListSelectionBean input) throws AuthorOperationException {
		String entityFragment = constructEntityFragment(input);
		// "Inside as last child" appends after any existing children of the node that
		// xPathLocation selects.
		documentController.insertXMLFragmentSchemaAware(entityFragment, xPathLocation, "Inside as last child");
	}
    
	
	/**
	 * This method returns a fragment of all the XML lines that should be added to document.
	 * 
	 * @param input the input values from the dialog
	 * @return the full XML fragment
	 */
    protected abstract String constructEntityFragment(ListSelectionBean input);
}
