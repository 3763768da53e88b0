/*
 * Edits an existing literature entry, a bibl element, in place. doOperation finds the bibl at or
 * around the caret, reads its full title, short title and date into a content bean, and opens the
 * title dialog preset with that content. If the dialog returns filled input, both title elements
 * are replaced by freshly built fragments and the date text is swapped, all through the inherited
 * documentController. On reading, title segments are flattened into one string with marked
 * passages; on writing, the segment markup is rebuilt from the dialog's parts by
 * constructFullTitleFragment and constructShortTitleFragment.
 */
package de.ixsarix.oxydition.register.operations;

import de.ixsarix.oxydition.common.utilities.XMLUtility;
import de.ixsarix.oxydition.register.beans.LiteratureTitleContentBean;
import de.ixsarix.oxydition.register.beans.LiteratureTitlePartBean;
import de.ixsarix.oxydition.register.beans.NewLiteraturTitleBean;
import de.ixsarix.oxydition.register.dialogs.RegisterLiteratureTitleDialog;

import javax.swing.JFrame;
import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AuthorElement;

public class RegisterEditLiteratureTitle extends RegisterNewLiteratureTitle {
	
	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args)
			throws IllegalArgumentException, AuthorOperationException {
		
		// Called first so that documentController, caretPosition and oxygenFrame are only used
		// after it.
		initializeOxygenInterfaceVariables(authorAccess);
		
		try {
			
			AuthorElement surroundNode = 
					(AuthorElement) documentController.getNodeAtOffset(caretPosition);
			AuthorElement entryNode = 
					findLiteratureEntryNode(surroundNode);
			
			// A caret outside any bibl shows the message and ends without edits.
			if(entryNode == null) {
				
				displayInvalidCaretPositionMessage();
			}else {
				
				LiteratureTitleContentBean currentEntryContent = getLiteratureEntryContent(entryNode);
				NewLiteraturTitleBean input = displayLiteratureTitleDialog(oxygenFrame, currentEntryContent);
				// An unfilled result leaves the entry untouched.
				if(input.isFilled) {
					
					updateLiteratureTitle(input, entryNode);
				}
			}
		} catch (BadLocationException e) {
			
			displayBadLocationMessage(e);
		}
	}
	
	/**
	 * The caret element counts if it is itself a bibl; otherwise the nearest bibl ancestor is
	 * used, and null comes back when there is none.
	 */
	private AuthorElement findLiteratureEntryNode(AuthorElement node) {
		
		if("bibl".equals(node.getLocalName())) {
			
			return node;
		}else {
			
			return XMLUtility.getAncestorElementWithLocalName(node, "bibl");
		}
	}
	
	private LiteratureTitleContentBean getLiteratureEntryContent(AuthorElement entryNode) 
			throws BadLocationException {
		
		LiteratureTitleContentBean content = new LiteratureTitleContentBean();
		content.fullTitle = getFullTitleText(entryNode);
		content.shortTitle = getShortTitleText(entryNode);
		content.date = getDateText(entryNode);
		
		return content;
	}
	
	private String getFullTitleText(AuthorElement entryNode) throws BadLocationException {
		
		AuthorElement[] titleSegments = getTitleSegments(entryNode, "Volltitel");
		String titleText = constructTitleText(titleSegments);
		
		return titleText;
	}
	
	private String getShortTitleText(AuthorElement entryNode) throws BadLocationException {
		
		AuthorElement[] titleSegments = getTitleSegments(entryNode, "Kurztitel");
		String titleText = constructTitleText(titleSegments);
		
		return titleText;
	}
	
	/**
	 * Takes the first title child whose type equals titleType, such as Volltitel or Kurztitel, and
	 * returns its seg elements. A matching title must exist in the entry.
	 */
	private AuthorElement[] getTitleSegments(AuthorElement entryNode, String titleType) {
		
		AuthorElement titleNode = 
				XMLUtility.getFirstChildByLocalNameAndType(entryNode, "title", titleType);
		
		return titleNode.getElementsByLocalName("seg");
	}
	
	/**
	 * Segment texts are joined in order with nothing between them, so the segments "Die " and a
	 * Kennabschnitt "Welt" yield "Die <Welt>".
	 */
	private String constructTitleText(AuthorElement[] titleSegments) throws BadLocationException {
		
		StringBuilder titleTextBuilder = new StringBuilder();
		
		for(int i = 0; i < titleSegments.length; i++) {
			
			AuthorElement segment = titleSegments[i];
			titleTextBuilder.append(markHighlightedSegment(segment));
		}
		
		return titleTextBuilder.toString();
	}
	
	// "Kennabschnitt" segments are shown in angle brackets in the dialog
	private String markHighlightedSegment(AuthorElement segment) 
			throws BadLocationException {
		
		// The type comparison ignores case, and every seg must carry a type attribute.
		String segmentType = XMLUtility.getAttributeRawValue(segment, "type");
		String segmentText = segment.getTextContent();
		if(segmentType.equalsIgnoreCase("Kennabschnitt")) {
			
			return "<" + segmentText + ">";
		}
		
		return segmentText;
	}
	
	/**
	 * Reads the text of the first date child, so the entry must contain a date element.
	 */
	private String getDateText(AuthorElement entryNode) throws BadLocationException {
		
		AuthorElement dateNode = 
				XMLUtility.getFirstChildByLocalName(entryNode, "date");
		return dateNode.getTextContent();
	}
	
	private NewLiteraturTitleBean displayLiteratureTitleDialog(JFrame oxygenFrame,
			LiteratureTitleContentBean currentEntryContent) {
		
		RegisterLiteratureTitleDialog dlg = 
				new RegisterLiteratureTitleDialog(oxygenFrame, 
						"Neuen Literaturtitel ins Register einfÃ¼gen");
		
		// Presetting before displayDialog makes the dialog open with the entry's current values.
		dlg.presetContent(currentEntryContent);
		NewLiteraturTitleBean input = dlg.displayDialog();
		
		return input;
	}
	
	private void updateLiteratureTitle(NewLiteraturTitleBean input, 
			AuthorElement entryNode) 
					throws AuthorOperationException, BadLocationException {
		
		// Each step looks up its target again from entryNode instead of reusing nodes found while
		// reading. As a result, replacing the full title leaves no stale node for the short title
		// or date step.
		updateFullTitle(input, entryNode);
		updateShortTitle(input, entryNode);
		updateDate(input, entryNode);
	}
	
	private void updateFullTitle(NewLiteraturTitleBean input, AuthorElement entryNode) 
			throws AuthorOperationException, BadLocationException {
		
		AuthorElement fullTitleNode = 
				XMLUtility.getFirstChildByLocalNameAndType(entryNode, "title", "Volltitel");
		String updatedFullTitle = constructUpdatedFullTitleFragment(input.fullTitle);
		// The whole title element is rebuilt rather than patched, so all of its seg children come
		// from the dialog input.
		XMLUtility.replaceNode(fullTitleNode, updatedFullTitle, documentController);
	}
	
	private void updateShortTitle(NewLiteraturTitleBean input, 
			AuthorElement entryNode) throws AuthorOperationException {
		
		AuthorElement shortTitleNode = 
				XMLUtility.getFirstChildByLocalNameAndType(entryNode, "title", "Kurztitel");
		String updatedShortTitle = constructUpdatedShortTitleFragment(input.shortTitle);
		XMLUtility.replaceNode(shortTitleNode, updatedShortTitle, documentController);
	}
	
	
	/**
	 * The type Volltitel is written back so that getTitleSegments finds this title again on the
	 * next edit.
	 */
	private String constructUpdatedFullTitleFragment(LiteratureTitlePartBean[] fullTitle) {
		
		StringBuilder fragmentBuilder = new StringBuilder();
		fragmentBuilder.append("<title xmlns='http://www.tei-c.org/ns/1.0' type='Volltitel'>");
		fragmentBuilder.append(constructFullTitleFragment(fullTitle));
		fragmentBuilder.append("</title>");
		
		return fragmentBuilder.toString();
	}
	
	private String constructUpdatedShortTitleFragment(LiteratureTitlePartBean[] shortTitle) {
		
		StringBuilder fragmentBuilder = new StringBuilder();
		fragmentBuilder.append("<title xmlns='http://www.tei-c.org/ns/1.0' type='Kurztitel'>");
		fragmentBuilder.append(constructShortTitleFragment(shortTitle));
		fragmentBuilder.append("</title>");
		
		return fragmentBuilder.toString();
	}
	
	private void updateDate(NewLiteraturTitleBean input, AuthorElement entryNode) 
			throws AuthorOperationException {
		
		AuthorElement dateNode = 
				XMLUtility.getFirstChildByLocalName(entryNode, "date");
		
		// Unlike the titles, the date element is not rebuilt; only its text is set to input.date.
		XMLUtility.replaceNodeTextContent(dateNode, input.date, documentController);
	}
	
	@Override
	protected String getInvalidCaretPositionMessage() {
		
		return "Keine Literaturtitel zum bearbeiten gewÃ¤hlt!\n"
		+ "Bitte positionieren Sie den Textcursor "
		+ "innerhalb eines Literatureintrags, "
		+ "um die Operation auszufÃ¼hren.";
	}

}
