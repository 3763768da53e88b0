/* Stand-in of the XML editor's Author API (the host, served by no registry): only what the plug-in calls. */
package ro.sync.ecss.extensions.api.node;

/**
 * An element of the document.
 */
public interface AuthorElement extends AuthorNode {

	/** @return the attribute, null when absent */
	AttrValue getAttribute(String qName);

	/** @return the local name */
	String getLocalName();

	/** @return the direct child elements with that local name, in document order */
	AuthorElement[] getElementsByLocalName(String localName);
}
