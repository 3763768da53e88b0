/* Stand-in of the XML editor's Author API (the host, served by no registry): only what the plug-in calls. */
package ro.sync.ecss.extensions.api;

import ro.sync.ecss.extensions.api.access.AuthorEditorAccess;
import ro.sync.ecss.extensions.api.access.AuthorWorkspaceAccess;

/**
 * Access to the document, the editor and the workspace.
 */
public interface AuthorAccess {

	/** @return the controller of the open document */
	AuthorDocumentController getDocumentController();

	/** @return the editor showing the document */
	AuthorEditorAccess getEditorAccess();

	/** @return the workspace of the host */
	AuthorWorkspaceAccess getWorkspaceAccess();
}
