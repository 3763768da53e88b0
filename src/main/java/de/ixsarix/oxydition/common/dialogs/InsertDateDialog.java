/*
 * Collects a date as written, a formatted date and an uncertainty flag into an InsertDateBean. OK
 * checks that both text fields are non-empty. If either is empty, one combined message is shown
 * and the dialog stays open; otherwise the values are copied and the dialog is disposed.
 */
package de.ixsarix.oxydition.common.dialogs;

import de.ixsarix.oxydition.common.beans.InsertDateBean;
import de.ixsarix.oxydition.common.utilities.DialogUtility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * This class presents a dialog for inserting a date.
 *
 */
public class InsertDateDialog extends ModularGridBagDialog {

  private static final long serialVersionUID = -2690854854668147111L;

  InsertDateBean input;

  JTextField readDateField;
  JTextField normDateField;
  JCheckBox certainCheck;

  public InsertDateDialog(JFrame oxygenFrame, String frameTitle) {
    super(oxygenFrame, frameTitle);

    this.readDateField = addField("Datum");
    this.normDateField = addField("Formatiertes Datum (YYYY-MM-DD)");
    // A checked box means the date is uncertain, and it is stored as isUncertain.
    this.certainCheck = addCheckBox("Datum unsicher");

    insertOperationEndButtonPanel("\u00c3\u0153bernehmen", "Abbrechen");
  }

  public InsertDateBean displayDialog() {
    input = new InsertDateBean();

    // The listener is added per displayDialog call, so call it only once per instance.
    okButton.addActionListener(new OkButtonListener());

    readyDialog();
    return input;
  }

  protected class OkButtonListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
      boolean inputValid = validateInput();

      if (inputValid) {
        extractInput();

        dispose();
      }
    }

    /**
     * Collects every problem before answering, so the user sees all missing fields in one message.
     * Only emptiness is checked, not the YYYY-MM-DD pattern.
     */
    private boolean validateInput() {
      boolean allValid = true;
      String notAllValidMessage = "";

      if (!DialogUtility.isFilledTextfield(InsertDateDialog.this.readDateField)) {
        allValid = false;
        notAllValidMessage += "Kein Wert f\u00c3\u00bcr Datum eingegeben; \n";
      }

      if (!DialogUtility.isFilledTextfield(InsertDateDialog.this.normDateField)) {
        allValid = false;
        notAllValidMessage += "Kein Wert f\u00c3\u00bcr formatiertes Datum eingeben;";

      }

      if (allValid) {
        return true;
      } else {
        displayInputNotAllValidMessage(notAllValidMessage);
        return false;
      }
    }

    private void extractInput() {
      input.readDate = InsertDateDialog.this.readDateField.getText();
      input.normDate = InsertDateDialog.this.normDateField.getText();

      input.isUncertain = InsertDateDialog.this.certainCheck.isSelected();

      // Set only after validation passes, so a cancelled dialog returns an unfilled bean.
      input.isFilled = true;
    }
  }
}
