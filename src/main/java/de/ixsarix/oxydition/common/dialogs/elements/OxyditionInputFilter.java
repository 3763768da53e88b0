package de.ixsarix.oxydition.common.dialogs.elements;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * Filters a Document and manipulates the inserted input. The replace(...) Method
 * will be called every time a text is inserted into an OxyditionInputField or TextArea.
 * <p>
 * If 2 or 3 characters representing a special character are followed by a space they will be
 * replaced by the real thing.
 * </p>
 *
 */
public class OxyditionInputFilter extends DocumentFilter {

	// Values of input
	DocumentFilter.FilterBypass currentFb;
	int currentOffset;
	int currentLength;
	String currentText;
	AttributeSet currentAttrs;
	Document currentDoc;
	int currentDocLength;
	String currentDocText;
	
	/**
	 * Overrides the replace method of the DocumentFilter which is
	 * called whenever a String is inserted into a Document.
	 */
	@Override
	public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
		
		// The arguments go into fields because the helpers and the Runnables scheduled later read
		// them. Each call overwrites them, so they always hold the latest call.
		currentFb = fb;
		currentOffset = offset;
		currentLength = length;
		currentText = text;
		currentAttrs = attrs;
		currentDoc = fb.getDocument();
		currentDocLength = currentDoc.getLength();
		// This is a snapshot of the text before the new string is inserted. The look-back helpers
		// index into it with the insertion offset.
		currentDocText = currentDoc.getText(0, currentDocLength);
		
		// Only a single typed space or a single double quote is filtered. Longer or pasted strings
		// pass through unchanged.
		if(" ".equalsIgnoreCase(text)){
			filterSpaceInsert();
		} else if("\"".equalsIgnoreCase(text)){
			filterDoubleQuotationInsert();
		} else {
			super.replace(fb, offset, length, text, attrs);
		}
	}

	/**
	 * Manipulates the input when the inserted string is a blank/space.
	 *
	 * @throws BadLocationException
	 */
	private void filterSpaceInsert() throws BadLocationException {
		
		// Near the start of the document the helpers return "", so the combined strings get
		// shorter. For example, at offset 1 twoLastChars has one character and can match no
		// pattern. For text "a--" at offset 3: lastChar "-", twoLastChars "--", threeLastChars
		// "a--".
		String lastChar = getCharBeforeOffset(currentDocText, currentOffset);
		String twoLastChars = getSecondCharBeforeOffset(currentDocText, currentOffset)+lastChar;
		String threeLastChars = getThirdCharBeforeOffset(currentDocText, currentOffset)+twoLastChars;
		
		// Three-character patterns are checked before two-character ones, so "---" is not handled
		// as "--". The second argument to replaceInput is how many typed characters are removed
		// afterwards.
		if(threeLastChars.equalsIgnoreCase("---")){replaceInput("\u00e2\u20ac\u201d ", 3);return;}
		if(threeLastChars.equals("...")){replaceInput("\u00e2\u20ac\u00a6 ", 3);return;}
		if(threeLastChars.equals("1/2")){replaceInput("\u00c2\u00bd ", 3);return;}
		if(threeLastChars.equals("1/4")){replaceInput("\u00c2\u00bc ", 3);return;}
		if(threeLastChars.equals("3/4")){replaceInput("\u00c2\u00be ", 3);return;}
		
		if(twoLastChars.equalsIgnoreCase("--"))
		{replaceInput("\u00e2\u20ac\u201c ", 2);return;}
		if(twoLastChars.equalsIgnoreCase("^1")){replaceInput("\u00c2\u00b9 ", 2);return;}
		if(twoLastChars.equalsIgnoreCase("^4")){replaceInput("\u00e2\ufffd\u00b4 ", 2);return;}
		if(twoLastChars.equalsIgnoreCase("^5")){replaceInput("\u00e2\ufffd\u00b5 ", 2);return;}
		if(twoLastChars.equalsIgnoreCase("^6")){replaceInput("\u00e2\ufffd\u00b6 ", 2);return;}
		if(twoLastChars.equalsIgnoreCase("^7")){replaceInput("\u00e2\ufffd\u00b7 ", 2);return;}
		if(twoLastChars.equalsIgnoreCase("^8")){replaceInput("\u00e2\ufffd\u00b8 ", 2);return;}
		if(twoLastChars.equalsIgnoreCase("^9")){replaceInput("\u00e2\ufffd\u00b9 ", 2);return;}
		if(twoLastChars.equalsIgnoreCase("^0")){replaceInput("\u00e2\ufffd\u00b0 ", 2);return;}
		// A doubled apostrophe goes to single-quote handling, which also removes the two typed
		// apostrophes.
		if(twoLastChars.equals("''")){
			filterSingleQuotationInsert();return;
		}   
		else{super.replace(currentFb, currentOffset, currentLength, currentText, currentAttrs);}
	}

	/**
	 * Returns "" when offset is 0, so there is no character before it.
	 */
	private String getCharBeforeOffset(String docText,int offset) {
		if(offset>0){return docText.charAt(offset-1)+"";}
		return "";
	}
	private String getSecondCharBeforeOffset(String docText,int offset) {
		if(offset>1){return docText.charAt(offset-2)+"";}
		return "";
	}
	private String getThirdCharBeforeOffset(String docText,int offset) {
		if(offset>2){return docText.charAt(offset-3)+"";}
		return "";
	}

	/**
	 * Automatically replaces the input " with the correct special characters for an opening or closing double quotation depending
	 * on the status of the Document.
	 *
	 * @throws BadLocationException
	 */
	private void filterDoubleQuotationInsert() throws BadLocationException {

		boolean isOpeningQuotation = isOpeningDoubleQuotation(currentDocText);

		if(isOpeningQuotation){
			super.replace(currentFb, currentOffset, currentLength, "\u00e2\u20ac\u017e", currentAttrs);
		} else {
			super.replace(currentFb, currentOffset, currentLength, "\u00e2\u20ac\u0153", currentAttrs);
		}
	}

	/**
	 * Checks whether a quotation is an opening quotation.
	 *
	 * @param docText The text to be checked.
	 * @return <b>true</b> if the text contains no opening quotation, else <b>false</b>.
	 */
	private boolean isOpeningDoubleQuotation(String docText) {
		// Reads the opening and closing marks that filterDoubleQuotationInsert inserts: the text
		// is closed when no opening mark stands after the last closing one.
		boolean allQuotationsClosed = true;
		for(int i = 0 ; i < docText.length() ; i++){
			if(docText.startsWith("\u00e2\u20ac\u017e", i)){
				allQuotationsClosed = false;
			} else if(docText.startsWith("\u00e2\u20ac\u0153", i) && allQuotationsClosed == false){
				allQuotationsClosed = true;
			}
		}
		return allQuotationsClosed;
	}
	/**
	 * Automatically replaces the input '' with the correct special characters for an opening or closing single quotation (apostrophe) depending
	 * on the status of the Document.
	 *
	 * @throws BadLocationException
	 */
	private void filterSingleQuotationInsert() throws BadLocationException {

		boolean isOpeningQuotation = isOpeningSingleQuotation(currentDocText);

		if(isOpeningQuotation){
			replaceInput("' ", 2);
		} else {
			replaceInput("' ", 2);
		}
	}
	/**
	 * Checks whether an apostrophe is an opening apostrophe.
	 *
	 * @param docText The text to be checked.
	 * @return <b>true</b> if the text contains no opening apostrophe, else <b>false</b>.
	 */
	private boolean isOpeningSingleQuotation(String docText) {
		char[] chars = docText.toCharArray();
		boolean allQuotationsClosed = true;
		for(int i = 0 ; i < chars.length ; i++){
			char c = chars[i];
			if(c == '\"'){
				allQuotationsClosed = false;
			} else if(c == '\"' && allQuotationsClosed == false){
				allQuotationsClosed = true;
			}
		}
		return allQuotationsClosed;
	}
	/**
	 * The replacement is inserted at the offset first. The typed pattern is then removed by a
	 * Runnable that runs after this edit has completed.
	 */
	private void replaceInput(String newInput,int removedCharacters) throws BadLocationException{
		super.replace(currentFb, currentOffset, currentLength, newInput, currentAttrs);
		// The Runnables read currentOffset when they run, so they rely on it still holding this
		// call's offset. Any other removedCharacters value schedules no removal.
		if(removedCharacters==3){SwingUtilities.invokeLater(removeThreeCharactersBeforeOffset);}
		else if(removedCharacters==2){SwingUtilities.invokeLater(removeTwoCharactersBeforeOffset);}
	}
	/**
	 * Removes two characters located four characters before the end of the document.
	 */
	Runnable removeLastTwoCharacters = new Runnable() {
		@Override
		public void run() {
			Document doc = currentFb.getDocument();
			int docLength = doc.getLength();
			try {
				// Counts from the end of the document, not from the offset. For length 10 it
				// removes indices 6 and 7.
				doc.remove(docLength - 4, 2);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Removes three characters located five characters before the end of the document.
	 */
	Runnable removeLastThreeCharacters = new Runnable() {
		@Override
		public void run() {
			Document doc = currentFb.getDocument();
			int docLength = doc.getLength();
			try {
				doc.remove(docLength - 5, 3);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Removes 2 characters before offset.<br>
	 * Scheduled via SwingUtilities.invokeLater from replaceInput(String newInput, int removedCharacters).
	 */
	Runnable removeTwoCharactersBeforeOffset = new Runnable() {
		@Override
		public void run() {
			Document doc = currentFb.getDocument();
			try {
				// Text inserted at currentOffset does not shift the characters before it. For
				// "1/2" typed at offset 3, remove(0, 3) deletes the pattern and keeps the
				// replacement.
				doc.remove(currentOffset - 2, 2);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Removes 3 characters before offset.<br>
	 * Scheduled via SwingUtilities.invokeLater from replaceInput(String newInput, int removedCharacters).
	 */
	Runnable removeThreeCharactersBeforeOffset = new Runnable() {
		@Override
		public void run() {
			Document doc = currentFb.getDocument();
			try {
				doc.remove(currentOffset - 3, 3);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Each field gets its own instance because the filter keeps per-call state in fields. The cast
	 * fails with ClassCastException if the document is not an AbstractDocument.
	 */
	public static void setForInput(JTextField inputField) {
		AbstractDocument doc = (AbstractDocument) inputField.getDocument();
		doc.setDocumentFilter(new OxyditionInputFilter());

	}
	public static void setForInput(JTextArea inputArea) {
		AbstractDocument doc = (AbstractDocument) inputArea.getDocument();
		doc.setDocumentFilter(new OxyditionInputFilter());
	}
}
