package de.ixsarix.oxydition.common.utilities;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Hilfsmittel für Dialoge: Abstandhalter und Prüfungen von Eingabefeldern
 */
public class DialogUtility {

	/** Großer Abstandhalter */
	public static final Component BIGRIGID = Box.createRigidArea(new Dimension(0, 10));
	/** Kleiner Abstandhalter */
	public static final Component SMALLRIGID = Box.createRigidArea(new Dimension(0, 5));

	/**
	 * @param field Textfeld
	 * @return enthält das Feld anderes als Leerraum?
	 */
	public static boolean isFilledTextfield(JTextField field) {
		return !field.getText().trim().isEmpty();
	}

	/**
	 * @param area Textbereich
	 * @return enthält der Bereich anderes als Leerraum?
	 */
	public static boolean isFilledTextArea(JTextArea area) {
		return !area.getText().trim().isEmpty();
	}

	/**
	 * @param field Textfeld
	 * @return Dezimalzahl von -90 bis 90?
	 */
	public static boolean isValidLatitude(JTextField field) {
		return isDecimalInRange(field.getText(), 90);
	}

	/**
	 * @param field Textfeld
	 * @return Dezimalzahl von -180 bis 180?
	 */
	public static boolean isValidLongitude(JTextField field) {
		return isDecimalInRange(field.getText(), 180);
	}

	private static boolean isDecimalInRange(String text, double limit) {
		text = text.trim();
		return text.matches("-?\\d+(\\.\\d+)?") && Math.abs(Double.parseDouble(text)) <= limit;
	}

	/**
	 * @param field Textfeld
	 * @return Datum der Form JJJJ-MM-TT?
	 */
	public static boolean isValidNormalizedDateInput(JTextField field) {
		return field.getText().trim().matches("\\d{4}-(0[1-9]|1[0-2])-(0[1-9]|[12]\\d|3[01])");
	}

	/**
	 * @param field Textfeld
	 * @return Uhrzeit der Form hh:mm?
	 */
	public static boolean isValidNormalizedTimeInput(JTextField field) {
		return field.getText().trim().matches("([01]\\d|2[0-3]):[0-5]\\d");
	}
}
