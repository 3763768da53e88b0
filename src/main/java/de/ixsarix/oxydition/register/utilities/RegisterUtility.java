package de.ixsarix.oxydition.register.utilities;

import de.ixsarix.oxydition.common.utilities.XMLUtility;

import java.text.Normalizer;
import java.util.UUID;

import ro.sync.ecss.extensions.api.node.AuthorElement;

/**
 * Hilfsmethoden für die Registerdateien
 */
public class RegisterUtility {

	/** Typ der Schlagwortlisten, wie ihn die Registeroperationen schreiben */
	private static final String KEYWORD_LIST_TYPE = "SachschlagwÃ¶rter";

	/**
	 * @return hat das Element eine direkte Kindliste (list) dieses Typs?
	 */
	public static boolean elementContainsListOfType(AuthorElement element, String type) {
		return XMLUtility.getFirstChildByLocalNameAndType(element, "list", type) != null;
	}

	/**
	 * Erzeugt eine xml:id aus einem Text: ein Stamm aus dem Text, "_" und ein Teil, der zwei
	 * Einträge gleichen Namens unterscheidet.
	 * @param text Ausgangstext
	 * @param followsPrefix die Id wird an ein Präfix angehängt (Signaturen), darf also mit einer Ziffer beginnen
	 * @param maxStemLength höchste Zeichenzahl des Stammes
	 * @return die Id
	 */
	public static String generateID(String text, boolean followsPrefix, int maxStemLength) {
		String stem = Normalizer.normalize(text.replace("ä", "ae").replace("ö", "oe").replace("ü", "ue").replace("Ä", "Ae")
				.replace("Ö", "Oe").replace("Ü", "Ue").replace("ß", "ss"), Normalizer.Form.NFD).replaceAll("[^A-Za-z0-9]", "");
		if (stem.length() > maxStemLength) {
			stem = stem.substring(0, maxStemLength);
		}
		if (!followsPrefix && !stem.matches("[A-Za-z].*")) {
			stem = "id" + stem;
		}
		return stem + "_" + UUID.randomUUID().toString().substring(0, 8);
	}

	/**
	 * Erzeugt eine xml:id aus dem ganzen Text.
	 * @see #generateID(String, boolean, int)
	 */
	public static String generateID(String text, boolean followsPrefix) {
		return generateID(text, followsPrefix, Integer.MAX_VALUE);
	}

	/**
	 * @return der Schlagworteintrag (item einer Schlagwortliste), der das Element ist oder enthält, sonst null
	 */
	public static AuthorElement nodeWithinKeyWordItemNode(AuthorElement element) {
		AuthorElement item = XMLUtility.getAncestorElementWithLocalName(element, "item");
		while (item != null && !XMLUtility.elementIsListOfType(XMLUtility.getNodeParentElement(item), KEYWORD_LIST_TYPE)) {
			item = XMLUtility.getAncestorElementWithLocalName(XMLUtility.getNodeParentElement(item), "item");
		}
		return item;
	}
}
