/*
 * Creates a new law-gazette entry at the caret, but only when the caret element is a listBibl with
 * type "Gesetzesblätter". After the name dialog, constructPeriodicalFragment builds a TEI bibl.
 * Its xml:id comes from the name, and it holds one Name title with the escaped name plus empty
 * Kürzel and Zusatz titles. The fragment is inserted at the caret offset that was checked.
 */
package de.ixsarix.oxydition.register.operations;

import de.ixsarix.oxydition.common.beans.SingleInputBean;
import de.ixsarix.oxydition.common.dialogs.SingleInputDialog;
import de.ixsarix.oxydition.common.operations.abstracts.OxyditionOperation;
import de.ixsarix.oxydition.common.utilities.XMLUtility;
import de.ixsarix.oxydition.register.utilities.RegisterUtility;

import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AuthorElement;

public class RegisterNewLawGazette extends OxyditionOperation {
	
	/**
	 * Für spezifischere Infos: JavaDoc im Interface "AuthorOperation" lesen
	 *
	 */
	@Override
	public String getDescription() {
		return "Ã–ffnet ein Dialogfenster, in dem der Benutzer einen neuen "
		+ "Eintrag fÃ¼r das Register anlegen und einfÃ¼gen kann."
		+ "Der neue Titel wird an der"
		+ " Cursorposition in das aktuelle Dokument eingefÃ¼gt";
	}
	
	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args)
		throws IllegalArgumentException, AuthorOperationException {
		initializeOxygenInterfaceVariables(authorAccess);
		
		try {
			AuthorElement surroundNode = (AuthorElement) documentController.getNodeAtOffset(caretPosition);
			
			// Both tests must pass. A caret inside an existing bibl or title fails, because the
			// caret element is then that child and not the list.
			if ((!(XMLUtility.elementDisplayNameEquals(surroundNode, "listBibl"))) ||
				(!(XMLUtility.elementAttributeEquals(surroundNode, "type", "Gesetzesblätter")))) {
				displayInvalidCaretPositionMessage();
				return;
			}
			
			SingleInputDialog dlg = 
				new SingleInputDialog(oxygenFrame, "Neue Gesetzes-/Amtsblatt anlegen", "Name");
			SingleInputBean input = dlg.displayDialog();
			// Nothing is inserted when the dialog is cancelled or left empty.
			if (input.isFilled) {
				insertLawGazetteFragment(input)	;		
			}
		} catch (BadLocationException e) {
			displayBadLocationMessage(e);
		}
	}
	
	private void insertLawGazetteFragment(SingleInputBean input) throws AuthorOperationException {
		String newPeriodicalFragment = constructPeriodicalFragment(input);
		// caretPosition is the offset that was validated to lie directly in the listBibl.
		documentController.insertXMLFragment(newPeriodicalFragment, caretPosition);
	}
	
	private String constructPeriodicalFragment(SingleInputBean input) {
			
		// The ID is derived from the raw input, while the name text is escaped separately for the
		// title content.
		String lawGazetteId = RegisterUtility.generateID(input.inputText, false, 20);
		String lawGazetteName = XMLUtility.escapeXML(input.inputText);
			
		StringBuilder fragmentBuilder = new StringBuilder();	
		fragmentBuilder.append("<bibl " + "xmlns='http://www.tei-c.org/ns/1.0' "+
							   "xml:id='" + lawGazetteId + "'>");
		fragmentBuilder.append("<title "  + "xmlns='http://www.tei-c.org/ns/1.0' " 
							   + "type='Name'>");
		fragmentBuilder.append(lawGazetteName + "</title>");
		// The Kürzel and Zusatz titles are left empty and self-closing, so only the name is filled
		// in.
		fragmentBuilder.append("<title " + "xmlns='http://www.tei-c.org/ns/1.0' "  
							   + "type='Kürzel'/>");
		fragmentBuilder.append("<title "  + "xmlns='http://www.tei-c.org/ns/1.0' " 
							   + "type='Zusatz'/>");
		fragmentBuilder.append("</bibl>");
		return fragmentBuilder.toString();
	}
	
	@Override
	public ArgumentDescriptor[] getArguments() {
		// This operation takes no arguments.
		return null;
	}
	
	@Override
	protected String getInvalidCaretPositionMessage() {
		String message = "An dieser Position darf keine Gesetztes-/Amtsblatt "
			+ "eingefÃ¼gt werden.\n Bitte stellen Sie sicher, dass dich der "
			+ "Cursor innerhalb der Liste fÃ¼r Zeitungen/Zeitschriften befindet und"
			+ " nicht innerhalb eines anderen Registereintrags.";
		return message;
	}
}
