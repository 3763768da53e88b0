/*
 * Runs a step-by-step tagging pass over the whole Author document for one selected text. An
 * OxygenDocumentTextSearcher walks a text iterator over the document, and each hit that is visible
 * and not already inside rs, bibl, persName, placeName or term is selected and scrolled into view.
 * The user records the hit with one of up to three tag-type buttons or skips it; recording locks
 * the register list, so all recorded offsets share one register entry. displayDialog returns the
 * resulting AutoTagBean, whose isFilled flag is set only when the user confirms the final count.
 */
package de.ixsarix.oxydition.common.dialogs;

import de.ixsarix.oxydition.common.beans.AutoTagBean;
import de.ixsarix.oxydition.common.dialogs.elements.SelectionListSearchFieldListener;
import de.ixsarix.oxydition.common.utilities.DialogUtility;
import de.ixsarix.oxydition.common.utilities.OperationUtility;
import de.ixsarix.oxydition.common.utilities.OxygenDocumentTextSearcher;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.access.AuthorEditorAccess;
import ro.sync.ecss.extensions.api.content.TextContentIterator;
import ro.sync.exml.view.graphics.Rectangle;

public class AutoTagDialog extends ModularListSelectDialog {

    private static final long serialVersionUID = -8184461780061523227L;
    private JPanel functionButtonPanel;
    private JTextField selectedTextField;
    private TextContentIterator iterator;
    /**
     * This is the search state shared by the whole dialog: readyDialog, continueSearch and the
     * skip button call findNextTermOffset in turn, a negative result ends the search, and
     * bookmarkTagging records getLastFoundOffset.
     */
    private OxygenDocumentTextSearcher textSearcher;
    private AuthorDocumentController documentController;
    private AuthorEditorAccess editorAccess;
    private JButton tagButtonOne;
    /**
     * The second and third tag buttons stay null unless their type arguments are valid, which is
     * why disableFunctionButton checks for null.
     */
    private JButton tagButtonTwo;
    private JButton tagButtonThree;
    private JButton skipButton;
    private AutoTagBean autoTagInputBean;
    /**
     * Set in constructFrameTitle and reused in the confirmation text of finalizeOperation.
     */
    private String generalType;

    /**
     * The searched term; its length also fixes how many characters each hit selection covers.
     */
    private String selectedText;

    public AutoTagDialog(JFrame oxygenFrame, String[] eintraege, String[] ids, AuthorAccess authorAccess, Object[] typeArguments,
            String selectedText) {
        super(oxygenFrame, "Automatische Referenzierung", eintraege, ids);

        // adjust frame title
        String frameTitle = constructFrameTitle(typeArguments);
        setTitle(frameTitle);

        // general oxygen access infrastructure
        this.selectedText = selectedText;
        documentController = authorAccess.getDocumentController();
        editorAccess = authorAccess.getEditorAccess();

        // add box for function buttons
        insertFunctionButtonPanel(typeArguments);

        // Relies on assembleListPanel having created selectedTextField before this point;
        // otherwise setText would throw a NullPointerException.
        initializeSelectedTextField(selectedText);
        initializeOkButton();
        updateSearchRegisterFieldWithoutDoctorTitle(selectedText);

        // set up the search for the selected text in the whole document
        initializeTextSearch(authorAccess, selectedText);

    }

    /**
     * Element 1 is the default general type, and element 0 replaces it when isValidArgument
     * accepts it; with element 0 rejected and element 1 persName, the title is Automatische
     * persName-Referenzierung. Both elements must be Strings for the casts.
     */
    private String constructFrameTitle(Object[] typeArguments) {
        Object generalTypeArgVal = typeArguments[0];
        generalType = (String) typeArguments[1];
        if (OperationUtility.isValidArgument(generalTypeArgVal)) {
            generalType = (String) generalTypeArgVal;
        }

        return "Automatische " + generalType + "-Referenzierung";
    }

    private void insertFunctionButtonPanel(Object[] typeArguments) {
        functionButtonPanel = new JPanel();
        functionButtonPanel.setLayout(new BoxLayout(functionButtonPanel, BoxLayout.Y_AXIS));
        // The width is fixed at 180 pixels, and the zero height is left to the container's layout.
        functionButtonPanel.setPreferredSize(new Dimension(180, 0));
        functionButtonPanel.setBorder(new EmptyBorder(19, 0, 0, 0));
        assembleFunctionButtonPanel(typeArguments);
        mainContent.add(functionButtonPanel, BorderLayout.LINE_END);
    }

    /**
     * Element 1 and element 2 are always read, and element 3 only when element 2 is valid, so the
     * array needs at least three entries, or four when element 2 is valid. A third button exists
     * only if a second one does.
     */
    private void assembleFunctionButtonPanel(Object[] typeArguments) {
        tagButtonOne = insertTagButton(typeArguments[1]);

        if (OperationUtility.isValidArgument(typeArguments[2])) {
            tagButtonTwo = insertTagButton(typeArguments[2]);

            if (OperationUtility.isValidArgument(typeArguments[3])) {
                tagButtonThree = insertTagButton(typeArguments[3]);
            }
        }

        functionButtonPanel.add(Box.createRigidArea(new Dimension(0, 16)));
        skipButton = insertButton("\u00c3\u0153berspringen", functionButtonPanel);
        // Skipping moves on to the next taggable hit without recording anything.
        skipButton.addActionListener(new SkipButtonListener());

    }

    // helper function for adding identically constructed tag buttons (configures Buttons style and puts
    // listener into them that contains their unique tagtype)
    private JButton insertTagButton(Object typeArgument) {
        // A type of persName gives the label <persName>; the same argument, cast to String,
        // becomes the type the listener records.
        String tagButtonText = "<" + typeArgument + ">";
        JButton button = insertButton(tagButtonText, functionButtonPanel);
        button.addActionListener(new TagButtonListener((String) typeArgument));
        functionButtonPanel.add(DialogUtility.BIGRIGID);

        return button;
    }

    private void initializeSelectedTextField(String selectedText) {
        selectedTextField.setText(selectedText);
        // Disabled so the shown term cannot be edited; the search uses the constructor's
        // selectedText.
        selectedTextField.setEnabled(false);
    }

    private void initializeOkButton() {
        okButton.setText("Referenzierungen \u00c3\u00bcbernehmen");
        // OK stays disabled until bookmarkTagging records the first hit, so finalizeOperation,
        // when reached from this button, always finds a selected register entry.
        okButton.setEnabled(false);
    }

    private void initializeTextSearch(AuthorAccess authorAccess, String selectedText) {
        documentController = authorAccess.getDocumentController();
        int documentStartOffset = documentController.getAuthorDocumentNode().getStartOffset();
        int documentEndOffset = documentController.getAuthorDocumentNode().getEndOffset();
        // Covers the document from its first to its last offset, wherever the caret stands.
        iterator = documentController.getTextContentIterator(documentStartOffset, documentEndOffset);

        textSearcher = new OxygenDocumentTextSearcher(iterator, selectedText);

    }

    @Override
    protected void assembleListPanel() {
        listPanel = new JPanel();
        listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));

        selectedTextField = insertTextFieldWithLabel("Markierter Textausschnitt", listPanel);
        listPanel.add(DialogUtility.BIGRIGID);

        searchRegisterField = insertTextFieldWithLabel("Registerdatenbank durchsuchen", listPanel);
        listPanel.add(DialogUtility.BIGRIGID);

        insertRegisterListWithLabel("Registerdatenbankeintrag ausw\u00c3\u00a4hlen");

        // assigns the Search Field to a selection list search term field
        Document searchRegisterDocument = searchRegisterField.getDocument();
        // Text typed into the search field is passed to a listener bound to selectionList.
        searchRegisterDocument.addDocumentListener(new SelectionListSearchFieldListener(selectionList));
    }

    @Override
    public AutoTagBean displayDialog() {
        // A new bean per call; isFilled stays false unless finalizeOperation is confirmed, which
        // lets callers tell a cancelled pass from a completed one.
        autoTagInputBean = new AutoTagBean();
        okButton.addActionListener(new AutoTagOkButtonListener());

        readyDialog();
        return autoTagInputBean;
    }

    @Override
    public void readyDialog() {
        // The first search runs before any view change; a negative offset means no hit was found
        // at all.
        int firstOffset = textSearcher.findNextTermOffset();
        
        // reset the viewport over the document to the absolute top
        Rectangle documentStartRectangle = new Rectangle(0, 0, 0, 0);
        editorAccess.scrollToRectangle(documentStartRectangle);

        try {

            if (firstOffset >= 0) {
                // A first hit inside an already tagged element is passed to continueSearch, and
                // the dialog is shown only if a later hit is taggable. Otherwise endOfSearch, with
                // nothing recorded yet, ends the operation automatically.
                if (isTaggablePosition(firstOffset)) {
                    shiftOxygenViewToOffset(firstOffset);
                    finalizeDialog();
                } else if (continueSearch()) {
                    finalizeDialog();
                }
            } else {
                // With no hit, the information message appears and the dialog is disposed without
                // ever being made visible.
                cancelOperation(true);
            }

        } catch (BadLocationException e) {
            displayBadLocationMessage(e);
        }
    }

    private void finalizeDialog() {
        getContentPane().add(mainContent);
        pack();
        // The fixed 500 by 400 size replaces the packed size; x = screen width − 550 leaves a
        // 50-pixel gap to the right screen edge.
        setSize(500, 400);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation(screenSize.width - 550, 50);
        setVisible(true);
    }

    /**
     * Abbrechen and Escape ask before all recorded tags are dropped.
     */
    @Override
    protected void cancelButtonAction() {
        cancelOperation(false);
    }

    /**
     * automatic is true when the search has run out of hits, and then the dialog closes without
     * asking. A manual cancel asks first and keeps the dialog open on No. In both cases isFilled
     * remains false.
     */
    private void cancelOperation(boolean automatic) {
        if (automatic) {
            JOptionPane.showMessageDialog(getParent(),
                    "Die Operation hat das Ende des Dokuments erreicht ohne einen unmarkierten Treffen zu finden.\nDie Operation wird beendet.",
                    "Operation beendet", JOptionPane.INFORMATION_MESSAGE);
            dispose();
        } else {
            int confirmation = JOptionPane.showConfirmDialog(getParent(),
                    "Soll die Operation abgebrochen und alle Referenzierungen verworfen werden?", "Operation abbrechen?",
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (confirmation == JOptionPane.YES_OPTION) {
                dispose();

            }
        }
    }
    
    private void bookmarkTagging(String type) throws BadLocationException {
        int tagLocationOffset = textSearcher.getLastFoundOffset();

        // A register entry must be chosen before a hit can be recorded; without one, only a
        // warning appears and the same hit stays selected.
        if (selectionList.getSelectedIndex() != -1) {
            autoTagInputBean.addOffsetToTag(tagLocationOffset, type);
            // Locking the search field and the list keeps the selected index fixed, because
            // finalizeOperation stores one id for all recorded offsets.
            searchRegisterField.setEnabled(false);
            selectionList.setEnabled(false);
            okButton.setEnabled(true);

            continueSearch();

        } else {
            JOptionPane.showMessageDialog(getParent(), "Bitte wÃ¤hlen Sie aus der Registerdatenbanksliste den Eintrag aus, der refernziert werden soll.",
                    "Kein RDB-Eintrag gewÃ¤hlt", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Loops past hits that isTaggablePosition rejects and returns true at the first accepted one,
     * after scrolling to it. Once findNextTermOffset turns negative, endOfSearch runs and false is
     * returned.
     */
    private boolean continueSearch() throws BadLocationException {
        boolean cont = true;

        while (cont) {
            int nextOffset = textSearcher.findNextTermOffset();
            if (nextOffset >= 0) {
                if (isTaggablePosition(nextOffset)) {
                    shiftOxygenViewToOffset(nextOffset);
                    return true;
                }
            } else {
                cont = false;
            }
        }

        endOfSearch();
        return false;
    }

    /**
     * A hit is rejected when it lies in an invisible region of the editor, within rs, bibl,
     * persName or placeName at any depth, or where offsetSurroundedByElement reports a term
     * element.
     */
    private boolean isTaggablePosition(int offset) throws BadLocationException {
        if(!editorAccess.isOffsetInInvisibleBounds(offset) && 
           !XMLUtility.offsetInSelfOrDescendantOfElement(offset, "rs", documentController) &&
           !XMLUtility.offsetInSelfOrDescendantOfElement(offset, "bibl", documentController) && 
           !XMLUtility.offsetInSelfOrDescendantOfElement(offset, "persName", documentController) &&
           !XMLUtility.offsetInSelfOrDescendantOfElement(offset, "placeName", documentController) &&
           !XMLUtility.offsetSurroundedByElement(offset, "term", documentController))
            return true;
        else
            return false;
    }

    private void shiftOxygenViewToOffset(int nextOffset) {
        Rectangle searchHitRectangle = editorAccess.modelToViewRectangle(nextOffset);
        // The target rectangle sits 350 pixels below the hit, so the editor scrolls further than
        // the hit alone would need.
        searchHitRectangle.y += 350;
        editorAccess.scrollToRectangle(searchHitRectangle);
        // Selects exactly the hit: offset 120 with a five-character term selects 120 to 125.
        editorAccess.select(nextOffset, nextOffset + selectedText.length());
    }

    private void endOfSearch() {
        // The tag and skip buttons are disabled first, so after a declined confirmation only OK
        // and Cancel remain usable.
        disableFunctionButtons();
        if (autoTagInputBean.offsetsToTagList.isEmpty()) {
            cancelOperation(true);
        } else {
            finalizeOperation(true);
        }

    }

    private void disableFunctionButtons() {
        disableFunctionButton(tagButtonOne);
        disableFunctionButton(tagButtonTwo);
        disableFunctionButton(tagButtonThree);
        disableFunctionButton(skipButton);
    }

    private void disableFunctionButton(JButton button) {
        if (button != null)
            button.setEnabled(false);
    }

    private void finalizeOperation(boolean automatic) {

        StringBuilder confirmStringBuilder = new StringBuilder();

        if (automatic) {
            confirmStringBuilder.append(
                    "Die Operation hat das Ende des Dokuments erreicht ohne weitere (unmarkierte) Treffer zu finden.\n");
        }

        int numberOfOffsetsToTag = autoTagInputBean.offsetsToTagList.size();

        // The count picks singular or plural wording; 3 offsets with general type persName give 3
        // Textstellen werden als persName markiert.
        if (numberOfOffsetsToTag == 1)
            confirmStringBuilder.append("1 Textstelle wird als ").append(generalType).append(" markiert");
        else
            confirmStringBuilder.append(numberOfOffsetsToTag).append(" Textstellen werden als ")
                    .append(generalType).append(" markiert");

        int confirmation = JOptionPane.showConfirmDialog(getParent(), confirmStringBuilder.toString(), "Operation abschlie\u00c3\u0178en?", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);

        // The result is committed only on OK: value becomes the searched text, id the register
        // entry at the locked selection, and isFilled marks the bean as complete. On Cancel the
        // dialog stays open and the recorded offsets are kept.
        if (confirmation == JOptionPane.OK_OPTION) {
            autoTagInputBean.value = selectedText;
            autoTagInputBean.id = selectionList.getMetaEntryAt(selectionList.getSelectedIndex()); // get current selection ID
            autoTagInputBean.isFilled = true;
            dispose();

        }

    }

    private class AutoTagOkButtonListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // A manual confirmation, so the sentence about reaching the end of the document is
            // left out of the message.
            finalizeOperation(false);
        }

    }

    /**
     * Each tag button owns one listener holding its type string, which bookmarkTagging records
     * with the current hit.
     */
    private class TagButtonListener implements ActionListener {

        String tagType;

        public TagButtonListener(String type) {
            this.tagType = type;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                bookmarkTagging(tagType);
            } catch (BadLocationException e1) {
                // Position errors are reported through displayBadLocationMessage; an offset added
                // before the failure stays recorded.
                displayBadLocationMessage(e1);
            }
        }
    }
    
    /**
     * Skipping advances the same way recording does, but adds no offset and leaves the register
     * list unlocked.
     */
    private class SkipButtonListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                continueSearch();
            } catch (BadLocationException e1) {
                displayBadLocationMessage(e1);
            }
        }
    }


}
