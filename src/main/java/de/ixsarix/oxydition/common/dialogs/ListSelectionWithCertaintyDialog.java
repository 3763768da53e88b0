/*
 * Extends the list selection dialog with an uncertainty checkbox. OK with a selected entry stores
 * the value, the id found at the same index and the checkbox state in the bean, then disposes the
 * dialog. Without a selection the dialog stays open and isFilled stays false.
 */
package de.ixsarix.oxydition.common.dialogs;

import de.ixsarix.oxydition.common.beans.ListSelectionWithCertaintyBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JFrame;

public class ListSelectionWithCertaintyDialog extends ModularListSelectDialog {

  private static final long serialVersionUID = -2987305060209393365L;

  private ListSelectionWithCertaintyBean input;

  private JCheckBox checkCertainty;

  public ListSelectionWithCertaintyDialog(JFrame owner, String title, String[] eintraege, String[] ids) {
    super(owner, title, eintraege, ids);

    // A checked box means the selection is uncertain, and it is stored as isUncertain.
    checkCertainty = insertCheckBoxWithText("Angabe nicht sicher", additionalInputPanel);
  }

  @Override
  public ListSelectionWithCertaintyBean displayDialog() {
    input = new ListSelectionWithCertaintyBean();

    // Added per displayDialog call, so call it only once per instance.
    okButton.addActionListener(new OkButtonListener());

    readyDialog();
    return input;
  }

  protected class OkButtonListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
      int selectedIndex = selectionList.getSelectedIndex();
      if (selectedIndex > -1) {

        extractInput(selectedIndex);

        dispose();
      }
    }

    private void extractInput(int selectedIndex) {
      String selectedValue = selectionList.getSelectedValue();
      // The id is read at the selected index from the list's meta entries, which run parallel to
      // the displayed values.
      String selectedId = selectionList.getMetaEntryAt(selectedIndex);
      boolean isUncertain = checkCertainty.isSelected();

      input.value = selectedValue;
      input.id = selectedId;
      input.isUncertain = isUncertain;

      input.isFilled = true;
    }

  }

  /**
   * Demo run with three entries and ids; it prints every bean field after the dialog returns.
   */
  public static void main(String[] args) {
    String[] testEintrag = { "a", "b", "c" };
    String[] testId = { "1", "2", "3" };

    ListSelectionWithCertaintyDialog dlg = new ListSelectionWithCertaintyDialog(new JFrame(), "TEST", testEintrag,
        testId);
    ListSelectionWithCertaintyBean bean = dlg.displayDialog();

    System.out.println(bean.value);
    System.out.println(bean.id);
    System.out.println(bean.isUncertain);
    System.out.println(bean.isFilled);
  }

}
