package de.ixsarix.oxydition.common.operations.abstracts;

import de.ixsarix.oxydition.common.beans.ListSelectionTextfieldBean;
import de.ixsarix.oxydition.common.dialogs.ListSelectionTextfieldDialog;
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
 * This class covers functionalities that should automatically get added to any operation that inserts a certain name from a register into the document at the caret position.
 * <br>The dialog provides an additional textfield for any number or abbreviation etc. belonging to the entity.
 * 
 *
 */
public abstract class InsertFromRegisterWithTextfield extends ReadRegisterOperationJustURL {
	
	/**
	 * Both fields are read when the dialog is built, so subclasses must set them before then.
	 */
	protected String dialogTitle;
	protected String textFieldLabel;

	@Override
    public void doOperation(AuthorAccess authorAccess, ArgumentsMap args) throws IllegalArgumentException, AuthorOperationException {
    	
    	initializeOxygenInterfaceVariables(authorAccess);
    	
    	initializeVariables();
    	
		// With invalid arguments the operation stops before any register file is opened.
		if (!validateArguments(args)) {
			displayInvalidArgumentsMessage();
			return;
		}
    	
		try {
			
	    	ReadRegisterBasic registerReader = getRegisterEntries(args);
	    	  		    	
	    	// store returned values automatically read for dialog
	    	String[] eintraege = registerReader.getEintrag();
	    	String[] ids = registerReader.getID();
	    	
	    	// instantiate a new dialog
	    	ListSelectionTextfieldDialog dlg = new ListSelectionTextfieldDialog(oxygenFrame, dialogTitle, eintraege, ids, textFieldLabel);
	    	
	    	// store returned input data in result object
	    	ListSelectionTextfieldBean input = dlg.displayDialog();

	
			// if user has canceled dialog don't add anything
			if(input.isFilled)
				insertFromRegister(input);
			
		} catch (FileNotFoundException e) {
			// This catch comes before the one for IOException, its superclass; the order is
			// required.
			displayRegisterNotFoundMessage();
		} catch (IOException | XPathExpressionException | ParserConfigurationException | SAXException e) {
			OperationUtility.handleGenericException(oxygenFrame, e);
		}
    }
	
	/**
	 * This overloads rather than overrides, and inserts at the caret instead of at an XPath
	 * location.
	 */
	protected void insertFromRegister(ListSelectionTextfieldBean input) throws AuthorOperationException {
		String entityFragment = constructEntityFragment(input);
		documentController.insertXMLFragment(entityFragment, caretPosition);
	}
    	
	
	/**
	 * This method returns a fragment of all the XML lines that should be added to document.
	 * 
	 * @param input the input values from the dialog
	 * @return the full XML fragment
	 */
    protected abstract String constructEntityFragment(ListSelectionTextfieldBean input);
}
