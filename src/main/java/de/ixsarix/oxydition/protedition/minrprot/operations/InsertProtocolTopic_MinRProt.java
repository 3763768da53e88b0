/*
 * Inserts a numbered agenda item (Top) into a MinRProt protocol at the caret. The
 * structure-element superclass drives the steps. It gets the input from the shared topic dialog in
 * TOP mode, accepts only a caret directly inside the Protokoll div, and builds a div of type Top
 * from the number and title. The div's xml:id joins the protocol ID, the letter t and the
 * normalised number. The sub-topic operation then extends that ID with u and its own number.
 */
package de.ixsarix.oxydition.protedition.minrprot.operations;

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

/**
 * The Operation handling the insertion of a new protocol topic (TOP) in the current document.
 */
public class InsertProtocolTopic_MinRProt extends InsertStructureElement {

    @Override
    public String getDescription() {
        return "Erm\u00c3\u00b6glicht es dem Benutzer einen Tagesordnungspunkt mit Struktur," 
                + " Nummer und Titel an der Cursorposition in ein  MinRProt-Protokoll einzuf\u00c3\u00bcgen. Verschiedene" 
                + " Sonderf\u00c3\u00a4lle sind ber\u00c3\u00bccksichtigt";
    }

    @Override
    protected InsertProtocolTopicBean getInputData(JFrame oxygenFrame, String dialogTitle) {
        // This is the same dialog the sub-topic operation uses, opened as MINRPROT_TOP where that
        // operation passes MINRPROT_SUBTOP.
        InsertProtocolTopicDialog dlg = new InsertProtocolTopicDialog(oxygenFrame, InsertProtocolTopicDialog.MINRPROT_TOP);
        InsertProtocolTopicBean input = dlg.displayDialog();
        return input;
    }

    @Override
    protected String constructTopicXMLFragment(InsertStructureElementBean inputBean, String idPrefix) {
        InsertProtocolTopicBean input = (InsertProtocolTopicBean) inputBean;
        
        /* get the normalised number of the TOP */
        String normNum = normaliseNormNum(input.normNum);
        
        StringBuilder fragmentBuilder = new StringBuilder();
        
        fragmentBuilder.append("<div xmlns='http://www.tei-c.org/ns/1.0' ");
        // The type is always Top. Unlike the sub-topic operation, this one has no hidden variant.
        fragmentBuilder.append("type='Top' n='" + normNum + "' ");
        // For example, protocol ID P and normalised number N give PtN. A sub-item created later
        // inside this Top takes PtN as its prefix.
        fragmentBuilder.append("xml:id='" + idPrefix + "t" + normNum + "'>");
        fragmentBuilder.append(constructHeadXMLFragment(input));
        fragmentBuilder.append("</div>");
        
        return fragmentBuilder.toString();
    }
    
    @Override
    protected String constructHeadXMLFragment(InsertStructureElementBean inputBean) {

        InsertProtocolTopicBean input = (InsertProtocolTopicBean) inputBean;
        
        StringBuilder headBuilder = new StringBuilder();
        
        headBuilder.append("<head xmlns='http://www.tei-c.org/ns/1.0'>");
        
        // added nodes
        if (input.addedNumber || input.addedAll) {
            // The add wrapping follows the same cases as for sub-topics. addedAll alone wraps num
            // and title in one add, addedNumber wraps only num, and addedTitle wraps only the
            // title.
            headBuilder.append("<add xmlns='http://www.tei-c.org/ns/1.0'>");
        }
        headBuilder.append("<num xmlns='http://www.tei-c.org/ns/1.0'>" 
                + input.elementNum + "</num>");
        if (input.addedNumber) {
            headBuilder.append("</add>");
        }
        
        if (input.addedTitle) {
            headBuilder.append("<add xmlns='http://www.tei-c.org/ns/1.0'>");
        }
        // Only the title is escaped; elementNum is inserted into num as it is.
        String title = XMLUtility.escapeXML(input.title);
        headBuilder.append(title);
        if (input.addedTitle || input.addedAll) {
            headBuilder.append("</add>");
        }
        
        headBuilder.append("</head>");
        
        return headBuilder.toString();
    }

    @Override
    protected boolean isCaretPositionValid(int caretPosition, AuthorDocumentController documentController) 
            throws BadLocationException {
        // The caret is valid only when the node at the caret is an element whose type is
        // Protokoll. A caret inside a nested section, such as an existing Top, is rejected.
        AuthorElement surroundNode = (AuthorElement) documentController.getNodeAtOffset(caretPosition);
        return XMLUtility.elementTypeEquals(surroundNode, "Protokoll");
    }

    @Override
    protected String getInvalidCaretPositionMessage() {
        return "An dieser Position darf kein Tagesordnungspunkt eingef\u00c3\u00bcgt werden.\n" 
                + "F\u00c3\u00bcgen Sie einen Tagesordungspunkt innerhalb des 'Protokoll'-Abschnitts ein,\n"
                + "aber nicht innerhalb eines anderen Gliederungsabschnitts";

    }

    @Override
    protected String findIdPrefix(int caretPosition, AuthorDocumentController documentController) 
            throws BadLocationException {
        
        /* get the protID */
        AttrValue protIdVal = ProtocolUtility.getProtocolID(documentController);        
        // The prefix is the raw value of the protocol ID attribute, so every Top ID in the
        // document starts with that ID, whatever the caret position.
        String idPrefix = protIdVal.getRawValue();
        return idPrefix;
    }
}
