package de.ixsarix.oxydition.common.operations.abstracts;

import de.ixsarix.oxydition.common.utilities.KeywordReadRegister;
import de.ixsarix.oxydition.common.utilities.OperationUtility;
import de.ixsarix.oxydition.common.utilities.ReadRegisterBasic;
import de.ixsarix.oxydition.common.utilities.StandardReadRegister;
import de.ixsarix.oxydition.common.utilities.UnpublishedSourceReadRegister;

import java.io.IOException;

import javax.swing.JOptionPane;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

import ro.sync.ecss.extensions.api.ArgumentsMap;

/**
 * Superklasse für alle Operationen, die ein Register lesen
 * @see OxyditionOperation
 *
 */
public abstract class ReadRegisterOperation extends OxyditionOperation {

	// Zusatzparameter der Operation
	// Namen der benötigten Argumente
	/** URL der Registerdatei */
	protected static String ARGUMENT_URL = "URL";
	/** Basisknoten der Registereinträge */
	protected static String ARGUMENT_NODE = "Basisknoten";
	/** XPath-Ausdruck zum Extrahieren des Anzeigeelementesn der Registereneinträge */
	protected static String ARGUMENT_EXPRESSION = "Vorschlag";

	/** Beschreibung des Arguments für die Registerdatenbank URL */
	protected static String urlArgDescription ="Die URL der Registerdatenbanksdatei,\n"
			+"z.B.: \"file:${pd}\\Bearbeitung\\RDB\\${pb}RDB_PER.xml";
	/** Beschreibung des Arguments für die Registerbasisknoten */
	protected static String nodeArgDescription ="Die XPath-Beschreibung des Knotentypen, der refernziert werden soll,"
			+"z.B. \"//*[local-name()='listPerson']/*[local-name()='person']\"";
	/** Beschreibung des Arguments für das Aussehen der Registerangezeigten Einträge */
	protected static String expressionArgDescription ="Die Form des Vorschlags, der den Benutzer*innen in der Registerliste angezeigt wird.\n"
			+ " Muss aus Subelementen der oben ausgewählten Basisknoten bestehen.\n"
					+" Strings stehen ind \"\", Attribute beginnen mit @, Elemente mit /, Subelemente mit // und XPath-Ausdrücke mit .),\n"
					+" \"//*[local-name()='persName' and type='Registername'] + \" \" +//*[local-name()='note' and @type='Qualifikator']\"";
	
	/**
	 * Pfad zum Id-Attribut eines Registereintrags
	 */
	protected String idVal = "@xml:id";
	
	/**
	 * Prüft, ob alle für die Registeranfrage benötigten Argumente belegt wurden.
	 * @param args Container mit Argumenten und deren Belegung
	 * @return Alle relevanten Argumente belegt? 
	 */
	protected boolean validateBaseArguments(ArgumentsMap args) {
		boolean allValid =true;
		// This replaces the initial true with the URL result. All three checks always run; none
		// short-circuits the others.
		allValid =validateUrlArgument(args);
		if (!OperationUtility.isValidArgument(args.getArgumentValue(ARGUMENT_NODE))) {
			allValid = false;
		}
		if (!OperationUtility.isValidArgument(args.getArgumentValue(ARGUMENT_EXPRESSION))) {
			allValid = false;
		}
		
		return allValid;
	}

	/**
	 * Prüft, ob das URL-Argument belegt wurde
	 * @param args Container mit Argumenten und deren Belegung
	 * @return URL belegt? 
	 */
	protected boolean validateUrlArgument(ArgumentsMap args) {
		Object urlArgVal =(args.getArgumentValue(ARGUMENT_URL));
		return OperationUtility.isValidArgument(urlArgVal);
	}
	
	/**
	 * Lädt die Registereinträge
	 * @param args Container mit Argumenten und deren Belegung
	 * @return Geöffnete Register-Datenbank mit allen Einträgen  
	 * @throws XPathExpressionException
	 * @throws ParserConfigurationException
	 * @throws IOException
	 * @throws SAXException
	 */
	protected ReadRegisterBasic getRegisterEntries(ArgumentsMap args) throws XPathExpressionException, ParserConfigurationException, IOException, SAXException {
		// Precondition: validateUrlArgument must have returned true first. A value that is not a
		// String fails this cast, and a null value fails at the contains call below.
		String urlArgString = (String)(args.getArgumentValue(ARGUMENT_URL));
		// Schlagwort- und Quellenregister haben eigene Leseklassen
		if (urlArgString.contains("SSW")) {
			return new KeywordReadRegister(urlArgString);
		}
		if (urlArgString.contains("UGQ")) {
			return new UnpublishedSourceReadRegister(urlArgString);
		}

		// Node and expression are only read for the standard register, so the two special
		// registers need only a valid URL argument.
		String nodeArgString = (String)(args.getArgumentValue(ARGUMENT_NODE));
		String expressionArgString = (String)(args.getArgumentValue(ARGUMENT_EXPRESSION));
		// idVal is read at call time, so a subclass can change it beforehand to use a different id
		// path.
		return new StandardReadRegister(urlArgString, nodeArgString, expressionArgString, idVal);
	}

	/**
	 * Zeigt die Fehlernachricht, dass die zu öffnende Register-Datenbankdatei nicht geöffnet werden konnte.
	 */
	protected void displayRegisterNotFoundMessage() {
		String registerNotFoundTitle ="Zugriffsfehler";
		String registerNotFoundMessage ="Zugriff auf Registerdatenbank fehlgeschlagen.\n"
				+"Möglichweise ist die gesuchte Registerdatenbanksdatei nicht vorhanden oder der Dateipfad in der Operation falsch konfiguriert.";
		// oxygenFrame is the dialog's parent, so the warning is centred over that frame and blocks
		// input until closed.
		JOptionPane.showMessageDialog(oxygenFrame, registerNotFoundMessage, registerNotFoundTitle, JOptionPane.WARNING_MESSAGE);		
	}

	
}
