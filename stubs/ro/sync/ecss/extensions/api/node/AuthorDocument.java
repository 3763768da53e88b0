/* Stand-in of the XML editor's Author API (the host, served by no registry): only what the plug-in calls. */
package ro.sync.ecss.extensions.api.node;

/**
 * The document node.
 */
public interface AuthorDocument extends AuthorNode {

	/** @return the URL of the file */
	String getSystemID();

	/** @return the root element */
	AuthorElement getRootElement();
}
