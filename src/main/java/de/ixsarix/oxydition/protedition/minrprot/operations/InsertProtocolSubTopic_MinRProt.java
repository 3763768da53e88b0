/*
 * Inserts an agenda sub-item, visible or hidden, at the caret of a MinRProt protocol. The
 * structure-element superclass drives the steps. It gets the input from the shared topic dialog in
 * sub-topic mode, checks the caret with isCaretPositionValid, derives the ID prefix from the
 * surrounding element, and builds the fragment from constructTopicXMLFragment and
 * constructHeadXMLFragment. The new div's ID extends the enclosing element's ID with u and the
 * normalised number. Because the caret may sit in a Top or in another sub-item, sub-items can
 * nest.
 */
package de.ixsarix.oxydition.protedition.minrprot.operations;

import de.ixsarix.oxydition.common.beans.InsertStructureElementBean;
import de.ixsarix.oxydition.common.operations.abstracts.InsertStructureElement;
import de.ixsarix.oxydition.common.utilities.XMLUtility;
import de.ixsarix.oxydition.protedition.common.beans.InsertProtocolTopicBean;
import de.ixsarix.oxydition.protedition.common.dialogs.InsertProtocolTopicDialog;

import javax.swing.JFrame;
import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.node.AuthorElement;

/**
 * The Operation handling the insertion of a new protocol sub topic in the current document.
 */
public class InsertProtocolSubTopic_MinRProt extends InsertStructureElement {

    @Override
    public String getDescription() {
        return "Der Benutzer gibt Titel und Nummer eines neuen Tagesordnungsunterpunktes in" 
                + " einem MinRProt-Protokoll ein, der dann an der vom Cursor markierten Stelle eingesetzt wird.";
    }

    @Override
    protected InsertProtocolTopicBean getInputData(JFrame oxygenFrame, String dialogTitle) {
        // This is the same dialog the topic operation uses, opened as MINRPROT_SUBTOP where the
        // topic operation passes MINRPROT_TOP.
        InsertProtocolTopicDialog dlg = new InsertProtocolTopicDialog(oxygenFrame, InsertProtocolTopicDialog.MINRPROT_SUBTOP);
        InsertProtocolTopicBean input = dlg.displayDialog();
        return input;
    }

    @Override
    protected String constructTopicXMLFragment(InsertStructureElementBean inputBean, String idPrefix) {
        InsertProtocolTopicBean input = (InsertProtocolTopicBean) inputBean;
        
        // The number is normalised once and used for both the n attribute and the xml:id, so the
        // two always agree.
        String normNum = normaliseNormNum(input.normNum);
        
        StringBuilder fragmentBuilder = new StringBuilder();
        
        fragmentBuilder.append("<div xmlns='http://www.tei-c.org/ns/1.0' ");
        // The hidden-topic flag from the dialog picks the div type: Schatten-Unterpunkt when it is
        // set, Unterpunkt otherwise.
        if (input.ishiddenTopic) {
            fragmentBuilder.append("type='Schatten-Unterpunkt' ");
        } else {
            fragmentBuilder.append("type='Unterpunkt' ");
        }
        fragmentBuilder.append("n='" + normNum + "' ");
        // The ID is the surrounding element's ID, then u, then the normalised number. For example,
        // prefix P and number N give PuN, so a sub-item's ID nests under its parent's.
        fragmentBuilder.append("xml:id='" + idPrefix + "u" + normNum + "'>");
        fragmentBuilder.append(constructHeadXMLFragment(input) + " </div>");
        
        return fragmentBuilder.toString();
    }
    
    @Override
    protected String constructHeadXMLFragment(InsertStructureElementBean inputBean) {

        InsertProtocolTopicBean input = (InsertProtocolTopicBean) inputBean;
        
        StringBuilder headBuilder = new StringBuilder();
        
        headBuilder.append("<head xmlns='http://www.tei-c.org/ns/1.0'>");
        
        // added nodes
        if (input.addedNumber || input.addedAll) {
            // With addedAll alone, one add opens here, stays open past num and closes after the
            // title, wrapping both. With addedNumber alone, only num is wrapped. With addedTitle
            // alone, only the title is wrapped.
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
        // The title is escaped, while elementNum goes into num as it is.
        headBuilder.append(XMLUtility.escapeXML(input.title));
        if (input.addedTitle || input.addedAll) {
            headBuilder.append("</add>");
        }
        
        headBuilder.append("</head>");
        
        return headBuilder.toString();
    }
    
    @Override
    protected boolean isCaretPositionValid(int caretPosition, AuthorDocumentController documentController) 
            throws BadLocationException {
        
        boolean validLocation = false;

        // The cast assumes the node at the caret is an element. Its type attribute alone decides
        // validity; the check does not look further up.
        AuthorElement surroundNode = (AuthorElement) documentController.getNodeAtOffset(caretPosition);
        boolean withinTop = XMLUtility.elementTypeEquals(surroundNode, "Top");
        boolean withinSubTop = XMLUtility.elementTypeEquals(surroundNode, "Unterpunkt");
        boolean withinHiddenTop = XMLUtility.elementTypeEquals(surroundNode, "Schatten-Unterpunkt");
        // Any of the three types is accepted, so a sub-item may go inside a Top, an Unterpunkt or
        // a Schatten-Unterpunkt.
        if (withinTop || withinSubTop || withinHiddenTop) {
            validLocation = true;
        }
        
        return validLocation;
    }

    @Override
    protected String getInvalidCaretPositionMessage() {
        return "An dieser Position darf kein Tagesordnungsunterpunkt eingef\u00c3\u00bcgt werden.\n" 
                + "F\u00c3\u00bcgen Sie einen Tagesordnungsunterpunkt bitte innerhalb eines "
                + "Tagesordnungspunkt/Unterpunkt/Schattenunterpunkt-Abschnitts ein,\n" 
                + "aber nicht innerhalb eines anderen Unterabschnitts";
    }

    @Override
    protected String findIdPrefix(int caretPosition, AuthorDocumentController documentController) 
            throws BadLocationException {
        // The prefix comes from the element around the caret. It is the same element whose type
        // isCaretPositionValid has just checked.
        String idPrefix = XMLUtility.getSurroundNodeID(caretPosition, documentController);
        return idPrefix;
    }
}
