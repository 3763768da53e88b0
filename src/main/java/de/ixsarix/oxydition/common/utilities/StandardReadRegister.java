package de.ixsarix.oxydition.common.utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Liest ein Register: die Einträge wählt ein XPath-Ausdruck über die ganze Datei, Anzeigetext und
 * Id beschreibt je ein Ausdruck der kleinen Sprache der Operationsargumente (Teile mit + verbunden;
 * Strings in "", Attribute mit @, Kindelemente mit /, Nachfahren mit //, XPath-Ausdrücke mit .).
 */
public class StandardReadRegister extends ReadRegisterBasic {

	/**
	 * Liest das Register.
	 * @param url file:-URL der Registerdatei
	 * @param node XPath-Ausdruck der Registereinträge
	 * @param expression Ausdruck des Anzeigetextes
	 * @param id Ausdruck der Id
	 */
	public StandardReadRegister(String url, String node, String expression, String id)
			throws XPathExpressionException, ParserConfigurationException, IOException, SAXException {
		NodeList entries = select(node, readRegister(url));
		List<String> expressionParts = splitParts(expression);
		List<String> idParts = splitParts(id);
		for (int i = 0; i < entries.getLength(); i++) {
			eintraege.add(evaluate(expressionParts, entries.item(i)));
			ids.add(evaluate(idParts, entries.item(i)));
		}
	}

	/**
	 * Zerlegt einen Ausdruck an den + außerhalb von Strings und Klammern.
	 */
	private static List<String> splitParts(String expression) {
		List<String> parts = new ArrayList<>();
		StringBuilder part = new StringBuilder();
		char quote = 0;
		int depth = 0;
		for (char c : expression.toCharArray()) {
			if (quote != 0) {
				if (c == quote) {
					quote = 0;
				}
			} else if (c == '"' || c == '\'') {
				quote = c;
			} else if (c == '[' || c == '(') {
				depth++;
			} else if (c == ']' || c == ')') {
				depth--;
			} else if (c == '+' && depth == 0) {
				parts.add(part.toString().trim());
				part.setLength(0);
				continue;
			}
			part.append(c);
		}
		parts.add(part.toString().trim());
		return parts;
	}

	/**
	 * Wertet die Teile eines Ausdrucks für einen Eintrag aus und verbindet sie.
	 */
	private String evaluate(List<String> parts, Object entry) throws XPathExpressionException {
		StringBuilder value = new StringBuilder();
		for (String part : parts) {
			if (part.length() >= 2 && part.startsWith("\"") && part.endsWith("\"")) {
				value.append(part, 1, part.length() - 1);
			} else if (part.startsWith("/")) {
				value.append(xpath.evaluate("." + part, entry));
			} else if (!part.isEmpty()) {
				value.append(xpath.evaluate(part, entry));
			}
		}
		return value.toString();
	}
}
