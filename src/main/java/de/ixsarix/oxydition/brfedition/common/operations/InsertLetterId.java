/*
 * Writes xml:id attributes derived from the open document's file name onto the first TEI element
 * and the first body element. doOperation reads the file name from the document's system ID,
 * builds both values and finds both elements, then checks that nothing is missing. Only then does
 * it write both attributes. If the file name is empty or either element is not found, it shows an
 * error dialog and changes nothing. Every helper goes through documentController, so
 * initializeOxygenInterfaceVariables must run first.
 */
package de.ixsarix.oxydition.brfedition.common.operations;

import de.ixsarix.oxydition.common.operations.abstracts.OxyditionOperation;
import de.ixsarix.oxydition.common.utilities.OperationUtility;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AttrValue;
import ro.sync.ecss.extensions.api.node.AuthorDocument;
import ro.sync.ecss.extensions.api.node.AuthorElement;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * Insert the ID of the letter (= filename) as @xml:id in the <TEI> and <body> elements
 * 
 *
 */
public class InsertLetterId extends OxyditionOperation {

	@Override
	public String getDescription() {
		return "F\u00c3\u00bcgt den Dateinamen als @xml:id in den TEI-Wurzelknoten und (mit Pr\u00c3\u00a4fix) in das <body>-Element ein.";
	}

	
	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args) 
			throws IllegalArgumentException, AuthorOperationException {

		// Runs before getFileName, getTeiNode and getBodyNode, which all use documentController.
		initializeOxygenInterfaceVariables(authorAccess);
		
		String fileName = getFileName();
		// Example: a file name "habwbrf_0123" gives "0123", so the body ID becomes "body_0123".
		String fileNameJustNumber = OperationUtility.subStringWithRegex(fileName, "(?<=habwbrf_)(.*)");
		AttrValue teiID = new AttrValue(fileName);
		AttrValue bodyID = new AttrValue("body_" + fileNameJustNumber);
		AuthorElement teiNode = getTeiNode();
		AuthorElement bodyNode = getBodyNode();
		
		// If necessary nodes are not found, show error message and abort:
		if(fileName.isEmpty() || teiNode == null || bodyNode == null) {
			StringBuilder errorMsgBuilder = new StringBuilder();
			errorMsgBuilder.append("Schwerer Fehler!\nEines oder mehrere essentielle ");
			errorMsgBuilder.append("Dokumentskomponten fehlen.\nBitte wenden Sie sich ");
			errorMsgBuilder.append("an die technische Betreuung.");
			workspaceAccess.showErrorMessage(errorMsgBuilder.toString());
			return;
		}
		
		// Both writes happen only after the check, so the document never ends up with just one of
		// the two IDs set.
		documentController.setAttribute("xml:id", teiID, teiNode);
		documentController.setAttribute("xml:id", bodyID, bodyNode);
		
	}

	
	@Override
	public ArgumentDescriptor[] getArguments() {
		// Returning null means the operation declares no arguments.
		return null;
	}

	
	/**
	 * Extract the current file's name from its path
	 * @return the current file's name without extension
	 */
	private String getFileName() {
		AuthorDocument document = documentController.getAuthorDocumentNode();
		String fullFileName = document.getSystemID();

		String fileName = OperationUtility.subStringWithRegex(fullFileName, "(?!.*/)(.*)(?=\\.xml)");
		
		return fileName;
	}

	
	private AuthorElement getTeiNode() throws AuthorOperationException {
		
		// Find TEI Node:
		String teiXPath = "//*[local-name()='TEI']";
		// The pattern "*" selects only elements, so casting the first hit to AuthorElement holds.
		// A null return is caught by the check in doOperation.
		AuthorNode[] teiNodes =  
				documentController.findNodesByXPath(teiXPath, true, true, true);
		if(teiNodes.length > 0)
			return (AuthorElement) teiNodes[0];

		return null;
	}


	private AuthorElement getBodyNode() throws AuthorOperationException {
		
		// Find body Node:
		String bodyXPath = "//*[local-name()='body']";
		// The same approach as getTeiNode: only the first body element in document order is used,
		// and null means there is none.
		AuthorNode[] bodyNodes =  
				documentController.findNodesByXPath(bodyXPath, true, true, true);
		if(bodyNodes.length > 0)
			return (AuthorElement) bodyNodes[0];

		return null;
	}

}
