/*
 * Writes a short reference line for the person entry around the caret into that entry's reference
 * note. doOperation walks up from the caret node to a person element.
 * constructQuickReferenceFragment builds the text from the person's name, qualifier, birth and
 * death children. getReferenceNode picks the target note, and XMLUtility.replaceNodeTextContent
 * swaps its content for the new text. initializeOxygenInterfaceVariables is called before
 * documentController and caretPosition are read.
 */
package de.ixsarix.oxydition.register.operations;

import de.ixsarix.oxydition.common.operations.abstracts.OxyditionOperation;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AuthorElement;

public class RegisterInsertPersonQuickReference extends OxyditionOperation {
	
	/**
	 * Für spezifischere Infos: JavaDoc im Interface "AuthorOperation" lesen
	 */
	@Override
	public String getDescription() {
		return "Liest den Inhalt der Datenfelder \"Lesename\", \"Qualifikator\", "
		+ "\"Geburtsdatum\" und \"Todesdatum\" aus und fÃ¼gt sie in das Feld "
		+ "\"Kurzreferenz\" bzw. \"Biogramm\" ein (der bisherige Inhalt des Feldes wird dabei gelÃ¶scht) ";
	}
	
	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args)
		throws IllegalArgumentException, AuthorOperationException {
		initializeOxygenInterfaceVariables(authorAccess);
		
		try {
			AuthorElement surroundNode = (AuthorElement) documentController.getNodeAtOffset(caretPosition);
			// Null means no person ancestor was found, so the user gets the caret message and the
			// document is left unchanged.
			AuthorElement personNode = XMLUtility.getAncestorElementWithLocalName(surroundNode, "person");
			if (personNode != null) {
				insertQuickReferenceFragment(personNode);
			} else {
				displayInvalidCaretPositionMessage();				
			}
			
			
		} catch (BadLocationException e) {	
			displayBadLocationMessage(e);
		}
	}
	
	/**
	 * Builds the text before looking up the target note, so the whole string is ready when the
	 * note content is replaced.
	 */
	protected void insertQuickReferenceFragment(AuthorElement personNode)
		throws BadLocationException, AuthorOperationException {
		String quickReferenceFragment = constructQuickReferenceFragment(personNode);
		AuthorElement referenceNode = getReferenceNode(personNode);
		XMLUtility.replaceNodeTextContent(referenceNode, quickReferenceFragment, documentController);
	}
	
	/**
	 * Each value is escaped before joining. For example, name "Muster", qualifier "Dichter", birth
	 * "1749" and an empty death give "Muster, Dichter (1749-)".
	 */
	protected String constructQuickReferenceFragment(AuthorElement personNode)
		throws BadLocationException {
		
		String nameText = XMLUtility.getChildText(personNode, "persName", "Lesename");
		nameText = XMLUtility.escapeXML(nameText);
		
		String qualificatorText = XMLUtility.getChildText(personNode, "note", "Qualifikator");
		qualificatorText = XMLUtility.escapeXML(qualificatorText);
		
		String birthText = XMLUtility.getChildText(personNode, "birth");
		birthText = XMLUtility.escapeXML(birthText);
		
		String deathText = XMLUtility.getChildText(personNode, "death");
		deathText = XMLUtility.escapeXML(deathText);
		
		StringBuilder fragmentBuilder = new StringBuilder();
		
		fragmentBuilder.append(nameText);
		// An empty qualifier adds nothing, so no stray comma appears after the name.
		if (qualificatorText.length() > 0) {
			fragmentBuilder.append(", " + qualificatorText);
		}
		// Parentheses appear when at least one date is present, and the dash is kept either way. A
		// death-only entry gives " (-1832)", and no dates give just the name.
		if (birthText.length() > 0 || deathText.length() > 0) {
			fragmentBuilder.append(" (" + birthText + "-" + deathText + ")");
		}
		return fragmentBuilder.toString();	
	}
	
	/**
	 * Prefers the note typed "Kurzreferenz" and falls back to "Biogramm". If neither exists, null
	 * is passed on as it is.
	 */
	private AuthorElement getReferenceNode(AuthorElement persNode) {
		AuthorElement referenceNode = 
			XMLUtility.getFirstChildByLocalNameAndType(persNode, "note", "Kurzreferenz");
		if (referenceNode == null) {
			referenceNode = XMLUtility.getFirstChildByLocalNameAndType(persNode, "note", "Biogramm");
		}
		return referenceNode;
	}
	
	@Override
	public ArgumentDescriptor[] getArguments() {	
		// This operation takes no arguments.
		return null;
	}

	@Override
	protected String getInvalidCaretPositionMessage() {
		return "An dieser Stelle kann keine Personenkurzreferenz eingegeben werden";
	}
	
}
