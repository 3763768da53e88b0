/* Stand-in of the XML editor's Author API (the host, served by no registry): only what the plug-in calls. */
package ro.sync.ecss.extensions.commons.operations;

import ro.sync.ecss.extensions.api.AuthorAccess;

/**
 * Moves the caret.
 */
public class MoveCaretUtil {

	/** Puts the caret at the offset. */
	public static void moveCaretToImposedEditorVariableOffset(AuthorAccess authorAccess, int offset) {
		authorAccess.getEditorAccess().select(offset, offset);
	}
}
