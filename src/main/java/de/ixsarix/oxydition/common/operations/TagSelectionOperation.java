package de.ixsarix.oxydition.common.operations;

import de.ixsarix.oxydition.common.beans.ListSelectionBean;
import de.ixsarix.oxydition.common.dialogs.SimpleListSelectionDialog;
import de.ixsarix.oxydition.common.operations.abstracts.ReadRegisterOperation;
import de.ixsarix.oxydition.common.utilities.OperationUtility;
import de.ixsarix.oxydition.common.utilities.ReadRegisterBasic;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;

/**
 * Fuegt nach Auswahl eines bestehenden Elements aus einem XML-Dokument
 * eine Referenz auf dieses Element um die zuvor im Dokument markierte Textstelle herum ein.
 *
 */
public class TagSelectionOperation extends ReadRegisterOperation {

    /**
     * This name is also the key for reading the value from the ArgumentsMap in doOperation.
     */
    private static String ARGUMENT_TYPE = "Typ der Referenz";
    private static String typeArgDescription = "Der Typ der Referenz. Wird im Attribut 'type' des "
            + "eingefügten <rs>-Elements festgehalten. Z.B.: Ort";

    private static final ArgumentDescriptor[] ARGUMENTS = new ArgumentDescriptor[] {   
      new ArgumentDescriptor(ARGUMENT_URL, ArgumentDescriptor.TYPE_STRING,
            urlArgDescription),
      new ArgumentDescriptor(ARGUMENT_NODE, ArgumentDescriptor.TYPE_STRING,
            nodeArgDescription),
      new ArgumentDescriptor(ARGUMENT_EXPRESSION, ArgumentDescriptor.TYPE_STRING,
            expressionArgDescription),
      new ArgumentDescriptor(ARGUMENT_TYPE, ArgumentDescriptor.TYPE_STRING,
          typeArgDescription)
    };
    
    /**
     * Gibt den in der Oxygen-Optionsleiste angezeigten Beschreibungstext
     * der Operation zurueck.
     */
    @Override
    public String getDescription() {
        return "Öffnet ein Dialogfenster, in dem die festgelegten Basisknoten "
                 + "aus der festgelegten Datei in der festgelegten Vorschlagsform "
                 + "den Benutzer*innen zur Auswahl gestellt werden. Wählen sie "
                 + "einen Eintrag aus und wird eine Referenz auf den entsprechenden "
                 + "Knoten, um die Textauswahl herum in Form eine <rs>-Elements "
                 + "eingefügt";
    }

    @Override
    public void doOperation(AuthorAccess authorAccess, ArgumentsMap args)
            throws IllegalArgumentException, AuthorOperationException {

      // This must run first, because it sets editorAccess, oxygenFrame and documentController,
      // which are all used below.
      initializeOxygenInterfaceVariables(authorAccess);
      
      // The text is trimmed, so a selection of only whitespace counts as no selection. The trimmed
      // text also prefills the dialog's search field.
      String selectedText = editorAccess.getSelectedText().trim();
      if (selectedText.isEmpty()) {
          displayNoSelectionMessage();
          return;               
      }
      
      // The arguments are checked before any register file is read.
      if(!validateArguments(args)) {
          displayInvalidArgumentsMessage();
          return;  
      }
   
      try {
          // The type value is used in both the dialog title and the type attribute of the inserted
          // <rs>.
          String typeArgVal = (String) args.getArgumentValue(ARGUMENT_TYPE);     
          ReadRegisterBasic registerReader = getRegisterEntries(args);
          String[] eintraege = registerReader.getEintrag();
          String[] ids = registerReader.getID();
          String frameName = getFrameName() != null ? getFrameName() : "Auswahl als " + typeArgVal + " markieren";
          SimpleListSelectionDialog dlg = new SimpleListSelectionDialog(oxygenFrame, frameName, eintraege, ids);
          dlg.updateSearchRegisterField(selectedText);
          ListSelectionBean input = dlg.displayDialog();
          // If the dialog is cancelled or closed without a choice, isFilled stays false and the
          // document is left unchanged.
          if (input.isFilled) {
              tagSelection(input, typeArgVal);
          }
      } catch (FileNotFoundException e) {
          // FileNotFoundException is a subclass of IOException, so this catch must stay before the
          // IOException branch. A missing register file gets its own message.
          displayRegisterNotFoundMessage();
      } catch (XPathExpressionException |
      ParserConfigurationException | IOException | SAXException e)  {
          // All other read and parse failures go to the generic handler instead of propagating.
          OperationUtility.handleGenericException(oxygenFrame, e);
      }
    }

    /**
     * Ueberprueft die uebergebenen Argumente.
     *
     * @param args
     *            Die uebergebenen Argumente.
     */
    protected boolean validateArguments(ArgumentsMap args) {     
        boolean allValid = true;
        // The base check's result replaces the initial true. The type check below can only turn it
        // to false.
        allValid = validateBaseArguments(args); 
        if (!OperationUtility.isValidArgument(args.getArgumentValue(ARGUMENT_TYPE))) {
            allValid = false;
        }
        return allValid;
    }
    
    /**
     * Fuegt das in dem Dialog ausgewaehlte Element um die Auswahl im
     * Text ein.
     *
     * @param input
     *            Das auswaehlte Element und dessen XML-ID.
     * @param typeArgVal
     *            Der Wert des 'type'-Arguments
     */
    protected void tagSelection(ListSelectionBean input, String typeArgVal) throws AuthorOperationException {
        int selectionStart = editorAccess.getSelectionStart();
        int selectionEnd = editorAccess.getSelectionEnd();
        String tagFragment = constructTagFragment(input, typeArgVal);
        // The end is reduced by one because surroundInFragment treats the end offset as the last
        // character to wrap.
        documentController.surroundInFragment(tagFragment, selectionStart, selectionEnd - 1);
    }
    
    /**
     * Erzeugt das rs-Element fuer den Text. Die ID des ausgewaehlten Elements wird
     * in dessen Attribut 'key' festgehalten.
     * @param input Das ausgewaehlte Element und dessen ID.
     * @param typeArgVal Der Wert des 'type'-Arguments
     */
    protected String constructTagFragment(ListSelectionBean input, String typeArgVal) {
        StringBuilder fragmentBuilder = new StringBuilder();
        // The <rs> is written empty, and surroundInFragment places the selected text inside it.
        fragmentBuilder.append("<rs xmlns='http://www.tei-c.org/ns/1.0' "
                + "type='" + typeArgVal + "' ");
        // key holds the ID of the chosen register entry, which the dialog returns next to the
        // entry text.
        fragmentBuilder.append("key='" + input.id + "'/>");
        return fragmentBuilder.toString();
    }
    
    /**
     * @return Titel des Auswahldialogs; null, wenn er aus dem Typ der Referenz gebildet wird
     */
    protected String getFrameName() {
        return null;
    }
    
    /**
     * Gibt die Operationsargumente der Operation zurueck.
     */
    @Override
    public ArgumentDescriptor[] getArguments() {
      return ARGUMENTS;
    }

    
}
