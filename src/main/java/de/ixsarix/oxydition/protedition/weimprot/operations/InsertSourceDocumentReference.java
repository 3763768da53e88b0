/*
 * Inserts at the caret a TEI rs element that refers to another source document in the same volume.
 * The volume ID is read from the current document before the dialog asks for the document number.
 * A non-empty number flows through constructSourceDocumentReferenceFragment, which gets its key
 * attribute from constructSourceDocumentId. initializeOxygenInterfaceVariables is called first,
 * before the inherited documentController, oxygenFrame and caretPosition fields are used.
 */
package de.ixsarix.oxydition.protedition.weimprot.operations;

import de.ixsarix.oxydition.common.operations.abstracts.OxyditionOperation;
import de.ixsarix.oxydition.protedition.common.utilities.ProtocolUtility;
import de.ixsarix.oxydition.protedition.weimprot.dialogs.InsertSourceDocumentReferenceDialog;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;

public class InsertSourceDocumentReference extends OxyditionOperation {

	@Override
	public String getDescription() {
		return "Fügt eine Referenz auf eine Quelldokument im selben Band ein";
	}

	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args)
			throws IllegalArgumentException, AuthorOperationException {

		this.initializeOxygenInterfaceVariables(authorAccess);

		String protocolVolumeId = ProtocolUtility.getVolumeID(this.documentController);

		//get Quelldokument reference information
		InsertSourceDocumentReferenceDialog dlg 	= new InsertSourceDocumentReferenceDialog(this.oxygenFrame);
		String documentNumber = dlg.displayDialog();

		// An empty number skips the fragment building and the insertion, so the document stays
		// unchanged.
		if( !documentNumber.isEmpty() ){

			String sourceDocumentReferenceFragment =
				this.constructSourceDocumentReferenceFragment(documentNumber, protocolVolumeId);

			// The fragment goes in at the stored caret offset rather than at an XPath location.
			this.documentController.insertXMLFragment(sourceDocumentReferenceFragment, this.caretPosition);

		}//if

	}//doOperation

	/**
	 * Konstruiere die XMLFragmentdarstellung der Quelldokumentreferenz
	 * @param documentNumber
	 * @param protocolVolumeId
	 */
	private String constructSourceDocumentReferenceFragment(String documentNumber, String protocolVolumeId){

		// The key attribute is the full ID of the referenced document, built from the same volume
		// ID as the current protocol.
		String sourceDocumentId =
			this.constructSourceDocumentId(documentNumber, protocolVolumeId);

		StringBuilder fragmentBuilder = new StringBuilder();
		fragmentBuilder
		.append("<rs xmlns='http://www.tei-c.org/ns/1.0' type='Quelldokumentreferenz' ");
		fragmentBuilder
		.append("key='"+sourceDocumentId+"'>");
		// The visible text uses the number as typed, while the key uses the padded form.
		fragmentBuilder
		.append("Dok. "+ documentNumber +"</rs>");

		return fragmentBuilder.toString();
	}

	/**
	 * Konstruiere die XMLIdRepräsentation des Quelldokuments
	 * @param documentNumber
	 * @param protocolVolumeId
	 */
	private String constructSourceDocumentId(String documentNumber, String protocolVolumeId){

		// The number is passed to ProtocolUtility.prefixZerosForLength with length 3 before it is
		// used in the ID.
		String documentNumberNormalised =
				ProtocolUtility.prefixZerosForLength(documentNumber, 3);

		// The ID joins the volume ID, the letter d and the normalised number. For example, volume
		// 'B1' and normalised number '012' give 'B1d012'.
		String sourceDocumentID = protocolVolumeId + "d" + documentNumberNormalised;

		return sourceDocumentID;
	}//constructSourceDocumentId

	@Override
	public ArgumentDescriptor[] getArguments() {
		return null;
	}

}//InsertSourceDocumentReference
