/*
 * Asks the user for a URL and adds it as a TEI ref of type Weblink to the register entry around
 * the caret. findInsertionNode checks the caret element, then its parent, then its grandparent. It
 * accepts either a bibl directly inside listBibl or an item directly inside a list of type
 * "Quellen". If none of the three qualifies, the caret message is shown before any dialog opens.
 * Otherwise the URL from the dialog is escaped, placed in the target attribute of a self-closing
 * ref, and inserted at the end offset of the found entry.
 */
package de.ixsarix.oxydition.register.operations;

import de.ixsarix.oxydition.common.beans.SingleInputBean;
import de.ixsarix.oxydition.common.dialogs.SingleInputDialog;
import de.ixsarix.oxydition.common.operations.abstracts.OxyditionOperation;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AuthorElement;

public class RegisterInsertWeblink extends OxyditionOperation {
	
	/**
	 * FÃ¼r spezifischere Infos: JavaDoc im Interface "AuthorOperation" lesen
	 *
	 */
	@Override
	public String getDescription() {
		return "Ã–ffnet ein Dialogfenster, in das der Benutzer eine URL eingeben"
		+ " kann. Der Operation erzeugt daraus einen Weblink und fÃ¼gt diesen"
		+ " dem Registerdatenbankeintrag an der aktuellen Position hinzu.";
	}
	
	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args)
		throws IllegalArgumentException, AuthorOperationException {
		initializeOxygenInterfaceVariables(authorAccess);
			
		try {
			AuthorElement surroundNode = (AuthorElement) documentController.getNodeAtOffset(caretPosition);
			AuthorElement insertionNode = findInsertionNode(surroundNode);
			if (insertionNode == null) {
				displayInvalidCaretPositionMessage();	
				return;
			}
			
			SingleInputDialog dlg = 
				new SingleInputDialog(oxygenFrame, "Neuen Weblink einfÃ¼gen", "URL");
			SingleInputBean input = dlg.displayDialog();
			// A cancelled or empty dialog leaves isFilled unset, so nothing is inserted.
			if (input.isFilled) {
				 insertWebLinkFragment(input, insertionNode);
			}	 
				
		} catch (BadLocationException e) {	
			displayBadLocationMessage(e);
		}	
	}
	
	private void insertWebLinkFragment(SingleInputBean input, AuthorElement insertionNode)
		throws AuthorOperationException {
		String newWeblinkFragment = constructWeblinkFragment(input, insertionNode);	
		// Inserting at the element's end offset places the ref inside the entry, after its
		// existing children.
		int insertionOffset = insertionNode.getEndOffset();
		documentController.insertXMLFragment(newWeblinkFragment, insertionOffset);
	}
	
	private String constructWeblinkFragment(SingleInputBean input, AuthorElement insertionNode) {
		StringBuilder fragmentBuilder = new StringBuilder();
		
		// The user text is escaped before it goes into the single-quoted target attribute.
		String linkText = XMLUtility.escapeXML(input.inputText);
		fragmentBuilder.append("<ref xmlns='http://www.tei-c.org/ns/1.0' type='Weblink' ");
		fragmentBuilder.append("target='" + linkText + "'/>");
		return fragmentBuilder.toString();
	}
	
	/**
	 * The nearest level is tried first. For example, with the caret in a title inside a bibl
	 * inside listBibl, the title fails, and the bibl is returned because its parent is listBibl.
	 */
	private AuthorElement findInsertionNode(AuthorElement surroundNode) {
		AuthorElement parentNode = 
			XMLUtility.getNodeParentElement(surroundNode);
		AuthorElement grandParentNode = 
			XMLUtility.getNodeParentElement(parentNode);	
		if (nodeValidForWeblink(surroundNode)) {
			return surroundNode;
		} else if	(nodeValidForWeblink(parentNode)) {
			return parentNode;
		} else if (nodeValidForWeblink(grandParentNode)) {
			return grandParentNode;
		}
		return null;
	}
	
	private boolean nodeValidForWeblink(AuthorElement node) {
		// The null check lets the parent and grandparent levels be tested even when the tree is
		// shallower than three levels.
		if ((node != null) &&
			(nodeIsRegisterBibl(node) || nodeIsRegisterSource(node))) {
			return true;
		}
		return false;
	}
	
	private boolean nodeIsRegisterBibl(AuthorElement node) {
		AuthorElement parentNode = XMLUtility.getNodeParentElement(node);
		// Both the element's own name and its parent's name must match, so a bibl outside a
		// listBibl is not taken as an entry.
		if (XMLUtility.elementDisplayNameEquals(node, "bibl") &&
			XMLUtility.elementDisplayNameEquals(parentNode, "listBibl")) {
			return true;
		}
		return false;
	}
	
	private boolean nodeIsRegisterSource(AuthorElement node) {
		AuthorElement parentNode = XMLUtility.getNodeParentElement(node);
		// An item counts as a source only when its parent list has the type "Quellen".
		if (XMLUtility.elementDisplayNameEquals(node, "item") &&
			XMLUtility.elementIsListOfType(parentNode, "Quellen")) {
			return true;
		}
		return false;
	}
	
	@Override
	public ArgumentDescriptor[] getArguments() {	
		return null;
	}

	@Override
	protected String getInvalidCaretPositionMessage() {
		String message = "An dieser Stelle kann kein Weblink eingefÃ¼gt werden.\nFÃ¼hren Sie die Operation bitte innerhalb eines RDB-Eintrages aus.";
		return message;
	}
}
