/*
 * Lets the user pick an unpublished source from a register file named by the URL argument. The
 * chosen source is appended as a TEI bibl of type Quellennachweis to the document's sourceDesc.
 * doOperation validates the argument, reads parallel entry and id arrays, and shows a selection
 * dialog. It then passes the chosen bean to constructUnpubSourceFragment and inserts the result. A
 * missing register file and parse failures each get their own message.
 */
package de.ixsarix.oxydition.protedition.weimprot.operations;

import de.ixsarix.oxydition.common.beans.ListSelectionBean;
import de.ixsarix.oxydition.common.dialogs.SimpleListSelectionDialog;
import de.ixsarix.oxydition.common.utilities.OperationUtility;
import de.ixsarix.oxydition.common.utilities.UnpublishedSourceReadRegister;
import de.ixsarix.oxydition.protedition.common.operations.InsertUnpubSourceInfo;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.AuthorOperationException;

public class InsertMetadataProtocolSource extends InsertUnpubSourceInfo {

	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args)
			throws IllegalArgumentException,
			AuthorOperationException {
		
		// Runs first because oxygenFrame and documentController, used further down, are inherited
		// fields.
		initializeOxygenInterfaceVariables(authorAccess);

		Object urlArgVal = args.getArgumentValue(ARGUMENT_URL);
		// A missing or invalid URL shows a message and ends the operation before any file is read.
		if (!OperationUtility.isValidArgument(urlArgVal)) {
			displayInvalidArgumentsMessage();
			return;
		}

		try {
			UnpublishedSourceReadRegister registerReader = new UnpublishedSourceReadRegister((String) urlArgVal);
			String[] eintraege = registerReader.getEintrag();
			// The entries and ids are parallel arrays, so index i of one belongs to index i of the
			// other. The dialog returns the matching pair in its bean.
			String[] ids = registerReader.getID();
			
			SimpleListSelectionDialog dlg = new SimpleListSelectionDialog(oxygenFrame, "Metadaten für Dokumentenquelle einfügen", eintraege, ids);
			ListSelectionBean input = dlg.displayDialog();
			// When the dialog is cancelled or nothing is chosen, isFilled is false and the
			// document stays unchanged.
			if (input.isFilled) {
				String unpubSourceFragment = constructUnpubSourceFragment(input);
				insertUnpubSourceFragment(unpubSourceFragment, documentController);
			}
		} catch (FileNotFoundException e) {
			// A register file that does not exist gets its own message. Other read, parse or XPath
			// errors are printed and go to the generic handler.
			displayRegisterNotFoundMessage();
		} catch (XPathExpressionException | ParserConfigurationException | IOException | SAXException e) {
			e.printStackTrace();
			OperationUtility.handleGenericException(oxygenFrame, e);
		}
	}
	
	@Override
	protected String constructUnpubSourceFragment(ListSelectionBean input) {
		String selectedID = input.id;
		String selectedSourceName = input.value;
		// The display name becomes the element text. The selected id goes unescaped into corresp.
		String displayName = createDisplayName(selectedSourceName);

		StringBuilder fragmentBuilder = new StringBuilder();
		fragmentBuilder.append("<bibl xmlns='http://www.tei-c.org/ns/1.0' type='Quellennachweis'");
		fragmentBuilder.append(" corresp='" + selectedID + "'>");
		fragmentBuilder.append(displayName + "</bibl>");
		return fragmentBuilder.toString();
	}
	
	private void insertUnpubSourceFragment(String unpubSourceFragment, AuthorDocumentController documentController) throws AuthorOperationException {
		
		String xPathLocation = "//fileDesc/sourceDesc"; 

		// "Inside as last child" means repeated runs add each new bibl after the existing ones in
		// sourceDesc.
		documentController.insertXMLFragmentSchemaAware(unpubSourceFragment, xPathLocation, "Inside as last child");
	}

}
