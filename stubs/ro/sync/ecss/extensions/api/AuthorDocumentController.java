/* Stand-in of the XML editor's Author API (the host, served by no registry): only what the plug-in calls. */
package ro.sync.ecss.extensions.api;

import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.content.TextContentIterator;
import ro.sync.ecss.extensions.api.node.AttrValue;
import ro.sync.ecss.extensions.api.node.AuthorDocument;
import ro.sync.ecss.extensions.api.node.AuthorElement;
import ro.sync.ecss.extensions.api.node.AuthorNode;
import ro.sync.ecss.extensions.api.schemaaware.SchemaAwareHandlerResult;

/**
 * Reads and changes the open document. Every element takes one offset for its start and one for
 * its end, every character of text one.
 */
public interface AuthorDocumentController {

	/** @return the document node */
	AuthorDocument getAuthorDocumentNode();

	/**
	 * @param offset an offset in the document
	 * @return the innermost element E with E.start &lt; offset &lt;= E.end
	 */
	AuthorNode getNodeAtOffset(int offset) throws BadLocationException;

	/** Inserts the fragment at the offset. */
	void insertXMLFragment(String xmlFragment, int offset) throws AuthorOperationException;

	/** Inserts the fragment relative to the first node the XPath finds. */
	void insertXMLFragment(String xmlFragment, String xpathLocation, String relativePosition) throws AuthorOperationException;

	/** Inserts the fragment relative to the node. */
	void insertXMLFragment(String xmlFragment, AuthorNode relativeTo, String relativePosition) throws AuthorOperationException;

	/** Inserts the fragment relative to the first node the XPath finds. */
	SchemaAwareHandlerResult insertXMLFragmentSchemaAware(String xmlFragment, String xpathLocation, String relativePosition) throws AuthorOperationException;

	/** Wraps [startOffset, endOffset] in the fragment's single empty element. */
	void surroundInFragment(String xmlFragment, int startOffset, int endOffset) throws AuthorOperationException;

	/** Removes [startOffset, endOffset]. */
	boolean delete(int startOffset, int endOffset);

	/** Removes the node. */
	boolean deleteNode(AuthorNode node);

	/** Sets or replaces the attribute. */
	void setAttribute(String attributeName, AttrValue value, AuthorElement element);

	/** Removes the attribute. */
	void removeAttribute(String attributeName, AuthorElement element);

	/** @return the nodes the XPath 2.0 expression selects, in document order, never null */
	AuthorNode[] findNodesByXPath(String xpathExpression, boolean ignoreTexts, boolean ignoreCData, boolean ignoreComments) throws AuthorOperationException;

	/** @return the nodes the XPath 2.0 expression selects from the context node, never null */
	AuthorNode[] findNodesByXPath(String xpathExpression, AuthorNode contextNode, boolean ignoreTexts, boolean ignoreCData, boolean ignoreComments, boolean processChangeMarkers) throws AuthorOperationException;

	/** @return the text in [startOffset, endOffset] with the offset of each piece */
	TextContentIterator getTextContentIterator(int startOffset, int endOffset);
}
