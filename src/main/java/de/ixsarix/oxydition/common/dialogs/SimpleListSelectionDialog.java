/*
 * Single-choice list dialog that returns both the chosen entry's text and its id. displayDialog
 * creates a fresh bean and attaches its own OK listener. It then blocks in the modal readyDialog
 * until the dialog is disposed, and returns that bean.
 */
package de.ixsarix.oxydition.common.dialogs;

import de.ixsarix.oxydition.common.beans.ListSelectionBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * Class to enable the user to select a simple string-valued entry from a list
 */
public class SimpleListSelectionDialog extends ModularListSelectDialog {

	private static final long serialVersionUID = -7125862636157699602L;

	private ListSelectionBean input;

	public SimpleListSelectionDialog(JFrame owner, String title, String[] eintraege, String[] ids) {
		super(owner, title, eintraege, ids);
	}

	@Override
	public ListSelectionBean displayDialog() {
		input = new ListSelectionBean();
		okButton.addActionListener(new OkButtonListener());
		readyDialog();
		return input;
	}

	private class OkButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			int selectedIndex = selectionList.getSelectedIndex();
			// With no selection (index -1), OK does nothing, so the dialog stays open and the bean
			// stays unchanged; cancel or Escape is the only other way to close it.
			if (selectedIndex > -1) {
				input.value = selectionList.getSelectedValue();
				input.id = selectionList.getMetaEntryAt(selectedIndex);
				input.isFilled = true;
				dispose();
			}
		}
	}
}
