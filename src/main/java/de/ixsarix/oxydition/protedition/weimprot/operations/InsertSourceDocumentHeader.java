package de.ixsarix.oxydition.protedition.weimprot.operations;

import de.ixsarix.oxydition.common.operations.abstracts.OxyditionOperation;
import de.ixsarix.oxydition.common.utilities.XMLUtility;
import de.ixsarix.oxydition.protedition.common.utilities.ProtocolUtility;
import de.ixsarix.oxydition.protedition.weimprot.beans.InsertSourceDocumentHeaderBean;
import de.ixsarix.oxydition.protedition.weimprot.dialogs.InsertSourceDocumentHeaderDialog;

import javax.swing.JOptionPane;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AttrValue;
import ro.sync.ecss.extensions.api.node.AuthorElement;
import ro.sync.ecss.extensions.api.node.AuthorNode;
import ro.sync.ecss.extensions.api.schemaaware.SchemaAwareHandlerResult;

/**
 * Fügt einen Dokumentenkopf mit Nummer und Titel eines Quelldokuments ein.
 *
 * Dabei werden folgende Schritte durchgeführt:
 *
 *  - im teiHeader wird das Element titleStmt/title[@type='Quelldokument'] befüllt:
 *      - als erster Inhalt wird die Quelldokumentsnummer eingefügt
 *      - Attribut n mit 'd' + Quelldokumentsnummer mit führenden 0en
 *  - am Wurzelelement wird die xml:id des Quelldokuments gesetzt,
 *    wobei diese sich aus Bandnummer + 'd' + Quelldokumentsnummer zusammensetzt
 *  - als erstes Kind von div[@type='Quelldokument'] wird ein head Element eingefügt, mit
 *      - num[@n, Quelldokumentsnummer mit führenden 0en] mit der Quelldokumentsnummer als Text
 *      - title mit dem Titel des Quelldokuments
 */
public class InsertSourceDocumentHeader extends OxyditionOperation{

	@Override
	public String getDescription() {
		return "Öffnet Dialogfenster in denen Nummer un Titel des Quelldokuments abgefragt " +
				"werden. Mit den eingegebenen Daten wird dann er Dokumentenkopf, die DokumentenId " +
				"und die Quelldokumentsnummer im teiHeader gebildet.";
	}

	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args) throws IllegalArgumentException, AuthorOperationException {

		initializeOxygenInterfaceVariables(authorAccess);

		// The method returns true when no header exists yet, so noHead is true exactly when
		// insertion may go ahead.
		boolean noHead = this.checkIfDocumentAlreadyHasHead(this.documentController);

		// Only one header per protocol: any num inside a head of a source-document div stops the
		// operation before a dialog opens or anything changes.
		if ( !noHead ){
			JOptionPane.showMessageDialog(this.oxygenFrame,
					"Es kann nicht mehr als ein Dokumentenkopf pro Protokoll eingefügt werden",
					"Operation nicht durchführbar",
					JOptionPane.WARNING_MESSAGE);
			return;
		}//if

		InsertSourceDocumentHeaderDialog dlg = new InsertSourceDocumentHeaderDialog(this.oxygenFrame);
		InsertSourceDocumentHeaderBean input = dlg.displayDialog();

		// If the dialog was not completed, the document is left unchanged.
		if(input.isFilled){

			String xPathLocation = "//div[@type='Quelldokument']";

			// The edits run in this order: title number in the teiHeader, root xml:id, then the
			// visible head. The head comes last so the caret can move to it.
			String volumeId = ProtocolUtility.getVolumeID( this.documentController );

			//einfügen in Quelldokumentsheader
			this.insertSourceDocumentNumberIntoHeader(input, this.documentController);

			//ID des Quelldokuments am Wurzelelement setzen
			this.insertSourceDocumentXMLID(volumeId, input.sourceDocNumWithLeadingZeros, this.documentController);

			//konstruiere XML Fragment für den Einfügevorgang
			String sourceDocHeaderFragment = this.constructSourceDocumentHeaderFragment(input);

			SchemaAwareHandlerResult insertResult =
			this.documentController.insertXMLFragmentSchemaAware(
									sourceDocHeaderFragment,
									xPathLocation,
									"Inside as first child");

			// Without a result there is no insert location, so the caret stays where it was.
			if(insertResult != null){
				ProtocolUtility.moveCursorToInsertLocation(insertResult, authorAccess);
			}

		}//if
	}


	/**
	 * Prüft ob bereits ein Dokumentenkopf existiert
	 * @param documentController
	 * @return true wenn kein Dokumentenkopf existiert, sonst false
	 * @throws AuthorOperationException
	 */
	private boolean checkIfDocumentAlreadyHasHead( AuthorDocumentController documentController )
			throws AuthorOperationException{

		String xPathQuery 	= "//div[@type='Quelldokument']/head/num" ;
		AuthorNode[] numNodes = documentController.findNodesByXPath(xPathQuery, false, false, true);

		// Only a head with a num child counts, so a head without num does not block a new
		// insertion.
		if(numNodes.length == 0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Setzt die neue Quelldokumentsnummer + führende Nullen im Header
	 * @param input zu nutzendes InsertSourceDocumentHeaderBean
	 * @param documentController zu nutzender AuthorDocumentController
	 * @throws AuthorOperationException
	 */
	private void insertSourceDocumentNumberIntoHeader(
										InsertSourceDocumentHeaderBean input,
										AuthorDocumentController documentController)
			throws AuthorOperationException{

		//Konstanten für Nummer und Titel im Headerbereich
		String titlePath 				= "//titleStmt/title[@type='Quelldokument']";
		// A number padded to 007 gives n="d007".
		String titleSourceDocNumber 	= "d" + input.sourceDocNumWithLeadingZeros;
		AttrValue  titleSourceDocNumberAttr = new AttrValue(titleSourceDocNumber);

		//setzen der Quelldokumentnummer und des Attributs n mit führenden Nullen im Header
		AuthorNode[] sourceDocTitleNodes =
									documentController
									.findNodesByXPath(titlePath, false, false, true);
		// Precondition: the teiHeader has a title of type Quelldokument. With no match, indexing
		// the empty array throws. Only the first match is filled.
		AuthorElement sourceDocTitleElement = (AuthorElement) sourceDocTitleNodes[0];
		// The number goes in before any existing title text.
		documentController.insertXMLFragment(input.sourceDocNum, sourceDocTitleElement, "Inside as first child");
		documentController.setAttribute("n", titleSourceDocNumberAttr, sourceDocTitleElement);
	}

	/**
	 * Setzt die xml:id des Wurzelelements aus Band-ID, 'd' und Quelldokumentsnummer
	 * @param volumeId ID des Bandes
	 * @param sourceDocNumWithLeadingZeros Quelldokumentsnummer mit führenden Nullen
	 * @param documentController zu nutzender AuthorDocumentController
	 */
	private void insertSourceDocumentXMLID(	String volumeId,
											String sourceDocNumWithLeadingZeros,
											AuthorDocumentController documentController){

		//ID am Wurzelelement setzen
		AuthorElement teiNode = documentController.getAuthorDocumentNode().getRootElement();
		// InsertSourceDocumentReference builds its keys as volume ID + 'd' + number padded to
		// three digits. References only match if this ID follows the same scheme.
		String sourceDocId = volumeId + "d" + sourceDocNumWithLeadingZeros;
		AttrValue sourceDocIdAttr = new AttrValue( sourceDocId );
		documentController.setAttribute("xml:id", sourceDocIdAttr, teiNode);

	}

	/**
	 * Konstruiert das XMLModell eines Dokumentenkopfs mit Nummer und Titel
	 */
	private String constructSourceDocumentHeaderFragment(InsertSourceDocumentHeaderBean input){

		StringBuilder fragmentBuilder = new StringBuilder();
		// Each element declares the TEI default namespace so the fragment is parsed as TEI.
		fragmentBuilder.append("<head xmlns='http://www.tei-c.org/ns/1.0'>");
		fragmentBuilder.append("<num xmlns='http://www.tei-c.org/ns/1.0' n='"
								+ input.sourceDocNumWithLeadingZeros + "'>");
		fragmentBuilder.append(input.sourceDocNum+ "</num>");
		// The title is free text and may contain & or <, so it is escaped before concatenation.
		String sourceDocTitle = XMLUtility.escapeXML(input.sourceDocTitle);
		fragmentBuilder.append("<title xmlns='http://www.tei-c.org/ns/1.0'>"+ sourceDocTitle +"</title>");
		fragmentBuilder.append("</head>");

		return fragmentBuilder.toString();
	}

	@Override
	public ArgumentDescriptor[] getArguments() {
		return null;
	}


}
