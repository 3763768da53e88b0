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
 * Inserts a person entry into a listPerson, with only the register name filled and all other
 * fields empty.
 */
public class RegisterNewPerson extends OxyditionOperation
{

	@Override
	protected String getInvalidCaretPositionMessage() 
	{
		return "An dieser Stelle kann kein neuer Personeneintrag eingefügt werden.\n" +
				"Fügen Sie den Eintrag bitte innerhalb des Personenliste ein.\n" +
				"Achten Sie bitte darauf, dass sich der TextCursor nicht innerhalb eines anderen Personeneintrags befindet";
	}

	@Override
	public String getDescription() {
		return "Öffnet ein Dialogfenster, in dem der Benutzer einen neuen Personeneintrag für das Register eintragen und einfügen kann.";
	}

	@Override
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
			if( XMLUtility.elementDisplayNameEquals(surroundNode, "listPerson") )
			{
				/* get the node name from the dialog */
				SingleInputDialog dlg = new SingleInputDialog(oxygenFrame, "Neue Person eintragen", "Registername");
				// When isFilled is false, no fragment is built and the document stays unchanged.
				SingleInputBean input = dlg.displayDialog();
				
				if (input.isFilled == true)
				{
					/* insert the fragment into the document */
					insertNewPerson(input);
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
	private void insertNewPerson(SingleInputBean input) throws AuthorOperationException 
	{	
		String newPersonFragment = constructNewPersonFragment(input);
		documentController.insertXMLFragment(newPersonFragment, caretPosition);
	}
	
	/**
	 * Generates a person fragment with the given register name and otherwise empty fields. 
	 */
	protected String constructNewPersonFragment(SingleInputBean input)
	{
		// The ID comes from the raw input text. The escaped form is used only as element content.
		String personId = RegisterUtility.generateID(input.inputText, false, 20);
		String personName = XMLUtility.escapeXML(input.inputText);
		
		StringBuilder fragmentBuilder = new StringBuilder();
		fragmentBuilder.append("<person xmlns='http://www.tei-c.org/ns/1.0' xml:id='" + personId + "'>");
		// The children carry no xmlns of their own and inherit the TEI namespace declared on
		// person.
		fragmentBuilder.append("<persName type='Registername'>" + personName + "</persName>");
		// Lesename, Qualifikator, gnd number, birth, death and Biogramm are all inserted as empty
		// elements.
		fragmentBuilder.append("<persName type='Lesename'/>");
		fragmentBuilder.append("<note type='Qualifikator'/>");
		fragmentBuilder.append("<idno type='gnd'/>");
		fragmentBuilder.append("<birth/>");
		fragmentBuilder.append("<death/>");
		fragmentBuilder.append("<note type='Biogramm'/>");
		fragmentBuilder.append("</person>");
		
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
