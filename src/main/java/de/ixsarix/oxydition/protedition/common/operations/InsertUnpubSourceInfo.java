/*
 * Lets the user pick an unpublished source from the register file named by the URL argument and
 * inserts a TEI bibl reference at the caret. doOperation sets up the editor fields, checks the
 * argument, reads the register through UnpublishedSourceReadRegister, offers its display texts and
 * ids in a list dialog, and builds the fragment from the chosen entry.
 */
package de.ixsarix.oxydition.protedition.common.operations;

import de.ixsarix.oxydition.common.beans.ListSelectionBean;
import de.ixsarix.oxydition.common.dialogs.SimpleListSelectionDialog;
import de.ixsarix.oxydition.common.operations.abstracts.ReadRegisterOperation;
import de.ixsarix.oxydition.common.utilities.OperationUtility;
import de.ixsarix.oxydition.common.utilities.UnpublishedSourceReadRegister;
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
 * Lässt eine ungedruckte Quelle aus dem Register der ungedruckten Quellen (Argument URL) wählen und
 * fügt den Quellennachweis am Textcursor ein.
 */
public class InsertUnpubSourceInfo extends ReadRegisterOperation {

	@Override
	public String getDescription() {
		return "Fügt einen Verweis auf eine ungedruckte Quelle aus dem Register ein";
	}

	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args) throws IllegalArgumentException, AuthorOperationException {

		// Must run first, since it sets documentController, oxygenFrame and caretPosition; the
		// caret is read before the dialog opens, so the insertion lands where the operation
		// started.
		initializeOxygenInterfaceVariables(authorAccess);

		// A missing URL ends the operation before any file is read.
		if (!validateUrlArgument(args)) {
			displayInvalidArgumentsMessage();
			return;
		}

		try {
			// The reader parses the whole file in its constructor, so read and XPath errors
			// surface here; display texts look like "Archiv: Bestand: Titel".
			UnpublishedSourceReadRegister registerReader = new UnpublishedSourceReadRegister((String) args.getArgumentValue(ARGUMENT_URL));
			SimpleListSelectionDialog dlg = new SimpleListSelectionDialog(oxygenFrame, "Ungedruckte Quelle einfügen",
					registerReader.getEintrag(), registerReader.getID());
			ListSelectionBean input = dlg.displayDialog();
			// Ein abgebrochener Dialog fügt nichts ein.
			if (input.isFilled) {
				documentController.insertXMLFragment(constructUnpubSourceFragment(input), caretPosition);
			}
		} catch (FileNotFoundException e) {
			// This catch has to stay ahead of the IOException branch, which would otherwise
			// swallow a missing file.
			displayRegisterNotFoundMessage();
		} catch (XPathExpressionException | ParserConfigurationException | IOException | SAXException e) {
			OperationUtility.handleGenericException(oxygenFrame, e);
		}
	}

	/**
	 * Konstruiert den Quellennachweis der gewählten Quelle.
	 * @param input gewählter Registereintrag
	 * @return das XML-Fragment
	 */
	protected String constructUnpubSourceFragment(ListSelectionBean input) {
		// Example: id q12 with text "A & B" gives corresp='q12' and the content A &amp; B.
		return "<bibl xmlns='http://www.tei-c.org/ns/1.0' type='Quellennachweis' corresp='" + input.id + "'>"
				+ createDisplayName(input.value) + "</bibl>";
	}

	/**
	 * @param selectedSourceName Anzeigetext des Registereintrags
	 * @return der Text der Quelle im Dokument, XML-maskiert
	 */
	protected String createDisplayName(String selectedSourceName) {
		// Escaping keeps & and < in register texts from breaking the inserted fragment.
		return XMLUtility.escapeXML(selectedSourceName);
	}

	@Override
	public ArgumentDescriptor[] getArguments() {
		// Declares the only argument, the URL that doOperation reads.
		return new ArgumentDescriptor[] { new ArgumentDescriptor(ARGUMENT_URL, ArgumentDescriptor.TYPE_STRING, urlArgDescription) };
	}
}
