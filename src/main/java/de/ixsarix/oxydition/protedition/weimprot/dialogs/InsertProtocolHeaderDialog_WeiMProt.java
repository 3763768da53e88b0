/*
 * Collects a protocol header through nine text fields and returns it as an
 * InsertProtocolHeaderBean. displayDialog creates a bean, attaches the OK listener and calls
 * readyDialog, then returns whatever bean inputBean refers to at that point. On OK, the listener
 * validates every field, gathers all problems into one message, and only when nothing fails does
 * it build a new bean from the field texts and dispose the dialog. isFilled is set to true only on
 * that accepted path.
 */
package de.ixsarix.oxydition.protedition.weimprot.dialogs;

import de.ixsarix.oxydition.common.dialogs.ModularGridBagDialog;
import de.ixsarix.oxydition.common.utilities.DialogUtility;
import de.ixsarix.oxydition.protedition.common.beans.InsertProtocolHeaderBean;
import de.ixsarix.oxydition.protedition.common.utilities.ProtocolUtility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JTextField;

public class InsertProtocolHeaderDialog_WeiMProt extends ModularGridBagDialog {

	private static final long serialVersionUID = -8365605272232727582L;

	// data fields
	private JTextField protNumField;
	private JTextField titleField;
	private JTextField placeField;
	private JTextField sourceDateField;
	private JTextField normDateField;
	private JTextField sourceBeginField;
	private JTextField normBeginField;
	private JTextField sourceEndField;
	private JTextField normEndField;
	
	// dialog input bean fields
	private InsertProtocolHeaderBean inputBean;
	
	// Constructor
	public InsertProtocolHeaderDialog_WeiMProt(JFrame parentFrame) {
		super(parentFrame, "Dokumentenkopf einfÃ¼gen");
		
		// controls
		protNumField = addField("Protokollnummer");
		titleField = addField("Titel des Dokuments");
		// Pre-filled default title that the user may overwrite; validation still rejects the field
		// if it is emptied.
		titleField.setText("Ministerratssitzung");
		placeField = addField("Sitzungsort");
		sourceDateField = addField("Datum laut Quelle");
		normDateField = addField("Formatiertes Datum (YYYY-MM-DD)");
		sourceBeginField = addField("Beginnzeitpunkt laut Quelle");
		normBeginField = addField("Formatierter Beginnzeitpunkt (hh:mm)");
		sourceEndField = addField("Endzeitpunkt laut Quelle");
		normEndField = addField("Formatierter Endzeitpunkt (hh:mm)");
		
		// buttons
		insertOperationEndButtonPanel("EinfÃ¼gen", "Abbrechen");
	}
	
	// display Dialog and handle input
	public InsertProtocolHeaderBean displayDialog() {
		
		// Starting with a fresh bean means a dialog closed without a valid OK returns a bean that
		// extractInput never touched.
		inputBean = new InsertProtocolHeaderBean();
		okButton.addActionListener(new InsertProtocolHeaderOkButtonListener());
		readyDialog();
		// Reads the field rather than a local copy, because extractInput replaces inputBean with a
		// new object and only the field sees that replacement.
		return inputBean;
	}
	
	// Listener classes
	
	private class InsertProtocolHeaderOkButtonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {
			// check if all input is valid
			boolean inputValid = validateInput();
			// On invalid input the dialog stays open; validateInput has already shown the
			// collected message, so nothing more is needed here.
			if(inputValid) {
				extractInput();
				dispose();
			}
		}
		
		
		// helping methods
		
		private boolean validateInput() {
			// Each failed check clears allValid and appends its own line, so the user sees every
			// problem at once rather than one per click.
			boolean allValid = true;
			String notAllValidMessage = "";
			// check for unfilled and invalid Textfields  
			// prot num
			if (!DialogUtility.isFilledTextfield(protNumField)) {
				allValid = false;
				notAllValidMessage += "Kein Wert fÃ¼r die Protokollnummer eingetragen; \n";
			} else if (!ProtocolUtility.isValidProtocolNumberInput(protNumField)) {
				allValid = false;
				notAllValidMessage += "Die eingegebene Protokollnummer hat keine gÃ¼ltige Form; \n";
			}
			// title
			if (!DialogUtility.isFilledTextfield(titleField)) {
				allValid = false;
				notAllValidMessage += "Kein Wert fÃ¼r Titel des Dokuments eingegeben; \n";
			}
			// place
			if (!DialogUtility.isFilledTextfield(placeField)) {
				allValid = false;
				notAllValidMessage += "Kein Wert fÃ¼r den Sitzungsort eingegeben; \n";
			}
			// sourcedate
			if (!DialogUtility.isFilledTextfield(sourceDateField)) {
				allValid = false;
				notAllValidMessage += "Kein Wert fÃ¼r Datum laut Quelle eingegeben; \n";
			}
			// normDate
			if (!DialogUtility.isFilledTextfield(normDateField)) {
				allValid = false;
				notAllValidMessage += "Kein Wert fÃ¼r formatiertes Datum eingetragen; \n";
			}
			else if (!DialogUtility.isValidNormalizedDateInput(normDateField)) {
				allValid = false;
				notAllValidMessage += "Das eingetragene formatierte Datum ist ungÃ¼ltig; \n";
			}
			// beginSource
			if (!DialogUtility.isFilledTextfield(sourceBeginField) && DialogUtility.isFilledTextfield(normBeginField)) {
				allValid = false;
				notAllValidMessage += "Kein Wert fÃ¼r Beginnzeitpunkt laut Quelle eingetragen; \n";
			}
			// beginNorm
			if (!DialogUtility.isFilledTextfield(normBeginField) && DialogUtility.isFilledTextfield(sourceBeginField)) {
				allValid = false;
				notAllValidMessage += "Kein Wert fÃ¼r formatierten Beginnzeitpunkt eingetragen; \n";
			}
			else if (DialogUtility.isFilledTextfield(sourceBeginField) && !DialogUtility.isValidNormalizedTimeInput(normBeginField)) {
				allValid = false;
				notAllValidMessage += "Der eingetrage formatierte Beginnzeitpunkt ist ungÃ¼ltig; \n";
			}
			// endSource
			if (!DialogUtility.isFilledTextfield(sourceEndField) && DialogUtility.isFilledTextfield(normEndField)) {
				allValid = false;
				notAllValidMessage += "Kein Wert fÃ¼r Endzeitpunkt laut Quelle eingetragen; \n";
			}
			// endNorm
			if (!DialogUtility.isFilledTextfield(normEndField) && DialogUtility.isFilledTextfield(sourceEndField)) {
				allValid = false;
				notAllValidMessage += "Kein Wert fÃ¼r formatierten Endzeitpunkt eingetragen; \n";
			}
			else if (DialogUtility.isFilledTextfield(sourceEndField) && !DialogUtility.isValidNormalizedTimeInput(normEndField)) {
				allValid = false;
				notAllValidMessage += "Der eingetragene formatierte Endzeitpunkt ist ungÃ¼ltig; \n";
			}

			// check if all input is valid
			if (!allValid) {
				// print notAllValidMessage
				displayInputNotAllValidMessage(notAllValidMessage);
				return false;
			}
			return true;
		}
		
		private void extractInput() {

			// Replaces the bean created in displayDialog, so the returned object is a different
			// instance from the one built there.
			inputBean = new InsertProtocolHeaderBean();
			
			// set completed to true
			inputBean.isFilled = true;
			
			// extract all input fields
			inputBean.protNum = protNumField.getText();
			// Keeps both the raw number and a padded form, e.g. "2a" is stored as "2a" and "002a".
			inputBean.protNumWithLeadingZeros = addLeadingZerosToProtNum(protNumField.getText());
			inputBean.title = titleField.getText();
			inputBean.place = placeField.getText();
			inputBean.sourceDate = sourceDateField.getText();
			inputBean.normDate = normDateField.getText();
			inputBean.sourceBegin = sourceBeginField.getText();
			inputBean.normBegin = normBeginField.getText();
			inputBean.sourceEnd = sourceEndField.getText();
			inputBean.normEnd = normEndField.getText();
		}
		
		// helping method: add leading zeros to protocol number to build 3 digit code
		private String addLeadingZerosToProtNum(String protNum) {

			// Pads the digit part to three places while keeping a trailing letter, so "1" becomes
			// "001". Only the last character is tested for being a letter.
			if (protNum.length() == 1) {
				// 1 -> 001
				return "00" + protNum; 
			}
			else if (protNum.length() == 2) {
				// A letter in second position means one digit plus a suffix, so two zeros are
				// needed: "2a" becomes "002a".
				if (Character.isLetter(protNum.charAt(1))) {
					// 2a -> 002a
					return "00" + protNum;
				}
				else { 
					// 11 -> 011
					return "0" + protNum;
				}
			}
			else if (protNum.length() == 3 && Character.isLetter(protNum.charAt(2))) { 
				// 12a -> 012a
				return "0" + protNum;
			}
			// Three digits ("123") or digits plus a letter at length four ("123a") are already
			// complete and come back unchanged, and so do all other lengths.
			return protNum;
		}
		
	}
}
