package de.ixsarix.oxydition.common.utilities;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Liest das Register der ungedruckten Quellen: jede Quelle (item einer Quellenliste) eines Archivs
 * oder eines Bestands, Anzeigetext "Archiv: Bestand: Titel" aus den Kennnamen, Id ihre xml:id.
 */
public class UnpublishedSourceReadRegister extends ReadRegisterBasic {

	/**
	 * Liest das Register.
	 * @param url file:-URL der Registerdatei
	 */
	public UnpublishedSourceReadRegister(String url)
			throws XPathExpressionException, ParserConfigurationException, IOException, SAXException {
		NodeList sources = select("//*[local-name()='list' and @type='Quellen']/*[local-name()='item']", readRegister(url));
		for (int i = 0; i < sources.getLength(); i++) {
			Node source = sources.item(i);
			// Archiv und gegebenenfalls Bestand, von außen nach innen
			NodeList collections = select("ancestor::*[local-name()='item'][*[local-name()='name' and @type='Kennname']]", source);
			StringBuilder display = new StringBuilder();
			for (int j = 0; j < collections.getLength(); j++) {
				display.append(xpath.evaluate("*[local-name()='name' and @type='Kennname']", collections.item(j))).append(": ");
			}
			eintraege.add(display.append(xpath.evaluate("*[local-name()='title']", source)).toString());
			ids.add(xpath.evaluate("@xml:id", source));
		}
	}
}
