/*
 * Adds a stock entry under an archive item of the register, at the caret position in the Author
 * editor. doOperation checks the caret with validateCursorPosition, which yields the enclosing
 * archive item. It then shows a dialog seeded with that archive's id and names. When the dialog
 * comes back filled, an empty stock list is inserted first if the archive has none, the caret
 * offset is reread, and the item fragment built by constructNewSourceStockFragment is inserted at
 * that offset. initializeOxygenInterfaceVariables must run first, since the document controller,
 * caret, editor and frame fields it fills are used throughout.
 */
package de.ixsarix.oxydition.register.operations;

import de.ixsarix.oxydition.common.operations.abstracts.OxyditionOperation;
import de.ixsarix.oxydition.common.utilities.XMLUtility;
import de.ixsarix.oxydition.register.beans.NewSourceCollectionBean;
import de.ixsarix.oxydition.register.beans.SourceCollectionBean;
import de.ixsarix.oxydition.register.dialogs.RegisterNewSourceStockDialog;
import de.ixsarix.oxydition.register.utilities.RegisterUtility;

import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AuthorElement;

public class RegisterNewSourceStock extends OxyditionOperation {
  @Override
  public String getDescription() {
    return "Dialog zum EinfÃ¼gen eines neuen Eintrags fÃ¼r einen Bestand ungedruckter Quellen";
  }

  @Override
  public void doOperation(AuthorAccess authorAccess, ArgumentsMap args)
      throws IllegalArgumentException, AuthorOperationException {
    this.initializeOxygenInterfaceVariables(authorAccess);
    boolean newStocksListNeeded = false;

    try {
      AuthorElement surroundNode =
          (AuthorElement) this.documentController.getNodeAtOffset(this.caretPosition);
      AuthorElement archiveNode = this.validateCursorPosition(surroundNode);

      if (archiveNode == null) {
        this.displayInvalidCaretPositionMessage();
        return;
      } else {
        // Only an archive item reached directly, without a stock list, yields true here; when the
        // caret is inside an existing stock list, the archive already contains one.
        newStocksListNeeded = !RegisterUtility.elementContainsListOfType(archiveNode, "BestÃ¤nde");
      }

      // The archive's id and name elements go into the bean that the dialog displays and that
      // later supplies the prefix of the new entry's id.
      String archiveID = archiveNode.getAttribute("xml:id").getRawValue();
      AuthorElement[] archiveNames = archiveNode.getElementsByLocalName("name");
      SourceCollectionBean archiveBean = new SourceCollectionBean(archiveID, archiveNames);

      RegisterNewSourceStockDialog dlg =
          new RegisterNewSourceStockDialog(this.oxygenFrame, archiveBean);
      NewSourceCollectionBean input = dlg.displayDialog();

      // When the dialog returns without isFilled set, nothing is inserted into the document.
      if (input.isFilled) {
        if (newStocksListNeeded) {
          insertStockListIntoArchive(this.documentController, this.caretPosition);
          // The caret offset is reread after the list insertion, so the item goes where the editor
          // caret now stands rather than at the offset captured before the document changed.
          this.caretPosition = this.editorAccess.getCaretOffset();
        }

        this.insertNewSourceStock(input, archiveBean.id);
      }
    } catch (BadLocationException e) {
      this.displayBadLocationMessage(e);
    }
  }

  private void insertNewSourceStock(NewSourceCollectionBean input, String archiveId)
      throws AuthorOperationException {
    String newSourceStockFragment = this.constructNewSourceStockFragment(input, archiveId);
    this.documentController.insertXMLFragment(newSourceStockFragment, this.caretPosition);
  }

  private String constructNewSourceStockFragment(NewSourceCollectionBean input, String archiveId) {
    // The id is the part of the archive id before its first underscore, followed by generateID's
    // result for the norm name; e.g. archive id "A12_x" contributes "A12", and an id without an
    // underscore is used whole.
    String id = archiveId.split("_")[0] + RegisterUtility.generateID(input.normName, false, 20);
    // Both names are escaped before being concatenated into markup.
    String normName = XMLUtility.escapeXML(input.normName);
    String fullName = XMLUtility.escapeXML(input.fullName);

    String fragment = "<item xmlns='http://www.tei-c.org/ns/1.0' xml:id='" + id + "'>";
    fragment += "<name xmlns='http://www.tei-c.org/ns/1.0' type='Kennname'>" + normName + "</name>";
    // The Vollname element is written only when a full name was entered, while the Kennname
    // element is always present.
    if (!fullName.isEmpty())
      fragment += "<name xmlns='http://www.tei-c.org/ns/1.0' type='Vollname'>" + fullName
          + "</name>";
    fragment += "</item>";

    return fragment;
  }

  private void insertStockListIntoArchive(AuthorDocumentController documentController,
      int caretPosition) throws AuthorOperationException {
    // The list is inserted empty, and the caller then rereads the caret before inserting the item.
    String stockListFragment =
        "<list xmlns='http://www.tei-c.org/ns/1.0' type='BestÃ¤nde'></list>";
    documentController.insertXMLFragment(stockListFragment, caretPosition);
  }

  /**
   * Determines, if the current caret position is valid in terms of the XML structure. Valid
   * positions are either directly within an archive item without a stock list or within an
   * existing stock list of an archive item.
   * 
   * @param surroundNode The node that is surrounding the caret position
   * @return The archive item-node, if position valid, otherwise null.
   */
  private AuthorElement validateCursorPosition(AuthorElement surroundNode) {
    AuthorElement archiveNode = null;

    // Check, if caret is within an existing stock list or ...
    if (XMLUtility.elementIsListOfType(surroundNode, "BestÃ¤nde")) {
      // In this case the stock list's parent is taken as the archive item without checking its
      // type.
      archiveNode = (AuthorElement) surroundNode.getParent();
      // ... within an archive item without a stock list ...
    } else if (XMLUtility.elementDisplayNameEquals(surroundNode, "item")) {
      AuthorElement surroundNodeParent = (AuthorElement) surroundNode.getParent();
      // An item counts as an archive only when its parent is the Archive list, and it is accepted
      // only while it has no stock list yet, so this path never leads to a second stock list.
      if (XMLUtility.elementIsListOfType(surroundNodeParent, "Archive")) {
        if (!RegisterUtility.elementContainsListOfType(surroundNode, "BestÃ¤nde")) {
          archiveNode = surroundNode;
        }
      }
    }

    return archiveNode;
  }

  @Override
  public ArgumentDescriptor[] getArguments() {
    return null;
  }

  @Override
  protected String getInvalidCaretPositionMessage() {
    return "An dieser Stelle kann kein neuer Bestanseintrag eingefÃ¼gt werden.\n"
        + "FÃ¼gen Sie den Eintrag bitte innerhalb einer bestehenden Bestandliste oder einem Archiveintrag, der noch keine Bestandliste besitzt ein.\n";
  }

}
