package de.ixsarix.oxydition.common.utilities;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Liest das Sachschlagwortregister: jedes item jeder (auch verschachtelten) Schlagwortliste,
 * Anzeigetext sein erster term, Id seine xml:id.
 */
public class KeywordReadRegister extends ReadRegisterBasic {

	/**
	 * Liest das Register.
	 * @param url file:-URL der Registerdatei
	 */
	public KeywordReadRegister(String url) throws XPathExpressionException, ParserConfigurationException, IOException, SAXException {
		NodeList items = select("//*[local-name()='list' and @type='SachschlagwÃ¶rter']/*[local-name()='item']", readRegister(url));
		for (int i = 0; i < items.getLength(); i++) {
			Node item = items.item(i);
			eintraege.add(xpath.evaluate("*[local-name()='term'][1]", item));
			ids.add(xpath.evaluate("@xml:id", item));
		}
	}
}
