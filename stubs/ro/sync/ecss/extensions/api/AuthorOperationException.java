/* Stand-in of the XML editor's Author API (the host, served by no registry): only what the plug-in calls. */
package ro.sync.ecss.extensions.api;

/**
 * An operation failed.
 */
public class AuthorOperationException extends Exception {

	private static final long serialVersionUID = 1L;

	/** @param message what went wrong */
	public AuthorOperationException(String message) {
		super(message);
	}

	/**
	 * @param message what went wrong
	 * @param cause the underlying exception
	 */
	public AuthorOperationException(String message, Throwable cause) {
		super(message, cause);
	}
}
