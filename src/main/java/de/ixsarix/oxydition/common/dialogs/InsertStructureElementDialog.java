/*
 * Collects a structure element's number, normalized number and heading into an
 * InsertStructureElementBean. numberNeeded decides both the first field's label and whether that
 * field is required. The OK listener is wired once in the constructor, so displayDialog only
 * creates the bean and shows the dialog. On OK, validateInput gathers all errors into one message,
 * and only valid input is copied and disposes the dialog.
 */
package de.ixsarix.oxydition.common.dialogs;

import de.ixsarix.oxydition.common.beans.InsertStructureElementBean;
import de.ixsarix.oxydition.common.utilities.DialogUtility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JTextField;

public class InsertStructureElementDialog extends ModularGridBagDialog {

  private static final long serialVersionUID = -4433736433653098758L;

  protected JTextField elementNumField;
  protected JTextField normNumField;
  protected JTextField titleField;

  protected InsertStructureElementBean inputBean;

  protected boolean numberNeeded;

  public InsertStructureElementDialog(JFrame owner, String dialogTitle, boolean numberNeeded) {
    super(owner, dialogTitle);
    this.numberNeeded = numberNeeded;

    String elementNumFieldLabelText = createElementNumFieldLabelText(numberNeeded);
    elementNumField = addField(elementNumFieldLabelText);

    normNumField = addField("Nummer (arabische Ziffern/Gro\u00c3\u0178buchstaben)");
    titleField = addField("\u00c3\u0153berschrift");

    insertOperationEndButtonPanel("\u00c3\u0153bernehmen", "Abbrechen");
    // Registered here rather than in displayDialog, so repeated displayDialog calls add no extra
    // listeners.
    okButton.addActionListener(new OkButtonListener());
  }

  private String createElementNumFieldLabelText(boolean numberNeeded) {
    if (numberNeeded) {
      return "Nummer";
    } else {
      return "Nummer (optional)";
    }
  }

  public InsertStructureElementBean displayDialog() {
    inputBean = new InsertStructureElementBean();

    readyDialog();

    return inputBean;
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
  }

  protected boolean validateInput() {
    boolean allValid = true;
    String notAllValidMessage = "";

    // The first number is checked only when numberNeeded is true; otherwise an empty field passes.
    if (numberNeeded && !DialogUtility.isFilledTextfield(elementNumField)) {
      allValid = false;
      notAllValidMessage += "Kein Wert f\u00c3\u00bcr die Nummer eingegeben;\n";
    }

    if (!DialogUtility.isFilledTextfield(normNumField)) {
      allValid = false;
      notAllValidMessage += "Kein Wert f\u00c3\u00bcr die TOP-Nummer (arabische Ziffern/Gro\u00c3\u0178buchstaben) eingegeben;\n";
    } else {
      // The pattern is tested only on a filled field, so an empty field yields one message, not
      // two.
      if (!isValidNormNumber(normNumField)) {
        allValid = false;
        notAllValidMessage += "Wert f\u00c3\u00bcr Nummer (arabische Ziffern/Gro\u00c3\u0178buchstaben) ung\u00c3\u00bcltig. Keine Zeichen au\u00c3\u0178er den genannten sind erlaubt.";
      }
    }

    if (!DialogUtility.isFilledTextfield(titleField)) {
      allValid = false;
      notAllValidMessage += "Kein Wert f\u00c3\u00bcr \u00c3\u0153berschrift eingegeben; \n";
    }

    if (allValid) {
      return true;
    } else {
      displayInputNotAllValidMessage(notAllValidMessage);
      return false;
    }
  }

  protected void extractInput() {
    // Replaces the bean made in displayDialog. displayDialog reads the field only after
    // readyDialog returns, so the caller gets whichever instance the field holds then.
    inputBean = new InsertStructureElementBean();
    inputBean.elementNum = elementNumField.getText();
    inputBean.normNum = normNumField.getText();
    inputBean.title = titleField.getText();

    inputBean.isFilled = true;
  }

  /**
   * Hilfsmethode, die pruft, ob der Eintrag in dem angegebenen Textfeld inhaltlich gueltig ist.
   *
   * Gueltig sind nur Nummern, die entweder nur aus Grossbuchstaben oder nur aus Ziffern bestehen.
   *
   * @param normNumField
   *          Das Textfeld, in dem die Nummer eingegeben wurde.
   */
  private boolean isValidNormNumber(JTextField normNumField) {
    String normNumber = normNumField.getText();
    // The whole text must match, either uppercase letters only or digits only: "12" and "AB" pass,
    // while "A1", "ab" and "12 " fail.
    return normNumber.matches("[A-Z]+|\\d+");
  }

  /**
   * Demo run without a required number.
   */
  public static void main(String[] args) {
    InsertStructureElementDialog dlg = new InsertStructureElementDialog(new JFrame(), "Test", false);
    dlg.pack();
    dlg.displayDialog();
  }
}
