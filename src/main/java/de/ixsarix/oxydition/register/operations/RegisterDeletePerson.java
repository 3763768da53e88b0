/*
 * Person-register variant of the delete operation. The entry is the person element at or around
 * the caret, and the confirmation names it by its Registername persName. Deletion uses the base
 * deleteItem.
 */
package de.ixsarix.oxydition.register.operations;

import de.ixsarix.oxydition.common.utilities.XMLUtility;

import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.node.AuthorElement;

public class RegisterDeletePerson extends RegisterDeleteEntry {

	@Override
	public String getDescription() {
		return "LÃ¶scht, nachdem der Benutzer dies bestÃ¤tigt hat, das <pers>-Element an der Position des "
				+ "Textcursors, sowie alle Querverweise auf diesen Eintrag";
	}

	@Override
	protected AuthorElement nodeWithinEntry(AuthorElement node) {
		AuthorElement persNode = null;
		String nodeDisplayName = node.getDisplayName();
		// The caret node's display name is compared without regard to case; otherwise the nearest
		// ancestor with local name person is used, and a null result makes the base show the
		// invalid-position message.
		if (nodeDisplayName.equalsIgnoreCase("person")) {
			persNode = node;
		} else {
			AuthorElement ancestorNode = XMLUtility.getAncestorElementWithLocalName(node, "person");
			persNode = ancestorNode;
		}
		return persNode;
	}

	@Override
	protected String getEntryName(AuthorElement entryNode) throws BadLocationException {
		// The name shown is the text of the first persName child of type Registername.
		AuthorElement nameNode = XMLUtility.getFirstChildByLocalNameAndType(entryNode, "persName", "Registername");
		return nameNode.getTextContent();
	}

	@Override
	protected String getInvalidCaretPositionMessage() {
		return "Kein Personeneintrag zum LÃ¶schen gewÃ¤hlt.\n"
				+ "Bitte setzen sie den Textcursor innerhalb eines Schlagworteintrags und versuchen Sie es erneut.";
	}

}
