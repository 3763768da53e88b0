/*
 * Cross-register operation that links a place entry to a subject keyword. It finds the place
 * element around the caret and lists the keyword register that KeywordReadRegister reads from the
 * URL argument. The inherited doOperation then stores the chosen ID in that place element's
 * corresp attribute. getArguments is not overridden, so only the inherited URL argument is
 * offered.
 */
package de.ixsarix.oxydition.register.operations;

import de.ixsarix.oxydition.common.utilities.KeywordReadRegister;
import de.ixsarix.oxydition.common.utilities.ReadRegisterBasic;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.node.AuthorElement;

public class RegisterAddPlaceToTopicReference extends RegisterAddCrossRegisterReference {

	@Override
	protected String getFrameTitle() {
		return "Schlagwort fÃ¼r Sachschlagwortsreferenz wÃ¤hlen";
	}

	@Override
	protected AuthorElement findEntryNode(AuthorElement surroundNode) {
		// Parent and grandparent are fetched before the tests so each branch can compare them
		// directly.
		AuthorElement parentNode = XMLUtility.getNodeParentElement(surroundNode);
		AuthorElement grandParentNode = XMLUtility.getNodeParentElement(parentNode);
		// The else-if chain stops at the first level named place, and if that place is not
		// directly under listPlace the result is null without looking further up. Example: a caret
		// in placeName inside place inside listPlace matches the second branch and returns the
		// place.
		if (XMLUtility.elementDisplayNameEquals(surroundNode, "place")) {
			if (XMLUtility.elementDisplayNameEquals(parentNode, "listPlace")) {
				return surroundNode;
			}
		}
		else if (XMLUtility.elementDisplayNameEquals(parentNode, "place")) {
			if (XMLUtility.elementDisplayNameEquals(grandParentNode, "listPlace")) {
				return parentNode;
			}
		}
		else if (XMLUtility.elementDisplayNameEquals(grandParentNode, "place")) {
			AuthorElement greatGrandParentNode = XMLUtility.getNodeParentElement(grandParentNode);
			if (XMLUtility.elementDisplayNameEquals(greatGrandParentNode, "listPlace")) {
				return grandParentNode;
			}
		}
		return null;
	}

	@Override
	protected ReadRegisterBasic getRegisterEntries(ArgumentsMap args) throws XPathExpressionException, ParserConfigurationException, IOException, SAXException {
		String urlArgVal = (String) args.getArgumentValue(ARGUMENT_URL);
		return new KeywordReadRegister(urlArgVal);
	}

	@Override
	public String getDescription() {
		return "FÃ¼gt dem Ortseintrag an der Position des Textcursors einen Verweis auf einen Eintrag im Sachschlagwortsregister hinzu";
	}



	@Override
	protected String getInvalidCaretPositionMessage() {
		return "An dieser Position kann kein Verweis auf die Sachschlagwortsregisterdatenbank eingefÃ¼gt werden.\n"
				+ "Um Die Operation ausfÃ¼hren zu kÃ¶nnen, platzieren Sie den Textcursor bitte innerhalb eines Ortseintrags.";
	}

}
