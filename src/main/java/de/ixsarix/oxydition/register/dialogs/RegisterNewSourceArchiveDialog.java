/*
 * Asks for a new archive's short identifying name and an optional full name, and returns them in a
 * bean. The two fields are added by field initializers, which run before the constructor adds the
 * button panel. displayDialog registers the OK listener and creates the bean before showing the
 * dialog. OK fills the bean and closes only when the short name is non-empty.
 */
package de.ixsarix.oxydition.register.dialogs;

import de.ixsarix.oxydition.common.dialogs.ModularGridBagDialog;
import de.ixsarix.oxydition.register.beans.NewSourceCollectionBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JTextField;

public class RegisterNewSourceArchiveDialog extends ModularGridBagDialog {

	private static final long serialVersionUID = 8034689043028088273L;
	NewSourceCollectionBean input;
	JTextField normNameField = addField("Kennname (Abk\u00c3\u00bcrzung falls vorhanden)");
	JTextField fullNameField = addField("Voller Name (nur notwendig wenn nicht gleichzeitig Kenname)");

	

	public RegisterNewSourceArchiveDialog(JFrame owner) {
		super(owner, "Neues Archiv zu Register hinzuf\u00c3\u00bcgen");

		this.insertOperationEndButtonPanel("Einf\u00c3\u00bcgen", "Abbrechen");
	}

	public NewSourceCollectionBean displayDialog() {

		this.okButton.addActionListener(new OkButtonListener());

		input = new NewSourceCollectionBean();

		this.readyDialog();

		return input;
	}

	private class OkButtonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {

			String normNameText = normNameField.getText();
			String fullNameText = fullNameField.getText();

			// Only an empty short name is rejected; the full name may stay empty.
			if (normNameText.isEmpty()) {
				displayInputNotAllValidMessage("Es wurde kein Wert f\u00c3\u00bcr Kennname eingegeben");
			} else {
				input.normName = normNameText;
				input.fullName = fullNameText;
				input.isFilled = true;
				dispose();
			}

		}

	}

}
