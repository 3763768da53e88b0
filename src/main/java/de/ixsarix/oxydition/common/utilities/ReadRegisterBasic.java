package de.ixsarix.oxydition.common.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Gemeinsame Oberklasse der Registerleser: die Anzeigetexte und Ids der Registereinträge in
 * Dokumentreihenfolge, beide gleich lang.
 */
public abstract class ReadRegisterBasic {

	/** Anzeigetexte der Einträge */
	protected List<String> eintraege = new ArrayList<>();
	/** Ids der Einträge, in derselben Reihenfolge */
	protected List<String> ids = new ArrayList<>();
	/** XPath-Auswerter mit gebundenem xml-Präfix */
	protected final XPath xpath = XPathFactory.newInstance().newXPath();

	/**
	 * @return die Anzeigetexte der Einträge
	 */
	public String[] getEintrag() {
		return eintraege.toArray(new String[0]);
	}

	/**
	 * @return die Ids der Einträge
	 */
	public String[] getID() {
		return ids.toArray(new String[0]);
	}

	/**
	 * Liest die Registerdatei.
	 * @param url file:-URL der Registerdatei
	 * @return das gelesene Dokument
	 */
	protected Document readRegister(String url) throws ParserConfigurationException, IOException, SAXException {
		xpath.setNamespaceContext(new NamespaceContext() {
			@Override
			public String getNamespaceURI(String prefix) {
				return XMLConstants.XML_NS_PREFIX.equals(prefix) ? XMLConstants.XML_NS_URI : XMLConstants.NULL_NS_URI;
			}

			@Override
			public String getPrefix(String namespaceURI) {
				return null;
			}

			@Override
			public Iterator<String> getPrefixes(String namespaceURI) {
				return null;
			}
		});
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		try (InputStream in = new URL(url).openStream()) {
			return factory.newDocumentBuilder().parse(in, url);
		}
	}

	/**
	 * @return die Knoten, die der Ausdruck ab dem Kontextknoten findet
	 */
	protected NodeList select(String expression, Object context) throws XPathExpressionException {
		return (NodeList) xpath.evaluate(expression, context, XPathConstants.NODESET);
	}
}
