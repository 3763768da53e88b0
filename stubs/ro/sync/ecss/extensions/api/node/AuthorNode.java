/* Stand-in of the XML editor's Author API (the host, served by no registry): only what the plug-in calls. */
package ro.sync.ecss.extensions.api.node;

import javax.swing.text.BadLocationException;

/**
 * A node of the document.
 */
public interface AuthorNode {

	/** @return the parent node, null for the document */
	AuthorNode getParent();

	/** @return the name as written, e.g. xi:include */
	String getDisplayName();

	/** @return the text of the node and its descendants */
	String getTextContent() throws BadLocationException;

	/** @return the first offset of the node */
	int getStartOffset();

	/** @return the last offset of the node */
	int getEndOffset();
}
