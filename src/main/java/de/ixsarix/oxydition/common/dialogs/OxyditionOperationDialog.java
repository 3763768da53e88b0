package de.ixsarix.oxydition.common.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;

/**
 * This class provides basic functionality for call up and operation of editing
 * and form filling dialogs, so as structural support for them: a main content
 * panel, ok and cancel buttons with key behavior and message dialogs.
 */
public abstract class OxyditionOperationDialog extends JDialog {

	private static final long serialVersionUID = -999118474407108114L;

	// content frames
	protected JButton okButton;
	protected JButton cancelButton;
	/**
	 * Initialized at declaration, so it exists before any subclass constructor adds to it.
	 */
	protected JPanel mainContent = new JPanel(new BorderLayout(10, 10));
	protected JPanel operationEndButtonPanel;

	/**
	 * Constructor of OxyditionOperationDialog. Takes parent frame and dialog
	 * title, creates a modal dialog
	 * 
	 * @param title
	 */
	public OxyditionOperationDialog(JFrame parentFrame, String title) {
		// true makes the dialog modal. setVisible(true) then blocks until the dialog is hidden or
		// disposed, and the displayDialog methods rely on this to return their result.
		super(parentFrame, title, true);
		mainContent.setBorder(new EmptyBorder(10, 10, 10, 10));
	}

	/**
	 * Sets default params for activation of Ok-Button on press on Enter and
	 * Cancel-Button on press on Escape
	 */
	private void setUpEndButtonKeyBehavior() {
		// Enter triggers okButton, so okButton must already exist. assembleOperationEndButtonPanel
		// ensures this by calling here only after creating both buttons.
		rootPane.setDefaultButton(okButton);
		setUpEscapeCancelBehavior();
	}

	/**
	 * Sets behavior for Escape key to imply same as pressing the cancel button
	 */
	private void setUpEscapeCancelBehavior() {
		int escapeKeyEvent = KeyEvent.VK_ESCAPE;
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(escapeKeyEvent, 0);
		// WHEN_IN_FOCUSED_WINDOW lets Escape work whichever component has focus.
		rootPane.registerKeyboardAction(new EscapeListener(),
				escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Assemble bottom part frame incl. Ok and Cancel Button, adds it to main
	 * content (bottom) and calls for generation of button key behaviours
	 */
	protected void insertOperationEndButtonPanel(String okButtonText, String cancelButtonText) {
		operationEndButtonPanel = assembleOperationEndButtonPanel(okButtonText, cancelButtonText);
		mainContent.add(operationEndButtonPanel, BorderLayout.PAGE_END);
	}

	/**
	 * Create ok and cancel buttons and add it to a panel. Calls
	 * setUpEndButtonKeyBehavior
	 * 
	 * @param okButtonText
	 * @param cancelButtonText
	 * @return The edited panel, not yet assembled into the main content
	 */
	protected JPanel assembleOperationEndButtonPanel(String okButtonText, String cancelButtonText) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 4));

		// No listener is attached here; the shown subclasses add the OK action in displayDialog.
		okButton = new JButton(okButtonText);
		panel.add(okButton);

		cancelButton = new JButton(cancelButtonText);
		cancelButton.addActionListener(new CancelButtonListener());
		panel.add(cancelButton);

		setUpEndButtonKeyBehavior();
		return panel;
	}

	/**
	 * Action which shall be performed when the cancel button is pressed on the
	 * derived operation's dialog. Programmed by derived classes.
	 */
	protected abstract void cancelButtonAction();

	/**
	 * Calls cancelButtonAction when the cancel button is pressed
	 */
	private class CancelButtonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			cancelButtonAction();
		}
	}

	/**
	 * Invokes the Cancel button when Escape is pressed
	 */
	private class EscapeListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// doClick goes through the button, so Escape runs exactly the cancel button's
			// listeners.
			cancelButton.doClick();
		}
	}

	/**
	 * Prints the stack trace of a BadLocationException and shows a warning
	 * message to the user
	 * 
	 * @param e
	 */
	protected void displayBadLocationMessage(BadLocationException e) {
		final String badLocationTitle = "Schwerer Fehler";
		final String badLocationMessage = "Schwerer Fehler: BADLOCATIONEXCEPTION";
		e.printStackTrace();
		JOptionPane.showMessageDialog(getParent(),
				badLocationMessage, badLocationTitle, JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Allows the showing of a message to the user notifying him that the input
	 * fields have not been filled correctly yet.
	 */
	protected void displayInputNotAllValidMessage(String notAllValidMessage) {
		JOptionPane.showMessageDialog(getParent(), notAllValidMessage, "Eingabe unvollstÃ¤ndig oder ungÃ¼ltig",
				JOptionPane.WARNING_MESSAGE);
	}
}
