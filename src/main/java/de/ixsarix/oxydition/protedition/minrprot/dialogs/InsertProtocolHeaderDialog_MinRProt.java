/*
 * Dialog that collects the header data of a cabinet meeting protocol: protocol number, title, the
 * source date and start and end times, and their normalized forms. Pressing OK runs every check
 * and lists all problems in one message. Only when all fields pass is the entered text copied into
 * an InsertProtocolHeaderBean and the dialog closed. A zero-padded copy of the protocol number is
 * stored next to the raw value.
 */
package de.ixsarix.oxydition.protedition.minrprot.dialogs;

import de.ixsarix.oxydition.common.dialogs.ModularGridBagDialog;
import de.ixsarix.oxydition.common.utilities.DialogUtility;
import de.ixsarix.oxydition.protedition.common.beans.InsertProtocolHeaderBean;
import de.ixsarix.oxydition.protedition.common.utilities.ProtocolUtility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * Dialog zum Einfügen eines Dokumentenkopfs für Ministerratsprotokolle.
 */


public class InsertProtocolHeaderDialog_MinRProt extends ModularGridBagDialog {

	private static final long serialVersionUID = -5683086899161362976L;

	/**
	 * These initializers run after the superclass constructor and before the constructor body, so
	 * these two fields are added first and the rest follow in the constructor's order.
	 */
	private JTextField protNumField = addField("Protokollnummer");
	private JTextField titleField = addField("Titel des Dokuments");
	private JTextField sourceDateField, normDateField, sourceBeginField, normBeginField, sourceEndField, normEndField;

	private InsertProtocolHeaderBean inputBean;

	/**
	 * Konstruktor. Generiert Labeltexte und setzt feste Werte.
	 * 
	 * @param owner Oxy GUI Element (zum Ausrichten des Dialogs)
	 */
	public InsertProtocolHeaderDialog_MinRProt(JFrame owner) {
		super(owner, "Dokumentenkopf einfÃ¼gen");

		// Preset title; the user may overwrite it, and the validation only requires it to be
		// non-empty.
		titleField.setText("Ministerratssitzung");
		sourceDateField = addField("Datum laut Quelle");
		normDateField = addField("Formatiertes Datum (YYYY-MM-DD)");
		sourceBeginField = addField("Beginnzeitpunkt laut Quelle");
		normBeginField = addField("Formatierter Beginnzeitpunkt (hh:mm)");
		sourceEndField = addField("Endzeitpunkt laut Quelle");
		normEndField = addField("Formatierter Endzeitpunkt (hh:mm)");

		insertOperationEndButtonPanel("EinfÃ¼gen", "Abbrechen");
	}

	/**
	 * Führt Oberklassen Methode zum Anzeigen des Dialogs auf und befüllt
	 * InputBean
	 * 
	 * @return gefüllte oder leere InputBean, je nach Plausibilität des User- und default-Inputs
	 */
	public InsertProtocolHeaderBean displayDialog() {
		// The bean handed back is whatever inputBean holds after readyDialog. If no OK press
		// passes validation, it stays this fresh bean, which this class never marks as filled.
		inputBean = new InsertProtocolHeaderBean();
		okButton.addActionListener(new InsertProtocolHeaderOkButtonListener());
		readyDialog();

		return inputBean;
	}

	/**
	 * Inner Class für alles, was mit dem operationalen Befüllen der InputBean
	 * zutun hat
	 *
	 */
	private class InsertProtocolHeaderOkButtonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {
			// validity check
			boolean inputValid = validateInput();

			// An invalid input leaves the dialog open, so the user can correct the fields and
			// press OK again.
			if (inputValid) {
				// fill the inputBean with input
				extractInput();

				// close dialog
				InsertProtocolHeaderDialog_MinRProt.this.dispose();
			}

		}

		/**
		 * Führt Eingabeplausibilitätschecks aus und gibt entsprechende Warnungen
		 * aus.
		 * 
		 * @return Ergebnis der Plausibilitätsabfrage
		 */
		private boolean validateInput() {
			// The checks do not stop at the first failure; each one appends its own line, so the
			// user sees every problem at once.
			boolean allValid = true;
			String notAllValidMessage = "";

			// Prüfung Protokollnummer
			if (!DialogUtility.isFilledTextfield(protNumField)) {
				allValid = false;
				notAllValidMessage += "Kein Wert fÃ¼r die Protokollnummer eingetragen; \n";
			} else if (!ProtocolUtility.isValidProtocolNumberInput(protNumField)) {
				allValid = false;
				notAllValidMessage += "Die eingegebene Protokollnummer hat keine gÃ¼ltige Form; \n";
			}

			// Prüfung Titel des Dokuments
			if (!DialogUtility.isFilledTextfield(titleField)) {
				allValid = false;
				notAllValidMessage += "Kein Wert fÃ¼r Titel des Dokuments eingegeben; \n";
			}

			// Prüfung Datum laut Quelle
			if (!DialogUtility.isFilledTextfield(sourceDateField)) {
				allValid = false;
				notAllValidMessage += "Kein Wert fÃ¼r Datum laut Quelle eingegeben; \n";
			}

			// Prüfung formatiertes Datum
			if (!DialogUtility.isFilledTextfield(normDateField)) {
				allValid = false;
				notAllValidMessage += "Kein Wert fÃ¼r formatiertes Datum eingetragen; \n";
			} else if (!DialogUtility.isValidNormalizedDateInput(normDateField)){
				allValid = false;
				notAllValidMessage += "Das eingetragene formatierte Datum ist ungÃ¼ltig; \n";
			}

			// Prüfung Beginn Zeitpunkt laut Quelle
			if (!DialogUtility.isFilledTextfield(sourceBeginField)) {
				allValid = false;
				notAllValidMessage += "Kein Wert fÃ¼r Beginnzeitpunkt laut Quelle eingetragen; \n";
			}

			// Prüfung formatierter Beginnzeitpunkt
			if (!DialogUtility.isFilledTextfield(normBeginField)) {
				allValid = false;
				notAllValidMessage += "Kein Wert fÃ¼r formatierten Beginnzeitpunkt eingetragen; \n";
			} else if (!DialogUtility.isValidNormalizedTimeInput(normBeginField)){
				allValid = false;
				notAllValidMessage += "Der eingetrage formatierte Beginnzeitpunkt ist ungÃ¼ltig; \n";
			}

			// Prüfung Endzeitpunkt laut Quelle
			if (!DialogUtility.isFilledTextfield(sourceEndField)) {
				allValid = false;
				notAllValidMessage += "Kein Wert fÃ¼r Endzeitpunkt laut Quelle eingetragen; \n";
			}

			// Prüfung formatierter Endzeitpunkt
			if (!DialogUtility.isFilledTextfield(normEndField)) {
				allValid = false;
				notAllValidMessage += "Kein Wert fÃ¼r formatierten Endzeitpunkt eingetragen; \n";
			} else if (!DialogUtility.isValidNormalizedTimeInput(normEndField)){
				allValid = false;
				notAllValidMessage += "Der eingetragene formatierte Endzeitpunkt ist ungÃ¼litg; \n";
			}

			// All messages are shown together in one warning, each ending with "; \n".
			if (allValid) {
				return true;
			} else {
				// message
				displayInputNotAllValidMessage(notAllValidMessage);
				return false;
			}
		}

		/**
		 * Füllt die inputBean mit den User input
		 */
		private void extractInput() {
			// The bean is replaced rather than reused, and isFilled is set only here, after
			// validation has passed.
			inputBean = new InsertProtocolHeaderBean();
			inputBean.isFilled = true;

			inputBean.protNum = InsertProtocolHeaderDialog_MinRProt.this.protNumField.getText();
			inputBean.protNumWithLeadingZeros = addLeadingZerosToProtNum(protNumField.getText());
			inputBean.title = InsertProtocolHeaderDialog_MinRProt.this.titleField.getText();
			inputBean.sourceDate = InsertProtocolHeaderDialog_MinRProt.this.sourceDateField.getText();
			inputBean.normDate = InsertProtocolHeaderDialog_MinRProt.this.normDateField.getText();
			inputBean.sourceBegin = InsertProtocolHeaderDialog_MinRProt.this.sourceBeginField.getText();
			inputBean.normBegin = InsertProtocolHeaderDialog_MinRProt.this.normBeginField.getText();
			inputBean.sourceEnd = InsertProtocolHeaderDialog_MinRProt.this.sourceEndField.getText();
			inputBean.normEnd = InsertProtocolHeaderDialog_MinRProt.this.normEndField.getText();
		}
		
		/**
		 * Pads the digit part to three digits and keeps a trailing letter: "7" gives "007", "7a"
		 * gives "007a", "12" gives "012", "12a" gives "012a". "123" and "123a" are unchanged. The
		 * method relies on validation having allowed only that pattern.
		 */
		private String addLeadingZerosToProtNum(String protNum) {
			if(protNum.length()==1) {
				return "00" + protNum;
			} else if(protNum.length()==2) {
				if(Character.isLetter(protNum.charAt(1)))
					return "00"+protNum;
				else
					return "0"+protNum;
			} else if(protNum.length()==3 && Character.isLetter(protNum.charAt(2))) {
				return "0"+protNum;
			}
			// Reached for three digits with no letter, or for four characters, which already hold
			// three digits.
			return protNum;
		}

	}

}
