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

/**
 * Inserts a new periodical entry, a bibl with a filled name title and two empty titles, into the
 * listBibl of type "Zeitungen".
 */
public class RegisterNewPeriodical extends OxyditionOperation
{

	@Override
	protected String getInvalidCaretPositionMessage() 
	{
		return "An dieser Position darf keine Zeitung/Zeitschrift eingefügt werden.\n Bitte stellen Sie sicher, dass dich der Cursor innerhalb der Liste für Zeitungen/Zeitschriften befindet und nicht innerhalb eines anderen Registereintrags.";
	}


	@Override
	public String getDescription() 
	{
		return "Öffnet ein Dialogfenster, in dem der Benutzer einen neuen Eintrag für das Register anlegen und einfügen kann."
				+ "Der neue Titel wird an der Cursorposition in das aktuelle Dokument eingefügt";
	}

	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args)
			throws IllegalArgumentException, AuthorOperationException 
	{
		// Called before documentController, caretPosition and oxygenFrame are read.
		initializeOxygenInterfaceVariables(authorAccess);
		
		try
		{
			/* get the node surrounding the current caret position */
			AuthorElement surroundNode = (AuthorElement) documentController.getNodeAtOffset(caretPosition);
			
			/* abort or continue depending on whether or not the node is 
			 * correctly nested within the list for new entries */
			if( ( XMLUtility.elementDisplayNameEquals(surroundNode, "listBibl")
					&& XMLUtility.elementAttributeEquals(surroundNode, "type", "Zeitungen") ) )
			{
					
				/* get the node name from the dialog */
				SingleInputDialog dlg = new SingleInputDialog(oxygenFrame, "Neue Zeitung/Zeitschrift anlegen", "Name");
				// When isFilled is false, nothing is inserted and the operation ends silently.
				SingleInputBean input = dlg.displayDialog();
				
				if (input.isFilled == true)
				{
					/* insert the fragment into the document */
					insertPeriodicalFragment(input);
				}
			}
			else
			{
				/* insertion not allowed
				 * so display warning message */
				displayInvalidCaretPositionMessage();
			}
		}
		catch (BadLocationException e)
		{
			// Only lookup errors are reported here. Insertion failures propagate as
			// AuthorOperationException.
			displayBadLocationMessage(e);
		}
		
	}

	/**
	 * Generates the corresponding XML fragment
	 * and then inserts it using the documentController at the caret position. 
	 */
	private void insertPeriodicalFragment(SingleInputBean input) throws AuthorOperationException
	{
		String newPeriodicalFragment = constructPeriodicalFragment(input);
		documentController.insertXMLFragment(newPeriodicalFragment, caretPosition);
	}
		
	private String constructPeriodicalFragment(SingleInputBean input)
	{
		// The ID is generated from the raw input text before escaping. Only the element content
		// uses the escaped name.
		String periodicalId = RegisterUtility.generateID(input.inputText, false, 20);
		String periodicalName = XMLUtility.escapeXML(input.inputText);
		
		StringBuilder fragmentBuilder = new StringBuilder();
		fragmentBuilder.append("<bibl xmlns='http://www.tei-c.org/ns/1.0' xml:id='"+ periodicalId +"'>");
		fragmentBuilder.append("<title xmlns='http://www.tei-c.org/ns/1.0' type='Name'>");
		fragmentBuilder.append(periodicalName + "</title>");
		// Kürzel and Zusatz are written as empty titles, so a new entry always has all three title
		// types.
		fragmentBuilder.append("<title xmlns='http://www.tei-c.org/ns/1.0' type='Kürzel'/>");
		fragmentBuilder.append("<title xmlns='http://www.tei-c.org/ns/1.0' type='Zusatz'/>");
		fragmentBuilder.append("</bibl>");
		
		return fragmentBuilder.toString();
	}
	
	/**
	 * Simply returns 'null' because this operation needs no arguments. 
	 */
	@Override
	public ArgumentDescriptor[] getArguments() 
	{
		return null;
	}

}
