package de.ixsarix.oxydition.protedition.common.operations;

import de.ixsarix.oxydition.common.operations.abstracts.OxyditionOperation;
import de.ixsarix.oxydition.protedition.common.beans.InsertProtocolHeaderBean;
import de.ixsarix.oxydition.protedition.common.utilities.ProtocolUtility;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AttrValue;
import ro.sync.ecss.extensions.api.schemaaware.SchemaAwareHandlerResult;

/**
 * Fügt den Dokumentenkopf eines Protokolls ein:
 *  - am Wurzelelement wird die xml:id des Protokolls gesetzt, die sich aus Band-ID + 'p' +
 *    Protokollnummer mit führenden Nullen zusammensetzt; mit ihr beginnen die Ids aller
 *    Tagesordnungspunkte
 *  - als erster Inhalt von div[@type='Protokoll'] wird der Kopf der jeweiligen Edition eingefügt
 */
public abstract class InsertProtocolHeader extends OxyditionOperation {

	@Override
	public String getDescription() {
		return "Nimmt die Grunddaten des Protokolls entgegen und konstruiert daraus den Dokumentenkopf und die Protokoll-ID";
	}

	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args) throws IllegalArgumentException, AuthorOperationException {

		initializeOxygenInterfaceVariables(authorAccess);

		// Nur ein Dokumentenkopf pro Protokoll
		if (documentController.findNodesByXPath("//div[@type='Protokoll']/head/num", false, false, true).length > 0) {
			JOptionPane.showMessageDialog(oxygenFrame, "Es kann nicht mehr als ein Dokumentenkopf pro Protokoll eingefügt werden",
					"Operation nicht durchführbar", JOptionPane.WARNING_MESSAGE);
			return;
		}

		InsertProtocolHeaderBean input = getInputData(oxygenFrame);

		// Ein abgebrochener Dialog lässt das Dokument unverändert.
		if (input != null && input.isFilled) {
			String volumeId = ProtocolUtility.getVolumeID(documentController);
			AttrValue protocolId = new AttrValue(volumeId + "p" + input.protNumWithLeadingZeros);
			documentController.setAttribute("xml:id", protocolId, documentController.getAuthorDocumentNode().getRootElement());

			SchemaAwareHandlerResult insertResult = documentController.insertXMLFragmentSchemaAware(
					constructProtocolHeaderFragment(input), "//div[@type='Protokoll']", "Inside as first child");
			if (insertResult != null) {
				ProtocolUtility.moveCursorToInsertLocation(insertResult, authorAccess);
			}
		}
	}

	@Override
	public ArgumentDescriptor[] getArguments() {
		return null;
	}

	/**
	 * Zeigt den Dialog der Edition und liefert die Eingaben.
	 * @param parentFrame Elternfenster des Dialogs
	 * @return die Eingaben
	 */
	protected abstract InsertProtocolHeaderBean getInputData(JFrame parentFrame);

	/**
	 * Konstruiert das XML-Fragment des Dokumentenkopfs.
	 * @param inputBean die Eingaben
	 * @return das Fragment
	 */
	protected abstract String constructProtocolHeaderFragment(InsertProtocolHeaderBean inputBean);
}
