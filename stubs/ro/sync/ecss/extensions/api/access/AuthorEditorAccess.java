/* Stand-in of the XML editor's Author API (the host, served by no registry): only what the plug-in calls. */
package ro.sync.ecss.extensions.api.access;

import ro.sync.exml.view.graphics.Rectangle;

/**
 * The editor showing the document: caret and selection.
 */
public interface AuthorEditorAccess {

	/** @return the selected text, "" without a selection */
	String getSelectedText();

	/** @return the start of the selection, the caret without one */
	int getSelectionStart();

	/** @return the end of the selection (exclusive), the caret without one */
	int getSelectionEnd();

	/** @return the end of the selection (exclusive) balanced to the start */
	int getBalancedSelectionEnd();

	/** @return the caret offset */
	int getCaretOffset();

	/** Selects [startOffset, endOffset) and puts the caret at its end. */
	void select(int startOffset, int endOffset);

	/** @return the view rectangle of the offset */
	Rectangle modelToViewRectangle(int offset);

	/** Scrolls the view to the rectangle. */
	void scrollToRectangle(Rectangle rectangle);

	/** @return whether the offset is folded away */
	boolean isOffsetInInvisibleBounds(int offset);
}
