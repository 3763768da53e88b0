/*
 * Keeps an UpdatingJList in step with a search field: after each insertion or removal it reads the
 * whole document text and passes it to updateList, which then shows only the entries that contain
 * that text, ignoring case.
 */
package de.ixsarix.oxydition.common.dialogs.elements;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class SelectionListSearchFieldListener implements DocumentListener {
	
	private UpdatingJList<String> attachedList;
	
	public SelectionListSearchFieldListener(UpdatingJList<String> list) {
		attachedList = list;
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		try {
			performUpdate(e);
		} catch (BadLocationException e1) {
			e1.printStackTrace();
		}
		
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		try {
			performUpdate(e);
		} catch (BadLocationException e1) {
			e1.printStackTrace();
		}
		
	}

	/**
	 * Only attribute changes arrive here, and they leave the text, and so the filter, unchanged.
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
		
	}
	
	private void performUpdate(DocumentEvent e) throws BadLocationException{
		Document input = e.getDocument();
		int inputLength = input.getLength();
		attachedList.updateList(input.getText(0, inputLength));
	}
	
}
