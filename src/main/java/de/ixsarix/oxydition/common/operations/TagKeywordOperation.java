package de.ixsarix.oxydition.common.operations;

import de.ixsarix.oxydition.common.beans.ListSelectionBean;
import de.ixsarix.oxydition.common.utilities.KeywordReadRegister;
import de.ixsarix.oxydition.common.utilities.ReadRegisterBasic;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorOperationException;

/**
 * Fuegt nach Auswahl eines bestehenden Sachschlagworts aus einem Sachschlagwortregister
 * eine Referenz auf dieses Schlagwort um die zuvor im Dokument markierte Textstelle herum ein.
 *
 */
public class TagKeywordOperation extends TagSelectionOperation {

    /**
     * Only the URL argument is offered. The register is read from the URL alone, and the reference
     * type is fixed to "Sachschlagwort".
     */
    private static final ArgumentDescriptor[] ARGUMENTS = new ArgumentDescriptor[] {   
            new ArgumentDescriptor(ARGUMENT_URL, ArgumentDescriptor.TYPE_STRING,
                    urlArgDescription)
    };
    
    /**
     * Gibt den in der Oxygen-Optionsleiste angezeigten Beschreibungstext
     * der Operation zurueck.
     */
    @Override
    public String getDescription() {
        return "Erlaubt es den Benutzer*innen die markierte Textstelle mit einem "
                + "auswählbaren Eintrag im Sachschlagwortsregister zu verknüpfen";
    }

    /**
     * Ueberprueft die uebergebenen Argumente.
     *
     * @param args
     *            Die uebergebenen Argumente.
     */
    @Override
    protected boolean validateArguments(ArgumentsMap args) {
        // Only the URL is checked, which replaces the parent's check of the node, expression and
        // type arguments.
        return validateUrlArgument(args);
    }

    /**
     * Fuegt das in dem Dialog ausgewaehlte Sachschlagwort um die Auswahl im
     * Text ein.
     *
     * @param input
     *            Das auswaehlte Sachschlagwort und dessen XML-ID.
     * @param typeArgVal
     *            Der Wert des 'type'-Arguments
     */
    @Override
    protected void tagSelection(ListSelectionBean input, String typeArgVal) throws AuthorOperationException {
        int selectionStart = editorAccess.getSelectionStart();
        int selectionEnd = editorAccess.getSelectionEnd();
        // The type is always "Sachschlagwort", whatever typeArgVal holds.
        String tagFragment = constructTagFragment(input, "Sachschlagwort");
        // The selection end is one past the last selected offset, while surroundInFragment takes
        // the last offset to wrap. Hence the minus one.
        documentController.surroundInFragment(tagFragment,
                                              selectionStart,
                                              selectionEnd - 1);
    }

    /**
     * Erzeugt das Register fuer die Sachschlagwoerter.
     *
     * @param args
     *            Die Argumente, die die URL enthalten.
     * @return der Schlagwortregisterverweis
     */
    @Override
    protected ReadRegisterBasic getRegisterEntries(ArgumentsMap args) throws XPathExpressionException,
                                                                             ParserConfigurationException,
                                                                             IOException, SAXException {
        String urlArgString = (String) args.getArgumentValue(ARGUMENT_URL);
        // KeywordReadRegister needs only the URL. The node and expression arguments play no part
        // here.
        return new KeywordReadRegister(urlArgString);
    }
    
    /**
     * Gibt den Fenstername zurueck. 
     * @return der Fenstername
     */
    @Override
    protected String getFrameName() {
        return "Auswahl als Sachschlagwort markieren";
    }
    

    /**
     * Gibt die Operationsargumente der Operation zurueck.
     */
    @Override
    public ArgumentDescriptor[] getArguments() {
      return ARGUMENTS;
    }
}
