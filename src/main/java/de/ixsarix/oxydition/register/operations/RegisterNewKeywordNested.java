/*
 * Lets the user create a new keyword item and insert it at the caret, either in an existing
 * keyword list or as a sub-keyword of an item. It can optionally carry cross references to
 * keywords read from a register at the URL argument. doOperation checks the argument and the
 * caret, loads entries and IDs through getRegisterEntries, and shows the dialog. The dialog's bean
 * is stored in the field input, which the fragment builders read, so they depend on doOperation
 * having set it. For an item without a sub-list, an empty list is first appended to the item, with
 * n one higher than the enclosing list. The caret offset is then re-read before the new item is
 * inserted.
 */
package de.ixsarix.oxydition.register.operations;

import de.ixsarix.oxydition.common.operations.abstracts.ReadRegisterOperation;
import de.ixsarix.oxydition.common.utilities.KeywordReadRegister;
import de.ixsarix.oxydition.common.utilities.OperationUtility;
import de.ixsarix.oxydition.common.utilities.ReadRegisterBasic;
import de.ixsarix.oxydition.common.utilities.XMLUtility;
import de.ixsarix.oxydition.register.beans.RegisterKeywordBean;
import de.ixsarix.oxydition.register.dialogs.RegisterKeywordNestedDialog;
import de.ixsarix.oxydition.register.utilities.RegisterUtility;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.text.BadLocationException;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AttrValue;
import ro.sync.ecss.extensions.api.node.AuthorElement;

public class RegisterNewKeywordNested extends ReadRegisterOperation {
	
	/**
	 * Holds the dialog result between doOperation and the construct methods.
	 */
	protected RegisterKeywordBean input;
	
	/**
	 * Declares the single URL argument that getRegisterEntries reads.
	 */
	protected static final ArgumentDescriptor[] ARGUMENTS = 
		new ArgumentDescriptor[] {
			new ArgumentDescriptor(ARGUMENT_URL, ArgumentDescriptor.TYPE_STRING, urlArgDescription)
			};
	
	/**
	 * FÃ¼r spezifischere Infos: JavaDoc im Interface "AuthorOperation" lesen
	 *
	 */
	@Override
	public String getDescription() {
		return "Ã–ffnet ein Dialogfenster, in dem der Benutzer ein neues Schlagwort "
		+ "fÃ¼r das Register eintragen und einfÃ¼gen kann."
		+ "ZusÃ¤tlich ist es mÃ¶glich das neue Schlagwort mit schon bestehenden "
		+ "SchlagwÃ¶rtern zu verknÃ¼pfen. Das neue Schlagwort wird an der"
		+ " Cursorposition in das aktuelle Dokument eingefÃ¼gt";
	}
	
	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args)
		throws IllegalArgumentException, AuthorOperationException {
		initializeOxygenInterfaceVariables(authorAccess);
		 
		// The argument is checked before the caret or the register is touched, so a bad URL stops
		// before any file access or dialog.
		if (!validateUrlArgument(args)) {
			displayInvalidArgumentsMessage();
			return;
		}
		
		try {
			AuthorElement surroundNode = (AuthorElement) documentController.getNodeAtOffset(caretPosition);
			// Returns either the keyword list itself or the item that will receive a new sub-list.
			// Null means the position is not allowed.
			AuthorElement listOrItem = validateCursorPosition(surroundNode);
			
			if (listOrItem == null) {
				displayInvalidCaretPositionMessage();
				return;
			}
			
			// A missing register file gets its own message. Its catch has to precede the
			// IOException one because FileNotFoundException is a subclass of IOException.
			ReadRegisterBasic readRegister = getRegisterEntries(args);
			String[] eintraege = readRegister.getEintrag();
			String[] ids = readRegister.getID();
			// Both arrays from the register are handed to the dialog.
			RegisterKeywordNestedDialog dlg = new 
				RegisterKeywordNestedDialog(oxygenFrame, "Neues Sachschlagwort eingeben",
						eintraege, ids);
	
			input = dlg.displayDialog();
			if (input.isFilled) {
				insertNewKeywordFragment(input, listOrItem);
			}
		
		} catch (BadLocationException e) {	
			displayBadLocationMessage(e);
		
		} catch (FileNotFoundException e) {
			displayRegisterNotFoundMessage();
		
		} catch (XPathExpressionException | ParserConfigurationException
			| IOException | SAXException e) {
			OperationUtility.handleGenericException(oxygenFrame, e);
		}
	}
	
	/**
	 * Three caret cases are handled. A keyword list is returned as it is. An item is returned only
	 * if it has no keyword sub-list yet. A term or ref yields its parent item under the same rule.
	 * Any other element, or an item that already has a sub-list, gives null.
	 */
	private AuthorElement validateCursorPosition(AuthorElement surroundNode) {
		
		// Cursor is inside keywords-list
		if (XMLUtility.elementIsListOfType(surroundNode, "SachschlagwÃ¶rter")) {
			return surroundNode;
			
		} else if (XMLUtility.elementDisplayNameEquals(surroundNode, "item")) {
		
			// cursor is inside an item which might have a subordinate keywords list
			if (RegisterUtility.elementContainsListOfType(surroundNode, "SachschlagwÃ¶rter")) {
				return null;
			} else {
				return surroundNode;	
			}
			
			// cursor is inside a term or ref element
		} else if (XMLUtility.elementDisplayNameEquals(surroundNode, "term") ||
				XMLUtility.elementDisplayNameEquals(surroundNode, "ref")) {
			// The parent of a term or ref is cast directly to AuthorElement and treated as the
			// item.
			AuthorElement itemElement = (AuthorElement) surroundNode.getParent();
			
			if (RegisterUtility.elementContainsListOfType(itemElement, "SachschlagwÃ¶rter")) {
				return null;
			} else {
				return itemElement;
			}
			
		} else {
			return null;
		}
	}
	
	
	protected void insertNewKeywordFragment(RegisterKeywordBean keywordInput, AuthorElement listOrItem)
			throws AuthorOperationException {
		
		// Any item returned by validateCursorPosition already lacks a sub-list. The check is
		// repeated here so a direct call with an item that has one does not get a second list.
		boolean isItem = XMLUtility.elementDisplayNameEquals(listOrItem, "item");
		boolean newKeywordListNeeded = isItem &&
			(!RegisterUtility.elementContainsListOfType(listOrItem, "SachschlagwÃ¶rter"));
		
		if (newKeywordListNeeded) {
			insertKeywordListIntoItem(documentController, listOrItem);
			// re-read the caret offset after the new list has been inserted
			caretPosition = editorAccess.getCaretOffset();
		}
		
		// Built after any list insertion. The fragment depends only on input, so the order does
		// not change the text.
		String newKeywordNestedFragment = constructKeyWordNestedFragment();
		
		
		documentController.insertXMLFragment(newKeywordNestedFragment, caretPosition);
	}
	
	
	protected String constructKeyWordNestedFragment() {
		
		// The ID is generated from the unescaped term, while the term text itself is escaped
		// separately.
		String newKeywordId = RegisterUtility.generateID(input.keywordTerm, false, 20);
		String keywordTerm = XMLUtility.escapeXML(input.keywordTerm);
		
		StringBuilder newKeywordBuilder = new StringBuilder();
		newKeywordBuilder.append("<item xmlns='http://www.tei-c.org/ns/1.0' xml:id='" + newKeywordId + "'>");
		newKeywordBuilder.append("<term xmlns='http://www.tei-c.org/ns/1.0'>" + keywordTerm + "</term>");
		newKeywordBuilder.append(constructCrossReferenceFragment());	
		newKeywordBuilder.append("</item>");
		return newKeywordBuilder.toString();
	}
	
	protected String constructCrossReferenceFragment() {
		StringBuilder fragmentBuilder = new StringBuilder();
		// Adds one ref per cross reference, in index order. With none, the result is empty and the
		// item holds only the term.
		for (int i = 0; i < input.getKeywordCrossReferenceSize(); i++){
			fragmentBuilder.append("<ref xmlns='http://www.tei-c.org/ns/1.0' type='Querverweis' ");
			fragmentBuilder.append("target='" + input.getCrossReferenceId(i) + "'/>");
		}
		return fragmentBuilder.toString();
	}
	
	private void insertKeywordListIntoItem(AuthorDocumentController documentController, 
			AuthorElement surroundNode) throws AuthorOperationException {
		
		// For example, an enclosing list with n='2' gives a new list with n='3'.
		int newListDegree = getDegreeOfCurrentList(surroundNode);	
		String keywordListFragment = 
			"<list xmlns='http://www.tei-c.org/ns/1.0' type='SachschlagwÃ¶rter' n='" + newListDegree + "'>"
			+ "</list>";
		// Inserting at the item's end offset makes the new list the item's last child.
		int internalEndOffset = surroundNode.getEndOffset();
		documentController.insertXMLFragment(keywordListFragment, internalEndOffset);
	}
	
	private int getDegreeOfCurrentList(AuthorElement surroundNode) {
		// Requires the item's parent to be an element carrying an integer n. Otherwise parseInt
		// throws NumberFormatException, and a missing attribute would make getRawValue fail.
		AuthorElement surroundList = (AuthorElement) surroundNode.getParent();
		AttrValue nValue = surroundList.getAttribute("n");
		int nInteger = Integer.parseInt(nValue.getRawValue());
		return nInteger + 1;
	}
	
	@Override
	protected ReadRegisterBasic getRegisterEntries(ArgumentsMap args)
			throws XPathExpressionException, ParserConfigurationException,
			IOException, SAXException {
		// Casts the URL argument value to String and hands it to KeywordReadRegister, which reads
		// the keyword register.
		String urlArgVal = (String) args.getArgumentValue(ARGUMENT_URL);
		return new KeywordReadRegister(urlArgVal);
	}
	
	@Override
	public ArgumentDescriptor[] getArguments() {	
		return ARGUMENTS;
	}

	@Override
	protected String getInvalidCaretPositionMessage() {
		String message = "An dieser Stelle kann kein neues "
			+ "Sachschlagwort eingefÃ¼gt werden.\nFÃ¼gen Sie den Eintrag bitte innerhalb einer"
			+ " bestehenden Schlagwortliste oder innerhalb eines Sachschlagworts, dass noch keine"
			+ " Untersachschlagwortsliste hat ein.\n";
		return message;
	}
}
