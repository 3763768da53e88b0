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
 * Inserts a new place entry into a listPlace, with the name from a single-input dialog and an ID
 * derived from it.
 */
public class RegisterNewPlace extends OxyditionOperation
{

	@Override
	protected String getInvalidCaretPositionMessage() 
	{
		return "An dieser Position darf kein Ortseintrag eingefügt werden.\n Bitte stellen Sie sicher, dass dich " +
				"der Cursor innerhalb der Ortsliste befindet und nicht innerhalb eines anderen Ortseintrags.";
	}

	
	/**
	 * Returns a description of this operation.
	 */
	@Override
	public String getDescription() {
		return "Öffnet ein Dialogfenster, in dem der Benutzer einen neuen Ort für das Register anlegen und einfügen kann."
				+ "Der neue Titel wird an der Cursorposition in das aktuelle Dokument eingefügt";
	}

	
	/**
	 * Displays a dialog which takes a single input as name of the new place. Will generate a place ID from the name.
	 * Will insert the new place fragment at current position, provided the current position is suitable.
	 * If not a popup message will display the invalid position message.
	 */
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
			
			/* abort or continue depending on 
			 * whether or not the node is correctly nested within the place list */
			if (nodeWithinPlaceList(surroundNode))
			{
				/* get the node name from the dialog */
				SingleInputDialog dlg = new SingleInputDialog(oxygenFrame, "Neuen Ort ins Register einfügen", "Ortsname");
				SingleInputBean input = dlg.displayDialog();
				
				/* insert the new place fragment into the document 
				 * if and only if the dialog was not canceled by the user */
				if (input.isFilled == true)
				{
					insertNewPlace(input);
				}
			}
			else
			{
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

	/*
	* Returns null, since this operation does not require any arguments.
	* 
	*/
	public ArgumentDescriptor[] getArguments() 
	{
		return null;
	}
	
	/**
	 * Returns true if and only if the given node is correctly nested within the list of places.
	 * This is the case when the nodes display name corresponds to "listPlace".
	 */
	private boolean nodeWithinPlaceList(AuthorElement checkNode)
	{
		// Only the element name is checked. Unlike the literature list, no type attribute is
		// required.
		if (XMLUtility.elementDisplayNameEquals(checkNode, "listPlace"))
		{
			return true;
		}
		
		/* otherwise */
		return false;
	}
	
	/**
	 * Constructs the XML fragment from the given Name and inserts it. ID generated from Name.
	 * 
	 * @param input The Input gathered from the popup.
	 */
	private void insertNewPlace(SingleInputBean input) throws AuthorOperationException 
	{
		String newPlace = constructNewPlaceXMLFragment(input);
		documentController.insertXMLFragment(newPlace, caretPosition);
	}
	
	
	/**
	 * Each Place is identical except for the name and id. id is generated from the name.
	 */
	private String constructNewPlaceXMLFragment(SingleInputBean input)
	{
		// The ID is generated from the unescaped name. The escaped name is used only inside
		// placeName.
		String xmlid = RegisterUtility.generateID(input.inputText, false, 20);
		String placeName = XMLUtility.escapeXML(input.inputText);
		
		StringBuilder fragmentBuilder = new StringBuilder();
		fragmentBuilder.append("<place xmlns='http://www.tei-c.org/ns/1.0' xml:id='" + xmlid + "'>");
		
		/* placeName */
		fragmentBuilder.append("<placeName xmlns='http://www.tei-c.org/ns/1.0'>"
				+ placeName + "</placeName>");
		
		/* location */
		fragmentBuilder.append("<location xmlns='http://www.tei-c.org/ns/1.0' type='Punkt'><geo xmlns='http://www.tei-c.org/ns/1.0'/></location>");
		
		/* idno */
		fragmentBuilder.append("<idno type='gnd'/>");
		
		/* close the place tag */
		fragmentBuilder.append("</place>");
		
		// Every new place has the same shape: the name, a location of type "Punkt" with an empty
		// geo, and an empty gnd idno.
		return fragmentBuilder.toString();
	}

}
