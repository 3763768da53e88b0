package de.ixsarix.oxydition.protedition.common.operations;

import de.ixsarix.oxydition.common.beans.ListSelectionBean;
import de.ixsarix.oxydition.common.dialogs.SimpleListSelectionDialog;
import de.ixsarix.oxydition.common.operations.abstracts.OxyditionOperation;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

import java.util.ArrayList;

import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AuthorElement;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * Diese Klasse übernimmt das Verlinken von Tagesordnungspunkten. Der Benutzer kann eine Textstelle innerhalb des Protokolls markieren und
 * verlinken, die Operation sucht diese im gleichen Dokument und fügt einen Verweis auf den entsprechenden Top an der gewählten
 * Textstelle ein.
 */
public class LinkTopicInternal extends OxyditionOperation {

	@Override
	public String getDescription() {
		return "Erlaubt es dem Benutzer eine markierte Textstelle mit einem Tagesordnungspunkt innerhalb desselben Protokolls zu verbinden."
				+ "\nDer Benutzer markiert hierfÃ¼r den Titel eine TOPs in der Tagesordnung und fÃ¼hrt die Operation aus. Die Operation dursucht darauf die TOP-Ãœberschriften innerhalb des Protokolls nach einer Ãœbereinstimmung."
				+ "\nFindet sie eine, wird dieses automatiosch mit der markierten Textstelle verknÃ¼pft."
				+ "Andernfalls Ã¶ffnet sich ein Dialogfenster, in dem der Benutzer den gesuchten TOP selbst aussuchen kann.";
	}

	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args) throws IllegalArgumentException, AuthorOperationException {
		// Runs first because the later steps rely on the inherited documentController and
		// oxygenFrame.
		initializeOxygenInterfaceVariables(authorAccess);

		// 1. get Selection, if there is one and get the selectionoffset
		String selectionText = authorAccess.getEditorAccess().getSelectedText();

		int selectionStartOffset = authorAccess.getEditorAccess().getSelectionStart();
		// The balanced end is passed on unchanged; insertReference subtracts one from it when
		// calling surroundInFragment.
		int selectionEndOffset = authorAccess.getEditorAccess().getBalancedSelectionEnd();

		// 2. check whether the selection is filled, abort if it is not
		if (selectionText.isEmpty()) {
			displayNoSelectionMessage();
			return;
		}

		try {
			// 3. get a list of TopicTitle nodes from an xpath query and construct
			// String and IDlist of them
			AuthorNode[] topicHeadList = getTopicHeadList(documentController);
			// Titles and ids are parallel arrays whose indexes must match. Both take the text nodes
			// of one head together: the first is the number, the others make up the title.
			String[] eintraege = constructTopicTitleList(topicHeadList);
			String[] ids = constructTopicIdList(topicHeadList);

			// 5. compare the selected text with the topiclist, remove brackets and the closing point
			String cleanedSelectionText = cleanUpSelectionText(selectionText);

			// 6. take the one match or prompt the user to select
			int titleMatchIndex = findSelectionTitleMatch(cleanedSelectionText, eintraege);
			// Only a single exact match is linked automatically. No match or several equal titles
			// both fall through to the selection dialog.
			if (titleMatchIndex >= 0) {
				// match
				String topicId = ids[titleMatchIndex];
				insertReference(authorAccess, topicId, selectionStartOffset, selectionEndOffset);

			} else {
				// no match
				SimpleListSelectionDialog dlg = new SimpleListSelectionDialog(oxygenFrame, "Tagesordnungspunkt verknÃ¼pfen", eintraege, ids);
				ListSelectionBean input = dlg.displayDialog();

				// If the dialog is cancelled, the document stays unchanged.
				if (input.isFilled) {
					insertReference(authorAccess, input.id, selectionStartOffset, selectionEndOffset);
				}
			}
		} catch (BadLocationException e) {
			displayBadLocationMessage(e);
		}
	}

	@Override
	public ArgumentDescriptor[] getArguments() {
		// no arguments
		return null;
	}

	/**
	 * Methode zum Finden aller nicht leeren Textknoten in den head-Elementen der div type="Top", ausgenommen Text innerhalb von note und rs.
	 * 
	 * @param documentController Dokument-Controller
	 * @return Liste mit Textknoten der TOP-Überschriften
	 * @throws AuthorOperationException
	 */
	private AuthorNode[] getTopicHeadList(AuthorDocumentController documentController) throws AuthorOperationException {
		// Text inside note and rs is excluded. Text inside add is wrapped in square brackets,
		// which is why cleanUpSelectionText strips brackets before comparing. Excluded or blank
		// nodes evaluate to an empty string.
		String topicTextXPath = "//div[@type='Top']/head//text()[" + "if ( normalize-space(.) != '' and not(ancestor::note) and not(ancestor::rs))" + " then "
				+ "if( ancestor::add) then concat('[', . , ']') else . else ('')]";
		return documentController.findNodesByXPath(topicTextXPath, false, false, true);
	}

	/**
	 * Erzeugt eine Liste aus dem Array der head nodes aus der getTopicHeadList methode.
	 * 
	 * @param topicHeads Liste mit head nodes, je head erst die topic Zahl und dann die Textknoten des topic Texts
	 * @return Liste mit concatenierten Topnummer und Topname
	 * @throws BadLocationException
	 */
	private String[] constructTopicTitleList(AuthorNode[] topicHeads) throws BadLocationException {
		// One title per head, whose title text inline markup may split into several nodes.
		ArrayList<String> topicTitles = new ArrayList<String>();
		for (int i = 0; i < topicHeads.length; i++) {
			AuthorNode numNode = topicHeads[i];
			AuthorElement divNode = findTopicDivNode(numNode);
			String titleText = "";
			while (i + 1 < topicHeads.length && findTopicDivNode(topicHeads[i + 1]) == divNode) {
				titleText += topicHeads[++i].getTextContent();
			}

			// Number and title are joined with one space. The selection must match this exactly,
			// e.g. "3" and "Haushalt" give "3 Haushalt".
			String topicTitle = numNode.getTextContent() + " " + titleText;
			topicTitles.add(topicTitle);
		}

		return topicTitles.toArray(new String[0]);
	}

	/**
	 * Erzeugt eine Liste der xml:id Werte der umgebenden div type="Top" zu den Knoten aus der topicHeads Liste.
	 * 
	 * @param topicHeads Liste der head nodes von der getTopicHeadList()
	 * @return Liste mit Dokumenten internen Links
	 */
	private String[] constructTopicIdList(AuthorNode[] topicHeads) {
		ArrayList<String> topicIds = new ArrayList<String>();

		for (int i = 0; i < topicHeads.length; i++) {
			// The id is taken from the div around the number node, the first node of each head.
			AuthorElement divNode = findTopicDivNode(topicHeads[i]);
			while (i + 1 < topicHeads.length && findTopicDivNode(topicHeads[i + 1]) == divNode) {
				i++;
			}

			// Only a Top div adds an entry.
			if (XMLUtility.elementTypeEquals(divNode, "Top")) {
				topicIds.add(XMLUtility.getAttributeRawValue(divNode, "xml:id"));
			}
		}

		return topicIds.toArray(new String[0]);
	}

	/**
	 * Methode entfernt Leerzeichen vor und am Ende des Strings, alle Klammern und einen Punkt am Ende des Strings, falls sie vorhanden sind.
	 * Data cleansing to match by text content
	 * 
	 * @param selectionText string to be cleaned: trimmed and with brackets ([]) and dot at the end ignored
	 * @return the cleaned up selection text
	 */
	private String cleanUpSelectionText(String selectionText) {
		// Trimming comes before bracket removal. Whitespace inside brackets survives: " [ 3
		// Haushalt ] " becomes " 3 Haushalt ". Only one trailing dot is dropped.
		String cleanedText = selectionText.trim();

		cleanedText = cleanedText.replace("[", "");
		cleanedText = cleanedText.replace("]", "");

		if (cleanedText.endsWith(".")) {
			cleanedText = cleanedText.substring(0, cleanedText.length() - 1);
		}

		return cleanedText;
	}

	/**
	 * Methode vergleicht den TopTitle mit den Einträgen der TopTitleListe und gibt den Index des übereinstimmenden Eintrags zurück.
	 * 
	 * @param selectionText bereinigter markierter Text
	 * @param eintraege Liste der TopTitles
	 * @return Index der einzigen Übereinstimmung, sonst -1
	 */
	private int findSelectionTitleMatch(String selectionText, String[] eintraege) {
		int numMatches = 0;
		int foundIndex = -1;

		for (int i = 0; i < eintraege.length; i++) {
			// Exact, case-sensitive comparison.
			if (selectionText.equals(eintraege[i])) {
				numMatches++;
				foundIndex = i;
			}
		}

		// Several matches are treated like none, so the user picks manually instead of a wrong TOP
		// being linked.
		if (numMatches > 1)
			return -1;
		else
			return foundIndex;
	}

	/**
	 * Methode durchsucht die Eltern des übergebenen nodes und geht bis zum nächsten div oder zum TEI-Element
	 * 
	 * @param baseNode Node innerhalb eines div type="Top"s
	 * @return das gefundene div- oder TEI-Element
	 */
	private AuthorElement findTopicDivNode(AuthorNode baseNode) {
		AuthorNode topicDivNode = baseNode.getParent();
		// Stops at the nearest div, which may be a nested div other than the Top one. The caller
		// checks the type.
		while (!"div".equals(topicDivNode.getDisplayName()) && !"TEI".equals(topicDivNode.getDisplayName())) {
			topicDivNode = topicDivNode.getParent();
		}
		return (AuthorElement) topicDivNode;
	}

	/**
	 * Method to insert a link to a top within the same document
	 * 
	 * @param authorAccess Author access object
	 * @param id Dokument interner Link
	 * @param startOffset start of the selection
	 * @param endOffset balanced end of the selection
	 * @throws AuthorOperationException
	 */
	private void insertReference(AuthorAccess authorAccess, String id, int startOffset, int endOffset) throws AuthorOperationException {
		// The key gets a leading '#', marking a reference to an xml:id in the same document.
		String fragment = "<rs xmlns='http://www.tei-c.org/ns/1.0' type='Top_Link' key='#" + id + "'/>";
		authorAccess.getDocumentController().surroundInFragment(fragment, startOffset, endOffset - 1);
	}

}
