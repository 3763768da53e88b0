package de.ixsarix.oxydition.register.operations;

import de.ixsarix.oxydition.common.operations.abstracts.OxyditionOperation;
import de.ixsarix.oxydition.common.utilities.XMLUtility;
import de.ixsarix.oxydition.register.beans.LiteratureTitlePartBean;
import de.ixsarix.oxydition.register.beans.NewLiteraturTitleBean;
import de.ixsarix.oxydition.register.dialogs.RegisterLiteratureTitleDialog;
import de.ixsarix.oxydition.register.utilities.RegisterUtility;

import javax.swing.JFrame;
import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AuthorElement;

/**
 * This class represents an operation that can be executed in order
 * to add a new literature title to the literature list of the register.
 */
public class RegisterNewLiteratureTitle extends OxyditionOperation
{
	// ---------------------------- public methods ---------------------------------------
	
	/**
	 * Displays a dialog box in which all relevant information can be entered.
	 * The information  is inserted into the document after the dialog box is closed by pressing the "OK" button.
	 * The cursor must be placed within the <listBibl type="Literatur"> element of the register.
	 * Otherwise the operation will fail.
	 */
	public void doOperation (AuthorAccess authorAccess, ArgumentsMap args) throws IllegalArgumentException, AuthorOperationException
	{
		// Called before any inherited field below (documentController, caretPosition, oxygenFrame)
		// is read.
		initializeOxygenInterfaceVariables(authorAccess);
		
		// Only a BadLocationException from the node lookup is caught and reported. An
		// AuthorOperationException from the insertion propagates to the caller.
		try
		{
			/* get the node surrounding the current caret position */
			AuthorElement surroundNode = (AuthorElement) documentController.getNodeAtOffset(caretPosition);
			
			/* abort or continue depending on 
			 * whether or not the node is correctly nested within the literature list */
			if (nodeWithinLiteraturList(surroundNode))
			{
				/* get the new title from the dialog */
				NewLiteraturTitleBean newLiteraturTitle = displayNewLiteraturTitleDialog(oxygenFrame);
				
				/* insert the new title fragment into the document 
				 * if and only if the dialog was not canceled by the user */
				if (newLiteraturTitle.isFilled == true)
				{
					// The fragment goes in at caretPosition, the same offset whose node passed the
					// list check.
					insertLiteratureTitleFragment(newLiteraturTitle);
				}
			}
			else
			{
				// Also reached when the caret sits inside an existing bibl entry, because only the
				// node at the caret offset is checked, not its ancestors.
				displayInvalidCaretPositionMessage();
			}
		}
		catch (BadLocationException e)
		{
			displayBadLocationMessage(e);
		}
	}


	/**
	 * Returns null because this operation does not require any arguments.
	 */
	public ArgumentDescriptor[] getArguments()
	{
		return null;
	}


	/**
	 * Returns a description of this operation.
	 */
	public String getDescription()
	{
		return "Öffnet ein Dialogfenster, in dem der Benutzer einen neuen Literatur für das Register anlegen und einfügen kann."
				+ "Der neue Titel wird an der Cursorposition in das aktuelle Dokument eingefügt";
	}


	// ---------------------------------- private methods ---------------------------------
	
	/**
	 * Returns true if and only if the given node is correctly nested within the list of Literature Titles.
	 * This is the case when the nodes display name corresponds to "listBibl"
	 * and the node has a type attribute with value "Literatur".
	 */
	private boolean nodeWithinLiteraturList(AuthorElement checkNode)
	{
		// Both conditions must hold, so a listBibl of any other type, such as "Zeitungen", is
		// rejected here.
		if (XMLUtility.elementDisplayNameEquals(checkNode, "listBibl")
				&& XMLUtility.elementTypeEquals(checkNode, "Literatur"))
		{
			return true;
		}
		
		/* otherwise */
		return false;
	}
	
	
	/**
	 * Creates the dialog and returns a NewLiteraturTitleBean 
	 * filled with the data from that dialog.
	 * 
	 * @param oxygenFrame The JFrame of the Oxygen application.
	 * @return The new Literature Entry.
	 */
	private NewLiteraturTitleBean displayNewLiteraturTitleDialog(JFrame oxygenFrame)
	{
		/* display the dialog and return its result */
		RegisterLiteratureTitleDialog dlg = new RegisterLiteratureTitleDialog(oxygenFrame, 
				"Neuen Literaturtitel ins Register einfügen");
		// Its isFilled flag tells doOperation whether to insert.
		NewLiteraturTitleBean input = dlg.displayDialog();
		
		return input;
	}
	
	
	private void insertLiteratureTitleFragment(NewLiteraturTitleBean input) throws AuthorOperationException
	{
		String newLiteraturTitle = constructNewLiteratureTitleXMLFragment(input);
		documentController.insertXMLFragment(newLiteraturTitle, caretPosition);
	}
	
	
	private String constructNewLiteratureTitleXMLFragment(NewLiteraturTitleBean input)
	{
		StringBuilder fragmentBuilder = new StringBuilder();
		
		/* create the bibliographic entry */
		
		/* titles */
		String xmlid = createLiteratureTitleId(input.fullTitle, input.date);
		// The xml:id is built from the full-title parts and the date before anything is appended.
		fragmentBuilder.append("<bibl xmlns='http://www.tei-c.org/ns/1.0' xml:id='"+xmlid+"'>");
		// The full title comes first, then the short title. Each is a sequence of seg elements.
		fragmentBuilder.append("<title type='Volltitel'>"
				+ constructFullTitleFragment(input.fullTitle)
				+ "</title>");
		fragmentBuilder.append("<title type='Kurztitel'>"
				+ constructShortTitleFragment(input.shortTitle)
				+ "</title>");
		
		/* date */
		String escapedDate = input.date == null ? null : XMLUtility.escapeXML(input.date);
		// The date comes from the dialog and is escaped like the title parts.
		fragmentBuilder.append("<date>"+escapedDate+"</date>");
		
		fragmentBuilder.append("</bibl>");
		String fragment = fragmentBuilder.toString();
		
		return fragment;
	}
	
	
	/**
	 * fullTitle must contain at least one part. If no part is highlighted, index 0 is read, so an
	 * empty array throws ArrayIndexOutOfBoundsException.
	 */
	private String createLiteratureTitleId(LiteratureTitlePartBean[] fullTitle, String date)
	{
		// The first highlighted part decides the ID, and later highlighted parts are ignored.
		for (int i = 0; i < fullTitle.length; i++)
		{
			LiteratureTitlePartBean fullTitlePart = fullTitle[i];
			if (fullTitlePart.isHighlighted == true)
			{
				return constructLiteratureID(fullTitlePart.titlePart, date);
			}
		}
		
		/* if the full title has no highlighted part, use the first one */
		return constructLiteratureID(fullTitle[0].titlePart, date);
	}
	

	/**
	 * The prefix is the clipped title directly followed by the date. For example, "Geschichte
	 * Bayerns im Mittelalter" with date "1900" gives "Geschichte Baye1900" before generateID.
	 */
	private String constructLiteratureID(String titleHighlight, String date)
	{
		String clippedTitle = titleHighlight;
		
		/* if the full title is too long cut it */
		if (titleHighlight.length() > 16)
		{
			// Only parts longer than 16 characters are clipped, and then to their first 15
			// characters.
			clippedTitle = titleHighlight.substring(0, 15);
		}
		
		String idPrefix = clippedTitle + date;
	
		/* now call the generate id method */
		return RegisterUtility.generateID(idPrefix, false);
	}
	
	
	/**
	 * Iterates over the given array and build the fragment belonging to the Full Title
	 */
	protected String constructFullTitleFragment(LiteratureTitlePartBean[] fullTitle)
	{
		// Highlighted parts become "Kennabschnitt" segments and all others "Hauptabschnitt", in
		// array order. An empty array yields an empty title element.
		StringBuilder fragmentBuilder = new StringBuilder();
		for (int i = 0; i < fullTitle.length; i++)
		{
			LiteratureTitlePartBean fullTitlePart = fullTitle[i];
			if (fullTitlePart.isHighlighted == true)
			{
				fragmentBuilder.append(constructTitleSegment(fullTitlePart.titlePart, "Kennabschnitt"));
			}
			else
			{
				fragmentBuilder.append(constructTitleSegment(fullTitlePart.titlePart, "Hauptabschnitt"));
			} 
		}
		
		return fragmentBuilder.toString();
	}
	
	
	/**
	 * Iterates over the given array and build the fragment belonging to the Short Title
	 */
	protected String constructShortTitleFragment(LiteratureTitlePartBean[] shortTitle)
	{
		// Same as the full title, but parts that are not highlighted get the type
		// "Titelabschnitt".
		StringBuilder fragmentBuilder = new StringBuilder();
		for (int i = 0; i < shortTitle.length; i++)
		{
			LiteratureTitlePartBean shortTitlePart = shortTitle[i];
			if (shortTitlePart.isHighlighted == true)
			{
				fragmentBuilder.append(constructTitleSegment(shortTitlePart.titlePart, "Kennabschnitt"));
			}
			else
			{
				fragmentBuilder.append(constructTitleSegment(shortTitlePart.titlePart, "Titelabschnitt"));
			} 
		}
		
		return fragmentBuilder.toString();
	}
	
	
	/**
	 * Takes the given string and type and converts it into an XML fragment.
	 */
	private String constructTitleSegment(String segmentText, String segmentType)
	{
		/* perform the conversion */
		StringBuilder segmentBuilder = new StringBuilder();
		// segmentType is inserted unescaped, so callers pass only fixed type names. The text comes
		// from the dialog and is escaped.
		segmentBuilder.append("<seg xmlns='http://www.tei-c.org/ns/1.0' type='"+segmentType+"'>");
		String escapedSegmentText = XMLUtility.escapeXML(segmentText);
		segmentBuilder.append(escapedSegmentText + "</seg>");
		
		return segmentBuilder.toString();
	}
	
	
	@Override
	protected String getInvalidCaretPositionMessage() {
		return "An dieser Position darf kein Literaturtitel eingefügt werden.\n Bitte stellen Sie sicher, dass dich der Cursor innerhalb der Literaturliste befindet und nicht innerhalb eines anderen Literaturtitels."; 
	}


}
