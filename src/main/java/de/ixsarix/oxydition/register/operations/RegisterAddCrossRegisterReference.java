package de.ixsarix.oxydition.register.operations;

import de.ixsarix.oxydition.common.beans.ListSelectionBean;
import de.ixsarix.oxydition.common.dialogs.SimpleListSelectionDialog;
import de.ixsarix.oxydition.common.operations.abstracts.ReadRegisterOperation;
import de.ixsarix.oxydition.common.utilities.OperationUtility;
import de.ixsarix.oxydition.common.utilities.ReadRegisterBasic;

import java.io.IOException;

import javax.swing.text.BadLocationException;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AttrValue;
import ro.sync.ecss.extensions.api.node.AuthorElement;

/**
 * Superclass for the operations needing to add a link to some
 * "Registereintrag" elsewhere inside the source document.
 * <p>
 * This class presents a dialog which lets the user choose an entry from a RDB
 * file and then adds a reference<br>
 * to that entry to the "Registereintrag" at the current Cursor position<br>
 * If the cursor position is not valid for the particular type of
 * "Registereintrag"<br>
 * a error message is displayed to the user and the insertion is canceled
 * <p>
 * Abstract methods are needed to define the specifics of each Register
 * 
 */

public abstract class RegisterAddCrossRegisterReference extends ReadRegisterOperation {

	/**
	 * Only the URL is an argument. Each subclass fixes its node and expression queries in
	 * getRegisterEntries.
	 */
	private static final ArgumentDescriptor[] ARGUMENTS = new ArgumentDescriptor[] { new ArgumentDescriptor(
			ARGUMENT_URL, ArgumentDescriptor.TYPE_STRING, urlArgDescription) };

	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args) throws IllegalArgumentException,
			AuthorOperationException {
		this.initializeOxygenInterfaceVariables(authorAccess);
		// Only the URL is checked, because the other query parts are not arguments here.
		if (!this.validateUrlArgument(args)) {
			this.displayInvalidArgumentsMessage();
			return;
		}
		try {
			AuthorElement surroundNode = (AuthorElement) documentController.getNodeAtOffset(caretPosition);
			// The subclass decides which element counts as the entry; null aborts with the
			// subclass's caret message.
			AuthorElement entryNode = findEntryNode(surroundNode);
			if (entryNode == null) {
				displayInvalidCaretPositionMessage();
				return;
			}
			// Get Register Entries
			ReadRegisterBasic registerEntries = getRegisterEntries(args);
			String[] eintraege = registerEntries.getEintrag();
			String[] ids = registerEntries.getID();
			// Display Dialog
			SimpleListSelectionDialog dlg = new SimpleListSelectionDialog(oxygenFrame, getFrameTitle(), eintraege,
					ids);
			ListSelectionBean input = dlg.displayDialog();
			// set corresp attribute
			if (input.isFilled) {
				setRefAttribute(input, entryNode);
			}
		} catch (BadLocationException e) {
			this.displayBadLocationMessage(e);
		} catch (XPathExpressionException | ParserConfigurationException | IOException | SAXException e) {
			e.printStackTrace();
			OperationUtility.handleGenericException(oxygenFrame, e);
		}
	}

	/**
	 * Sets corresp on the entry to the chosen id, replacing any earlier value, so an entry holds
	 * at most one such reference.
	 */
	protected void setRefAttribute(ListSelectionBean input, AuthorElement entryNode) {
		AttrValue refValue = new AttrValue(input.id);
		documentController.setAttribute("corresp", refValue, entryNode);
	}

	protected abstract String getFrameTitle();

	/**
	 * Must return null when the caret is not inside a valid entry.
	 */
	protected abstract AuthorElement findEntryNode(AuthorElement surroundNode);

	@Override
	public ArgumentDescriptor[] getArguments() {
		return ARGUMENTS;
	}

}
