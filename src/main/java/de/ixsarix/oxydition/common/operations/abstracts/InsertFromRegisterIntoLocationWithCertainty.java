package de.ixsarix.oxydition.common.operations.abstracts;

import de.ixsarix.oxydition.common.beans.ListSelectionWithCertaintyBean;
import de.ixsarix.oxydition.common.dialogs.ListSelectionWithCertaintyDialog;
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
 * This class covers functions that should automatically get added to any operation that inserts specifically an element into a given location (not at the caret position).
 * <br>The difference to the similar abstract class InsertFromRegisterIntoLocation is that the dialog used also asks for a certainty.
 * 
 *
 */
public abstract class InsertFromRegisterIntoLocationWithCertainty extends InsertFromRegisterIntoLocation {
	
	/**
	 * Repeats the parent's flow instead of calling it. Only the dialog and the bean type differ.
	 */
	@Override
    public void doOperation(AuthorAccess authorAccess, ArgumentsMap args) throws IllegalArgumentException, AuthorOperationException {
    	
    	initializeOxygenInterfaceVariables(authorAccess);
    	
    	initializeVariables();
    	
    	if (!validateArguments(args)) {
			displayInvalidArgumentsMessage();
			return;
		}
    	
		try {
			
	    	// Register reading and argument validation are the same as in the parent class.
	    	ReadRegisterBasic registerReader = getRegisterEntries(args);
	    	  		    	
	    	// store returned values automatically read for dialog
	    	String[] eintraege = registerReader.getEintrag();
	    	String[] ids = registerReader.getID();
	    	
	    	// instantiate a new dialog
	    	ListSelectionWithCertaintyDialog dlg = new ListSelectionWithCertaintyDialog(oxygenFrame, dialogTitle, eintraege, ids);
	    	
	    	// store returned input data in result object
	    	ListSelectionWithCertaintyBean input = dlg.displayDialog();

			// if user has canceled dialog don't add anything
			if(input.isFilled)
				insertFromRegister(input);
			
		} catch (FileNotFoundException e) {
			// This catch must stay before the IOException catch, since FileNotFoundException is a
			// subclass of it.
			displayRegisterNotFoundMessage();		
		} catch (XPathExpressionException | ParserConfigurationException | IOException | SAXException e) {
			// Unlike the parent class, this also prints the stack trace to standard error before
			// showing the message.
			e.printStackTrace();
			OperationUtility.handleGenericException(oxygenFrame, e);
		}
    }
	
}
