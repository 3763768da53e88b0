package de.ixsarix.oxydition.register.dialogs;

import de.ixsarix.oxydition.common.dialogs.OxyditionOperationDialog;
import de.ixsarix.oxydition.common.dialogs.elements.OxyditionInputFilter;
import de.ixsarix.oxydition.common.dialogs.elements.SelectionListSearchFieldListener;
import de.ixsarix.oxydition.common.dialogs.elements.UpdatingJList;
import de.ixsarix.oxydition.common.utilities.DialogUtility;
import de.ixsarix.oxydition.register.beans.RegisterKeywordBean;
import de.ixsarix.oxydition.register.dialogs.elements.ReferencedEntryButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.Document;

/**
 * A dialog for the input of a keyword of the register.
 */
public class RegisterKeywordNestedDialog extends OxyditionOperationDialog{

	/**
	 * ID of this class
	 */
	private static final long serialVersionUID = 4329393135289306695L;
	
	/**
	 * All entries of the register. 
	 */
	private String[] eintraege;
	/**
	 * ID's of the entry with the same index.
	 */
	private String[] ids;

	/**
	 * Main panel for the register keyword entry.
	 * Contains the keyword term field and the cross references.
	 */
	private JPanel newEntryPanel;
	/**
	 * A panel containing all interaction components for the register search.
	 */
	private JPanel registerPanel;
	/**
	 * A panel containing the cross references of the keyword. All references are represented by an additional line inside the panel, containing a label for the term and a button for deleting the reference. 
	 */
	private JPanel crossReferencePanel;
	/**
	 * A subpanel of the register panel, grouping all elements  of the register search in a vertical manner. 
	 */
	private JPanel registerSearchPanel;
	/**
	 * A constraints object for the gridbag layout of the cross reference panel.
	 */
	private GridBagConstraints crossReferencePanelConstraints;
	
	/**
	 * Text field for the keyword term. 
	 */
	private JTextField termField;
	/**
	 * Text field for the register search term. 
	 */
	private JTextField registerSearchField;
	/**
	 *  List of all keywords in the register.
	 */
	private UpdatingJList<String> registerList;
	
	/**
	 * A button for linking the keyword currently selected in the list.
	 */
	private JButton crossReferenceButton;
	
	/**
	 * The object representing the input.
	 */
	private RegisterKeywordBean input;
	
	/**
	 * All BoxLayout children share alignment 0 (left); mixing alignments in one BoxLayout shifts
	 * components against each other.
	 */
	private final float leftAlign = 0f;
	/**
	 * Very wide maximum lets BoxLayout stretch labels and fields across the panel while their
	 * height stays capped at 20.
	 */
	private final int MAXSIZEH = 50000;
	private final int H_SIZE = 700;
	private static int V_SIZE = 600;
	private final Dimension LABELMAXSIZE = new Dimension(MAXSIZEH,20);
	private final Dimension TEXTFIELDMAXSIZE = new Dimension(MAXSIZEH,20);
	
	/**
	 * The constructor.
	 * @param oxygenFrame	The {@code JFrame} that is the parent frame of the dialog.
	 * @param title		The title of the dialog.
	 * @param eintraege	All entries of the register.
	 * @param ids	ID's of the entry with the the same index.
	 */
	public RegisterKeywordNestedDialog(JFrame oxygenFrame, String title, String[] eintraege, String[] ids) {
		super(oxygenFrame, title);
		// eintraege and ids are parallel: ids[i] belongs to eintraege[i], and the list keeps that
		// pairing.
		this.eintraege = eintraege;
		this.ids = ids;
		
		assembleMainContent();
		
		okButton.addActionListener(new OkButtonListener());
	}
	
	/**
	 * Displays the dialog and returns the input.
	 * @return	A {@code RegisterKeywordBean} object representing the input.
	 */
	public RegisterKeywordBean displayDialog() {
		input = new RegisterKeywordBean();
		
		readyDialog();
		
		return input;
	}

	/**
	 * Displays the dialog and returns the input. Fills the dialog in with values of the {@code keywordBean}.
	 * @param keywordBean 	An {@code RegisterKeywordBean} with data to be filled into the dialog.
	 * @return	A {@code RegisterKeywordBean} object representing the input.
	 */
	public RegisterKeywordBean displayDialog(RegisterKeywordBean keywordBean) {
		// Edits go to this new bean built from keywordBean, and this new bean is what gets
		// returned.
		this.input = new RegisterKeywordBean(keywordBean);
		
		// Runs after the constructor has built the fields and before the dialog is shown, so
		// existing data is visible on first display.
		fillInKeywordData();
		
		readyDialog();
		return input;
	}
	
	/**
	 * Fills in the data of its {@code input} object (a copy of the filling {@code keywordBean})
	 * by setting the dialog elements accordingly. 
	 */
	private void fillInKeywordData() {
		termField.setText(input.keywordTerm);
		
		// Only rows are rebuilt here; the references already sit in input, so
		// addKeywordCrossReference is not called again.
		for (int i = 0; i < input.getKeywordCrossReferenceSize(); i++) {
			String crossReferenceTerm = input.getCrossReferenceTerm(i);
			String crossReferenceId = input.getCrossReferenceId(i);
			addReferenceKeywordLabel(crossReferenceTerm, crossReferenceId);
		}
	}

	/**
	 * Assembles the main content of the dialog (i.e. the area containing the main input panels) and add them to the dialog.
	 */
	private void assembleMainContent() {
		insertNewEntryPanel();
		insertRegisterPanel();
		insertOperationEndButtonPanel("Hinzuf\u00c3\u00bcgen", "Abbrechen");
	}
	
	/**
	 * Creates the primary panel for the new entry data input elements (i.e. {@code newEntryPanel}),
	 * adds the separate data input elements and adds the panel to the dialog.
	 */
	private void insertNewEntryPanel() {
		newEntryPanel = new JPanel();
		newEntryPanel.setLayout(new BoxLayout(newEntryPanel, BoxLayout.Y_AXIS));
		
		insertTermField();
		
		newEntryPanel.add(DialogUtility.BIGRIGID);
		
		insertCrossReferencePanel();
		
		mainContent.add(newEntryPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Creates the label and text field for the new keyword (i.e. entity term)
	 * and arranges these elements within the {@code newEntryPanel}.
	 * @see #newEntryPanel
	 */
	private void insertTermField() {
		JLabel termLabel = createLabel("Schlagwort");
		newEntryPanel.add(termLabel);
		
		newEntryPanel.add(DialogUtility.SMALLRIGID);
		
		termField = createTextField();
		newEntryPanel.add(termField);
	}

	/**
	 * Creates the panel for containing the cross reference data input elements (i.e. {@code crossReferencePanel}).
	 * Note that the labels are written by the method which creates the new labels, which are inserted at this point.
	 * Adds {@code crossReferencePanel} to {@code newEntryPanel }.
	 * @see #newEntryPanel
	 * @see #crossReferencePanel
	 * @see #addReferenceKeywordLabel(String, String)
	 */
	private void insertCrossReferencePanel() {
		crossReferencePanel = new JPanel(new GridBagLayout());
		crossReferencePanel.setAlignmentX(leftAlign);
		crossReferencePanel.setBorder(new EmptyBorder(3,3,3,3));
		
		crossReferencePanelConstraints = setupCrossReferencePanelConstraints();
		
		// The empty filler in a far-down row takes all spare height (weighty 1), so reference rows
		// stay packed at the top. This holds while reference rows stay below row 1000.
		crossReferencePanelConstraints.gridy = 1000;	// Just trying to push any used cells to the top
		crossReferencePanelConstraints.weighty = 1;
		JLabel dummyLabel = new JLabel();
		crossReferencePanelConstraints.weightx = 1;
		crossReferencePanel.add(dummyLabel, crossReferencePanelConstraints);
		
		// Reset to row 1; addReferenceKeywordLabel increments before adding, so the first
		// reference lands in row 2. weighty 0 keeps reference rows from sharing the spare height.
		crossReferencePanelConstraints.gridy = 1;
		crossReferencePanelConstraints.weighty = 0;
		
		// newEntryPanel uses BoxLayout, which ignores the constraint; the panel is placed by order
		// of adding, below the term field.
		newEntryPanel.add(crossReferencePanel, BorderLayout.CENTER);
	}


	/**
	 * Sets up the gridbag constraints for the {@code crossReferencePanel}.
	 * @return	A GridBagConstraints object configured for arranging the cross reference references in the {@code crossReferencePanel}.
	 */
	private GridBagConstraints setupCrossReferencePanelConstraints() {
		GridBagConstraints cstr = new GridBagConstraints();
		cstr.gridx = 0;	// basic - start arranging in first column and 
		cstr.gridy = GridBagConstraints.RELATIVE;	// rows
		cstr.fill = GridBagConstraints.HORIZONTAL;	// present new input with the maximum width
		cstr.insets = new Insets(2,3,2,0);	// leave a bit of  clearance around the entry so that the lines can be distinguished
		cstr.anchor = GridBagConstraints.FIRST_LINE_START;
		return cstr;
	}
	
	/**
	 * Creates the register panel with its title, the register search panel and the button panel,
	 * and adds it to the main content.
	 * @see #registerPanel
	 */
	private void insertRegisterPanel() {
		registerPanel = new JPanel(new BorderLayout(0, 5));
		
		insertRegisterPanelTitle();
		insertRegisterSearchPanel();
		insertRegisterButtonPanel();

		mainContent.add(registerPanel, BorderLayout.LINE_END);
	}
	
	/**
	 * Creates the register panel title (i.e. {@code registerTitleLabel}) and inserts it at first position in {@code registerPanel}.
	 * @see #registerPanel
	 */
	private void insertRegisterPanelTitle() {
		JLabel registerTitleLabel = createLabel("Andere Sachschlagw\u00c3\u00b6rter referenzieren");

		registerPanel.add(registerTitleLabel, BorderLayout.PAGE_START);
	}

	/**
	 * Creates the register search panel (i.e. {@code registerSearchPanel}), and inserts the elements in it and adds the panel to the {@code registerPanel}.
	 */
	private void insertRegisterSearchPanel() {
		registerSearchPanel = new JPanel();
		registerSearchPanel.setLayout(new BoxLayout(registerSearchPanel, BoxLayout.Y_AXIS));
		// Fixed preferred width of 380 sets how wide the LINE_END column is; BorderLayout
		// stretches the height anyway.
		registerSearchPanel.setPreferredSize(new Dimension(380, 0));
		
		insertRegisterSearchField();
		
		registerSearchPanel.add(DialogUtility.BIGRIGID);
		
		insertRegisterList();
		
		registerPanel.add(registerSearchPanel, BorderLayout.CENTER);
	}

	/**
	 * Creates the label and text field for the register search
	 * and arranges these elements within the {@code registerSearchPanel}.
	 * @see #registerSearchPanel
	 */
	private void insertRegisterSearchField() {
		JLabel registerSearchLabel = createLabel("Suche:");
		registerSearchPanel.add(registerSearchLabel);
		
		registerSearchPanel.add(DialogUtility.SMALLRIGID);
		
		registerSearchField = createTextField();
		registerSearchPanel.add(registerSearchField);

	}
	
	/**
	 * Creates the list and its label for choosing register entries for linking them to the keyword,
	 * arranges them within the {@code registerSearchPanel}
	 * and adds the search listener to the register search field.
	 */
	private void insertRegisterList() {
		JLabel registerListLabel = createLabel("Referenzierbare Schlagw\u00c3\u00b6rter");
		registerSearchPanel.add(registerListLabel);
		
		registerSearchPanel.add(DialogUtility.SMALLRIGID);
		
		registerList = new UpdatingJList<String>(eintraege, ids);
		// Starts with the first entry selected, so the cross reference button has something to act
		// on immediately.
		registerList.setSelectedIndex(0);
		
		Document registerSearchDocument = registerSearchField.getDocument();
		// Every edit of the search text updates the list through this listener.
		registerSearchDocument.addDocumentListener(new SelectionListSearchFieldListener(registerList));
		
		JScrollPane registerScroll = new JScrollPane();
		registerScroll.setViewportView(registerList);
		registerScroll.setMaximumSize(new Dimension(MAXSIZEH, 3000));
		registerScroll.setAlignmentX(leftAlign);
		
		registerSearchPanel.add(registerScroll);
	}
	
	/**
	 * Creates the buttons for interacting with the list panel (i.e. the cross reference button),
	 * adds their listeners and arranges them for display in the {@code registerPanel}.
	 * @see #registerPanel
	 */
	private void insertRegisterButtonPanel() {
		JPanel registerButtonPanel = new JPanel();
		
		crossReferenceButton = new JButton("Querverweis");
		crossReferenceButton.addActionListener(new CrossReferenceButtonListener());
		registerButtonPanel.add(crossReferenceButton);
		
		registerPanel.add(registerButtonPanel, BorderLayout.PAGE_END);
	}
	
	/**
	 * Creates a text field, aligns it to the left and sets its maximum size.
	 * @return A text field with the initiated configuration.
	 */
	private JTextField createTextField() {
		JTextField textField = new JTextField();
		
		textField.setMaximumSize(TEXTFIELDMAXSIZE);
		textField.setAlignmentX(leftAlign);
		OxyditionInputFilter.setForInput(textField);
		
		return textField;
	}

	
	/**
	 * Creates a label, aligns it to the left and sets its maximum size.
	 * @param labelText	The text displayed by the label.
	 * @return A label with the initiated configuration.
	 */
	private JLabel createLabel(String labelText) {
		JLabel label = new JLabel(labelText);
		
		label.setMaximumSize(LABELMAXSIZE);
		label.setAlignmentX(leftAlign);
		
		return label;
	}

	private void readyDialog() {
		getContentPane().add(mainContent);
		
		pack();
		
		// Fixed 700 x 600 overrides the size pack just computed; pack still lays out the
		// components first.
		setSize(H_SIZE, V_SIZE);
		
		// Centred over the owner frame.
		setLocationRelativeTo(getOwner());
		
		setVisible(true);
	}
	
 	/**
 	 * A listener class for the {@code okButton} button.
 	 * When the button is pressed, the input is validated and, if valid, extracted and the dialog closed.
 	 * @see #okButton
 	 */
	private class OkButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
	
			boolean inputValid = validateInput();
					
			if (inputValid) {
					extractInput();	
					dispose();
			}
				
		}
		
		private boolean validateInput() {
			boolean allValid = true;
			String notAllValidMessage = "";
			
				if (!DialogUtility.isFilledTextfield(termField)) {
					allValid = false;
					notAllValidMessage += "Kein Wert f\u00c3\u00bcr Neues Schlagwort eingegeben; \n";
				}
			
			// Only the term is required; cross references are optional.
			if (allValid) return true;
			else {
				displayInputNotAllValidMessage(notAllValidMessage);
				return false;				
			}
		}
		
		private void extractInput() {
			// Cross references are already in input; they were added and removed as the user
			// clicked, so only the term is copied here.
			input.keywordTerm = termField.getText();
			input.isFilled = true;
		}
	}

	
	/**
	 * A listener class for adding the keyword currently selected in the list to the list of cross reference keywords.
	 */
	private class CrossReferenceButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			String selectedTerm = (String) registerList.getSelectedValue();
			// Duplicates are detected by term text, so the same keyword cannot be referenced
			// twice.
			if (!input.crossReferenceAlreadySet(selectedTerm)) {
				int selectedIndex = registerList.getSelectedIndex();
				// Term and id are taken from the same current selection, keeping the pairing from
				// the parallel arrays.
				String selectedId = registerList.getMetaEntryAt(selectedIndex);
				addReferenceKeywordLabel(selectedTerm, selectedId);
				input.addKeywordCrossReference(selectedTerm, selectedId);
			}
		}
	}
	
	/**
	 * Creates a new reference keyword label for the added reference and the corresponding {@code DeleteReferenceKeywordButton}
	 * for removing it,  and adds it to {@code crossReferencePanel}.
	 * @param term The term of the keyword to be referenced.
	 * @param id The id of the keyword to be referenced.
	 */
	private void addReferenceKeywordLabel(String term, String id) {
		// create label
		JLabel referenceKeywordLabel = new JLabel("Querverweis: " + term);
		// add label for added entry
		crossReferencePanelConstraints.gridx = 0;	// basic - start arranging in first column and 
		crossReferencePanelConstraints.weightx = 1;
		// Each new reference takes a fresh row. Rows freed by deletion are not reused, so gridy
		// only grows while the dialog is open.
		crossReferencePanelConstraints.gridy++;
		crossReferencePanel.add(referenceKeywordLabel, crossReferencePanelConstraints);

		// add delete button for key word reference
		crossReferencePanelConstraints.gridx = 1;
		crossReferencePanelConstraints.weightx = 0;
		JButton deleteCrossReferenceButton = new DeleteReferenceKeywordButton(referenceKeywordLabel, crossReferencePanel, term);
		crossReferencePanel.add(deleteCrossReferenceButton, crossReferencePanelConstraints);
		// reload content of key word reference panel
		crossReferencePanel.revalidate();
		crossReferencePanel.repaint();
	}
	
	@Override
	protected void cancelButtonAction() {
		// Closes without extracting, so input is not marked filled here.
		dispose();
	}
	
	private class DeleteReferenceKeywordButton extends ReferencedEntryButton {
		public DeleteReferenceKeywordButton(JLabel label, JPanel container, String entry) {
			super(label, container, entry);
		}
		/**
		 * ID of this class
		 */
		private static final long serialVersionUID = -7975782721252373791L;

		@Override
		public void deleteKeyword() {
			// Removes the reference from the bean by term, then removes this row's label and
			// button. The other rows keep their grid positions.
			input.removeKeywordCrossReference(entry);
			container.remove(label);
			container.remove(this);
			container.revalidate();
			container.repaint();
		}
		
	}
	
	/**
	 * for testing
	 * @param args
	 */
	public static void main(String[] args) {
		// Sample data for a standalone run; each id matches the entry at the same index.
		String[] eintrag = {"Akademie der Sch\u00c3\u00b6nen K\u00c3\u00bcnste", "Bauma\u00c3\u0178nahmen, staatliche", "Casella-Farbwerke"};
		String[] id = {"1", "2", "3"};
		RegisterKeywordNestedDialog dlg = new RegisterKeywordNestedDialog(new JFrame(), "Test", eintrag, id);
		dlg.displayDialog();
	}
	
}
