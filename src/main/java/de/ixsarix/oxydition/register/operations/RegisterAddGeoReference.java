/*
 * Cross-register operation that adds a place reference to a subject keyword entry. The caret must
 * sit in an item of the keyword list, or in a direct child of such an item. The selection list
 * comes from the place register named by the URL argument, and the inherited doOperation writes
 * the chosen ID into the item's corresp attribute.
 */
package de.ixsarix.oxydition.register.operations;

import de.ixsarix.oxydition.common.utilities.ReadRegisterBasic;
import de.ixsarix.oxydition.common.utilities.StandardReadRegister;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.node.AuthorElement;

public class RegisterAddGeoReference extends RegisterAddCrossRegisterReference {

	/**
	 * The same single URL argument that the superclass declares.
	 */
	private static final ArgumentDescriptor[] ARGUMENTS = new ArgumentDescriptor[] { new ArgumentDescriptor(
			ARGUMENT_URL, ArgumentDescriptor.TYPE_STRING, urlArgDescription) };

	@Override
	public String getDescription() {
		return "FÃ¼gt dem Sachschlagwort an der Cursorposition einen Verweis auf einen Eintrag im Ortsregister hinzu";
	}

	@Override
	protected ReadRegisterBasic getRegisterEntries(ArgumentsMap args) throws XPathExpressionException,
			ParserConfigurationException, IOException, SAXException {
		String urlVal = (String) args.getArgumentValue(ARGUMENT_URL);
		// The fixed XPaths match by local-name(), so they work whatever namespace the register
		// file uses: each place under listPlace is one entry, labelled by placeName.
		String nodeVal = "//*[local-name()='listPlace']/*[local-name()='place']";
		String expressionVal = "//*[local-name()='placeName']";
		return new StandardReadRegister(urlVal, nodeVal, expressionVal, idVal);
	}

	@Override
	public ArgumentDescriptor[] getArguments() {
		return ARGUMENTS;
	}

	@Override
	protected String getInvalidCaretPositionMessage() {
		return "An dieser Stelle kann kein neues Georeferenz eingefÃ¼gt werden.\n"
				+ "Stellen Sie sicher, dass sich der Textcursor innerhalb eines Schlagworteintrages befindet";
	}

	@Override
	protected String getFrameTitle() {
		return "Ort fÃ¼r Georeferenz wÃ¤hlen";
	}

	@Override
	protected AuthorElement findEntryNode(AuthorElement surroundNode) {
		// Only two levels are checked: the caret node itself as item, or its parent as item;
		// deeper caret positions yield null.
		AuthorElement parentNode = (AuthorElement) surroundNode.getParent();
		if (XMLUtility.elementDisplayNameEquals(surroundNode, "item")) {
			if (XMLUtility.elementIsListOfType(parentNode, "SachschlagwÃ¶rter")) {
				return surroundNode;
			}
		} else if (XMLUtility.elementDisplayNameEquals(parentNode, "item")) {
			AuthorElement grandParentNode = (AuthorElement) parentNode.getParent();
			if (XMLUtility.elementIsListOfType(grandParentNode, "SachschlagwÃ¶rter")) {
				return parentNode;
			}
		}
		return null;
	}
}
