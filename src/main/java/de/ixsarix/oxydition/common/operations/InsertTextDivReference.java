package de.ixsarix.oxydition.common.operations;

import de.ixsarix.oxydition.common.beans.DoubleListSelectionBean;
import de.ixsarix.oxydition.common.operations.abstracts.InsertDoubleListReference;

/**
 * Fuegt an der Position des Carets im Dokument ein neues XML-Fragment in der Form
 * <ref type="Textteilreferenz" target="deren-xml:id"/> ein.
 *
 */
public class InsertTextDivReference extends InsertDoubleListReference {

  /**
     * Erzeugt auf Basis der eingegebenen Daten des InsertDoubleListReferenceDialog
     * das einzufuegende ref-Element und gibt es zurueck.
     * @param input Das Eingabedatenobjekt mit den Nutzereingaben aus dem Dialog.
     */
    @Override
    protected String constructReferenceFragment(DoubleListSelectionBean input) {
        StringBuilder fragmentBuilder = new StringBuilder();
        fragmentBuilder.append("<ref xmlns='http://www.tei-c.org/ns/1.0' type='Textteilreferenz' ");
        // listTwoID is the xml:id read through "@xml:id" from the Unterabschnitt or Textunterpunkt
        // chosen in the second list. It is written into target as it is.
        fragmentBuilder.append("target='" + input.listTwoID + "'/>");
        return fragmentBuilder.toString();
    }

    /**
     * Initialisiert die Werte fuer die zweite Liste, zu der ebenfalls interagiert werden kann
     * im InsertDoubleListReferenceDialog.
     */
    @Override
    protected void initializeSecondListVariables() {
        // Die Knoten von denen der Text ausgelesen werden soll:
        secondListNode = "//*[@type='Unterabschnitt' or @type='Textunterpunkt']";
        // Der xPExp um aus dem ausgewaehlten Elementen den richtigen Text zu filtern:
        secondListExpression = "//*[local-name()='head']";
        // Der xPExp um den zugehoerigen Wert fuer den Eintrag in der zweiten Liste zu erhalten:
        secondListID = "@xml:id";
    }

    /**
     * @return den Fenstername.
     */
    @Override
    protected String getFrameTitle() {
        return "Textteil referenzieren";
    }

    /**
     * Gibt den in der Oxygen-Optionsleiste angezeigten Beschreibungstext
     * der Operation zurueck.
     */
    @Override
    public String getDescription() {
        return "Erlaubt es den Benutzer*innen einen Verweis auf einen Unterabschnitt oder Textunterpunkt einzufügen, "
                + "indem sie zuerst eine Datei auswählen und dann ein Textteil anhand seines Textes.";
    }
}
