/*
 * Lets the user pick a subject keyword from a register file and appends it to the TEI header as a
 * term element. The register URL comes from the single operation argument, and an invalid or
 * missing URL stops the operation with a message. getRegisterEntries reads the register into an
 * array of labels and an array of ids, and both arrays go to a selection dialog. A filled
 * selection is then turned into a term element and appended to //textClass/keywords. A missing
 * register file gets its own message, and every other read or parse failure goes to the generic
 * exception handler.
 */
package de.ixsarix.oxydition.brfedition.common.operations;

import de.ixsarix.oxydition.common.beans.ListSelectionBean;
import de.ixsarix.oxydition.common.dialogs.SimpleListSelectionDialog;
import de.ixsarix.oxydition.common.operations.abstracts.ReadRegisterOperation;
import de.ixsarix.oxydition.common.utilities.OperationUtility;
import de.ixsarix.oxydition.common.utilities.ReadRegisterBasic;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;

/**
 * Open a dialog to insert a keyword from the subject keyword register
 * including information about the source in the <textclass> node of the
 * TEI header.
 * 
 *
 */
public class InsertMetadataKeyword extends ReadRegisterOperation {

	/**
	 * CONSTRUCTOR
	 */
	public InsertMetadataKeyword() {
		super();
	}
	

	
	@Override
	public String getDescription() {
		String desc = "\u00c3\u2013ffnet ein Dialogfenster, in dem der Benutzer einen Eintrag "
				+"aus der Sachschlagworts-Registerdatenbank ausw\u00c3\u00a4hlen kann. Diese Schlag"
				+"wort wird, samt RDB-Verweis in das <textclass>/<keywords>-Element im "
				+"teiHeader des Briefes eingef\u00c3\u00bcgt";
		return desc;
	}
	
	
	/**
	 * @see de.ixsarix.oxydition.common.operations.abstracts.OxyditionOperation#doOperation(ro.sync.ecss.extensions.api.AuthorAccess, ro.sync.ecss.extensions.api.ArgumentsMap)
	 */
	@Override
    public void doOperation(final AuthorAccess authorAccess, final ArgumentsMap args) throws IllegalArgumentException,
    	AuthorOperationException {
    
    	// Must run first, because the dialog uses oxygenFrame and the insertion uses
    	// documentController.
    	initializeOxygenInterfaceVariables(authorAccess);
		
    	// If the URL is missing or ivalid, abort
		if(!validateUrlArgument(args)) {
			displayInvalidArgumentsMessage();
			return;
		}
		
		try {
			// Get the preprocessed data
			ReadRegisterBasic registerReader = getRegisterEntries(args);
			// The labels and their matching ids are passed together to the dialog, which returns
			// the chosen label and id in one bean.
			String[] eintraege = registerReader.getEintrag();
			String[] ids = registerReader.getID();
			
			SimpleListSelectionDialog dlg = new SimpleListSelectionDialog(
					oxygenFrame, "Sachschlagwort-Metadateneintrag hinzuf\u00c3\u00bcgen",
							eintraege, ids);
			ListSelectionBean input = dlg.displayDialog();
			
			// A cancelled or empty selection leaves the document unchanged.
			if(input.isFilled)
				insertMetadataKeywordFragment(input);

		} catch (FileNotFoundException e) {
			// This catch must come before the multi-catch, because FileNotFoundException is a
			// subclass of IOException and Java rejects a narrower catch placed after a broader
			// one.
			displayRegisterNotFoundMessage();
		} catch (XPathExpressionException | ParserConfigurationException | IOException | SAXException e) {
			OperationUtility.handleGenericException(oxygenFrame, e);
		}
		
    }
	
	
	/**
     * Add a <term type="Schlagwort" corresp=# key# in
     * 
     * 			//textClass/keywords
     * 
     * @param input
     */
    private void insertMetadataKeywordFragment(ListSelectionBean input) throws AuthorOperationException {
 
		String keywordFragment = constructMetadataKeywordFragment(input);
			
		String insertLocation = "//textClass/keywords";
    	// The fragment is appended after any existing terms. Unlike the date operation, this
    	// insertion is not schema aware.
    	documentController.insertXMLFragment(keywordFragment, insertLocation, 
				"Inside as last child");
    }
    
    private String constructMetadataKeywordFragment(ListSelectionBean input) {
    	StringBuilder fragmentBuilder = new StringBuilder();
    	String keywordTerm = XMLUtility.escapeXML(input.value);
    	// The removal runs after escaping and drops every hyphen followed by a space, so "Schlag-
    	// wort" becomes "Schlagwort".
    	keywordTerm = keywordTerm.replaceAll("\\- ", "");
    	
    	// Build fragment
    	fragmentBuilder.append("<term xmlns='http://www.tei-c.org/ns/1.0' type='Schlagwort' ");
		// corresp carries the register id of the chosen entry, and the term text is the cleaned
		// label.
		fragmentBuilder.append("corresp='"+input.id+"'>"+keywordTerm+"</term>");
		
		return fragmentBuilder.toString();
    }

	
	/**
	 * @see de.ixsarix.oxydition.common.operations.abstracts.OxyditionOperation#getArguments()
	 */
    private static final ArgumentDescriptor[] ARGUMENTS = new ArgumentDescriptor[] {
        new ArgumentDescriptor(ARGUMENT_URL, ArgumentDescriptor.TYPE_STRING,
        		urlArgDescription)
    };
	
	/**
	 * Exposes the single URL argument that validateUrlArgument and getRegisterEntries read from
	 * the ArgumentsMap.
	 */
	@Override
	public ArgumentDescriptor[] getArguments() {
		return ARGUMENTS;
	}
	
}
