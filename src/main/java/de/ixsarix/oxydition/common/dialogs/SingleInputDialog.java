package de.ixsarix.oxydition.common.dialogs;

import de.ixsarix.oxydition.common.beans.SingleInputBean;
import de.ixsarix.oxydition.common.utilities.DialogUtility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * This class provides the possibility to enable the user to give a single line
 * of text input so it can be processed.
 */
public class SingleInputDialog extends ModularGridBagDialog {

	private static final long serialVersionUID = 3016887367260981627L;

	protected JTextField singleInputField;
	protected SingleInputBean input;

	public SingleInputDialog(JFrame oxygenFrame, String title, String inputLabelText) {
		super(oxygenFrame, title);
		this.singleInputField = addField(inputLabelText);
		insertOperationEndButtonPanel("EinfÃ¼gen", "Abbrechen");
	}

	/**
	 * Returns only after the modal dialog closes. After cancel, the bean is returned as created,
	 * because extractInput never ran.
	 */
	public SingleInputBean displayDialog() {
		input = new SingleInputBean();
		okButton.addActionListener(new OkButtonListener());
		readyDialog();
		return input;
	}

	private class OkButtonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			boolean inputValid = validateInput();
			// Invalid input shows a warning and keeps the dialog open. Only valid input is
			// extracted, and only then does the dialog close.
			if (inputValid) {
				extractInput();
				dispose();
			}
		}
	}

	/**
	 * This method checks whether all necessary fields are given information and
	 * therefore the input is valid
	 * 
	 * @return - true, if all necessary text fields are filled
	 */
	protected boolean validateInput() {
		if (DialogUtility.isFilledTextfield(singleInputField)) {
			return true;
		}
		displayInputNotAllValidMessage("Eingabe fehlt");
		return false;
	}

	/**
	 * This method will only be called when everything is filled
	 */
	private void extractInput() {
		input.inputText = singleInputField.getText();
		input.isFilled = true;
	}
}
