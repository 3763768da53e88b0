/*
 * Asks for a single note ID in a one-field dialog. The OK check rejects an empty field, then
 * rejects text not matching the ID pattern, showing one message for whichever fails first.
 */
package de.ixsarix.oxydition.protedition.common.dialogs;

import de.ixsarix.oxydition.common.dialogs.SingleInputDialog;
import de.ixsarix.oxydition.common.utilities.DialogUtility;

import javax.swing.JFrame;
import javax.swing.JTextField;

public class InsertNoteIDReferenceDialog extends SingleInputDialog {

	private static final long serialVersionUID = -2705682832896775704L;

	public InsertNoteIDReferenceDialog(JFrame owner, String title) {
		super(owner, title, "FuÃŸnoten-XML:ID");
		insertOperationEndButtonPanel("EinfÃ¼gen", "Abbrechen");
	}

	@Override
	protected boolean validateInput() {
		boolean allValid = true;
		String notAllValidMessage = "";

		if (!DialogUtility.isFilledTextfield(this.singleInputField)) {
			allValid = false;
			notAllValidMessage += "Kein Wert fÃ¼r Anmerkungs-ID eingeben";
		} else if (!isValidNoteID(this.singleInputField)) {
			allValid = false;
			notAllValidMessage += "Wert fÃ¼r Anmerkungs-ID ungÃ¼ltig";
		}

		if (allValid) {
			return true;
		} else {
			displayInputNotAllValidMessage(notAllValidMessage);
			return false;
		}
	}

	private boolean isValidNoteID(JTextField noteIdInput) {
		String noteId = noteIdInput.getText();

		// String.matches needs the whole text to fit. The text must be the literal prefix, nine or
		// ten non-underscore characters, then three underscore-separated groups of exactly three,
		// e.g. "nt-abcdefghi_abc_def_ghi".
		return noteId.matches("nt-[^_]{9,10}_[^_]{3}_[^_]{3}_[^_]{3}");
	}
}
