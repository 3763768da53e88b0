/*
 * Asks for a source document number and returns it as a plain string. displayDialog attaches the
 * OK listener, calls readyDialog, then returns documentNumber. That field keeps its initial empty
 * value unless OK is pressed with one to three digits. Unlike the header dialogs, this listener
 * itself shows the error message when validation fails.
 */
package de.ixsarix.oxydition.protedition.weimprot.dialogs;

import de.ixsarix.oxydition.common.dialogs.ModularGridBagDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JTextField;

public class InsertSourceDocumentReferenceDialog extends ModularGridBagDialog {

	private static final long serialVersionUID = -2774014412248426254L;

	// GUI fields
	
	// text fields
	private JTextField documentNumberField;
	
	// dialog result field
	String documentNumber = "";
	
	public InsertSourceDocumentReferenceDialog(JFrame owner) {
		super(owner, "Verweis auf Quelldokument einfÃ¼gen");
		
		// input fields
		documentNumberField = addField("Dokumentennummer");
		
		// set up buttonPanel
		insertOperationEndButtonPanel("EinfÃ¼gen", "Abbrechen");
	}
	
	public String displayDialog() {

		okButton.addActionListener(new InsertSourceDocumentReferenceOkButtonListener());
		readyDialog();
		return documentNumber;
	}
	
	private class InsertSourceDocumentReferenceOkButtonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			boolean inputValid = validateInput();
			if(inputValid) {
				extractInput();
				dispose();
			}
			else {
				String notAllValidMessage = "Keine gÃ¼ltige Dokumentennummer";
				displayInputNotAllValidMessage(notAllValidMessage);
			}
			
		}
		
		private boolean validateInput() {
			String documentNumberInput = documentNumberField.getText();
			// check if correct input in documentNumberField
			if(!documentNumberInput.matches("\\d{1,3}")) {
				return false;
			}
			return true;
		}	
		
		private void extractInput() {
			// Stores the text exactly as entered, without padding, e.g. "7" stays "7".
			documentNumber = documentNumberField.getText();
		}
		
	}
}
