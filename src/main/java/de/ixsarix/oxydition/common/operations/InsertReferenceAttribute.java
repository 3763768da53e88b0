/*
 * Links the element at the caret to a register entry by writing the entry's id into an attribute
 * whose name comes from the operation arguments. doOperation reads the editor state and validates
 * the URL, node, expression and attribute arguments. It then loads the register entries and their
 * ids and shows them in a selection dialog whose search field starts with the element's text. A
 * confirmed selection sets the attribute; a cancelled one leaves the document unchanged, and
 * failures are reported through message dialogs.
 */
package de.ixsarix.oxydition.common.operations;

import de.ixsarix.oxydition.common.beans.ListSelectionBean;
import de.ixsarix.oxydition.common.dialogs.SimpleListSelectionDialog;
import de.ixsarix.oxydition.common.operations.abstracts.ReadRegisterOperation;
import de.ixsarix.oxydition.common.utilities.OperationUtility;
import de.ixsarix.oxydition.common.utilities.ReadRegisterBasic;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.text.BadLocationException;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AttrValue;
import ro.sync.ecss.extensions.api.node.AuthorElement;

public class InsertReferenceAttribute extends ReadRegisterOperation{

	private static String ARGUMENT_ATTRIBUTE = "Attribut";
	private static String attributeArgDescription = "Das Attribut in dem die ID des referenzierten \" +"
			+ " \"RDB-Eintrags gespeichert wird. Z.B.: corresp";
	/**
	 * Declares the arguments the host passes in: the three register arguments defined by the
	 * superclass plus the attribute name.
	 */
	private static final ArgumentDescriptor[] ARGUMENTS =
		{
			new ArgumentDescriptor(
					ARGUMENT_URL, ArgumentDescriptor.TYPE_STRING, urlArgDescription),
			new ArgumentDescriptor(
					ARGUMENT_NODE, ArgumentDescriptor.TYPE_STRING, nodeArgDescription),
			new ArgumentDescriptor(
					ARGUMENT_EXPRESSION, ArgumentDescriptor.TYPE_STRING, expressionArgDescription),		
			new ArgumentDescriptor(
					ARGUMENT_ATTRIBUTE, ArgumentDescriptor.TYPE_STRING, attributeArgDescription),	
		};
	
	@Override
	public String getDescription() {
		return 	"Öffnet ein Dialogfenster, in dem die festgelegten Basisknoten aus der festgelegten Dati "
				+"in der festgelegten Vorschlagsform den Benutzer*innen zur Auswahl gestellt werden. "
				+"Wählen sie einen Eintrag aus, dann fügt die Operation eine Referenz auf diesen Eintrag als "
				+ "Attibut vom festgelegten Typ in den Knoten an der Position des Textcursors ein";
	}

	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args) 
			throws IllegalArgumentException, AuthorOperationException {
		// Comes first because the later steps read documentController, caretPosition and
		// oxygenFrame.
		initializeOxygenInterfaceVariables(authorAccess);
		// Check arguments for viablity
		if(!validateArguments(args)){
			displayInvalidArgumentsMessage();
			return;
		}
		try {
			AuthorElement surroundNode = 
					(AuthorElement) documentController.getNodeAtOffset(caretPosition);
			String surroundNodeText = surroundNode.getTextContent();
			ReadRegisterBasic registerReader = getRegisterEntries(args);

			String[] eintraege = registerReader.getEintrag();
			String[] ids = registerReader.getID();

			String frameName = "Element mit Registerdatenbank verknüpfen";
			SimpleListSelectionDialog dlg = 
					new SimpleListSelectionDialog(oxygenFrame, frameName, eintraege, ids);
			// Seeds the dialog's search field with the element's current text.
			dlg.updateSearchRegisterField(surroundNodeText);
			ListSelectionBean input = dlg.displayDialog();
			String attribute = (String) args.getArgumentValue(ARGUMENT_ATTRIBUTE);
			// isFilled marks a confirmed selection; only then is the attribute written, with the
			// selected id as its value.
			if(input.isFilled){
				AttrValue attributeValue = new AttrValue(input.id);
				documentController.setAttribute(attribute, attributeValue, surroundNode);
			}
		} catch (BadLocationException e) {
			displayBadLocationMessage(e);
		} catch (FileNotFoundException e) {
			displayRegisterNotFoundMessage();
		} catch (XPathExpressionException | ParserConfigurationException | IOException | SAXException e) {
			e.printStackTrace();
			OperationUtility.handleGenericException(oxygenFrame, e);
		}
	}

	/**
	 * Runs every check without stopping early, so the result is false if either the base arguments
	 * or the attribute argument fail.
	 */
	private boolean validateArguments(ArgumentsMap args) {
		boolean allValid = true;
		allValid = validateBaseArguments(args);	
		if(!OperationUtility.isValidArgument(
				args.getArgumentValue(ARGUMENT_ATTRIBUTE))){
			allValid = false;
		}
		return allValid;
	}

	@Override
	public ArgumentDescriptor[] getArguments() {
		return ARGUMENTS;
	}
}
