package de.ixsarix.oxydition.common.operations.abstracts;

import de.ixsarix.oxydition.common.beans.InsertStructureElementBean;
import de.ixsarix.oxydition.protedition.common.utilities.ProtocolUtility;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AttrValue;

/**
 * Structure elements can only be added once the document head exists, which is checked through the
 * protocol ID.
 */
public abstract class InsertStructureElement extends OxyditionOperation {

	@Override
	public abstract String getDescription();

	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args)
			throws IllegalArgumentException, AuthorOperationException {

		initializeOxygenInterfaceVariables(authorAccess);

		// store returned input data in result object
		InsertStructureElementBean inputBean = new InsertStructureElementBean();

		// check if Document Head has been inserted already
		AttrValue protocolID = ProtocolUtility.getProtocolID(documentController);

		// A missing protocol ID means no document head yet. The operation ends after the warning
		// without opening a dialog.
		if (protocolID == null) {
			JOptionPane.showMessageDialog(oxygenFrame,
					"Der Dokumentenkopf muss eingef\u00c3\u00bcgt werden, bevor ein Strukturelement hinzugef\u00c3\u00bcgt werden kann",
					"Dokuemntenkopf noch nicht eingef\u00c3\u00bcgt", JOptionPane.WARNING_MESSAGE);
			return;
		}

		if (protocolID != null) {

			// check if caret position is inside valid node
			try {
				// Whether the caret is inside a suitable node is decided by the subclass. Its
				// BadLocationException is reported below.
				boolean validSurroundNode = isCaretPositionValid(caretPosition, documentController);

				if (!validSurroundNode) {
					displayInvalidCaretPositionMessage();
				} else {

					// find out what the next id number should be
					String idPrefix = findIdPrefix(caretPosition, documentController);

					// instantiate a new dialog
					inputBean = getInputData(oxygenFrame, "Tagesordnungspunkt einf\u00c3\u00bcgen");

					// A cancelled dialog leaves the document unchanged.
					if (inputBean.isFilled) {
						String topicFragment = constructTopicXMLFragment(inputBean, idPrefix);
						// insert the created fragment at the caret position
						documentController.insertXMLFragment(topicFragment, caretPosition);
					}
				}
			} catch (BadLocationException e) {
				displayBadLocationMessage(e);
			}
		}
	}

	@Override
	public ArgumentDescriptor[] getArguments() {
		return null;
	}

	/**
	 * This method prefixes any single character input that is not an upper case letter with "0",
	 * so that numbers from 1 - 9 get the 2-digit format that IDs are saved in.
	 */
	public static String normaliseNormNum(String normNum) {
		// Examples: "7" becomes "07", "B" stays "B", "b" becomes "0b", and "12" stays unchanged.
		if (normNum.length() == 1) {
			if (!normNum.matches("[A-Z]")) {
				normNum = "0" + normNum;
			}
		}
		return normNum;
	}

	/**
	 * This method provides the data that has been entered in the dialog that has
	 * been displayed up until this point
	 * 
	 * @param oxygenFrame the parent frame of the dialog
	 * @param dialogTitle the title of the dialog
	 * @return the data entered in the dialog
	 */
	protected abstract InsertStructureElementBean getInputData(JFrame oxygenFrame, String dialogTitle);

	protected abstract String constructTopicXMLFragment(InsertStructureElementBean inputBean, String idPrefix);

	/**
	 * This method returns a fragment of all the XML lines that should be added to
	 * document.
	 * 
	 * @return the full XML fragment
	 */
	protected abstract String constructHeadXMLFragment(InsertStructureElementBean inputBean);
	
	/**
	 * Decides whether the caret is inside a node that may contain the new structure element.
	 */
	protected abstract boolean isCaretPositionValid(int caretPosition, AuthorDocumentController documentController) throws BadLocationException;

	/**
	 * This method searches the document for the correct prefix-number of the
	 * structure element and returns it
	 * 
	 * @param caretPosition the current caret position
	 * @param documentController the controller of the edited document
	 * @return xmlID as a string
	 * @throws BadLocationException
	 */
	protected abstract String findIdPrefix(int caretPosition, AuthorDocumentController documentController) throws BadLocationException;
}
