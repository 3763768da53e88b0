/*
 * Adds an entry for an unpublished source to the register, under an archive or a stock depending
 * on where the caret stands. doOperation first checks whether the caret is inside a source list.
 * findCollectionHierarchy then locates the enclosing archive or stock and fills a
 * CollectionHierarchyBean, and a dialog is shown for that hierarchy. On a filled result, an empty
 * source list is inserted first when the caret was not inside one, the caret offset is reread, and
 * the item fragment is inserted there. The new item's id is derived from the nearest collection's
 * id: the stock's when present, otherwise the archive's.
 */
package de.ixsarix.oxydition.register.operations;

import de.ixsarix.oxydition.common.operations.abstracts.OxyditionOperation;
import de.ixsarix.oxydition.common.utilities.XMLUtility;
import de.ixsarix.oxydition.register.beans.CollectionHierarchyBean;
import de.ixsarix.oxydition.register.beans.NewUnpublishedSourceBean;
import de.ixsarix.oxydition.register.beans.SourceCollectionBean;
import de.ixsarix.oxydition.register.dialogs.RegisterNewUnpublishedSourceDialog;
import de.ixsarix.oxydition.register.utilities.RegisterUtility;

import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AuthorElement;

public class RegisterNewUnpublishedSource extends OxyditionOperation {

  @Override
  public String getDescription() {
    return "Dialog zum EinfÃ¼gen eines neuen Eintrags fÃ¼r eine ungedruckte Quelle in des Register";
  }

  @Override
  public void doOperation(AuthorAccess authorAccess, ArgumentsMap args)
      throws IllegalArgumentException, AuthorOperationException {
    this.initializeOxygenInterfaceVariables(authorAccess);
    boolean caretWithinSourceList = false;

    try {
      AuthorElement surroundNode =
          (AuthorElement) this.documentController.getNodeAtOffset(this.caretPosition);

      // This flag is used twice: it chooses how findCollectionHierarchy walks up the tree, and it
      // later decides whether an empty source list must be inserted before the item.
      caretWithinSourceList = isSourceList(surroundNode);

      CollectionHierarchyBean hierarchyBean =
          findCollectionHierarchy(surroundNode, caretWithinSourceList);

      // validHierarchy is set true only by hierarchyBeanFromArchive or hierarchyBeanFromStock; any
      // other caret position keeps the freshly constructed bean.
      if (!hierarchyBean.validHierarchy) {
        this.displayInvalidCaretPositionMessage();
        return;
      }

      RegisterNewUnpublishedSourceDialog dlg =
          new RegisterNewUnpublishedSourceDialog(this.oxygenFrame, hierarchyBean);
      NewUnpublishedSourceBean input = dlg.displayDialog();

      if (input.isFilled) {
        if (!caretWithinSourceList) {
          this.insertSourceListIntoCollection(this.documentController, this.caretPosition);
          // Rereading the caret after the list insertion places the item at the editor's current
          // caret instead of the offset taken before the document changed.
          this.caretPosition = this.editorAccess.getCaretOffset();
        }

        this.insertNewUnpublishedSource(input, hierarchyBean);
      }
    } catch (BadLocationException e) {
      this.displayBadLocationMessage(e);
    }
  }

  @Override
  public ArgumentDescriptor[] getArguments() {
    return null;
  }

  private void insertSourceListIntoCollection(AuthorDocumentController documentController,
      int caretPosition) throws AuthorOperationException {
    String sourceListFragment =
        "<list xmlns='http://www.tei-c.org/ns/1.0' type='Quellen'></list>";
    documentController.insertXMLFragment(sourceListFragment, caretPosition);
  }

  /**
   * A node counts as a source list only when it is a list element whose type is Quellen.
   */
  private boolean isSourceList(AuthorElement node) {
    if (XMLUtility.elementDisplayNameEquals(node, "list")
        && XMLUtility.elementTypeEquals(node, "Quellen"))
      return true;
    else
      return false;
  }

  /**
   * Two caret situations are accepted. Inside a source list, the list's parent is the collection,
   * and the grandparent tells its kind: the Archive list means an archive, the stock list means a
   * stock. Outside a source list, the caret node itself must be a collection with no source list
   * yet, and its parent list tells its kind. E.g. with the caret in a source item, the node is no
   * source list and its parent is the Quellen list, so no branch matches and the result stays
   * invalid.
   */
  private CollectionHierarchyBean findCollectionHierarchy(AuthorElement surroundNode,
      boolean caretWithinSourceList) throws BadLocationException {
    CollectionHierarchyBean hierarchyBean = new CollectionHierarchyBean();
    AuthorElement surroundNodeParent = (AuthorElement) surroundNode.getParent();

    if (caretWithinSourceList) {
      AuthorElement surroundNodeGrandparent = (AuthorElement) surroundNodeParent.getParent();

      if (XMLUtility.elementIsListOfType(surroundNodeGrandparent, "Archive"))
        hierarchyBean = this.hierarchyBeanFromArchive(surroundNodeParent);
      else if (XMLUtility.elementIsListOfType(surroundNodeGrandparent, "BestÃ¤nde"))
        hierarchyBean = this.hierarchyBeanFromStock(surroundNodeParent);

    } else if (!RegisterUtility.elementContainsListOfType(surroundNode, "Quellen")) {

      if (XMLUtility.elementIsListOfType(surroundNodeParent, "Archive"))
        hierarchyBean = this.hierarchyBeanFromArchive(surroundNode);
      else if (XMLUtility.elementIsListOfType(surroundNodeParent, "BestÃ¤nde"))
        hierarchyBean = this.hierarchyBeanFromStock(surroundNode);
    }

    return hierarchyBean;
  }

  private CollectionHierarchyBean hierarchyBeanFromArchive(AuthorElement archiveNode)
      throws BadLocationException {
    CollectionHierarchyBean hierarchyBean = new CollectionHierarchyBean();

    hierarchyBean.archiveBean = this.getCollectionNodeData(archiveNode);
    hierarchyBean.validHierarchy = true;

    return hierarchyBean;
  }

  private CollectionHierarchyBean hierarchyBeanFromStock(AuthorElement stockNode)
      throws BadLocationException {
    CollectionHierarchyBean hierarchyBean = new CollectionHierarchyBean();

    // A stock sits in a stock list whose parent is the archive, so two parent steps reach the
    // archive. Both beans get filled, which makes getParentCollectionId pick the stock.
    hierarchyBean.stockBean = this.getCollectionNodeData(stockNode);

    AuthorElement stockList = (AuthorElement) stockNode.getParent();
    AuthorElement archiveNode = (AuthorElement) stockList.getParent();

    hierarchyBean.archiveBean = this.getCollectionNodeData(archiveNode);
    hierarchyBean.validHierarchy = true;

    return hierarchyBean;
  }

  private SourceCollectionBean getCollectionNodeData(AuthorElement collectionNode)
      throws BadLocationException {
    // The collection's raw xml:id and its name elements are wrapped into the bean that the dialog
    // displays and from which the new id is taken.
    String collectionID = collectionNode.getAttribute("xml:id").getRawValue();
    AuthorElement[] collectionNames = collectionNode.getElementsByLocalName("name");
    SourceCollectionBean collectionBean = new SourceCollectionBean(collectionID, collectionNames);

    return collectionBean;
  }



  private void insertNewUnpublishedSource(NewUnpublishedSourceBean input,
      CollectionHierarchyBean hierarchyBean) throws AuthorOperationException {
    String newUnpublishedSourceFragment =
        this.constructNewUnpublishedSourceXMLFragment(input, hierarchyBean);

    this.documentController.insertXMLFragment(newUnpublishedSourceFragment, this.caretPosition);
  }

  private String constructNewUnpublishedSourceXMLFragment(NewUnpublishedSourceBean input,
      CollectionHierarchyBean hierarchyBean) {
    String parentCollectionId = this.getParentCollectionId(hierarchyBean);
    String sourceId = this.generateSourceId(input.title, parentCollectionId);
    String title = XMLUtility.escapeXML(input.title);
    String desc = XMLUtility.escapeXML(input.desc);

    String fragment = "<item xmlns='http://www.tei-c.org/ns/1.0' xml:id='" + sourceId + "'>";
    fragment += "<title xmlns='http://www.tei-c.org/ns/1.0'>" + title + "</title>";
    // The desc element is emitted only when a description was entered, while the escaped title
    // element is always written.
    if (!input.desc.isEmpty())
      fragment += "<desc xmlns='http://www.tei-c.org/ns/1.0'>" + desc + "</desc>";
    fragment += "</item>";

    return fragment;
  }

  private String getParentCollectionId(CollectionHierarchyBean hierarchyBean) {
    // A stock takes precedence when present, so a source inside a stock gets an id based on the
    // stock's id rather than the archive's.
    if (hierarchyBean.stockBean != null)
      return hierarchyBean.stockBean.id;
    else
      return hierarchyBean.archiveBean.id;
  }

  private String generateSourceId(String sourceTitle, String parentCollectionId) {
    // Only the text before the first underscore of the collection id is kept; e.g. "B7_2" gives
    // "B7", which is prefixed to generateID's result for the title with arguments true and 20,
    // whereas the stock operation passes false.
    String[] parentCollectionIdSplit = parentCollectionId.split("_");
    String parentCollectionIdBase = parentCollectionIdSplit[0];

    String sourceId =
        parentCollectionIdBase + RegisterUtility.generateID(sourceTitle, true, 20);

    return sourceId;
  }

  @Override
  protected String getInvalidCaretPositionMessage() {
    return "An dieser Stelle kann kein neuer Eintrag fÃ¼r eine ungedruckte Quelle eingefÃ¼gt werden.\n"
        + "FÃ¼gen Sie den Eintrag bitte innerhalb einer Quellenliste innerhalb eins Bestands oder Archivs ein oder in einem noch leeren Bestand oder Archiv ein.\n"
        + "Achten Sie bitte darauf, dass sich der TextCursor nicht innerhalb eines anderen Quelleneintrags befindet";
  }

}
