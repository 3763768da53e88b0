package de.ixsarix.oxydition.common.utilities;

import java.util.ArrayList;
import java.util.List;

import ro.sync.ecss.extensions.api.content.TextContentIterator;
import ro.sync.ecss.extensions.api.content.TextContext;

/**
 * Sucht einen Begriff im Text eines Author-Dokuments und liefert die Dokumentpositionen der
 * Treffer in aufsteigender Reihenfolge.
 */
public class OxygenDocumentTextSearcher {

	private final List<TextContext> pieces = new ArrayList<>();
	private final String term;
	private int pieceIndex = 0;
	private int searchFrom = 0;
	private int lastFoundOffset = -1;

	/**
	 * @param iterator Textstücke des durchsuchten Bereichs
	 * @param term der gesuchte Begriff
	 */
	public OxygenDocumentTextSearcher(TextContentIterator iterator, String term) {
		while (iterator.hasNext()) {
			pieces.add(iterator.next());
		}
		this.term = term;
	}

	/**
	 * @return Dokumentposition des nächsten Treffers, negativ wenn es keinen mehr gibt
	 */
	public int findNextTermOffset() {
		while (!term.isEmpty() && pieceIndex < pieces.size()) {
			TextContext piece = pieces.get(pieceIndex);
			int found = piece.getText().toString().indexOf(term, searchFrom);
			if (found >= 0) {
				searchFrom = found + term.length();
				lastFoundOffset = piece.getTextStartOffset() + found;
				return lastFoundOffset;
			}
			pieceIndex++;
			searchFrom = 0;
		}
		return -1;
	}

	/**
	 * @return Dokumentposition des zuletzt gefundenen Treffers
	 */
	public int getLastFoundOffset() {
		return lastFoundOffset;
	}
}
