/*
 * Collects a source document number and title and returns them in an
 * InsertSourceDocumentHeaderBean. displayDialog creates the bean held in the public field input,
 * attaches the OK listener and calls readyDialog. Unlike the protocol header dialog, extractInput
 * fills that same bean in place rather than replacing it. The dialog closes only when both fields
 * pass validation, and isFilled is set only then.
 */
package de.ixsarix.oxydition.protedition.weimprot.dialogs;

import de.ixsarix.oxydition.common.dialogs.ModularGridBagDialog;
import de.ixsarix.oxydition.common.utilities.DialogUtility;
import de.ixsarix.oxydition.protedition.common.utilities.ProtocolUtility;
import de.ixsarix.oxydition.protedition.weimprot.beans.InsertSourceDocumentHeaderBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JTextField;

public class InsertSourceDocumentHeaderDialog extends ModularGridBagDialog {

	private static final long serialVersionUID = -6159599103072835791L;

	// data fields
	private JTextField numField;
	private JTextField titleField;
	
	/**
	 * The listener writes into this instance, so displayDialog and any code reading the field see
	 * the same object.
	 */
	public InsertSourceDocumentHeaderBean input;
	
	// Constructor
	public InsertSourceDocumentHeaderDialog(JFrame parentFrame) {
		super(parentFrame, "Quelldokumentenkopf einfÃ¼gen");
		
		// input fields
		numField = addField("Dokumentennummer");
		titleField = addField("Dokumententitel");
		
		// buttons
		insertOperationEndButtonPanel("EinfÃ¼gen", "Abbrechen");
		
	}
	
	// display Dialog and handle input
	public InsertSourceDocumentHeaderBean displayDialog() {
		
		input = new InsertSourceDocumentHeaderBean();
		okButton.addActionListener(new OkButtonListener());
		readyDialog();
		return input;
	}
	
	// Listener classes
	
	private class OkButtonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {

			// check if all input is valid
			boolean inputValid = validateInput();

			if (inputValid) {
				extractInput();
				dispose();
			}
		}
		
		// helping methods
		
		private boolean validateInput() {
			boolean allValid = true;
			String notAllValidMessage = "";
			
			// check Textfields  
			if(!DialogUtility.isFilledTextfield(numField)) {
				allValid = false;
				notAllValidMessage += "Kein Wert fÃ¼r Dokumentennummer eingegeben; \n";				
			}
			else if (!ProtocolUtility.isValidProtocolNumberInput(numField)) {
				allValid = false;
				notAllValidMessage += "Die eingegebene Dokumentennummer hat keine gÃ¼ltige Form "
						+ "(ein- bis dreistellige Zahl); \n";
			}
			if(!DialogUtility.isFilledTextfield(titleField)) {
				allValid = false;
				notAllValidMessage += "Kein Wert fÃ¼r Dokumententitel eingegeben;";
			}
			
			// check if all input is valid
			if (!allValid) {
				// print notAllValidMessage to user
				displayInputNotAllValidMessage(notAllValidMessage);
				return false;
			}
			
			return true;
		}
		
		private void extractInput() {

			// extract input text

			input.sourceDocNum = numField.getText();
			
			// pad document number with leading zeros to three digits
			String zeros = "000";
			// Prepends "000", then cuts off as many leading characters as the input has, which
			// leaves three characters. For example, "7" gives "0007".substring(1) = "007", "42"
			// gives "042" and "123" stays "123".
			String numberWithZeros = (zeros + numField.getText()).substring(
					numField.getText().length());
			input.sourceDocNumWithLeadingZeros = numberWithZeros;
			
			input.sourceDocTitle = titleField.getText();
			
			// set completed to true
			input.isFilled = true;
		}
	}
}
