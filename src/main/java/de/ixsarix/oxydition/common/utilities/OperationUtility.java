package de.ixsarix.oxydition.common.utilities;

import java.awt.Component;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * Hilfsmethoden für Operationen
 */
public class OperationUtility {

	/**
	 * Prüft, ob ein Argument belegt ist.
	 * @param argument Wert des Arguments
	 * @return false für null und ""
	 */
	public static boolean isValidArgument(Object argument) {
		return argument != null && !"".equals(argument);
	}

	/**
	 * Zeigt einen unerwarteten Fehler den Benutzer*innen an.
	 * @param parent Elternkomponente der Nachricht
	 * @param e der Fehler
	 */
	public static void handleGenericException(Component parent, Exception e) {
		e.printStackTrace();
		JOptionPane.showMessageDialog(parent, "Unerwarteter Fehler:\n" + e, "Fehler", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Liefert den ersten Treffer eines regulären Ausdrucks im Text.
	 * @param text der durchsuchte Text
	 * @param regex der Ausdruck
	 * @return der erste Treffer, "" wenn es keinen gibt
	 */
	public static String subStringWithRegex(String text, String regex) {
		Matcher matcher = Pattern.compile(regex).matcher(text);
		if (matcher.find()) {
			return matcher.group();
		}
		return "";
	}
}
