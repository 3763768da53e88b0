/*
 * Inserts a WeiMProt agenda subtopic as a TEI div. The dialog runs in subtopic mode and returns
 * the number, title and change flags. isCaretPositionValid allows insertion only inside a Top,
 * Unterpunkt or Schatten-Unterpunkt element. findIdPrefix takes the surrounding element's id.
 * constructTopicXMLFragment combines that prefix with the normalised number into the new xml:id
 * and adds the head built by constructHeadXMLFragment.
 */
package de.ixsarix.oxydition.protedition.weimprot.operations;

import de.ixsarix.oxydition.common.beans.InsertStructureElementBean;
import de.ixsarix.oxydition.common.operations.abstracts.InsertStructureElement;
import de.ixsarix.oxydition.common.utilities.XMLUtility;
import de.ixsarix.oxydition.protedition.common.beans.InsertProtocolTopicBean;
import de.ixsarix.oxydition.protedition.common.dialogs.InsertProtocolTopicDialog;

import javax.swing.JFrame;
import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.node.AuthorElement;

public class InsertProtocolSubTopic_WeiMProt extends InsertStructureElement {

	@Override
	protected InsertProtocolTopicBean getInputData(JFrame oxygenFrame, String dialogTitle) {
		// The passed dialogTitle is not used; the WEIMPROT_SUBTOP mode selects the dialog variant.
		InsertProtocolTopicDialog dlg = new InsertProtocolTopicDialog(oxygenFrame, InsertProtocolTopicDialog.WEIMPROT_SUBTOP);
		InsertProtocolTopicBean input = dlg.displayDialog();
		return input;
	}

	@Override
	public String getDescription() {
		return "Der Benutzer gibt Titel und Nummer eines neuen Tagesordnungsunterpunktes in einem MinRProt-Protokoll ein, "
				+ "der dann an der vom Cursor markierten Stelle eingesetzt wird.";
	}

	@Override
	protected String constructTopicXMLFragment(InsertStructureElementBean inputBean, String idPrefix) {
		InsertProtocolTopicBean input = (InsertProtocolTopicBean) inputBean;
		// The same normalised number fills both n and the id suffix, so the two always agree.
		String normNum = normaliseNormNum(input.normNum);

		StringBuilder fragmentBuilder = new StringBuilder();

		fragmentBuilder.append("<div xmlns='http://www.tei-c.org/ns/1.0' ");
		// hidden topic
		if(input.ishiddenTopic){
			// The hidden flag only switches the type. Schatten-Unterpunkt is also accepted by
			// isCaretPositionValid, so further subtopics can nest inside a hidden one.
			fragmentBuilder.append("type='Schatten-Unterpunkt' ");
		} else {
			fragmentBuilder.append("type='Unterpunkt' ");
		}
		fragmentBuilder.append("n='" + normNum + "' ");
		// create the id
		// approach:
		// ${surrounding node id}+'u'+ 0001 etc.
		fragmentBuilder.append("xml:id='" + idPrefix + "u" + normNum + "'>");

		// head
		fragmentBuilder.append(constructHeadXMLFragment(input));
		// close div-element
		fragmentBuilder.append("</div>");
		return fragmentBuilder.toString();
	}

	@Override
	protected String constructHeadXMLFragment(InsertStructureElementBean inputBean) {
		InsertProtocolTopicBean input = (InsertProtocolTopicBean) inputBean;
		StringBuilder headBuilder = new StringBuilder();

		headBuilder.append("<head xmlns='http://www.tei-c.org/ns/1.0'>");

		// heading-wide changes
		if (input.addedAll) {
			headBuilder.append("<add xmlns='http://www.tei-c.org/ns/1.0'>");
		} else if (input.movedAll) {
			headBuilder.append("<reg xmlns='http://www.tei-c.org/ns/1.0' >");
		}

		// TAGESORDNUNGSPUNKTNUMMER (NUM-Element)
		headBuilder.append("<num xmlns='http://www.tei-c.org/ns/1.0'>" + input.elementNum + "</num>");

		// TAGESORDNUNGSUNTERPUNKTTITEL
		if (input.addedTitle) {
			headBuilder.append("<add xmlns='http://www.tei-c.org/ns/1.0'>");
		} else if (input.movedTitle) {
			headBuilder.append("<reg xmlns='http://www.tei-c.org/ns/1.0' >");
		}

		headBuilder.append(XMLUtility.escapeXML(input.title));

		// close changes
		if (input.addedAll || input.addedTitle) {
			// A single closing tag is written, with add taking precedence over reg.
			headBuilder.append("</add>");
		} else if (input.movedTitle || input.movedAll) {
			headBuilder.append("</reg>");
		}
		headBuilder.append("</head>");
		return headBuilder.toString();
	}

	/**
	 * The subtopic may be inside a top-element or a (hidden) subtopic-element.
	 */
	@Override
	protected boolean isCaretPositionValid(int caretPosition, AuthorDocumentController documentController)
			throws BadLocationException {
		// getNodeAtOffset yields the innermost node containing the caret. Its type attribute
		// decides validity, so a caret inside a nested child element fails.
		AuthorElement surroundNode = (AuthorElement) documentController.getNodeAtOffset(caretPosition);
		boolean withinTop = XMLUtility.elementTypeEquals(surroundNode, "Top");
		boolean withinSubTop = XMLUtility.elementTypeEquals(surroundNode, "Unterpunkt");
		boolean withinHiddenTop = XMLUtility.elementTypeEquals(surroundNode, "Schatten-Unterpunkt");

		if (!withinTop && !withinSubTop && !withinHiddenTop)
			return false;
		return true;
	}

	@Override
	protected String getInvalidCaretPositionMessage() {
		return "An dieser Position darf kein Tagesordnungsunterpunkt eingefügt werden.\n"
				+ "Fügen Sie einen Tagesordnungsunterpunkt bitte innerhalb eines "
				+ "Tagesordnungspunkt/Unterpunkt/Schattenunterpunkt-Abschnitts ein,\n"
				+ "aber nicht innerhalb eines anderen Unterabschnitts";
	}

	@Override
	protected String findIdPrefix(int caretPosition, AuthorDocumentController documentController) throws BadLocationException {
		// The prefix is the id of the element around the caret, which nests subtopic ids under
		// their parent's id.
		return XMLUtility.getSurroundNodeID(caretPosition, documentController);
	}

}
