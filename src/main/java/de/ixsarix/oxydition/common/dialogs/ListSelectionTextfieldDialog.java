/*
 * Extends the list selection dialog with one free-text field in the additional input panel. OK
 * with a selected list entry copies its value, its id and the typed text into the bean, sets
 * isFilled and disposes the dialog. Without a selection OK does nothing.
 */
package de.ixsarix.oxydition.common.dialogs;

import de.ixsarix.oxydition.common.beans.ListSelectionTextfieldBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JTextField;

public class ListSelectionTextfieldDialog extends ModularListSelectDialog {

  private static final long serialVersionUID = -5898115811654358186L;

  protected JTextField inputField;

  protected String inputFieldLabel;

  private ListSelectionTextfieldBean inputBean;

  public ListSelectionTextfieldDialog(JFrame owner, String title, String[] eintraege, String[] ids,
      String textfieldLabel) {
    super(owner, title, eintraege, ids);

    inputField = addInputField(textfieldLabel);
  }

  /**
   * Ids are left to the superclass's ids-less constructor.
   */
  public ListSelectionTextfieldDialog(JFrame owner, String title, String[] eintraege, String textFieldLabel) {
    super(owner, title, eintraege);

    this.inputField = addInputField(textFieldLabel);
  }

  protected JTextField addInputField(String labelText) {
    // Places the labelled field in additionalInputPanel, which the superclass supplies.
    return insertTextFieldWithLabel(labelText, additionalInputPanel);
  }

  @Override
  public ListSelectionTextfieldBean displayDialog() {
    okButton.addActionListener(new OkButtonListener());

    inputBean = new ListSelectionTextfieldBean();

    readyDialog();
    return inputBean;
  }

  /**
   * Can be called before displayDialog to show a default text.
   */
  public void prefillTextfield(String text) {
    inputField.setText(text);
  }

  private class OkButtonListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {

      int selectedIndex = selectionList.getSelectedIndex();
      // Only a list selection is required; the text field may be empty and is copied as is.
      if (selectedIndex > -1) {
        inputBean.value = selectionList.getSelectedValue();
        inputBean.id = selectionList.getSelectedMetaEntry();
        inputBean.textInput = inputField.getText();
        inputBean.isFilled = true;

        dispose();
      }
    }

  }

}
