package de.ixsarix.oxydition.common.operations;

import de.ixsarix.oxydition.common.beans.InsertStructureElementBean;
import de.ixsarix.oxydition.common.dialogs.InsertStructureElementDialog;
import de.ixsarix.oxydition.common.operations.abstracts.InsertStructureElement;
import de.ixsarix.oxydition.common.utilities.XMLUtility;
import de.ixsarix.oxydition.protedition.common.utilities.ProtocolUtility;

import javax.swing.JFrame;
import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.node.AttrValue;
import ro.sync.ecss.extensions.api.node.AuthorElement;

/**
 * Fuegt nach Nutzereingabe ueber einen Dialog einen Unterabschnitt zum XML-Dokument hinzu.
 *
 */
public class InsertSubSection extends InsertStructureElement {

    /**
     * Gibt den in der Oxygen-Optionsleiste angezeigten Beschreibungstext
     * der Operation zurueck.
     */
    @Override
    public String getDescription() {
        return "Ermöglicht es den Benutzer*innen einen unterabschnitt in einen "
                + "Textabschnitt einer Edition einzufügen.\n Unterabschnitte sind "
                + "größere im Inhaltsverzeichnis aufgeführte Texteinheiten mit Überschrift.";
    }

    /**
     * Erzeugt den Dialog zur Abfrage der Dateninhalte des Unterabschnitts und gibt
     * das InsertStructureElementBean-Objekt zurueck, das die vom Benutzer eingegebenen
     * Daten in den entsprechenden Feldern enthaelt.
     */
    @Override
    protected InsertStructureElementBean getInputData(JFrame oxygenFrame, String dialogTitle) {
        // The fixed title is passed here, and the third dialog argument is true.
        // InsertTextSubPoint passes false for the same argument.
        InsertStructureElementDialog dlg = new InsertStructureElementDialog(oxygenFrame,
                                                                            "Unterabschnitt einfügen",
                                                                            true);
        InsertStructureElementBean input = dlg.displayDialog();
        return input;
    }

    /**
     * Erzeugt auf Basis der eingegebenen Daten das einzufuegenden XML-Fragement
     * fuer den Unterabschnitt und gibt es zurueck.
     * @param input Das Eingabedatenobjekt mit den Nutzereingaben aus dem Dialog.
     * @param idPrefix Das Praefix des xml:id-Attributwerts, das automatisch erzeugt
     * wird und ihrerseits auf dem Praefix des aktuellen Protokoll basiert.
     */
    @Override
    protected String constructTopicXMLFragment(InsertStructureElementBean input, String idPrefix) {
        // The number is normalised first because it becomes part of the xml:id. For example,
        // prefix "P1" and a normalised number "3" give xml:id "P1g3".
        String normNum = normaliseNormNum(input.normNum);
        StringBuilder fragmentBuilder = new StringBuilder();
        // Each element declares the TEI namespace itself, so the fragment is in that namespace
        // when it is inserted.
        fragmentBuilder.append("<div xmlns='http://www.tei-c.org/ns/1.0' ");
        fragmentBuilder.append("type='Unterabschnitt' ");
        // The ID is the prefix, then "g", then the number. Two subsections with the same number in
        // one protocol get the same xml:id.
        fragmentBuilder.append("xml:id='" + idPrefix + "g" + normNum + "'>");
        fragmentBuilder.append(constructHeadXMLFragment(input));
        fragmentBuilder.append("</div>");
        return fragmentBuilder.toString();
    }

    /**
     * Erzeugt auf Basis der eingegebenen Daten das <num>- und das <head>-Element
     * fuer den Unterabschnitt und gibt es zurueck.
     * @param input Das Eingabedatenobjekt mit den Nutzereingaben aus dem Dialog.
     */
    @Override
    protected String constructHeadXMLFragment(InsertStructureElementBean input) {
        String elementNum = XMLUtility.escapeXML(input.elementNum);
        StringBuilder headBuilder = new StringBuilder();
        headBuilder.append("<head xmlns='http://www.tei-c.org/ns/1.0'>");
        // The <num> element is always written here, even when the number is empty.
        // InsertTextSubPoint drops it in that case.
        headBuilder.append("<num xmlns='http://www.tei-c.org/ns/1.0'>" + elementNum + "</num>");
        headBuilder.append(XMLUtility.escapeXML(input.title) + "</head>");
        return headBuilder.toString();
    }

    /**
     * Prueft, ob die uebergebene Caret-Position gueltig ist fuer das Einfuegen eines Unterabschnitts.
     * Hierfuer darf das Caret unmittelbar auf dem Level eines Themas (Quelldokument oder Textabschnitt)
     * stehen.
     *
     * @param caretPosition Die zu pruefende Position.
     * @param documentController Der AuthorDocumentController, ueber den zugegriffen werden
     * kann.
     * @return Ein boolean, ob die Caret-Position gueltig ist.
     */
    @Override
    protected boolean isCaretPositionValid(int caretPosition, AuthorDocumentController documentController)
            throws BadLocationException {
        // Only the element directly around the caret is checked. Inside a nested div, that div's
        // type decides, so the caret must sit on the top level of a Textabschnitt or
        // Quelldokument.
        AuthorElement surroundNode = (AuthorElement) documentController.getNodeAtOffset(caretPosition);
        if (!(XMLUtility.elementTypeEquals(surroundNode, "Textabschnitt")
              || XMLUtility.elementTypeEquals(surroundNode, "Quelldokument"))) {
            return false;
        }
        return true;
    }

    @Override
    protected String getInvalidCaretPositionMessage() {
        return "An dieser Position darf kein Unterabschnitt eingefügt werden.\n"
                   + "Fügen Sie einen Unterabschnitt nur auf der obersten Gliederungsebene "
                   + "eines Textabschnitts ein.";
    }

    /**
     * Holt den Praefix, der fuer die xml:id des Unterabschnitt verwendet werden soll.
     *
     * @param caretPosition Die momentane Position des Carets.
     * @param documentController Der AuthorDocumentController, ueber den zugegriffen werden
     * kann.
     * @return Der Praefix als String.
     */
    @Override
    protected String findIdPrefix(int caretPosition, AuthorDocumentController documentController)
            throws BadLocationException {
        // Subsections always take the protocol ID as prefix, because they are only allowed on the
        // top level.
        AttrValue protIdVal = ProtocolUtility.getProtocolID(documentController);
        return protIdVal.getRawValue();
    }

}
