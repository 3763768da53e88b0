/*
 * Collects latitude and longitude as text in a dialog built from the base class's field, help-text
 * and button helpers. The constructor lays out the two fields, the help text and the insert/cancel
 * buttons, then attaches a listener to the OK button. displayDialog creates a fresh bean, shows
 * the dialog and returns that bean. The OK listener checks both fields and, only when both pass,
 * copies their text into the bean, marks it filled and disposes the dialog.
 */
package de.ixsarix.oxydition.register.dialogs;

import de.ixsarix.oxydition.common.dialogs.ModularGridBagDialog;
import de.ixsarix.oxydition.common.utilities.DialogUtility;
import de.ixsarix.oxydition.register.beans.GeoPointCoordinatesBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * A dialog for the input of geographical coordinates.
 */
public class RegisterGeoPointCoordinatesDialog extends ModularGridBagDialog {
	/**
	 * ID
	 */
	private static final long serialVersionUID = -4429067796819785365L;
	
	private JTextField latField;
	private JTextField lonField;
	
	/**
	 * Shared by displayDialog and the OK listener; isFilled becomes true only in extractInput, so
	 * it tells confirmed input apart from a dialog closed otherwise.
	 */
	private GeoPointCoordinatesBean input;
	
	private String helpText = "Geokoordinaten als Dezimalzahlen (mit Punkt) gem\u00c3\u00a4\u00c3\u0178 des Koordinatensystems EPSG:3857[Spherical Mercator] (wie von OpenStreetMap und GoogleMaps verwendet) eintragen.\nZul\u00c3\u00a4ssige Werte sind -90.0 bis 90.0 f\u00c3\u00bcr den Breitengrad und -180.0 bis 180.0 f\u00c3\u00bcr L\u00c3\u00a4ngengrade.\nBeispiel: Der M\u00c3\u00bcnchner Marienplatz h\u00c3\u00a4tte die Koordinaten Breitengrad: 48.137247, L\u00c3\u00a4ngengrad: 11.575539";
	
	/**
	 * The constructor.
	 * @param parent	The <code> JFrame </code> that is the parent frame of the dialog.
	 * @param title		The title of the dialog.
	 */
	public RegisterGeoPointCoordinatesDialog(JFrame parent, String title) {
		super(parent, title);
		latField = addField("Breitengrad");
		lonField = addField("L\u00c3\u00a4ngengrad");
		
		addEmptySpace();
		addFullWidthHelpTextArea(helpText);
		
		insertOperationEndButtonPanel("Einf\u00c3\u00bcgen", "Abbrechen");
		
		okButton.addActionListener(new GeoPointCoordinatesOkButtonListener());
	}
	
	/**
	 *  Displays the dialog and returns the input.
	 */
	public GeoPointCoordinatesBean  displayDialog() {
		// A new bean per call keeps a reused dialog from returning values confirmed earlier.
		input = new GeoPointCoordinatesBean();
		
		readyDialog();
		
		return input;
	}
	
	private class GeoPointCoordinatesOkButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			boolean inputValid = validateInput();
			if (inputValid) {
				// extractInput mutates and returns this same object, so the assignment does not
				// replace it.
				input = extractInput();
				
				// Invalid input skips this, leaving the dialog open for correction.
				dispose();
			}
		}
		
		private boolean validateInput() {
			boolean allValid = true;
			String notAllValidMessage = "";
			
			// Both checks always run, so when both fields are invalid the message carries both
			// lines.
			if (!DialogUtility.isValidLatitude(latField)) {
				allValid = false;
				notAllValidMessage += "Keine g\u00c3\u00bcltige Eingabe f\u00c3\u00bcr den Breitengrad;\n";
			}
			if (!DialogUtility.isValidLongitude(lonField)) {
				allValid = false;
				notAllValidMessage += "Keine g\u00c3\u00bcltige Eingabe f\u00c3\u00bcr den L\u00c3\u00a4ngengrad;\n";
			}
			
			if (!allValid) {
				displayInputNotAllValidMessage(notAllValidMessage);
				return false;
			} else {
				return true;
			}
		}
		
		private GeoPointCoordinatesBean extractInput() {
			// Stored as the raw field text; no numeric parsing happens here.
			input.latitude = latField.getText();
			input.longitude = lonField.getText();
			input.isFilled = true;
			
			return input;
		}	
	}
	
}
