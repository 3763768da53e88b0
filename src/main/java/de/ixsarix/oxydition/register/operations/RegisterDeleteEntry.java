/*
 * Template for deleting a register entry. doOperation finds the entry around the caret through the
 * subclass's nodeWithinEntry, asks for confirmation using the subclass's entry name, and calls
 * deleteItem if the answer is yes. The default deleteItem removes the entry, then every element
 * with type Querverweis whose target equals the entry's xml:id, which are the notes
 * RegisterAddCrossReference inserts.
 */
package de.ixsarix.oxydition.register.operations;

import de.ixsarix.oxydition.common.operations.abstracts.OxyditionOperation;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AuthorElement;
import ro.sync.ecss.extensions.api.node.AuthorNode;

public abstract class RegisterDeleteEntry extends OxyditionOperation {

	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args) throws IllegalArgumentException,
			AuthorOperationException {
		this.initializeOxygenInterfaceVariables(authorAccess);
		try {
			AuthorElement surroundNode = (AuthorElement) documentController.getNodeAtOffset(caretPosition);
			AuthorElement entryNode = nodeWithinEntry(surroundNode);
			if (entryNode == null) {
				displayInvalidCaretPositionMessage();
				return;
			}
			int deleteConfirmation = this.getDeleteConfirmation(entryNode, this.oxygenFrame);
			// Any answer other than yes, including closing the dialog, leaves the document
			// unchanged.
			if (deleteConfirmation == JOptionPane.YES_OPTION) {
				this.deleteItem(entryNode);
			}
		} catch (BadLocationException e) {
			this.displayBadLocationMessage(e);
		}
	}

	protected int getDeleteConfirmation(AuthorElement entryNode, JFrame parentFrame) throws BadLocationException {
		String entryName = getEntryName(entryNode);
		String deleteMessage = constructDeleteMessage(entryName);
		int confirmation = JOptionPane.showConfirmDialog(parentFrame, deleteMessage, "LÃ¶schen bestÃ¤tigen",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		return confirmation;
	}

	protected String constructDeleteMessage(String entryName) {
		return "Wollen sie den Eintrag \"" + entryName + "\" und alle Querverweise auf ihn wirklich lÃ¶schen.";
	}

	protected void deleteItem(AuthorElement entryNode) throws AuthorOperationException {
		// The ID is read before deleteNode so it is still available for the reference search.
		String deleteID = XMLUtility.getAttributeRawValue(entryNode, "xml:id");
		documentController.deleteNode(entryNode);
		deleteCrossReferences(deleteID);
	}

	protected void deleteCrossReferences(String deleteID) throws AuthorOperationException {
		AuthorNode[] lostReferences = documentController.findNodesByXPath("//*[@type='Querverweis' and @target='"
				+ deleteID + "']", false, true, true);
		for (int i = 0; i < lostReferences.length; i++) {
			documentController.deleteNode(lostReferences[i]);
		}
	}

	/**
	 * Returns the entry element for the caret node, or null, which makes doOperation show the
	 * invalid-position message.
	 */
	protected abstract AuthorElement nodeWithinEntry(AuthorElement node);

	protected abstract String getEntryName(AuthorElement entryNode) throws BadLocationException;

	@Override
	public ArgumentDescriptor[] getArguments() {
		// No arguments are declared for these delete operations.
		return null;
	}

}
