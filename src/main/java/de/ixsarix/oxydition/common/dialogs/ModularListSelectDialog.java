package de.ixsarix.oxydition.common.dialogs;

import de.ixsarix.oxydition.common.beans.ListSelectionBean;
import de.ixsarix.oxydition.common.dialogs.elements.OxyditionInputFilter;
import de.ixsarix.oxydition.common.dialogs.elements.SelectionListSearchFieldListener;
import de.ixsarix.oxydition.common.dialogs.elements.UpdatingJList;
import de.ixsarix.oxydition.common.utilities.DialogUtility;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.text.Document;

/**
 * This class provides the possibility to guide a user through a choice of a
 * list of entries (based on the SelectionList class). It also offers the
 * possibility to search the list while filling out its filter field.
 * 
 * If given an array of ids the list will return the id belonging to the selected
 * entry.
 * 
 * This class provides a list panel and an additional input panel below it.
 * The additional input panel has to be supplemented by subclasses,
 * using methods provided by this class.
 */
public class ModularListSelectDialog extends OxyditionOperationDialog {

	private static final long serialVersionUID = 1L;

	// content frames and panels
	protected JPanel centerPanel; // holds the list panel and the additional input panel
	protected JPanel listPanel;
	protected JPanel additionalInputPanel;

	// content elements with further function
	// protected since reading of input back to the return bean may be done by the
	// sub classes
	protected UpdatingJList<String> selectionList;
	protected JTextField searchRegisterField;

	// the list itself
	protected String[] eintraege;
	protected String[] ids;

	// design constants and variables
	private static final Dimension LABELMAXSIZE = new Dimension(5000, 20);
	/**
	 * A width of 5000 lets BoxLayout stretch labels, fields and areas to the panel width, while
	 * their heights stay capped at 20, 25 or 300 pixels.
	 */
	private static final Dimension TEXTFIELDMAXSIZE = new Dimension(5000, 25);
	private static final Dimension TEXTAREAMAXSIZE = new Dimension(5000, 300);
	private float leftAlign = 0; // necessary, else alignment won't work in
									// BoxLayouts
	private int dialogVSize = 400; // increased when more input lines are added,
									// see insertTextFieldWithLabel etc.

	// overall return bean:
	protected ListSelectionBean inputBean;

	/**
	 * Creates a user control frame for selecting a value from a list of entries
	 * with their belonging ids
	 */
	public ModularListSelectDialog(JFrame owner, String title, String[] eintraege, String[] ids) {
		super(owner, title);
		this.eintraege = eintraege;
		this.ids = ids;
		// assembleMainContent runs inside the constructor, so overrides of it, of
		// assembleListPanel or of insertSelectionList run before a subclass's own field
		// initializers.
		assembleMainContent();
	}

	public ModularListSelectDialog(JFrame owner, String title, String[] eintraege) {
		super(owner, title);
		this.eintraege = eintraege;
		// Without ids every entry gets a null id. The array has the entries' length, so both
		// arrays line up index by index. A null eintraege throws here.
		this.ids = new String[eintraege.length];
		assembleMainContent();
	}

	/**
	 * Fields for additionalInputPanel have to be inserted before this call. The dialog is modal,
	 * so readyDialog returns only after it closes. OK yields the bean built by extractInput;
	 * cancel or closing the window yields this empty one.
	 */
	public ListSelectionBean displayDialog() {
		inputBean = new ListSelectionBean();
		okButton.addActionListener(new OkButtonListener());
		readyDialog();
		return inputBean;
	}

	protected void assembleMainContent() {
		insertCenterPanel();
		insertOperationEndButtonPanel("EinfÃ¼gen", "Abbrechen");
	}

	// INSERT PANELS ONTO MAIN CONTENT

	/**
	 * Insert a center panel to the main content and populate it with the list
	 * panel and the additional input panel.
	 */
	private void insertCenterPanel() {
		// The list panel is built first. additionalInputPanel is created last, so it exists for
		// subclasses and callers once the constructor has finished.
		centerPanel = new JPanel(new BorderLayout(5, 5));
		insertListPanel();
		mainContent.add(centerPanel, BorderLayout.CENTER);
		insertAdditionalInputPanel();
	}

	// WHOLE COLUMNS

	private void insertListPanel() {
		assembleListPanel();
		centerPanel.add(listPanel, BorderLayout.CENTER);
	}

	protected void assembleListPanel() {
		listPanel = new JPanel();
		listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));

		// label and search field
		searchRegisterField = insertTextFieldWithLabel("Liste filtern:", listPanel);
		OxyditionInputFilter.setForInput(searchRegisterField);

		listPanel.add(DialogUtility.BIGRIGID);

		// selectionList
		insertSelectionList();

		// search Field listener
		Document searchRegisterDocument = searchRegisterField.getDocument();
		// The listener is given selectionList, so insertSelectionList has to run first. Every
		// change to the search field's document notifies it, including setText.
		searchRegisterDocument.addDocumentListener(new SelectionListSearchFieldListener(selectionList));

	}

	private void insertAdditionalInputPanel() {
		additionalInputPanel = new JPanel();
		additionalInputPanel.setLayout(new BoxLayout(additionalInputPanel, BoxLayout.Y_AXIS));
		centerPanel.add(additionalInputPanel, BorderLayout.PAGE_END);
	}

	protected void insertSelectionList() {
		this.selectionList = new UpdatingJList<String>(eintraege, ids);
		JScrollPane registerScroll = new JScrollPane();
		registerScroll.setViewportView(selectionList);
		registerScroll.setAlignmentX(leftAlign);
		// Caps the list at 250 pixels high inside the vertical BoxLayout. The width cap is large
		// enough to follow the panel.
		registerScroll.setMaximumSize(new Dimension(5000, 250));
		listPanel.add(registerScroll);
	}

	// ELEMENTS OF LIST PANEL

	/**
	 * Adds a label, adequate spacing and the selection list to the list panel.
	 * 
	 * @param labelText
	 *            - the text of the label.
	 */
	protected void insertRegisterListWithLabel(String labelText) {
		JLabel label = constructLabel(labelText);
		listPanel.add(label);
		listPanel.add(DialogUtility.SMALLRIGID);
		insertSelectionList();
	}

	// ELEMENTS OF ANY PANEL

	/**
	 * Take a panel and add a label and a textfield to it, with the right
	 * alignment and sizing. Also enlarges the dialog's height.
	 * 
	 * @param labelText
	 *            - the text for the label
	 * @param panel
	 *            - the panel to be populated
	 * @return an instance of the newly added textfield, so that it can be read
	 *         out after the dialog's input
	 */
	public JTextField insertTextFieldWithLabel(String labelText, JPanel panel) {
		JLabel label = constructLabel(labelText);
		panel.add(label);
		panel.add(DialogUtility.SMALLRIGID);
		JTextField textField = constructTextField();
		OxyditionInputFilter.setForInput(textField);
		panel.add(textField);
		dialogVSize += 50;
		return textField;
	}

	/**
	 * Take a panel and add a label and a textarea to it, with the right
	 * alignment and sizing. Also enlarges the dialog's height.
	 * 
	 * @param labelText
	 *            - the text for the label
	 * @param panel
	 *            - the panel to be populated
	 * @return an instance of the newly added textarea, so that it can be read
	 *         out after the dialog's input
	 */
	public JTextArea insertTextAreaWithLabel(String labelText, JPanel panel) {
		JLabel label = constructLabel(labelText);
		panel.add(label);
		JTextArea textArea = constructTextArea();
		OxyditionInputFilter.setForInput(textArea);
		panel.add(textArea);
		// A text area reserves 250 pixels. TEXTAREAMAXSIZE caps its height at 300.
		dialogVSize += 250;
		return textArea;
	}

	/**
	 * Take a panel and add a checkBox with a matching text to it.
	 * 
	 * @param text
	 *            - the text belonging to the check box
	 * @param panel
	 *            - the panel to be populated
	 * @return an instance of the newly added checkbox, so that it can be read
	 *         out after the dialog's input
	 */
	public JCheckBox insertCheckBoxWithText(String text, JPanel panel) {
		JCheckBox checkBox = new JCheckBox(text);
		panel.add(checkBox);
		dialogVSize += 50;
		return checkBox;
	}

	/**
	 * Method to produce a button and add it to a panel
	 * 
	 * @param text
	 *            - The text the button shall have
	 * @param panel
	 *            - the parent panel
	 * 
	 * @return - the button itself, so that it can be read out after the dialog
	 *         input
	 */
	public JButton insertButton(String text, JPanel panel) {
		// Unlike the other insert methods, this leaves dialogVSize unchanged.
		JButton button = new JButton(text);
		panel.add(button);
		return button;
	}

	// PARTIAL CONSTRUCTOR METHODS

	/**
	 * Just constructs a label, aligning it for one common column
	 * 
	 * @param text
	 *            - the text the label shall have
	 * @return - the label
	 */
	protected JLabel constructLabel(String text) {
		JLabel label = new JLabel(text);
		label.setAlignmentX(leftAlign);
		label.setMaximumSize(LABELMAXSIZE);
		return label;
	}

	protected JTextField constructTextField() {
		JTextField textField = new JTextField();
		textField.setAlignmentX(leftAlign);
		textField.setMaximumSize(TEXTFIELDMAXSIZE);
		return textField;
	}

	protected JTextArea constructTextArea() {
		JTextArea textArea = new JTextArea();
		textArea.setAlignmentX(leftAlign);
		textArea.setMaximumSize(TEXTAREAMAXSIZE);
		// Wraps at word boundaries, so long input grows downwards up to the 300-pixel cap.
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		Border textAreaBorder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		textArea.setBorder(textAreaBorder);
		return textArea;
	}

	// EXTERNAL METHODS

	/**
	 * Pass on a String to be pasted into the filter of the SelectionList
	 */
	public void updateSearchRegisterField(String text) {
		// setText notifies the listener attached in assembleListPanel, just as typing would.
		searchRegisterField.setText(text);
	}

	/**
	 * Take a String and take out a possible doctor title while handing it on to
	 * the filter of the SelectionList
	 */
	public void updateSearchRegisterFieldWithoutDoctorTitle(String text) {
		text = deleteDoctorTitle(text);
		searchRegisterField.setText(text);
	}

	/**
	 * If the passed String starts with a doctor title cuts it off
	 */
	private String deleteDoctorTitle(String text) {
		// Only a leading, case-sensitive "Dr." is removed, then whitespace is trimmed. "Dr. Name"
		// and "Dr.Name" both give "Name", while "dr. Name" stays. A null text throws.
		if (text.startsWith("Dr.")) {
			String modifiedText = text.substring(3);
			modifiedText = modifiedText.trim();
			return modifiedText;
		}
		return text;
	}

	// UTILITY METHODS

	/**
	 * Adds the panels to the content pane, packs them, sets size and the
	 * location, then makes the dialog visible
	 */
	protected void readyDialog() {
		getContentPane().add(mainContent);
		pack();
		// Overrides the packed size. Width is fixed at 950, and height comes from dialogVSize. In
		// main that is 400 + 50 for the search field + 50 for the text field + 50 for the checkbox
		// = 550.
		setSize(950, dialogVSize);
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	@Override
	protected void cancelButtonAction() {
		// Disposing ends the modal wait in displayDialog, which then returns the empty bean it
		// created.
		dispose();
	}

	// INNER CLASSES

	/**
	 * A button listener for the "ok/enter" button which sets the input back to
	 * the return bean and closes the dialog
	 */
	protected class OkButtonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// inputBean is replaced before dispose, so displayDialog returns this new bean when it
			// resumes after the modal dialog closes.
			inputBean = extractInput();
			dispose();
		}
	}

	/**
	 * Read out the id of the selected list entry to a new input bean
	 * 
	 * @return - the bean that now contains the messages to be returned
	 */
	protected ListSelectionBean extractInput() {
		ListSelectionBean bean = new ListSelectionBean();
		int selectedIndex = selectionList.getSelectedIndex();
		// getSelectedIndex is -1 when nothing is selected. The bean then stays unfilled, and OK
		// still closes the dialog.
		if (selectedIndex > -1) {
			bean.id = selectionList.getMetaEntryAt(selectedIndex);
			bean.isFilled = true;
		}

		return bean;
	}

	// TESTING METHOD
	/**
	 * Only for testing purposes
	 */
	public static void main(String[] args) {
		String[] testEintrag = { "a", "b", "c" };
		String[] testId = { "1", "2", "3" };
		ModularListSelectDialog dlg = new ModularListSelectDialog(new JFrame(), "TEST", testEintrag, testId);
		dlg.insertTextFieldWithLabel("Test", dlg.additionalInputPanel);
		dlg.insertCheckBoxWithText("Testomatiker", dlg.additionalInputPanel);

		ListSelectionBean bean = dlg.displayDialog();
		System.out.println(bean.id);
	}
}
