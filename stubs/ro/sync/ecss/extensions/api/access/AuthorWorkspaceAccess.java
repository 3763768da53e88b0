/* Stand-in of the XML editor's Author API (the host, served by no registry): only what the plug-in calls. */
package ro.sync.ecss.extensions.api.access;

/**
 * The workspace of the host.
 */
public interface AuthorWorkspaceAccess {

	/** @return the main frame, parent of every dialog */
	Object getParentFrame();

	/** Shows an error message. */
	void showErrorMessage(String message);
}
