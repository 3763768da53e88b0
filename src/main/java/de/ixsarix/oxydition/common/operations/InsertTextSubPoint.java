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
 * Fuegt nach Nutzereingabe ueber einen Dialog einen Textunterpunkt zum XML-Dokument hinzu.
 *
 */
public class InsertTextSubPoint extends InsertStructureElement {

    /**
     * Gibt den in der Oxygen-Optionsleiste angezeigten Beschreibungstext
     * der Operation zurueck.
     */
    @Override
    public String getDescription() {
        return "Ermöglicht es den Benutzer*innen einen Textunterpunkt in einen "
                + "Textabschnitt einer Edition einzufügen.";
    }

    /**
     * Erzeugt den Dialog zur Abfrage der Dateninhalte des Textunterpunkts und gibt
     * das InsertStructureElementBean-Objekt zurueck, das die vom Benutzer eingegebenen
     * Daten in den entsprechenden Feldern enthaelt.
     */
    @Override
    protected InsertStructureElementBean getInputData(JFrame oxygenFrame, String dialogTitle) {
        // The third dialog argument is false here and true for subsections.
        InsertStructureElementDialog dlg = new InsertStructureElementDialog(oxygenFrame,
                "Textunterpunkt einfügen",
                false);
        InsertStructureElementBean input = dlg.displayDialog();
        return input;
    }

    /**
     * Erzeugt auf Basis der eingegebenen Daten das einzufuegenden XML-Fragement
     * fuer den Textunterpunkt und gibt es zurueck.
     * @param input Das Eingabedatenobjekt mit den Nutzereingaben aus dem Dialog.
     * @param idPrefix Das Praefix des xml:id-Attributwerts, das automatisch erzeugt
     * wird und ihrerseits auf dem Praefix des aktuellen Protokolls oder des umschliessenden
     * Elements basiert.
     */
    @Override
    protected String constructTopicXMLFragment(InsertStructureElementBean input, String idPrefix) {
        // The prefix may be the enclosing element's own xml:id, so IDs chain when nested. For
        // example, enclosing "P1g3" and number "2" give "P1g3g2".
        String normNum = normaliseNormNum(input.normNum);
        StringBuilder fragmentBuilder = new StringBuilder();
        fragmentBuilder.append("<div xmlns='http://www.tei-c.org/ns/1.0' ");
        fragmentBuilder.append("type='Textunterpunkt' ");
        fragmentBuilder.append("xml:id='" + idPrefix + "g" + normNum + "'>");
        fragmentBuilder.append(constructHeadXMLFragment(input));
        // Every new Textunterpunkt gets an empty child div of type 'Textteilpunkt' after its head.
        fragmentBuilder.append("<div type='Textteilpunkt'/>");
        fragmentBuilder.append("</div>");
        return fragmentBuilder.toString();
    }

    /**
     * Erzeugt auf Basis der eingegebenen Daten das <head>-Element, bei vorhandener
     * Nummer mit <num>-Element, fuer den Textunterpunkt und gibt es zurueck.
     * @param input Das Eingabedatenobjekt mit den Nutzereingaben aus dem Dialog.
     */
    @Override
    protected String constructHeadXMLFragment(InsertStructureElementBean input) {
        StringBuilder headBuilder = new StringBuilder();
        headBuilder.append("<head xmlns='http://www.tei-c.org/ns/1.0'>");
        // An empty number leaves out <num> and keeps only the title. elementNum must not be null
        // here.
        if (!input.elementNum.isEmpty()) {
            String elementNum = XMLUtility.escapeXML(input.elementNum);
            headBuilder.append("<num xmlns='http://www.tei-c.org/ns/1.0'>" + elementNum + "</num>");
        }
        headBuilder.append(XMLUtility.escapeXML(input.title) + "</head>");
        return headBuilder.toString();
    }

    /**
     * Unlike subsections, sub-points are also allowed directly inside an Unterabschnitt or another
     * Textunterpunkt, so they can nest.
     */
    @Override
    protected boolean isCaretPositionValid(int caretPosition, AuthorDocumentController documentController)
            throws BadLocationException {
        AuthorElement surroundNode = (AuthorElement) documentController.getNodeAtOffset(caretPosition);
        if (!(XMLUtility.elementTypeEquals(surroundNode, "Textabschnitt")
                || XMLUtility.elementTypeEquals(surroundNode, "Quelldokument")
                || XMLUtility.elementTypeEquals(surroundNode, "Unterabschnitt")
                || XMLUtility.elementTypeEquals(surroundNode, "Textunterpunkt"))) {
            return false;
        }
        return true;
    }

    /**
     * Holt den Praefix, der fuer die xml:id des Textunterpunkts verwendet werden soll.
     * Entweder wird die xml:id des umschliessenden Elements (Unterabschnitt oder Textunterpunkt)
     * genutzt, oder, falls sich das Caret auf der obersten Ebene eines Textabschnitts oder
     * Quelldokuments befindet, wird die ID des aktuellen Protokolls verwendet.
     *
     * @param caretPosition Die momentane Position des Carets.
     * @param documentController Der AuthorDocumentController, ueber den zugegriffen werden
     * kann.
     * @return Der Praefix als String.
     */
    @Override
    protected String findIdPrefix(int caretPosition, AuthorDocumentController documentController)
            throws BadLocationException {
        AuthorElement surroundNode = (AuthorElement) documentController.getNodeAtOffset(caretPosition);
        // On the top level there is no enclosing ID to build on, so the protocol ID is used, as
        // for subsections.
        if (XMLUtility.elementTypeEquals(surroundNode, "Textabschnitt")
                || XMLUtility.elementTypeEquals(surroundNode, "Quelldokument")
            ) {
            AttrValue protIdVal = ProtocolUtility.getProtocolID(documentController);
            return protIdVal.getRawValue();
        } else {
            // Otherwise the enclosing Unterabschnitt or Textunterpunkt must carry an xml:id,
            // because its raw value becomes the prefix.
            AttrValue surroundNodeIDVal = surroundNode.getAttribute("xml:id");
            return surroundNodeIDVal.getRawValue();
        }
    }

    @Override
    protected String getInvalidCaretPositionMessage() {
        return "An dieser Position darf kein Textunterpunkt eingefügt werden.\n"
                + "Fügen Sie Textunterpunkt bitte nur auf der obersten Gliederungsebene "
                + "oder direkt innerhalb eines Unterabschnitts ein.";
    }
}
