/*
 * Shows a dialog that asks for a reference to an agenda topic. It offers a volume combo box and
 * five number fields from protocol down to third sub-level. displayDialog preselects the given
 * volume and attaches an OK listener. On OK the listener validates the protocol and topic numbers,
 * copies every field into a new InsertTopicReferenceBean with isFilled set, and disposes the
 * dialog. The bean field shared between displayDialog and the listener is what carries the result
 * back.
 */
package de.ixsarix.oxydition.protedition.common.dialogs;

import de.ixsarix.oxydition.common.dialogs.ModularGridBagDialog;
import de.ixsarix.oxydition.protedition.common.beans.InsertTopicReferenceBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

public class InsertTopicReferenceDialog extends ModularGridBagDialog {

	private static final long serialVersionUID = 1L;

	private JComboBox<String> volumeInput;
	private JTextField protocolNumberInput;
	private JTextField topicNumberInput;
	private JTextField subTopicNumberInput;
	private JTextField subSubTopicNumberInput;
	private JTextField subSubSubTopicNumberInput;

	private InsertTopicReferenceBean inputBean;

	public InsertTopicReferenceDialog(JFrame owner, String title,
			boolean modal, String[] volumeTitles) {
		super(owner, title);

		// Combo entries follow the order of volumeTitles, so the selected index copied into
		// volumeIndex is a position in that array.
		this.volumeInput = addComboBox("Band", volumeTitles);
		addEmptySpace();

		this.protocolNumberInput = addField("Protokollnummer");
		this.topicNumberInput = addField("Tagesordnungspunktnummer");
		this.subTopicNumberInput = addField("Unterpunktsnummer");
		this.subSubTopicNumberInput = addField("Unterunterpunktsnummer");
		this.subSubSubTopicNumberInput = addField("Unterunterunterpunktsnummer");

		insertOperationEndButtonPanel("EinfÃ¼gen", "Abbrechen");
	}


	/**
	 * Returns inputBean as it stands once readyDialog returns. It is the listener's filled bean
	 * only if OK passed validation by then.
	 */
	public InsertTopicReferenceBean displayDialog(int protocolVolumeIndex) {
		this.inputBean = new InsertTopicReferenceBean();

		this.okButton.addActionListener(new InsertTopicReferenceOkButtonListener(this));
		// JComboBox rejects an index below -1 or at or past the item count with
		// IllegalArgumentException, while -1 leaves no volume selected.
		this.volumeInput.setSelectedIndex(protocolVolumeIndex);

		readyDialog();

		return this.inputBean;
	}



	private class InsertTopicReferenceOkButtonListener implements ActionListener {

		private InsertTopicReferenceDialog dlg;

		public InsertTopicReferenceOkButtonListener(InsertTopicReferenceDialog dlg) {
			this.dlg = dlg;
		}

		public void actionPerformed(ActionEvent e) {
			boolean inputValid = validateInput();
			if (inputValid) {
				extractInput();
				this.dlg.dispose();
			}
		}

		/**
		 * Failures are collected into one message. Each number gets either its "no value" or its
		 * format message, never both.
		 */
		private boolean validateInput() {
			boolean allValid = true;
			String notAllValidMessage = "";

			if (!isFilled(InsertTopicReferenceDialog.this.protocolNumberInput)) {
				allValid = false;
				notAllValidMessage += "Kein Wert fÃ¼r die Protokollnummer eingeben; \n";
			} else if (!isValidProtocolNumber(InsertTopicReferenceDialog.this.protocolNumberInput)) {
				allValid = false;
				notAllValidMessage += "Wert der Protokollnummer (ein-dreistellige Zahl erwartet) \n";
			}

			if (!isFilled(InsertTopicReferenceDialog.this.topicNumberInput)) {
				allValid = false;
				notAllValidMessage += "Kein Wert fÃ¼r die Tagesordnungspunktnummer eingeben; \n";
			} else if (!isValidTopicNumber(InsertTopicReferenceDialog.this.topicNumberInput)) {
				allValid = false;
				notAllValidMessage += "Wert der Tagesordnungspunktnummer ungÃ¼ltig (ein- oder zweistellige Dezimalzahl erwartet); \n";
			}

			// TODO: Prüfe Unterpunktnummern

			if (allValid) {
				// Sub-topic fields are not checked, so extractInput copies them as typed, empty
				// ones included.
				return true;
			} else {
				displayInputNotAllValidMessage(notAllValidMessage);
				return false;
			}
		}

		private InsertTopicReferenceBean extractInput() {
			InsertTopicReferenceDialog.this.inputBean = new InsertTopicReferenceBean();

			// getSelectedIndex gives -1 when no volume is selected, and that value is stored
			// unchanged.
			InsertTopicReferenceDialog.this.inputBean.volumeIndex = InsertTopicReferenceDialog.this.volumeInput.getSelectedIndex();
			InsertTopicReferenceDialog.this.inputBean.protocolNumber = InsertTopicReferenceDialog.this.protocolNumberInput.getText();
			InsertTopicReferenceDialog.this.inputBean.topicNumber = InsertTopicReferenceDialog.this.topicNumberInput.getText();
			InsertTopicReferenceDialog.this.inputBean.subTopicNumber = InsertTopicReferenceDialog.this.subTopicNumberInput.getText();
			InsertTopicReferenceDialog.this.inputBean.subSubTopicNumber = InsertTopicReferenceDialog.this.subSubTopicNumberInput.getText();
			InsertTopicReferenceDialog.this.inputBean.subSubSubTopicNumber = InsertTopicReferenceDialog.this.subSubSubTopicNumberInput.getText();

			InsertTopicReferenceDialog.this.inputBean.isFilled = true;

			return InsertTopicReferenceDialog.this.inputBean;
		}

		private boolean isFilled(JTextField inputField) {
			String inputText = inputField.getText();

			// Only zero length counts as empty, so blanks pass this test and are then rejected by
			// the digit patterns.
			return !inputText.isEmpty();
		}

		private boolean isValidProtocolNumber(JTextField protocolNumberInput) {
			String protocolNumber = protocolNumberInput.getText();

			// Accepts one to three ASCII digits, leading zeros included: "7" and "007" pass,
			// "1000" fails.
			return protocolNumber.matches("[0-9]{1,3}");
		}

		private boolean isValidTopicNumber(JTextField topicNumberInput) {
			String topicNumber = topicNumberInput.getText();

			// Accepts one or two digits: "3" and "12" pass, "123" or "3a" fail.
			return topicNumber.matches("[0-9]{1,2}");
		}

	}
}
