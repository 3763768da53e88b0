/*
 * Author operation that adds a cross-reference note to the register entry around the caret.
 * doOperation validates the four arguments and walks up from the caret node to the nearest element
 * named by the entry argument. It then reads entries and IDs from the register described by the
 * URL, node and expression arguments and shows them in a selection dialog. If the user picks one,
 * an empty note of type Querverweis whose target is the chosen ID is inserted at the entry
 * element's end offset. RegisterDeleteEntry later searches for these notes by type and target.
 */
package de.ixsarix.oxydition.register.operations;

import de.ixsarix.oxydition.common.beans.ListSelectionBean;
import de.ixsarix.oxydition.common.dialogs.SimpleListSelectionDialog;
import de.ixsarix.oxydition.common.operations.abstracts.ReadRegisterOperation;
import de.ixsarix.oxydition.common.utilities.OperationUtility;
import de.ixsarix.oxydition.common.utilities.ReadRegisterBasic;
import de.ixsarix.oxydition.common.utilities.StandardReadRegister;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

import java.io.IOException;

import javax.swing.text.BadLocationException;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AuthorElement;

public class RegisterAddCrossReference extends ReadRegisterOperation {

	/**
	 * Argument key for the local name of the elements inside which a cross-reference may be added,
	 * such as person.
	 */
	private static String ARGUMENT_ENTRY = "Registereintragsknoten";
	private static String entryArgDescription = "Der lokale Name der Knoten, innerhalb derer ein Querverweis erlaubt "
			+ "ist, z.B. \"person\"";
	/**
	 * The three base arguments from the superclass followed by the entry-node argument;
	 * validateArguments checks all four.
	 */
	protected static final ArgumentDescriptor[] ARGUMENTS = new ArgumentDescriptor[] { new ArgumentDescriptor(
			ARGUMENT_URL, ArgumentDescriptor.TYPE_STRING, urlArgDescription), new ArgumentDescriptor(ARGUMENT_NODE,
			ArgumentDescriptor.TYPE_STRING, nodeArgDescription), new ArgumentDescriptor(ARGUMENT_EXPRESSION,
			ArgumentDescriptor.TYPE_STRING, expressionArgDescription), new ArgumentDescriptor(ARGUMENT_ENTRY,
			ArgumentDescriptor.TYPE_STRING, entryArgDescription) };

	@Override
	public String getDescription() {
		return "Ã–ffnet ein Dialogfenster, dass die durch die Operationsargumente festgelegten "
				+ "EintrÃ¤ge aus der voreingestellten RDB-Datei anzeigt. Der Benutzer "
				+ "kann einen dieser EintrÃ¤ge auswÃ¤hlen. Dem Registereintrag an der "
				+ "Position des Textcursors wird daraufhin ein Querverweis auf den "
				+ "gewÃ¤hlten Eintrag hinzugefÃ¼gt.";
	}

	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args) throws IllegalArgumentException,
			AuthorOperationException {
		// Called first, since everything below works through documentController, caretPosition and
		// oxygenFrame.
		this.initializeOxygenInterfaceVariables(authorAccess);
		if (!this.validateArguments(args)) {
			displayInvalidArgumentsMessage();
			return;
		}
		try {
			String entryNodeName = (String) args.getArgumentValue(ARGUMENT_ENTRY);
			AuthorElement surroundElement = (AuthorElement) documentController.getNodeAtOffset(caretPosition);
			// Null here means no element with the entry name lies between the caret and the TEI
			// root, so nothing is read or shown.
			AuthorElement entryNode = this.findEntryNode(surroundElement, entryNodeName);
			if (entryNode == null) {
				displayInvalidCaretPositionMessage();
				return;
			}
			// Get Register Entries
			ReadRegisterBasic registerEntries = this.getRegisterEntries(args);
			// The two arrays go together to the dialog, and the chosen item's id comes back in
			// input.id for the note's target.
			String[] eintraege = registerEntries.getEintrag();
			String[] ids = registerEntries.getID();
			// Display Dialog
			SimpleListSelectionDialog dlg = new SimpleListSelectionDialog(oxygenFrame,
					"Querverweis hinzuverfÃ¼gen", eintraege, ids);
			ListSelectionBean input = dlg.displayDialog();
			// Insert Cross Reference
			if (input.isFilled) {
				this.insertCrossReference(input, entryNode, documentController);
			}
		} catch (BadLocationException e) {
			this.displayBadLocationMessage(e);
		} catch (XPathExpressionException | ParserConfigurationException | IOException | SAXException e) {
			e.printStackTrace();
			OperationUtility.handleGenericException(oxygenFrame, e);
		}
	}

	@Override
	public ArgumentDescriptor[] getArguments() {
		return ARGUMENTS;
	}

	/**
	 * Base arguments are checked first; a missing or invalid entry argument then forces the result
	 * to false even if they passed.
	 */
	private boolean validateArguments(ArgumentsMap args) {
		boolean allValid = true;
		allValid = this.validateBaseArguments(args);
		if (!OperationUtility.isValidArgument(args.getArgumentValue(ARGUMENT_ENTRY))) {
			allValid = false;
		}
		return allValid;
	}

	/**
	 * Tests the start node and then each parent in turn, returning the first whose display name
	 * equals entryNodeName, while reaching the element named TEI ends the search with null.
	 * Example: the caret is in persName inside person inside listPerson, and the entry name is
	 * person. persName fails, person matches, and person is returned.
	 */
	private AuthorElement findEntryNode(AuthorElement surroundNode, String entryNodeName) {
		AuthorElement checkNode = surroundNode;
		while (!XMLUtility.elementDisplayNameEquals(checkNode, "TEI")) {
			if (XMLUtility.elementDisplayNameEquals(checkNode, entryNodeName)) {
				return checkNode;
			}
			checkNode = XMLUtility.getNodeParentElement(checkNode);
		}
		return null;
	}

	@Override
	protected ReadRegisterBasic getRegisterEntries(ArgumentsMap args) throws XPathExpressionException,
			ParserConfigurationException, IOException, SAXException {
		String urlArgString = (String) args.getArgumentValue(ARGUMENT_URL);
		String nodeArgString = (String) args.getArgumentValue(ARGUMENT_NODE);
		String expressionArgString = (String) args.getArgumentValue(ARGUMENT_EXPRESSION);
		// All three lookup strings come straight from the operation arguments, together with the
		// inherited idVal.
		return new StandardReadRegister(urlArgString, nodeArgString, expressionArgString, idVal);
	}

	private void insertCrossReference(ListSelectionBean input, AuthorElement entryNode,
			AuthorDocumentController documentController) throws AuthorOperationException {
		String crossReferenceFragment = constructCrossReferenceFragment(input);
		int entryNodeEnd = entryNode.getEndOffset();
		documentController.insertXMLFragment(crossReferenceFragment, entryNodeEnd);
	}

	protected String constructCrossReferenceFragment(ListSelectionBean input) {
		StringBuilder fragmentBuilder = new StringBuilder();
		fragmentBuilder.append("<note xmlns='http://www.tei-c.org/ns/1.0' type='Querverweis' ");
		// For a chosen id p12 this yields an empty note element in the TEI namespace with type
		// Querverweis and target p12.
		fragmentBuilder.append("target='" + input.id + "'/>");
		return fragmentBuilder.toString();
	}

	@Override
	protected String getInvalidCaretPositionMessage() {
		return "An dieser Textcursorposition darf kein Querverweis eingefÃ¼gt werden.";
	}

}
