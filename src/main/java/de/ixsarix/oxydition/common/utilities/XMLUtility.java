package de.ixsarix.oxydition.common.utilities;

import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AttrValue;
import ro.sync.ecss.extensions.api.node.AuthorElement;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * Hilfsmethoden für das Lesen und Ändern von XML-Knoten im Author-Dokument
 */
public class XMLUtility {

	/**
	 * Maskiert die XML-Sonderzeichen eines Textes.
	 * @param text der Text
	 * @return der Text mit &amp;, &lt;, &gt;, &quot; und &apos; maskiert
	 */
	public static String escapeXML(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	/**
	 * @param element Element
	 * @param qName Name des Attributs
	 * @return der Wert des Attributs, null wenn es fehlt
	 */
	public static String getAttributeRawValue(AuthorElement element, String qName) {
		AttrValue value = element.getAttribute(qName);
		return value == null ? null : value.getRawValue();
	}

	/**
	 * @param element Element
	 * @return das Elternelement, null für das Wurzelelement und für null
	 */
	public static AuthorElement getNodeParentElement(AuthorElement element) {
		if (element == null || !(element.getParent() instanceof AuthorElement)) {
			return null;
		}
		return (AuthorElement) element.getParent();
	}

	/**
	 * @return hat das Element diesen Namen?
	 */
	public static boolean elementDisplayNameEquals(AuthorElement element, String name) {
		return element != null && name.equals(element.getDisplayName());
	}

	/**
	 * @return hat das Element dieses Attribut mit diesem Wert?
	 */
	public static boolean elementAttributeEquals(AuthorElement element, String attribute, String value) {
		return element != null && value.equals(getAttributeRawValue(element, attribute));
	}

	/**
	 * @return hat das Element diesen Typ (@type)?
	 */
	public static boolean elementTypeEquals(AuthorElement element, String type) {
		return elementAttributeEquals(element, "type", type);
	}

	/**
	 * @return ist das Element eine Liste (list) dieses Typs?
	 */
	public static boolean elementIsListOfType(AuthorElement element, String type) {
		return elementDisplayNameEquals(element, "list") && elementTypeEquals(element, type);
	}

	/**
	 * @return Text des ersten Kindelements mit diesem Namen, "" wenn es keines gibt
	 */
	public static String getChildText(AuthorElement element, String localName) throws BadLocationException {
		AuthorElement child = getFirstChildByLocalName(element, localName);
		return child == null ? "" : child.getTextContent();
	}

	/**
	 * @return Text des ersten Kindelements mit diesem Namen und Typ, "" wenn es keines gibt
	 */
	public static String getChildText(AuthorElement element, String localName, String type) throws BadLocationException {
		AuthorElement child = getFirstChildByLocalNameAndType(element, localName, type);
		return child == null ? "" : child.getTextContent();
	}

	/**
	 * @return erstes Kindelement mit diesem Namen, null wenn es keines gibt
	 */
	public static AuthorElement getFirstChildByLocalName(AuthorElement element, String localName) {
		AuthorElement[] children = element.getElementsByLocalName(localName);
		return children.length == 0 ? null : children[0];
	}

	/**
	 * @return erstes Kindelement mit diesem Namen und Typ, null wenn es keines gibt
	 */
	public static AuthorElement getFirstChildByLocalNameAndType(AuthorElement element, String localName, String type) {
		for (AuthorElement child : element.getElementsByLocalName(localName)) {
			if (elementTypeEquals(child, type)) {
				return child;
			}
		}
		return null;
	}

	/**
	 * @return das Element selbst oder sein nächster Vorfahr mit diesem Namen, null wenn es keinen gibt
	 */
	public static AuthorElement getAncestorElementWithLocalName(AuthorElement element, String localName) {
		while (element != null && !localName.equals(element.getLocalName())) {
			element = getNodeParentElement(element);
		}
		return element;
	}

	/**
	 * @return xml:id des Elements an dieser Position
	 */
	public static String getSurroundNodeID(int offset, AuthorDocumentController documentController) throws BadLocationException {
		return getAttributeRawValue((AuthorElement) documentController.getNodeAtOffset(offset), "xml:id");
	}

	/**
	 * @return hat das Element an dieser Position diesen Namen oder liegt es in einem solchen?
	 */
	public static boolean offsetInSelfOrDescendantOfElement(int offset, String name, AuthorDocumentController documentController)
			throws BadLocationException {
		AuthorNode node = documentController.getNodeAtOffset(offset);
		while (node != null) {
			if (name.equals(node.getDisplayName())) {
				return true;
			}
			node = node.getParent();
		}
		return false;
	}

	/**
	 * @return hat das Element an dieser Position selbst diesen Namen?
	 */
	public static boolean offsetSurroundedByElement(int offset, String name, AuthorDocumentController documentController)
			throws BadLocationException {
		return name.equals(documentController.getNodeAtOffset(offset).getDisplayName());
	}

	/**
	 * Ersetzt das Element an seiner Stelle durch das Fragment.
	 */
	public static void replaceNode(AuthorElement element, String fragment, AuthorDocumentController documentController)
			throws AuthorOperationException {
		int startOffset = element.getStartOffset();
		documentController.deleteNode(element);
		documentController.insertXMLFragment(fragment, startOffset);
	}

	/**
	 * Ersetzt den Inhalt des Elements durch den gegebenen Inhalt (ein XML-Fragment).
	 */
	public static void replaceNodeTextContent(AuthorElement element, String content, AuthorDocumentController documentController)
			throws AuthorOperationException {
		if (element.getEndOffset() - element.getStartOffset() > 1) {
			documentController.delete(element.getStartOffset() + 1, element.getEndOffset() - 1);
		}
		documentController.insertXMLFragment(content, element.getStartOffset() + 1);
	}
}
