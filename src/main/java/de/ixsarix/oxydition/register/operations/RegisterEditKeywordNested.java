package de.ixsarix.oxydition.register.operations;

import de.ixsarix.oxydition.common.utilities.OperationUtility;
import de.ixsarix.oxydition.common.utilities.ReadRegisterBasic;
import de.ixsarix.oxydition.common.utilities.XMLUtility;
import de.ixsarix.oxydition.register.beans.RegisterKeywordBean;
import de.ixsarix.oxydition.register.dialogs.RegisterKeywordNestedDialog;
import de.ixsarix.oxydition.register.utilities.RegisterUtility;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AttrValue;
import ro.sync.ecss.extensions.api.node.AuthorElement;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * Edits an existing keyword item. It reuses the arguments and the cross-reference fragment
 * building of RegisterNewKeywordNested.
 */
public class RegisterEditKeywordNested extends RegisterNewKeywordNested {
	
	private RegisterKeywordBean selectedKeywordBean;
	
	@Override
	public String getDescription() {

		return "Wenn der Textcursor sich innerhalb eines schon bestehenden "
				+ "Schlagworteintrags befindet, Ã¶fnet sich ein Dialogfenster. In diesem werden die aktuellen"
				+ "Daten und VerknÃ¼pfungen des Schlagworteintrags angezeigt und kÃ¶nnen verÃ¤ndert werden.";
	}

	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args)
			throws IllegalArgumentException, AuthorOperationException {

		initializeOxygenInterfaceVariables(authorAccess);
		
		// The arguments are checked before the document is read, so invalid arguments leave
		// everything untouched.
		if(!validateUrlArgument(args)) {
			
			displayInvalidArgumentsMessage();
			return;
		}
		
		try {
			
			AuthorElement surroundNode = 
					(AuthorElement) documentController.getNodeAtOffset(caretPosition);
			AuthorElement itemNode = RegisterUtility.nodeWithinKeyWordItemNode(surroundNode);
			if(itemNode == null) {
				
				displayInvalidCaretPositionMessage();
				return;
			}
			
			// The current values are read before the dialog opens so the dialog can show them. If
			// references are missing, an information message appears before the dialog.
			selectedKeywordBean = 
					extractSelectedKeywordInfo(itemNode, documentController, oxygenFrame);
			
			ReadRegisterBasic registerReader = getRegisterEntries(args);
			String[] eintraege = registerReader.getEintrag();
			String[] ids = registerReader.getID();
			
			RegisterKeywordNestedDialog dlg = 
					new RegisterKeywordNestedDialog(oxygenFrame, "Schlagworteintrag bearbeiten", 
							eintraege, ids);
			// Stored in the inherited field input, which updateKeyWordTerm reads later.
			input = dlg.displayDialog(selectedKeywordBean);
			
			if(input.isFilled) {
				
				// The comparison heeds case, so a change that only affects letter case rewrites the
				// term element too.
				if(!input.keywordTerm.equals(selectedKeywordBean.keywordTerm)) {
					
					updateKeyWordTerm(itemNode, documentController);
				}
				// Cross references are always rebuilt when the dialog is confirmed, even if they
				// are unchanged. References whose targets were missing are dropped this way.
				updateCrossReferences(itemNode, documentController);
			}
		} catch (BadLocationException e) {
			
			displayBadLocationMessage(e);
		}  catch(FileNotFoundException e) {
			
			displayRegisterNotFoundMessage();
		} catch (XPathExpressionException | ParserConfigurationException | 
				IOException | SAXException e) {
			
			e.printStackTrace();
			OperationUtility.handleGenericException(oxygenFrame, e);
		}
	}
	
	/**
	 * Extracts the key values from the selected Keyword item node, namely id, keyword term
	 * and references.
	 * @param node - selected item node
	 * @param documentController - Oxygen's controller of the document
	 * @param parentFrame - Oxygen's main frame
	 * @return a {@link RegisterKeywordBean}
	 * @throws BadLocationException
	 * @throws AuthorOperationException
	 */
	private RegisterKeywordBean extractSelectedKeywordInfo(AuthorElement node, 
			AuthorDocumentController documentController, JFrame parentFrame) 
					throws BadLocationException, AuthorOperationException {
		
		RegisterKeywordBean keywordBean = new RegisterKeywordBean();
		
		keywordBean.id = getSelectedKeywordId(node);
		keywordBean.keywordTerm = getSelectedKeywordTerm(node);
		keywordBean.setKeywordCrossReferences(
				reconstructKeywordCrossReferences(node, documentController, parentFrame));
		
		return keywordBean;
	}
	
	/**
	 * Retrieves the id of the item.
	 * @param node - selected item node
	 * @return id of the item
	 */
	private String getSelectedKeywordId(AuthorElement node) {
		
		// The item must carry an xml:id. There is no null check on the attribute here.
		AttrValue idAttrVal = node.getAttribute("xml:id");
		
		return idAttrVal.getRawValue();
	}
	
	/**
	 * Retrieves the keyword term.
	 * @param node - selected item node
	 * @return the keyword term
	 * @throws BadLocationException
	 */
	private String getSelectedKeywordTerm(AuthorElement node) 
			throws BadLocationException {
		
		AuthorElement[] termNodes = node.getElementsByLocalName("term");
		// Takes the first term element; the item must contain at least one.
		String term = termNodes[0].getTextContent();
		
		return term;
	}
	
	/**
	 * Reconstructs the keyword cross references of the item as term/id pairs.
	 * The values are read from the item nodes these references link to, not from 
	 * the cross reference nodes' attributes.
	 * If some referenced items can no longer be found, the user is informed.
	 * @param node - keyword ITEM node
	 * @param documentController - Oxygen's controller of the document
	 * @param parentFrame - Oxygen's main frame
	 * @return ArrayList of term/id pairs of all referenced items found
	 * @throws BadLocationException
	 * @throws AuthorOperationException
	 */
	private ArrayList<String[]> reconstructKeywordCrossReferences(AuthorElement node, 
			AuthorDocumentController documentController, JFrame parentFrame) 
					throws BadLocationException, AuthorOperationException {
		
		ArrayList<String[]> returnList = new ArrayList<>();
		AuthorElement[] crossReferences = node.getElementsByLocalName("ref");
		
		// The target value is compared verbatim with xml:id, and only among items of the keyword
		// list typed as written here.
		String itemXPathBase = "//*[local-name()='list' "
				+ "and @type='SachschlagwÃ¶rter']/*[local-name()='item' "
				+ "and @xml:id='";
		boolean referencesMissing = false;
		for(int i = 0; i < crossReferences.length; i++) {
			
			String crossReferenceId = getCrossReferenceId(crossReferences[i]);
			String referenceXPath = itemXPathBase+crossReferenceId+"']";
			AuthorNode[] referenceTarget = documentController
					.findNodesByXPath(referenceXPath, false, true, true);
			
			// A missing target is only flagged, so the loop continues. The user gets one message
			// for all of them after the loop.
			if(referenceTarget.length < 1) {
				
				referencesMissing = true;
			}else {
				
				// Only the first matching item is used if several share the id.
				String[] refTermAndId = 
						reconstructCrossReference((AuthorElement)referenceTarget[0]);
				returnList.add(refTermAndId);
			}
		}
		if(referencesMissing) {
			
			JOptionPane.showMessageDialog(parentFrame, 
					"Es konnten nicht alle Registerreferenzen wiederhergestellt werden.\n"
							+ "WomÃ¶glich wurden die referenzierten EintrÃ¤ge aus dem Register gelÃ¶scht.\n"
							+ "Durch das AbschlieÃŸen der Operation werden diese verlorenen Verkn"
							+ "Ã¼pfungen automatisch gelÃ¶scht.", 
					"Fehlende Referenzen", 
					JOptionPane.INFORMATION_MESSAGE);
		}
		
		return returnList;
	}
	
	/**
	 * Builds a term/id pair from the referenced item node.
	 * @param refNode - referenced keyword item node
	 * @return array of the item's term and its xml:id
	 * @throws BadLocationException
	 */
	private String[] reconstructCrossReference(AuthorElement refNode) 
			throws BadLocationException{
		
		String[] reference = new String[2];
		
		AuthorElement[] refTerms = refNode.getElementsByLocalName("term");
		String refTerm = refTerms[0].getTextContent();
		reference[0] = refTerm; 
		
		AttrValue idAttrVal = refNode.getAttribute("xml:id");
		reference[1] = idAttrVal.getRawValue();
		
		return reference;
	}
	
	/**
	 * Returns the value of the target attribute of the cross reference reference node, 
	 * which links to the xml:id of the cross referenced item node.
	 * @param refElement - a Schlagwortregister cross reference <ref> node
	 * @return Value of the target attribute
	 */
	private String getCrossReferenceId(AuthorElement refElement) {
		
		String crossReferenceId = 
				XMLUtility.getAttributeRawValue(refElement, "target");
		
		return crossReferenceId;
	}
	
	/**
	 * Updates the term node in the selected item node.
	 * @param itemNode - selected item node
	 * @param documentController - Oxygen's controller of the document
	 * @throws AuthorOperationException
	 */
	private void updateKeyWordTerm(AuthorElement itemNode, 
			AuthorDocumentController documentController) throws AuthorOperationException {
		
		AuthorElement[] termNodes = itemNode.getElementsByLocalName("term");
		AuthorElement termNode = termNodes[0];
		// The offsets are taken before the delete, so the new term is inserted where the old one
		// started.
		int termNodeStart = termNode.getStartOffset();
		int termNodeEnd = termNode.getEndOffset();
		
		// Escaped because the term is user input inserted as markup.
		String keywordTerm = XMLUtility.escapeXML(input.keywordTerm);
		String newTerm = "<term xmlns='http://www.tei-c.org/ns/1.0'>"
				+ keywordTerm
				+ "</term>";
		
		documentController.delete(termNodeStart, termNodeEnd);
		documentController.insertXMLFragment(newTerm, termNodeStart);
	}
	
	/**
	 * Updates all cross references in the selected item node. The cross references will be first deleted,
	 * then new ones will be constructed from the dialog input.
	 * @param itemNode - selected item node
	 * @param documentController - Oxygen's controller for the document
	 * @throws AuthorOperationException
	 */
	private void updateCrossReferences(AuthorElement itemNode, 
			AuthorDocumentController documentController) throws AuthorOperationException {
		
		AuthorElement[] crossRefs = itemNode.getElementsByLocalName("ref");
		
		if(crossRefs.length > 0) {
			
			// Deleting from the last reference backward means each deletion only shifts content
			// after nodes that are already gone.
			for(int i = crossRefs.length-1; i > -1; i--) {
				
				documentController.deleteNode(crossRefs[i]);
			}
		}
		
		// The end offset is read after the deletions, so it reflects the shrunken item. The new
		// references follow the item's remaining content.
		int itemEnd = itemNode.getEndOffset();
		String newCrossRefs = constructCrossReferenceFragment();
		
		documentController.insertXMLFragment(newCrossRefs, itemEnd);
	}

	@Override
	public ArgumentDescriptor[] getArguments() {
		
		return ARGUMENTS;
	}

	@Override
	protected String getInvalidCaretPositionMessage() {
		
		return "Kein Schlagwort zum bearbeiten gewÃ¤hlt!\n"
		+ "Bitte positionieren Sie den Textcursor innerhalb eines Sachschlagworteintrags, "
		+ "um die Operation auszufÃ¼hren.";
	}
}
