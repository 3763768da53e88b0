package de.ixsarix.oxydition.protedition.common.utilities;

import javax.swing.JTextField;

import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AttrValue;
import ro.sync.ecss.extensions.api.node.AuthorElement;
import ro.sync.ecss.extensions.api.node.AuthorNode;
import ro.sync.ecss.extensions.api.schemaaware.SchemaAwareHandlerResult;
import ro.sync.ecss.extensions.commons.operations.MoveCaretUtil;

/**
 * Utility methods for protocol documents
 *
 */
public class ProtocolUtility {

	/**
	 * checks the given input using the protocol number regex.
	 * @param protocolNumberInput text field with the protocol number
	 * @return validity of the input string
	 */
	public static boolean isValidProtocolNumberInput(JTextField protocolNumberInput) {
		String protocolNumber = protocolNumberInput.getText();
		// matches() must cover the whole string: one to three digits plus an optional lowercase
		// letter. "12a" passes; "1234", "12A" and "" fail.
		return protocolNumber.matches("[0-9]{1,3}[a-z]?"); 
	}



	/**
	 * Fetches the xml:id of the root element
	 * @param documentController oxy api controller
	 * @return "xml:id" attr value
	 */
	public static AttrValue getProtocolID(AuthorDocumentController documentController) {
		AuthorElement teiNode = documentController.getAuthorDocumentNode().getRootElement();
		return teiNode.getAttribute("xml:id");
	}
	
	/**
	 * Fetches the n attribute value of the volume title
	 * @param documentController oxy api controller
	 * @return id of the volume the protocol is belongig to, or null if there is no volume title
	 * @throws AuthorOperationException
	 */
	public static String getVolumeID(AuthorDocumentController documentController) throws AuthorOperationException {
		// Only the first Band title is used if several exist.
		AuthorNode[] volumeNodes = documentController.findNodesByXPath(
				"//titleStmt/title[@type='Band']", true, true,true);
		if(volumeNodes.length==0) return null;
		AuthorElement volumeElement = (AuthorElement) volumeNodes[0];
		AttrValue volumeIDAttr = volumeElement.getAttribute("n");
		return volumeIDAttr == null ? null : volumeIDAttr.getRawValue();
	}
	
	
	/**
	 * Update visual cursor position after result is inserted
	 * @param insertResult result snippet which was inserted
	 * @param authorAccess current oxy editor pointer
	 */
	public static void moveCursorToInsertLocation(SchemaAwareHandlerResult insertResult, AuthorAccess authorAccess) {
		// The insert stores the new caret offset under this key. If it is absent, the caret is
		// left where it is.
		Object handle = insertResult.getResult("result.id.handle.insert.fragment.offset");
	      if(handle != null) {
	    	  // The stored object is unboxed to an int; it has to be an Integer for this cast to
	    	  // succeed.
	    	  int headerOffset = (int) handle;
	    	  MoveCaretUtil.moveCaretToImposedEditorVariableOffset(authorAccess, headerOffset);
	      }
	}
	
	/**
	 * Füllt die Protokollnummer mit führenden Nullen bis zur Ziellänge auf.
	 * @param number string all leadings zeros should be added to
	 * @param targetLength minimum length of the resulting string
	 * @return formatted protocol number string
	 */
	public static String prefixZerosForLength(String number, int targetLength) {
		// Never shortens: ("7", 3) gives "007", and ("1234", 3) stays "1234".
		while(number.length() < targetLength) {
			number = "0"+number;
		}
		return number;
	}


}
