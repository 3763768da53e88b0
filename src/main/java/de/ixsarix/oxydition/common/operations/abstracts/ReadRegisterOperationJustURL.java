package de.ixsarix.oxydition.common.operations.abstracts;

import de.ixsarix.oxydition.common.utilities.ReadRegisterBasic;
import de.ixsarix.oxydition.common.utilities.StandardReadRegister;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;

/**
 * Superklasse für Operationen, die ein Register lesen und als Argument nur dessen URL brauchen:
 * Basisknoten, Anzeige- und Id-Ausdruck legen die Unterklassen fest.
 */
public abstract class ReadRegisterOperationJustURL extends ReadRegisterOperation {

	/** XPath-Ausdruck der Registereinträge */
	protected String nodeVal;
	/** Ausdruck des Anzeigetextes der Registereinträge */
	protected String expressionVal;

	/**
	 * Belegt nodeVal, expressionVal und idVal (sowie die Dialogangaben der Unterklasse).
	 */
	protected abstract void initializeVariables();

	/**
	 * Prüft, ob die URL der Registerdatei belegt ist.
	 * @param args Container mit Argumenten und deren Belegung
	 * @return URL belegt?
	 */
	protected boolean validateArguments(ArgumentsMap args) {
		return validateUrlArgument(args);
	}

	@Override
	public ArgumentDescriptor[] getArguments() {
		return new ArgumentDescriptor[] { new ArgumentDescriptor(ARGUMENT_URL, ArgumentDescriptor.TYPE_STRING, urlArgDescription) };
	}

	@Override
	protected ReadRegisterBasic getRegisterEntries(ArgumentsMap args)
			throws XPathExpressionException, ParserConfigurationException, IOException, SAXException {
		return new StandardReadRegister((String) args.getArgumentValue(ARGUMENT_URL), nodeVal, expressionVal, idVal);
	}
}
