/*
 * Inserts a WeiMProt agenda topic as a TEI div of type Top or Schatten-Top. The dialog runs in top
 * mode and returns number, title and change flags. isCaretPositionValid accepts only a caret
 * directly inside the Protokoll element. findIdPrefix reads the protocol's id from the document.
 * constructTopicXMLFragment joins prefix, "t" and the normalised number into the xml:id and
 * appends a head with optional add/reg markup.
 */
package de.ixsarix.oxydition.protedition.weimprot.operations;

import de.ixsarix.oxydition.common.beans.InsertStructureElementBean;
import de.ixsarix.oxydition.common.operations.abstracts.InsertStructureElement;
import de.ixsarix.oxydition.common.utilities.XMLUtility;
import de.ixsarix.oxydition.protedition.common.beans.InsertProtocolTopicBean;
import de.ixsarix.oxydition.protedition.common.dialogs.InsertProtocolTopicDialog;
import de.ixsarix.oxydition.protedition.common.utilities.ProtocolUtility;

import javax.swing.JFrame;
import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.node.AttrValue;
import ro.sync.ecss.extensions.api.node.AuthorElement;

public class InsertProtocolTopic_WeiMProt extends InsertStructureElement {

	/**
	 * Erzeugt einen Dialog zur Eingabe der Daten über einen Tagesordnungspunkt
	 */
	@Override
	protected InsertProtocolTopicBean getInputData(JFrame oxygenFrame, String dialogTitle) {
		// dialogTitle is ignored here; the WEIMPROT_TOP mode constant picks the dialog variant.
		InsertProtocolTopicDialog dlg = new InsertProtocolTopicDialog(oxygenFrame, InsertProtocolTopicDialog.WEIMPROT_TOP);
		InsertProtocolTopicBean input = dlg.displayDialog();
		return input;
	}

	@Override
	public String getDescription() {
		return "Ermöglicht es dem Benutzer einen Tagesordnungspunkt mit Struktur, Nummer und Titel "
				+ "an der Cursorposition in ein  MinRProt-Protokoll einzufügen. Verschiedene Sonderfälle "
				+ "sind berücksichtigt";
	}

	@Override
	protected String constructTopicXMLFragment(InsertStructureElementBean inputBean, String idPrefix) {
		InsertProtocolTopicBean input = (InsertProtocolTopicBean) inputBean;
		// One normalised value feeds both n and the id, keeping them consistent.
		String normNum = normaliseNormNum(input.normNum);

		StringBuilder fragmentBuilder = new StringBuilder();

		fragmentBuilder.append("<div xmlns='http://www.tei-c.org/ns/1.0' ");
		// hidden topic
		if(input.ishiddenTopic){
			fragmentBuilder.append("type='Schatten-Top' ");
		} else {
			fragmentBuilder.append("type='Top' ");
		}
		fragmentBuilder.append("n='" + normNum + "' ");
		// create the id
		// approach:
		// ${protocol id}+'t'+ 0001 etc.
		fragmentBuilder.append("xml:id='" + idPrefix + "t" + normNum + "'>");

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

		// TAGESORDNUNGSPUNKTTITEL
		if (input.addedTitle) {
			headBuilder.append("<add xmlns='http://www.tei-c.org/ns/1.0'>");
		} else if (input.movedTitle) {
			headBuilder.append("<reg xmlns='http://www.tei-c.org/ns/1.0' >");
		}

		headBuilder.append(XMLUtility.escapeXML(input.title));

		// close changes
		if (input.addedAll || input.addedTitle) {
			headBuilder.append("</add>");
		} else if (input.movedTitle || input.movedAll) {
			headBuilder.append("</reg>");
		}
		headBuilder.append("</head>");
		return headBuilder.toString();
	}

	/**
	 * The topic may only occur inside the main protocol element
	 */
	@Override
	protected boolean isCaretPositionValid(int caretPosition, AuthorDocumentController documentController)
			throws BadLocationException {
		// The innermost node at the caret must itself have type Protokoll. A caret inside a Top or
		// other section is therefore rejected.
		AuthorElement surroundNode = (AuthorElement) documentController.getNodeAtOffset(caretPosition);
		if (XMLUtility.elementTypeEquals(surroundNode, "Protokoll"))
			return true;
		return false;
	}

	@Override
	protected String getInvalidCaretPositionMessage() {
		return "An dieser Position darf kein Tagesordnungspunkt eingefügt werden.\n"
				+ "Fügen Sie einen Tagesordungspunkt innerhalb des 'Protokoll'-Abschnitts ein,\naber "
				+ "nicht innerhalb eines anderen Gliederungsabschnitts";
	}

	@Override
	protected String findIdPrefix(int caretPosition, AuthorDocumentController documentController)
			throws BadLocationException {
		AttrValue protIdVal = ProtocolUtility.getProtocolID(documentController);
		// The raw attribute value is used as the prefix, so the topic id starts with the
		// protocol's id exactly as stored.
		return protIdVal.getRawValue();
	}

}
