/* Stand-in of the XML editor's Author API (the host, served by no registry): only what the plug-in calls. */
package ro.sync.ecss.extensions.api;

/**
 * An operation that the host runs on the open document.
 */
public interface AuthorOperation {

	/**
	 * Runs the operation.
	 * @param authorAccess access to the document, the editor and the workspace
	 * @param args the arguments of the action
	 */
	void doOperation(AuthorAccess authorAccess, ArgumentsMap args) throws IllegalArgumentException, AuthorOperationException;

	/**
	 * @return the arguments the operation takes, or null
	 */
	ArgumentDescriptor[] getArguments();

	/**
	 * @return what the operation does
	 */
	String getDescription();
}
