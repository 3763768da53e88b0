package de.ixsarix.oxydition.protedition.common.operations;

import de.ixsarix.oxydition.common.operations.abstracts.InsertStructureElement;
import de.ixsarix.oxydition.common.operations.abstracts.OxyditionOperation;
import de.ixsarix.oxydition.protedition.common.beans.InsertTopicReferenceBean;
import de.ixsarix.oxydition.protedition.common.dialogs.InsertTopicReferenceDialog;
import de.ixsarix.oxydition.protedition.common.utilities.ProtocolUtility;

import java.util.Arrays;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;

/**
 * Fügt am Textcursor eine Referenz auf einen Tagesordnungspunkt eines (auch anderen) Protokolls
 * ein. Der Schlüssel ist die xml:id dieses Tagesordnungspunkts: Protokoll-ID (Band-ID + 'p' +
 * Protokollnummer mit führenden Nullen) + 't' + Nummer, je Unterebene 'u' + Nummer.
 */
public abstract class InsertTopicReference extends OxyditionOperation {

	/** Titel der Bände der Edition */
	protected String[] volumeTitles;
	/** IDs der Bände, in derselben Reihenfolge */
	protected String[] volumeIds;

	/**
	 * Belegt volumeTitles und volumeIds.
	 */
	protected abstract void getVolumeInformation();

	@Override
	public String getDescription() {
		return "Fügt eine Referenz auf einen Tagesordnungspunkt eines Protokolls ein";
	}

	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args) throws IllegalArgumentException, AuthorOperationException {

		initializeOxygenInterfaceVariables(authorAccess);
		getVolumeInformation();

		// Der Band des bearbeiteten Protokolls ist vorausgewählt, -1 wenn er nicht bekannt ist.
		int protocolVolumeIndex = Arrays.asList(volumeIds).indexOf(ProtocolUtility.getVolumeID(documentController));

		InsertTopicReferenceDialog dlg = new InsertTopicReferenceDialog(oxygenFrame, "Verweis auf Tagesordnungspunkt einfügen", true,
				volumeTitles);
		InsertTopicReferenceBean input = dlg.displayDialog(protocolVolumeIndex);

		// Ein abgebrochener Dialog und ein Dialog ohne Band lassen das Dokument unverändert.
		if (input.isFilled && input.volumeIndex >= 0) {
			documentController.insertXMLFragment(constructTopicReferenceFragment(input), caretPosition);
		}
	}

	/**
	 * Konstruiert das rs-Element der Referenz.
	 */
	private String constructTopicReferenceFragment(InsertTopicReferenceBean input) {
		StringBuilder keyBuilder = new StringBuilder(volumeIds[input.volumeIndex]);
		keyBuilder.append("p").append(ProtocolUtility.prefixZerosForLength(input.protocolNumber, 3));
		keyBuilder.append("t").append(InsertStructureElement.normaliseNormNum(input.topicNumber));
		for (String subNumber : new String[] { input.subTopicNumber, input.subSubTopicNumber, input.subSubSubTopicNumber }) {
			if (subNumber == null || subNumber.isEmpty()) {
				break;
			}
			keyBuilder.append("u").append(InsertStructureElement.normaliseNormNum(subNumber));
		}

		return "<rs xmlns='http://www.tei-c.org/ns/1.0' type='Topreferenz' key='" + keyBuilder + "'>TOP " + input.topicNumber + "</rs>";
	}

	@Override
	public ArgumentDescriptor[] getArguments() {
		return null;
	}
}
