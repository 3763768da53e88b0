package de.ixsarix.oxydition.common.operations;

import de.ixsarix.oxydition.common.beans.ListSelectionBean;
import de.ixsarix.oxydition.common.dialogs.SimpleListSelectionDialog;
import de.ixsarix.oxydition.common.operations.abstracts.ReadRegisterOperation;
import de.ixsarix.oxydition.common.utilities.KeywordReadRegister;
import de.ixsarix.oxydition.common.utilities.OperationUtility;
import de.ixsarix.oxydition.common.utilities.ReadRegisterBasic;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Random;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;

/**
 * EmbedKeywordNested lässt den Benutzer ein Sachschlagwort aus einem geschachtelten Register auswählen,
 * das dann mittels der <b>embedKeywordIntoDocument</b>-Methode um den markierten Text herum eingefügt wird.
 * Das ausgewählte Sachschlagwort ist dabei im <term>-Element innerhalb des <index>-Elements enthalten.
 * <hr>
 * 
 * <p>Die Operation bietet unter ARGUMENT_URL an, wo das dem Benutzer zur Verfügung gestellte Register
 * findbar ist. Wird die Operation ausgeführt, so zeigt sie die Registereinträge in einem Dialog und lässt
 * den Benutzer wählen, welches Sachschlagwort am besten geeignet ist. Nach der Auswahl wird das <index>-Element
 * am Anfang und das zugehörige <anchor>-Element am Ende der Selektion eingefügt.</p>
 * 
 */

public class EmbedKeywordNested extends ReadRegisterOperation {
	private static final ArgumentDescriptor[] ARGUMENTS = new ArgumentDescriptor[] {
			new ArgumentDescriptor(ARGUMENT_URL, ArgumentDescriptor.TYPE_STRING, urlArgDescription)
	};
	
	@Override
	public String getDescription() {
		return "Fügt um einen markierten Text ein Paar aus <index>- und <anchor>-Elementen ein, die miteinander verknüpft sind "
				+ "und auf einen Eintrag im geschachtelten Sachschlagwortsregister verweisen, den der Benutzer in einem Dialogfenster "
				+ "auswählen kann";
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @throws IllegalArgumentException
	 * @throws AuthorOperationException
	 */
	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args) throws IllegalArgumentException, AuthorOperationException {
		// Must run first, because oxygenFrame, editorAccess and documentController are used later
		// in this call.
		this.initializeOxygenInterfaceVariables(authorAccess);
		//Check if Arguments are valid
		if(!validateUrlArgument(args)) {
			displayInvalidArgumentsMessage();			
			return;
		}
		
		try {
			ReadRegisterBasic registerReader = getRegisterEntries(args);
			String[] eintraege = registerReader.getEintrag();
			String[] ids = registerReader.getID();
			
			//We try to initiate the dialogue window and capture the user input
			SimpleListSelectionDialog dlg = new SimpleListSelectionDialog(oxygenFrame, "Keyword hinterlegen", eintraege, ids);
			// Eintraege and ids are passed to the dialog exactly as the register reader returned
			// them.
			ListSelectionBean input = dlg.displayDialog();
			
			//And only if the user has chosen a valid item we go on and modify the document
			if(input.isFilled) {
				embedKeywordIntoDocument(input);
			}
		}catch (FileNotFoundException e) {
			// This catch must stay ahead of the multi-catch, because FileNotFoundException is a
			// subclass of IOException.
			displayRegisterNotFoundMessage();
		}catch (XPathExpressionException | ParserConfigurationException | IOException | SAXException e) {
			//Other errors while reading the register are reported generically
			OperationUtility.handleGenericException(oxygenFrame, e);
		}
		
	}
	
	/**
	 * <p>Enthält die Logik zum Einfügen der kombinierten index/anchor-Konstruktion aus Strings
	 * und die dazugehörigen Kommandos an den Controller.</p>
	 * 
	 * @param input - die ListSelectionBean die bei der Ausführung des SimpleListSelectionDialog entsteht
	 * 
	 * @throws AuthorOperationException
	 */
	private void embedKeywordIntoDocument(ListSelectionBean  input) throws AuthorOperationException {
		//Random suffix so that several anchors for the same entry get distinct ids
		Random rn = new Random();
		// nextInt(9000) yields 0 to 8999, so the suffix always has four digits, from 1000 to 9999.
		// For example, id "k12" becomes "k12_4731".
		int randomNum = rn.nextInt(9000) + 1000;
		//Generate id to point index to anchor
		String anchorId = input.id + "_" + randomNum;
		// A suffix that an element of the document already carries is drawn again.
		while(documentController.findNodesByXPath("//*[@xml:id='" + anchorId + "']", true, true, true).length > 0) {
			anchorId = input.id + "_" + (rn.nextInt(9000) + 1000);
		}
		
		//Construct the two fragments in XML-form
		String indexFragment = constructIndexFragment(input, anchorId);
		String anchorFragment = constructAnchorFragment(anchorId);
		
		//We need this, so we know where we need to locate the fragments
		int selectionStart = editorAccess.getSelectionStart();
		// Both offsets must be read before either insertion, because each insertion changes the
		// offsets that follow it.
		int selectionEnd = editorAccess.getSelectionEnd();
		
		//The anchor is inserted at the selection end first, so that the start offset stays valid
		this.documentController.insertXMLFragment(anchorFragment, selectionEnd); 
		
		// The index goes in front of the selected text, so the selection ends up between index and
		// anchor, the span that spanTo describes.
		this.documentController.insertXMLFragment(indexFragment, selectionStart);
	}
	
	/**
	 * Konstruiert das <index>-Element aus einer übergebenen ListSelectionBean.
	 * Der Teil mit dem term-Element wird mit der statischen Methode escapeXML
	 * behandelt, so dass die Regeln der XML-Syntax eingehalten werden und
	 * beliebige Wörter und Zeichen eingefügt werden können.
	 * 
	 * @param input Auswahl mit Wert (term) und ID (corresp) des Registereintrags
	 * @param anchorId Id des korrespondierenden <anchor>-Elementes zum Verlinken
	 * 
	 * @return XML-Teil des index-Elements, der eingesetzt werden kann
	 */
	private String constructIndexFragment(ListSelectionBean input, String anchorId) {
		StringBuilder fragmentBuilder = new StringBuilder();
		
		fragmentBuilder.append("<index xmlns='http://www.tei-c.org/ns/1.0' ");
		// The "#" pointer must match the xml:id written by constructAnchorFragment, so both
		// fragments must be built from the same anchorId, e.g. spanTo='#k12_4731' and
		// xml:id='k12_4731'.
		fragmentBuilder.append("spanTo='#" + anchorId + "' ");
		fragmentBuilder.append("indexName='Sachschlagwörter' ");
		// corresp holds the register id exactly as chosen in the dialog; only the term text below
		// is escaped.
		fragmentBuilder.append("corresp='" + input.id + "'>");
		
		//We first handle the special characters of XML that are forbidden inside content
		String value = XMLUtility.escapeXML(input.value);
		
		fragmentBuilder.append("<term xmlns='http://www.tei-c.org/ns/1.0'>" + value + "</term>");
		fragmentBuilder.append("</index>");
		return fragmentBuilder.toString();
	}
	
	/**
	 * Konstruiert aus der übergebenen ID das zum index-Element
	 * zugehörige anchor-Element. Der type des anchor-Element wird fest auf
	 * Sachschlagwörter gesetzt.
	 * 
	 * @param anchorId - id, anhand der sich das index-Element auf das anchor-Element bezieht
	 * 
	 * @return XML-anchor-Element das dem korrespondierenden index-Element angehängt werden kann
	 */
	private String constructAnchorFragment(String anchorId) {
		StringBuilder fragmentBuilder = new StringBuilder();
		
		fragmentBuilder.append("<anchor xmlns='http://www.tei-c.org/ns/1.0' ");
		// This xml:id is the target of the index element's spanTo; the two are linked only through
		// the shared anchorId.
		fragmentBuilder.append("xml:id='" + anchorId + "' ");
		fragmentBuilder.append("type='Sachschlagwörter'/>");
		
		return fragmentBuilder.toString();
	}
	
	/**
	 * <p>Liest die Einträge des Sachschlagwortregisters über einen {@link KeywordReadRegister}
	 * aus der unter ARGUMENT_URL angegebenen Datei.</p>
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected ReadRegisterBasic getRegisterEntries(ArgumentsMap args) throws XPathExpressionException, ParserConfigurationException, IOException, SAXException {
		String urlArgString = (String) args.getArgumentValue(ARGUMENT_URL);
		// The keyword register needs only the URL; node and expression arguments are not offered
		// by this operation.
		return new KeywordReadRegister(urlArgString);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ArgumentDescriptor[] getArguments() {
		return ARGUMENTS;
	}

}
