/*
 * Builds a modal form dialog that stacks labelled rows in a two-column GridBagLayout inside the
 * inherited main content panel. Every add method shares one GridBagConstraints object. Each first
 * calls gridBagNewLine to move down a row, then places its label and control, leaving settings
 * that the next call overwrites. Callers add rows, then call insertOperationEndButtonPanel, then
 * readyDialog, which packs and shows the dialog. Because the base dialog is modal, setVisible
 * blocks until the dialog is disposed.
 */
package de.ixsarix.oxydition.common.dialogs;

import de.ixsarix.oxydition.common.dialogs.elements.OxyditionInputFilter;
import de.ixsarix.oxydition.protedition.minrprot.data.MinRProtVolumes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This class provides a flexibly combinable modular dialog which already contains basic
 * functionality like linebreaks and so forth by using a gridbaglayout.
 * Adding to and initializing the mainContent panel is implicitly done.
 */
public class ModularGridBagDialog extends OxyditionOperationDialog {

	private static final long serialVersionUID = 3321298428588583660L;

	private JPanel inputPanel;
	/**
	 * Mutable constraints reused for every row; any method that widens gridwidth must set it back
	 * to 1, or later rows would span both columns.
	 */
	private GridBagConstraints cstr;

	public ModularGridBagDialog(JFrame owner, String title) {
		super(owner, title);
		constructDialogBaseLayout();
	}

	public ModularGridBagDialog(JFrame owner) {
		super(owner, "Dialogfenster");
		constructDialogBaseLayout();
	}

	private void constructDialogBaseLayout() {
		inputPanel = new JPanel(new GridBagLayout());
		initializeGridBagConstraints();
		// The row panel takes CENTER so that the OK/cancel panel can take PAGE_END of the same
		// BorderLayout.
		mainContent.add(inputPanel, BorderLayout.CENTER);
	}

	private void initializeGridBagConstraints() {
		cstr = new GridBagConstraints();
		cstr.gridx = 0;
		// gridy starts at RELATIVE (-1), so the first gridBagNewLine increments it to row 0, the
		// second to row 1, and so on.
		cstr.gridy = GridBagConstraints.RELATIVE;
		cstr.gridwidth = 1;
		cstr.fill = GridBagConstraints.HORIZONTAL;
		cstr.insets = new Insets(1, 0, 1, 0);
	}

	protected JTextField addField(String labeltext) {
		gridBagNewLine();
		inputPanel.add(new JLabel(labeltext + ": "), cstr);
		// The label stays in column 0 with weight 0, while the control in column 1 gets weightx 1
		// and absorbs all extra width when the dialog is widened.
		cstr.gridx = 1;
		cstr.weightx = 1;
		JTextField textField = new JTextField();
		textField.setColumns(25);
		OxyditionInputFilter.setForInput(textField);
		inputPanel.add(textField, cstr);
		return textField;
	}

	protected void addEmptySpace() {
		gridBagNewLine();
		JPanel emptySpace = new JPanel();
		emptySpace.setMinimumSize(new Dimension(1, 4));
		inputPanel.add(emptySpace, cstr);
	}

	protected JCheckBox addCheckBox(String labeltext) {
		gridBagNewLine();
		JCheckBox checkBox = new JCheckBox(labeltext);
		// The checkbox sits alone in column 0, because gridBagNewLine has just reset gridx.
		inputPanel.add(checkBox, cstr);
		return checkBox;
	}

	protected JTextArea addFullWidthTextArea(String text) {
		gridBagNewLine();
		// Span both columns for this row only, then restore 1 so that later label/control rows are
		// laid out normally.
		cstr.gridwidth = 2;
		JTextArea textarea = new JTextArea(text);
		inputPanel.add(textarea, cstr);
		cstr.gridwidth = 1;
		OxyditionInputFilter.setForInput(textarea);
		return textarea;
	}

	protected JTextArea addFullWidthHelpTextArea(String text) {
		gridBagNewLine();
		cstr.gridwidth = 2;
		JTextArea textArea = new JTextArea(text);
		inputPanel.add(textArea, cstr);
		// Read-only, and unlike addFullWidthTextArea no input filter is attached.
		textArea.setEditable(false);
		cstr.gridwidth = 1;
		return textArea;
	}

	protected void addDoubleTextLabel(String leftText, String rightText) {
		gridBagNewLine();
		inputPanel.add(new JLabel(leftText + ": "), cstr);
		cstr.gridx = 1;
		cstr.weightx = 1;
		inputPanel.add(new JLabel(rightText), cstr);
	}

	protected JComboBox<String> addComboBox(String labeltext, String[] selection) {
		gridBagNewLine();
		inputPanel.add(new JLabel(labeltext + ": "), cstr);
		cstr.gridx = 1;
		cstr.weightx = 1;
		JComboBox<String> comboBox = new JComboBox<String>(selection);
		inputPanel.add(comboBox, cstr);
		return comboBox;
	}

	private void gridBagNewLine() {
		// The previous row may have left gridx 1 and weightx 1; resetting both puts the next label
		// back in column 0 without stretching it.
		cstr.gridy++;
		cstr.gridx = 0;
		cstr.weightx = 0;
	}
	
	@Override
	protected void insertOperationEndButtonPanel(String okText, String cancelText) {
		// okButton is only created inside this call, so listeners can be attached to it only
		// afterwards.
		operationEndButtonPanel = assembleOperationEndButtonPanel(okText, cancelText);
		mainContent.add(operationEndButtonPanel, BorderLayout.PAGE_END);
	}

	protected void readyDialog() {
		// mainContent reaches the content pane only here, so pack sizes the dialog from the rows
		// present at this point.
		getContentPane().add(mainContent);
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	@Override
	protected void cancelButtonAction() {
		dispose();
	}

	public static void main(String[] args) {
		ModularGridBagDialog dlg = new ModularGridBagDialog(new JFrame(), "Debug");
		dlg.addField("Test1");
		dlg.addField("Test2");
		dlg.addEmptySpace();
		dlg.addCheckBox("TestCheck");
		JTextArea ta = dlg.addFullWidthTextArea("TestTextArea");
		dlg.addFullWidthHelpTextArea("Test-Help");
		dlg.addDoubleTextLabel("Test", "Doppel");
		dlg.addComboBox("Band", MinRProtVolumes.VOLUME_TITLES);
		ta.setEnabled(false);
		ta.setOpaque(false);
		ta.setDisabledTextColor(new Color(0));
		ta.setMargin(new Insets(10,10,10,10));
		dlg.addField("Test3");
		dlg.insertOperationEndButtonPanel("ok", "cancel");
		dlg.readyDialog();
	}
}
