/*
 * Deletes a subject keyword item together with its nested sub-items and the cross-references to
 * each of them. deleteItem and deleteChildren recurse: references to the item go first, then each
 * sub-item is handled the same way, and finally the item itself is removed.
 */
package de.ixsarix.oxydition.register.operations;

import de.ixsarix.oxydition.common.utilities.XMLUtility;
import de.ixsarix.oxydition.register.utilities.RegisterUtility;

import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AuthorElement;

public class RegisterDeleteKeyword extends RegisterDeleteEntry {

	@Override
	public String getDescription() {
		return "LÃ¶scht, nachdem der Benutzer dies bestÃ¤tigt hat, dass Schlagwort-<item>-Element, in dem sich "
				+ "der Textcursor befindet, sowie alle Referenzen auf diesen Eintrag.";
	}

	@Override
	protected String constructDeleteMessage(String entryName) {
		return "Wollen Sie den Schlagworteintrag \"" + entryName + "\" ,seine Querverweise, seine "
				+ "UntereintrÃ¤ge und deren Querverweise wirklich lÃ¶schen?";
	}

	@Override
	protected void deleteItem(AuthorElement itemNode) throws AuthorOperationException {
		// The ID is read directly from the attribute here, and the references are removed before
		// the node rather than after.
		String deleteID = itemNode.getAttribute("xml:id").getValue();
		deleteCrossReferences(deleteID);
		// Example: an item A whose keyword sub-list holds B and C is processed as references to A,
		// then B completely, then C completely, then A.
		deleteChildren(itemNode);
		documentController.deleteNode(itemNode);
	}

	private void deleteChildren(AuthorElement itemNode) throws AuthorOperationException {
		// Only the first child list of the keyword type is searched; with none, nothing is deleted
		// here.
		AuthorElement childItemList = XMLUtility.getFirstChildByLocalNameAndType(itemNode, "list", "SachschlagwÃ¶rter");
		if (childItemList != null) {
			AuthorElement[] childItems = childItemList.getElementsByLocalName("item");
			for (int i = 0; i < childItems.length; i++) {
				this.deleteItem(childItems[i]);
			}
		} else {
			return;
		}
	}

	@Override
	protected String getInvalidCaretPositionMessage() {
		return "Kein Schlagwort zum LÃ¶schen gewÃ¤hlt.\n"
				+ "Bitte setzen sie den Textcursor innerhalb eines Schlagworteintrags und versuchen Sie es erneut.";
	}

	@Override
	protected AuthorElement nodeWithinEntry(AuthorElement node) {
		return RegisterUtility.nodeWithinKeyWordItemNode(node);
	}

	@Override
	protected String getEntryName(AuthorElement entryNode) throws BadLocationException {
		AuthorElement nameNode = XMLUtility.getFirstChildByLocalName(entryNode, "term");
		return nameNode.getTextContent();
	}

}
