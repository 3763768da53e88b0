/* Stand-in of the XML editor's Author API (the host, served by no registry): its document model. */
package host;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.text.BadLocationException;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Node;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.XPathCompiler;
import net.sf.saxon.s9api.XPathSelector;
import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmNode;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.access.AuthorEditorAccess;
import ro.sync.ecss.extensions.api.content.TextContentIterator;
import ro.sync.ecss.extensions.api.content.TextContext;
import ro.sync.ecss.extensions.api.node.AttrValue;
import ro.sync.ecss.extensions.api.node.AuthorDocument;
import ro.sync.ecss.extensions.api.node.AuthorElement;
import ro.sync.ecss.extensions.api.node.AuthorNode;
import ro.sync.ecss.extensions.api.schemaaware.SchemaAwareHandlerResult;
import ro.sync.exml.view.graphics.Rectangle;

/**
 * A small working document model behind the stand-in: a tree of elements and texts with live
 * offsets, its controller and the editor's caret and selection.
 */
public class DocumentModel implements AuthorDocumentController, AuthorEditorAccess {

	/** A node of the tree. */
	abstract static class ModelNode implements AuthorNode {
		Container parent;
		int start;
		int end;

		@Override
		public AuthorNode getParent() {
			return parent;
		}

		@Override
		public int getStartOffset() {
			return start;
		}

		@Override
		public int getEndOffset() {
			return end;
		}

		@Override
		public abstract String getTextContent();

		abstract void write(StringBuilder out);
	}

	/** A text: one offset a character. */
	static class Text extends ModelNode {
		String text;

		Text(String text) {
			this.text = text;
		}

		@Override
		public String getDisplayName() {
			return "#text";
		}

		@Override
		public String getTextContent() {
			return text;
		}

		@Override
		void write(StringBuilder out) {
			out.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
	}

	/** A comment or processing instruction: kept as written, takes no offset. */
	static class Other extends ModelNode {
		final String xml;
		final String piTarget;

		Other(String xml, String piTarget) {
			this.xml = xml;
			this.piTarget = piTarget;
		}

		@Override
		public String getDisplayName() {
			return "#other";
		}

		@Override
		public String getTextContent() {
			return "";
		}

		@Override
		void write(StringBuilder out) {
			out.append(xml);
		}
	}

	/** A node with children. */
	abstract static class Container extends ModelNode {
		final List<ModelNode> children = new ArrayList<>();

		@Override
		public String getTextContent() {
			StringBuilder text = new StringBuilder();
			for (ModelNode child : children) {
				text.append(child.getTextContent());
			}
			return text.toString();
		}

		void add(int index, ModelNode child) {
			child.parent = this;
			children.add(index, child);
		}
	}

	/** An element. */
	static class Element extends Container implements AuthorElement {
		final String qName;
		final String localName;
		final String namespace;
		final LinkedHashMap<String, String> attributes = new LinkedHashMap<>();

		Element(String qName, String localName, String namespace) {
			this.qName = qName;
			this.localName = localName;
			this.namespace = namespace;
		}

		@Override
		public String getDisplayName() {
			return qName;
		}

		@Override
		public String getLocalName() {
			return localName;
		}

		@Override
		public AttrValue getAttribute(String name) {
			String value = attributes.get(name);
			return value == null ? null : new AttrValue(value);
		}

		@Override
		public AuthorElement[] getElementsByLocalName(String name) {
			List<AuthorElement> found = new ArrayList<>();
			for (ModelNode child : children) {
				if (child instanceof Element && ((Element) child).localName.equals(name)) {
					found.add((Element) child);
				}
			}
			return found.toArray(new AuthorElement[0]);
		}

		@Override
		void write(StringBuilder out) {
			out.append('<').append(qName);
			for (Map.Entry<String, String> attribute : attributes.entrySet()) {
				out.append(' ').append(attribute.getKey()).append("=\"").append(attribute.getValue().replace("&", "&amp;")
						.replace("<", "&lt;").replace("\"", "&quot;")).append('"');
			}
			if (children.isEmpty()) {
				out.append("/>");
				return;
			}
			out.append('>');
			for (ModelNode child : children) {
				child.write(out);
			}
			out.append("</").append(qName).append('>');
		}

		/** @return the namespace bindings in scope, prefix "" for the default namespace */
		Map<String, String> namespacesInScope() {
			Map<String, String> scope = parent instanceof Element ? ((Element) parent).namespacesInScope() : new HashMap<>();
			for (Map.Entry<String, String> attribute : attributes.entrySet()) {
				String name = attribute.getKey();
				if (name.equals("xmlns")) {
					scope.put("", attribute.getValue());
				} else if (name.startsWith("xmlns:")) {
					scope.put(name.substring(6), attribute.getValue());
				}
			}
			return scope;
		}
	}

	/** The document node. */
	static class Document extends Container implements AuthorDocument {
		String systemID;

		@Override
		public String getDisplayName() {
			return "#document";
		}

		@Override
		public String getSystemID() {
			return systemID;
		}

		@Override
		public AuthorElement getRootElement() {
			for (ModelNode child : children) {
				if (child instanceof Element) {
					return (Element) child;
				}
			}
			return null;
		}

		@Override
		void write(StringBuilder out) {
			for (ModelNode child : children) {
				child.write(out);
				if (child instanceof Other) {
					out.append('\n');
				}
			}
		}
	}

	/** A place between two offsets: the container and the index of the child before which it lies. */
	private static class Point {
		final Container container;
		final int index;

		Point(Container container, int index) {
			this.container = container;
			this.index = index;
		}
	}

	private static final Processor SAXON = new Processor(false);

	final Document document = new Document();
	private int caret;
	private int selectionStart = -1;
	private int selectionEnd = -1;

	/**
	 * Reads the document.
	 * @param xml the document's text
	 * @param systemID the file's URL
	 */
	public DocumentModel(String xml, String systemID) throws Exception {
		document.systemID = systemID;
		parse(xml, document, new HashMap<>());
		layout();
	}

	/**
	 * Appends the nodes of the XML text to the container, attributes in their written order;
	 * namespace declarations already in scope are dropped.
	 */
	private static void parse(String xml, Container into, Map<String, String> scope) throws XMLStreamException {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		factory.setProperty(XMLInputFactory.IS_COALESCING, true);
		XMLStreamReader reader = factory.createXMLStreamReader(new StringReader(xml));
		Deque<Map<String, String>> scopes = new ArrayDeque<>();
		scopes.push(scope);
		Container current = into;
		while (reader.hasNext()) {
			switch (reader.next()) {
			case XMLStreamConstants.START_ELEMENT:
				String prefix = reader.getPrefix() == null ? "" : reader.getPrefix();
				Element element = new Element(prefix.isEmpty() ? reader.getLocalName() : prefix + ":" + reader.getLocalName(),
						reader.getLocalName(), reader.getNamespaceURI());
				Map<String, String> inner = new HashMap<>(scopes.peek());
				for (int i = 0; i < reader.getNamespaceCount(); i++) {
					String declared = reader.getNamespacePrefix(i) == null ? "" : reader.getNamespacePrefix(i);
					if (!reader.getNamespaceURI(i).equals(inner.get(declared))) {
						inner.put(declared, reader.getNamespaceURI(i));
						element.attributes.put(declared.isEmpty() ? "xmlns" : "xmlns:" + declared, reader.getNamespaceURI(i));
					}
				}
				for (int i = 0; i < reader.getAttributeCount(); i++) {
					String attributePrefix = reader.getAttributePrefix(i);
					String name = reader.getAttributeLocalName(i);
					element.attributes.put(attributePrefix == null || attributePrefix.isEmpty() ? name : attributePrefix + ":" + name,
							reader.getAttributeValue(i));
				}
				current.add(current.children.size(), element);
				current = element;
				scopes.push(inner);
				break;
			case XMLStreamConstants.END_ELEMENT:
				current = current.parent;
				scopes.pop();
				break;
			case XMLStreamConstants.CHARACTERS:
			case XMLStreamConstants.CDATA:
			case XMLStreamConstants.SPACE:
				if (current != into || into instanceof Element) {
					current.add(current.children.size(), new Text(reader.getText()));
				}
				break;
			case XMLStreamConstants.COMMENT:
				current.add(current.children.size(), new Other("<!--" + reader.getText() + "-->", null));
				break;
			case XMLStreamConstants.PROCESSING_INSTRUCTION:
				String data = reader.getPIData() == null ? "" : reader.getPIData().trim();
				current.add(current.children.size(), new Other("<?" + reader.getPITarget() + (data.isEmpty() ? "" : " " + data) + "?>",
						reader.getPITarget()));
				break;
			default:
				break;
			}
		}
	}

	/** Merges neighbouring texts, drops empty ones and gives every node its offsets. */
	private void layout() {
		normalize(document);
		layout(document, 0);
	}

	private static void normalize(Container container) {
		for (int i = 0; i < container.children.size(); i++) {
			ModelNode child = container.children.get(i);
			if (child instanceof Text) {
				if (((Text) child).text.isEmpty()) {
					container.children.remove(i--);
				} else if (i > 0 && container.children.get(i - 1) instanceof Text) {
					((Text) container.children.get(i - 1)).text += ((Text) child).text;
					container.children.remove(i--);
				}
			} else if (child instanceof Container) {
				normalize((Container) child);
			}
		}
	}

	private static int layout(Container container, int position) {
		container.start = position++;
		for (ModelNode child : container.children) {
			if (child instanceof Container) {
				position = layout((Container) child, position);
			} else if (child instanceof Text) {
				child.start = position;
				position += ((Text) child).text.length();
				child.end = position - 1;
			} else {
				child.start = position;
				child.end = position;
			}
		}
		container.end = position;
		return position + 1;
	}

	/** @return the innermost container C with C.start &lt; offset &lt;= C.end */
	private Container containerAt(int offset) throws BadLocationException {
		if (offset <= document.start || offset > document.end) {
			throw new BadLocationException("Offset outside the document", offset);
		}
		Container container = document;
		boolean descended = true;
		while (descended) {
			descended = false;
			for (ModelNode child : container.children) {
				if (child instanceof Container && child.start < offset && offset <= child.end) {
					container = (Container) child;
					descended = true;
					break;
				}
			}
		}
		return container;
	}

	/** @return the place where content inserted at the offset goes; a text there is split */
	private Point split(int offset) throws BadLocationException {
		Container container = containerAt(offset);
		List<ModelNode> children = container.children;
		for (int i = 0; i < children.size(); i++) {
			ModelNode child = children.get(i);
			if (offset <= child.start) {
				return new Point(container, i);
			}
			if (child instanceof Text && offset <= child.end) {
				Text text = (Text) child;
				int cut = offset - text.start;
				container.add(i + 1, new Text(text.text.substring(cut)));
				text.text = text.text.substring(0, cut);
				layout(document, 0);
				return new Point(container, i + 1);
			}
		}
		return new Point(container, children.size());
	}

	/** @return the places of start and of endInclusive + 1, in the same container */
	private Point[] range(int start, int endInclusive) throws BadLocationException, AuthorOperationException {
		split(endInclusive + 1);
		split(start);
		Point from = split(start);
		Point to = split(endInclusive + 1);
		if (from.container != to.container) {
			throw new AuthorOperationException("The range [" + start + ", " + endInclusive + "] is not balanced");
		}
		return new Point[] { from, to };
	}

	/** @return the nodes of the fragment, parsed with the namespace bindings in scope at the container */
	private static List<ModelNode> parseFragment(String fragment, Container at) throws AuthorOperationException {
		Map<String, String> scope = at instanceof Element ? ((Element) at).namespacesInScope() : new HashMap<>();
		StringBuilder wrapper = new StringBuilder("<fragment-wrapper");
		for (Map.Entry<String, String> binding : scope.entrySet()) {
			wrapper.append(binding.getKey().isEmpty() ? " xmlns" : " xmlns:" + binding.getKey()).append("=\"")
					.append(binding.getValue()).append('"');
		}
		wrapper.append('>').append(fragment).append("</fragment-wrapper>");
		Element holder = new Element("fragment-wrapper", "fragment-wrapper", null);
		try {
			parse(wrapper.toString(), holder, new HashMap<>());
		} catch (XMLStreamException e) {
			throw new AuthorOperationException("Not a well-formed fragment: " + fragment, e);
		}
		// parse() drops the declarations of the fragment's elements that the wrapper has in scope
		return new ArrayList<>(((Element) holder.children.get(0)).children);
	}

	// ---------------------------------------------------------------- the controller

	@Override
	public AuthorDocument getAuthorDocumentNode() {
		return document;
	}

	@Override
	public AuthorNode getNodeAtOffset(int offset) throws BadLocationException {
		return containerAt(offset);
	}

	@Override
	public void insertXMLFragment(String xmlFragment, int offset) throws AuthorOperationException {
		try {
			Point point = split(offset);
			List<ModelNode> nodes = parseFragment(xmlFragment, point.container);
			for (int i = 0; i < nodes.size(); i++) {
				point.container.add(point.index + i, nodes.get(i));
			}
			layout();
			caret = offset;
			for (ModelNode node : nodes) {
				caret = node.end + 1;
			}
			for (ModelNode node : nodes) {
				if (node instanceof Element) {
					caret = node.start + 1;
					break;
				}
			}
			selectionStart = selectionEnd = -1;
		} catch (BadLocationException e) {
			throw new AuthorOperationException("Bad offset " + offset, e);
		}
	}

	@Override
	public void insertXMLFragment(String xmlFragment, String xpathLocation, String relativePosition) throws AuthorOperationException {
		insertXMLFragmentSchemaAware(xmlFragment, xpathLocation, relativePosition);
	}

	@Override
	public void insertXMLFragment(String xmlFragment, AuthorNode relativeTo, String relativePosition) throws AuthorOperationException {
		insertRelativeTo(xmlFragment, relativeTo, relativePosition);
	}

	/** @return the offset where the fragment went */
	private int insertRelativeTo(String xmlFragment, AuthorNode relativeTo, String relativePosition) throws AuthorOperationException {
		int offset;
		switch (relativePosition) {
		case "Inside as first child":
			offset = relativeTo.getStartOffset() + 1;
			break;
		case "Inside as last child":
			offset = relativeTo.getEndOffset();
			break;
		case "Before":
			offset = relativeTo.getStartOffset();
			break;
		case "After":
			offset = relativeTo.getEndOffset() + 1;
			break;
		default:
			throw new AuthorOperationException("Unknown position " + relativePosition);
		}
		insertXMLFragment(xmlFragment, offset);
		return offset;
	}

	@Override
	public SchemaAwareHandlerResult insertXMLFragmentSchemaAware(String xmlFragment, String xpathLocation, String relativePosition)
			throws AuthorOperationException {
		// Unlike the host, whose schema-aware insert can use the schema to place or adjust the
		// fragment, this stub uses no schema. The fragment goes at the first node the XPath
		// selects, exactly as given, and the result carries only the offset.
		AuthorNode[] found = findNodesByXPath(xpathLocation, true, true, true);
		if (found.length == 0) {
			throw new AuthorOperationException("No node found at " + xpathLocation);
		}
		int offset = insertRelativeTo(xmlFragment, found[0], relativePosition);
		Map<String, Object> result = new HashMap<>();
		result.put("result.id.handle.insert.fragment.offset", Integer.valueOf(offset));
		return result::get;
	}

	@Override
	public void surroundInFragment(String xmlFragment, int startOffset, int endOffset) throws AuthorOperationException {
		try {
			Point[] range = range(startOffset, endOffset);
			Container container = range[0].container;
			List<ModelNode> wrapper = parseFragment(xmlFragment, container);
			if (wrapper.size() != 1 || !(wrapper.get(0) instanceof Element)) {
				throw new AuthorOperationException("The fragment must be one empty element: " + xmlFragment);
			}
			Element surround = (Element) wrapper.get(0);
			List<ModelNode> moved = container.children.subList(range[0].index, range[1].index);
			for (ModelNode node : moved) {
				surround.add(surround.children.size(), node);
			}
			moved.clear();
			container.add(range[0].index, surround);
			layout();
		} catch (BadLocationException e) {
			throw new AuthorOperationException("Bad range", e);
		}
	}

	@Override
	public boolean delete(int startOffset, int endOffset) {
		try {
			Point[] range = range(startOffset, endOffset);
			range[0].container.children.subList(range[0].index, range[1].index).clear();
			layout();
			return true;
		} catch (BadLocationException | AuthorOperationException e) {
			layout();
			return false;
		}
	}

	@Override
	public boolean deleteNode(AuthorNode node) {
		ModelNode modelNode = (ModelNode) node;
		if (modelNode.parent == null || !modelNode.parent.children.remove(modelNode)) {
			return false;
		}
		modelNode.parent = null;
		layout();
		return true;
	}

	@Override
	public void setAttribute(String attributeName, AttrValue value, AuthorElement element) {
		((Element) element).attributes.put(attributeName, value.getRawValue());
	}

	@Override
	public void removeAttribute(String attributeName, AuthorElement element) {
		((Element) element).attributes.remove(attributeName);
	}

	@Override
	public AuthorNode[] findNodesByXPath(String xpathExpression, boolean ignoreTexts, boolean ignoreCData, boolean ignoreComments)
			throws AuthorOperationException {
		return findNodesByXPath(xpathExpression, document, ignoreTexts, ignoreCData, ignoreComments, false);
	}

	@Override
	public AuthorNode[] findNodesByXPath(String xpathExpression, AuthorNode contextNode, boolean ignoreTexts, boolean ignoreCData,
			boolean ignoreComments, boolean processChangeMarkers) throws AuthorOperationException {
		try {
			Map<ModelNode, Node> domNodes = new IdentityHashMap<>();
			org.w3c.dom.Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			for (ModelNode child : document.children) {
				toDom(child, dom, dom, domNodes);
			}
			XPathCompiler compiler = SAXON.newXPathCompiler();
			Element root = (Element) document.getRootElement();
			for (Map.Entry<String, String> binding : root.namespacesInScope().entrySet()) {
				compiler.declareNamespace(binding.getKey(), binding.getValue());
			}
			XPathSelector selector = compiler.compile(xpathExpression).load();
			selector.setContextItem(SAXON.newDocumentBuilder().wrap(contextNode == document ? dom : domNodes.get(contextNode)));
			List<AuthorNode> found = new ArrayList<>();
			for (XdmItem item : selector.evaluate()) {
				if (!(item instanceof XdmNode)) {
					continue;
				}
				Object external = ((XdmNode) item).getExternalNode();
				Object modelNode = external instanceof Node ? ((Node) external).getUserData("model") : null;
				if (external == dom) {
					modelNode = document;
				}
				if (modelNode == null || ignoreTexts && modelNode instanceof Text) {
					continue;
				}
				found.add((AuthorNode) modelNode);
			}
			return found.toArray(new AuthorNode[0]);
		} catch (Exception e) {
			throw new AuthorOperationException("XPath failed: " + xpathExpression, e);
		}
	}

	/** Appends a namespace-aware DOM copy of the node, each DOM node knowing its model node. */
	private static void toDom(ModelNode node, org.w3c.dom.Document dom, Node into, Map<ModelNode, Node> domNodes) {
		Node domNode;
		if (node instanceof Element) {
			Element element = (Element) node;
			Map<String, String> inner = element.namespacesInScope();
			org.w3c.dom.Element domElement = dom.createElementNS(element.namespace, element.qName);
			for (Map.Entry<String, String> attribute : element.attributes.entrySet()) {
				String name = attribute.getKey();
				String namespace = null;
				if (name.equals("xmlns") || name.startsWith("xmlns:")) {
					namespace = XMLConstants.XMLNS_ATTRIBUTE_NS_URI;
				} else if (name.startsWith("xml:")) {
					namespace = XMLConstants.XML_NS_URI;
				} else if (name.contains(":")) {
					namespace = inner.get(name.substring(0, name.indexOf(':')));
				}
				domElement.setAttributeNS(namespace, name, attribute.getValue());
			}
			for (ModelNode child : element.children) {
				toDom(child, dom, domElement, domNodes);
			}
			domNode = domElement;
		} else if (node instanceof Text) {
			domNode = dom.createTextNode(((Text) node).text);
		} else {
			return;
		}
		domNode.setUserData("model", node, null);
		domNodes.put(node, domNode);
		into.appendChild(domNode);
	}

	@Override
	public TextContentIterator getTextContentIterator(int startOffset, int endOffset) {
		List<TextContext> pieces = new ArrayList<>();
		collectTexts(document, startOffset, endOffset, pieces);
		Iterator<TextContext> iterator = pieces.iterator();
		return new TextContentIterator() {
			@Override
			public boolean hasNext() {
				return iterator.hasNext();
			}

			@Override
			public TextContext next() {
				return iterator.next();
			}
		};
	}

	private static void collectTexts(Container container, int from, int to, List<TextContext> pieces) {
		for (ModelNode child : container.children) {
			if (child instanceof Container) {
				collectTexts((Container) child, from, to, pieces);
			} else if (child instanceof Text && child.end >= from && child.start <= to) {
				int pieceStart = Math.max(from, child.start);
				String piece = ((Text) child).text.substring(pieceStart - child.start, Math.min(to, child.end) - child.start + 1);
				pieces.add(new TextContext() {
					@Override
					public CharSequence getText() {
						return piece;
					}

					@Override
					public int getTextStartOffset() {
						return pieceStart;
					}
				});
			}
		}
	}

	// ---------------------------------------------------------------- the editor

	@Override
	public String getSelectedText() {
		if (selectionStart < 0) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		for (Iterator<TextContext> pieces = getTextContentIterator(selectionStart, selectionEnd - 1); pieces.hasNext();) {
			text.append(pieces.next().getText());
		}
		return text.toString();
	}

	@Override
	public int getSelectionStart() {
		return selectionStart < 0 ? caret : selectionStart;
	}

	@Override
	public int getSelectionEnd() {
		return selectionStart < 0 ? caret : selectionEnd;
	}

	@Override
	public int getBalancedSelectionEnd() {
		// This stub returns the plain selection end, unlike the host, which moves it so that the
		// selection is balanced.
		return getSelectionEnd();
	}

	@Override
	public int getCaretOffset() {
		return caret;
	}

	@Override
	public void select(int startOffset, int endOffset) {
		selectionStart = startOffset < endOffset ? startOffset : -1;
		selectionEnd = startOffset < endOffset ? endOffset : -1;
		caret = endOffset;
	}

	@Override
	public Rectangle modelToViewRectangle(int offset) {
		// This stub gives a fixed 1-by-16 box whose y is the offset itself, unlike the host, which
		// gives where the offset lies on the rendered page.
		return new Rectangle(0, offset, 1, 16);
	}

	@Override
	public void scrollToRectangle(Rectangle rectangle) {
		// nothing is rendered
	}

	@Override
	public boolean isOffsetInInvisibleBounds(int offset) {
		// This stub always returns false, unlike the host, which reports whether the offset lies
		// in content hidden from view.
		return false;
	}

	// ---------------------------------------------------------------- the launcher's part

	/**
	 * Removes the processing instructions with that target.
	 * @return the offset where the last of them stood, -1 when there is none
	 */
	int takeMarker(String target) {
		return takeMarker(document, target);
	}

	private int takeMarker(Container container, String target) {
		int found = -1;
		for (ModelNode child : new ArrayList<>(container.children)) {
			if (child instanceof Other && target.equals(((Other) child).piTarget)) {
				found = child.start;
				container.children.remove(child);
			} else if (child instanceof Container) {
				found = Math.max(found, takeMarker((Container) child, target));
			}
		}
		layout();
		return found;
	}

	/** @return the document as XML */
	public String serialize() {
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		document.write(out);
		return out.toString();
	}
}
