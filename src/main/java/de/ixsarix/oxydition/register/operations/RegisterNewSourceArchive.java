package de.ixsarix.oxydition.register.operations;

import de.ixsarix.oxydition.common.operations.abstracts.OxyditionOperation;
import de.ixsarix.oxydition.common.utilities.XMLUtility;
import de.ixsarix.oxydition.register.beans.NewSourceCollectionBean;
import de.ixsarix.oxydition.register.dialogs.RegisterNewSourceArchiveDialog;
import de.ixsarix.oxydition.register.utilities.RegisterUtility;

import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AuthorElement;

/**
 * Inserts a new archive entry as an item in a list of type "Archive", with a Kennname and an
 * optional Vollname.
 */
public class RegisterNewSourceArchive extends OxyditionOperation 
{

	@Override
	protected String getInvalidCaretPositionMessage() 
	{
		return "An dieser Stelle kann kein neuer Archiveintrag eingefügt werden.\n"
			+ "Fügen Sie den Eintrag bitte innerhalb der Archivliste ein.\n"
			+ "Achten Sie bitte darauf, dass sich der TextCursor nicht innerhalb eines anderen Archiveeintrags befindet";
	}

	@Override
	public String getDescription() {
		return "Dialog zum Einfügen eines neuen Eintrags für ein Archiv für ungedruckte Quellen";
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
			if( XMLUtility.elementDisplayNameEquals(surroundNode, "list") &&
					XMLUtility.elementTypeEquals(surroundNode, "Archive"))
			{
				/* get the node name from the dialog */
				RegisterNewSourceArchiveDialog  dlg = new RegisterNewSourceArchiveDialog(oxygenFrame);
				// When isFilled is false, nothing is inserted.
				NewSourceCollectionBean input = dlg.displayDialog();
				
				if (input.isFilled == true)
				{
					/* insert the fragment into the document */
					insertNewSourceArchive(input);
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
	 * Constructs the XML fragment for the new archive entry and inserts it into the document. 
	 */
	private void insertNewSourceArchive(NewSourceCollectionBean input) throws AuthorOperationException 
	{
		String newSourceArchiveFragment = constructNewSourceArchiveXMLFragment(input);
		documentController.insertXMLFragment(newSourceArchiveFragment, caretPosition);
	}
	
	private String constructNewSourceArchiveXMLFragment(NewSourceCollectionBean input)
	{
		// The ID is derived from normName only. The full name does not influence it.
		String id = RegisterUtility.generateID(input.normName, false, 20);
		String normName = XMLUtility.escapeXML(input.normName);
		String fullName = XMLUtility.escapeXML(input.fullName);
		
		String fragment = "<item xmlns='http://www.tei-c.org/ns/1.0' xml:id='" + id + "'>";
		fragment += "<name xmlns='http://www.tei-c.org/ns/1.0' type='Kennname'>" + normName + "</name>";
		// Vollname is written only when the escaped full name is non-empty. Kennname is always
		// written.
		if (!fullName.isEmpty())
		{
			fragment += "<name xmlns='http://www.tei-c.org/ns/1.0' type='Vollname'>" + fullName + "</name>";
		}
		fragment += "</item>";
		
		return fragment;
	}

	/**
	 * Returns null because this operation does not require any arguments.
	 */
	public ArgumentDescriptor[] getArguments()
	{
		return null;
	}
}
