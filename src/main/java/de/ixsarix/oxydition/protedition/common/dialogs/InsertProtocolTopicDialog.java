/*
 * Builds a dialog for inserting an agenda topic or sub-topic, with checkboxes that depend on the
 * dialog type. It offers three text fields and one ButtonGroup of marking checkboxes. The first
 * checkbox, preselected, marks the topic as matching the source. displayDialog attaches an OK
 * listener that validates the fields, writes them into a new InsertProtocolTopicBean with isFilled
 * set, and disposes the dialog. Checkbox fields not created for the chosen type stay null, so
 * later reads must follow the same type branches as the constructor.
 */
package de.ixsarix.oxydition.protedition.common.dialogs;

import de.ixsarix.oxydition.common.dialogs.ModularGridBagDialog;
import de.ixsarix.oxydition.common.utilities.DialogUtility;
import de.ixsarix.oxydition.protedition.common.beans.InsertProtocolTopicBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

public class InsertProtocolTopicDialog extends ModularGridBagDialog {

	private static final long serialVersionUID = -1679900207508546108L;

	/**
	 * Dialog types passed to the constructor. They choose the title, the checkbox set, and which
	 * flags extractInput copies.
	 */
	public static final int MINRPROT_TOP = 0;
	public static final int MINRPROT_SUBTOP = 1;
	public static final int WEIMPROT_TOP = 2;
	public static final int WEIMPROT_SUBTOP = 3;

	private int dialogType;

	private JTextField topNumField;
	private JTextField normNumField;
	private JTextField titleField;
	private JCheckBox checkAsInSource;
	private JCheckBox checkAddedNumber;
	private JCheckBox checkAddedTitle;
	private JCheckBox checkAddedAll;
	private JCheckBox checkMovedTitle;
	private JCheckBox checkMovedAll;
	private JCheckBox checkHiddenTop;
	/**
	 * Every marking checkbox joins this group, so selecting one clears the others. The
	 * hidden-topic box therefore excludes the "as in source" mark.
	 */
	private ButtonGroup checkBoxGroup;

	private InsertProtocolTopicBean inputBean;

	public InsertProtocolTopicDialog(JFrame owner, int dialogType) {
		super(owner);

		this.dialogType = dialogType;
		setTitle(selectDialogTitle(dialogType));

		addInputFields();

		checkBoxGroup = new ButtonGroup();

		addAsInSourceCheckBox();
		// A type outside the four constants gets only the "as in source" box. That leaves
		// checkAddedTitle and checkAddedAll null.
		if (dialogType == MINRPROT_TOP || dialogType == MINRPROT_SUBTOP) {
			addMinRProtCheckboxes();
		} else if (dialogType == WEIMPROT_TOP || dialogType == WEIMPROT_SUBTOP) {
			addWeiMProtCheckboxes();
		}
		// Only the minor-protocol sub-topic gets a hidden box here. The Weimar set adds its own,
		// and MINRPROT_TOP has none, so checkHiddenTop stays null.
		if (dialogType == MINRPROT_SUBTOP) {
			addHiddenTopicCheckbox();
		}

		/* Buttons und Abstand einfÃ¼gen */
		insertOperationEndButtonPanel("Ãœbernehmen", "Abbrechen");
	}

	private String selectDialogTitle(int dialogType) {
		String dialogTitle = "";

		if (dialogType == MINRPROT_TOP || dialogType == WEIMPROT_TOP) {
			dialogTitle = "Tagesordnungspunkt einfÃ¼gen";
		} else {
			dialogTitle = "Tagesordnungsunterpunkt einfÃ¼gen";
		}

		return dialogTitle;
	}

	private void addInputFields() {
		this.topNumField = addField("TOP-Nummer");
		this.normNumField = addField("TOP-Nummer (arabische Ziffern/GroÃŸbuchstaben)");
		this.titleField = addField("Ãœberschrift");

		addEmptySpace();
	}

	private void addAsInSourceCheckBox() {
		this.checkAsInSource = addCheckBox("TOP wie in Vorlage");

		this.checkBoxGroup.add(this.checkAsInSource);
		// Preselecting this box means the group starts with one choice made, so a plain "as in
		// source" topic needs no click.
		this.checkAsInSource.setSelected(true);

		addEmptySpace();
	}

	private void addMinRProtCheckboxes() {
		this.checkAddedNumber = addCheckBox("TOP-Nummer weicht von Quelle ab");
		this.checkAddedTitle = addCheckBox("TOP-Ãœberschrift weicht von Quelle ab");
		this.checkAddedAll = addCheckBox("TOP-Nummer und -Ãœberschrift weichen von Quelle ab");

		this.checkBoxGroup.add(this.checkAddedNumber);
		this.checkBoxGroup.add(this.checkAddedTitle);
		this.checkBoxGroup.add(this.checkAddedAll);

		addEmptySpace();
	}

	private void addWeiMProtCheckboxes() {
		this.checkAddedTitle = addCheckBox("TOP-Ãœberschrift vom Beabeiter gebildet");
		this.checkAddedAll = addCheckBox("TOP-Nummer und -Ãœberschrift vom Bearbeiter gebildet");
		this.checkMovedTitle = addCheckBox("TOP-Ãœberschrift umplatziert");
		this.checkMovedAll = addCheckBox("TOP-Nummer und -Ãœberschrift umplatziert");
		addEmptySpace();

		/* FÃ¼r Vermutete Ordnungspunkte (nur in Weimarer Protokolle)*/
		this.checkHiddenTop = addCheckBox("Schatten-Tagesordnungspunkt");

		this.checkBoxGroup.add(this.checkAddedTitle);
		this.checkBoxGroup.add(this.checkAddedAll);
		this.checkBoxGroup.add(this.checkMovedTitle);
		this.checkBoxGroup.add(this.checkMovedAll);
		this.checkBoxGroup.add(this.checkHiddenTop);

		addEmptySpace();
	}


	/**
	 * Appends the hidden sub-topic box to the shared group. It reuses the checkHiddenTop field
	 * that isHiddenTop and extractInput read.
	 */
	public void addHiddenTopicCheckbox() {
		addEmptySpace();
		this.checkHiddenTop = addCheckBox("Ist Schattenunterpunkt");

		this.checkBoxGroup.add(this.checkHiddenTop);
	}

	/**
	 * Returns whatever inputBean holds once readyDialog returns. That is the bean built by
	 * extractInput if OK passed validation by then, else this fresh unfilled one.
	 */
	public InsertProtocolTopicBean displayDialog() {
		this.inputBean = new InsertProtocolTopicBean();

		// A new listener is attached on each call, so repeated calls on one instance stack
		// listeners on the OK button.
		this.okButton.addActionListener(new InsertProtocolTopicOkButtonListener());
		readyDialog();

		return this.inputBean;
	}

	private class InsertProtocolTopicOkButtonListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// The dialog stays open on invalid input, so the user can correct the fields and press
			// OK again.
			boolean inputValid = validateInput();
			if (inputValid) {
				extractInput();
				InsertProtocolTopicDialog.this.dispose();
			}
		}

		/**
		 * Checks every rule and appends one message per failure, so all problems appear in a
		 * single notice.
		 */
		private boolean validateInput() {
			boolean allValid = true;
			String notAllValidMessage = "";

			if (!DialogUtility.isFilledTextfield(InsertProtocolTopicDialog.this.topNumField)) {
				allValid = false;
				notAllValidMessage += "Kein Wert fÃ¼r die TOP-Nummer eingegeben;\n";
			}
			if (!DialogUtility.isFilledTextfield(InsertProtocolTopicDialog.this.normNumField)) {
				allValid = false;
				notAllValidMessage += "Kein Wert fÃ¼r die TOP-Nummer (arabische Ziffern/GroÃŸbuchstaben) eingegeben;\n";
			} else if (!isValidNormNumber(InsertProtocolTopicDialog.this.normNumField)) {
				allValid = false;
				notAllValidMessage += "Wert fÃ¼r TOP-Nummer (arabische Ziffern/GroÃŸbuchstaben) ungÃ¼ltig."
						+" Keine Zeichen auÃŸer den genannten sind erlaubt.";
			}

			// The title rule depends on the hidden mark: a hidden topic must have an empty title,
			// and any other topic must have one.
			if (isHiddenTop() && DialogUtility.isFilledTextfield(InsertProtocolTopicDialog.this.titleField)) {
				allValid = false;
				notAllValidMessage += "FÃ¼r Schatten-Tagesordnungspunkte darf keine Ãœberschrift eingegeben werden";
			}
			if (!isHiddenTop() && !DialogUtility.isFilledTextfield(InsertProtocolTopicDialog.this.titleField)) {
				allValid = false;
				notAllValidMessage += "Kein Wert fÃ¼r Ãœberschrift eingegeben; \n";
			}

			if (allValid) {
				return true;
			} else {
				displayInputNotAllValidMessage(notAllValidMessage);
				return false;
			}
		}

		private boolean isValidNormNumber(JTextField normNumField) {
			String normNumber = normNumField.getText();

			// Accepts either only upper-case letters or only digits: "12" and "B" pass, "A1" and
			// "1a" fail.
			return normNumber.matches("[A-Z]+|\\d+");
		}

		private boolean isHiddenTop() {
			// The null check covers MINRPROT_TOP, where no hidden box exists, so such topics
			// always count as visible.
			if (InsertProtocolTopicDialog.this.checkHiddenTop != null && InsertProtocolTopicDialog.this.checkHiddenTop.isSelected()) {
				return true;
			}
			return false;
		}

		private void extractInput() {
			// Replacing the bean, rather than filling the one made in displayDialog, is what lets
			// displayDialog return this instance.
			InsertProtocolTopicDialog.this.inputBean = new InsertProtocolTopicBean();

			InsertProtocolTopicDialog.this.inputBean.elementNum = InsertProtocolTopicDialog.this.topNumField.getText();
			InsertProtocolTopicDialog.this.inputBean.normNum = InsertProtocolTopicDialog.this.normNumField.getText();
			InsertProtocolTopicDialog.this.inputBean.title = InsertProtocolTopicDialog.this.titleField.getText();
			// Both minor and Weimar types create these two boxes, so they are read for every
			// recognised type.
			InsertProtocolTopicDialog.this.inputBean.addedTitle = InsertProtocolTopicDialog.this.checkAddedTitle.isSelected();
			InsertProtocolTopicDialog.this.inputBean.addedAll = InsertProtocolTopicDialog.this.checkAddedAll.isSelected();

			// Type-specific flags are read only from boxes built for that type. The flags for the
			// other type keep their false default.
			if (InsertProtocolTopicDialog.this.dialogType == MINRPROT_TOP || InsertProtocolTopicDialog.this.dialogType == MINRPROT_SUBTOP) {
				InsertProtocolTopicDialog.this.inputBean.addedNumber = InsertProtocolTopicDialog.this.checkAddedNumber.isSelected();
			} else if (InsertProtocolTopicDialog.this.dialogType == WEIMPROT_TOP || InsertProtocolTopicDialog.this.dialogType == WEIMPROT_SUBTOP) {
				InsertProtocolTopicDialog.this.inputBean.movedTitle = InsertProtocolTopicDialog.this.checkMovedTitle.isSelected();
				InsertProtocolTopicDialog.this.inputBean.movedAll = InsertProtocolTopicDialog.this.checkMovedAll.isSelected();
			}

			InsertProtocolTopicDialog.this.inputBean.ishiddenTopic = isHiddenTop();

			// isFilled marks the bean as coming from a confirmed dialog, unlike the empty bean
			// returned when OK never succeeds.
			InsertProtocolTopicDialog.this.inputBean.isFilled = true;
		}
	}

	/**
	 * Opens a minor-protocol topic dialog on a new frame for trying the layout by hand.
	 */
	public static void main(String args[]) {
		InsertProtocolTopicDialog dlg = new InsertProtocolTopicDialog(new JFrame(), MINRPROT_TOP);
		dlg.pack();
		dlg.displayDialog();
	}
}
