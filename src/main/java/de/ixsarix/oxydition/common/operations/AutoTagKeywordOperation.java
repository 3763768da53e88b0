package de.ixsarix.oxydition.common.operations;

import de.ixsarix.oxydition.common.utilities.KeywordReadRegister;
import de.ixsarix.oxydition.common.utilities.ReadRegisterBasic;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;

/**
 * <p>AutoTagKeywordOperation ist eine Spezialisierung der Klasse {@link AutoTagOperation}.
 * Die Funktion dieser Operation ist weitestgehend identisch mit jener der AutoTagOperation.
 * Eine detaillierte Beschreibung der Absichten, die hinter der AutoTagKeywordOperation stehen, kann also
 * dieser Klasse entnommen werden.</p>
 * 
 * <p>AutoTagKeywordOperation grenzt sich von der AutoTagOperation dadurch ab, dass sie nur für Sachschlagworte
 * gedacht ist und die Einträge über einen {@link KeywordReadRegister} liest. Der Type wird nicht über Argumente
 * angegeben, sondern automatisch auf "Sachschlagwort" gesetzt. Deshalb bietet AutoTagKeywordOperation auch nur
 * ein Argument an, das die URL des XML-Dokumentes angibt.</p>
 * 
 */

public class AutoTagKeywordOperation extends AutoTagOperation {
	
	/**
	 * Die folgendenen Attribute sind dazu da um die Informationen zu Beschreibung
	 * der Operation für die Oxygen-Oberfläche vorzuhalten.
	 */
	
	private static final ArgumentDescriptor[] ARGUMENTS = new ArgumentDescriptor[] {
		new ArgumentDescriptor(ARGUMENT_URL, ArgumentDescriptor.TYPE_STRING, urlArgDescription)
	};
	
	@Override
	public String getDescription() {
		return "Der Benutzer markiert einen Abschnitt des Texts und ruft diese Operation aus. "
				+ "Die Operation auf eine Registerdatenbank für Sachschlagwörter zurück und zeigt bestimmte Einträge daraus "
				+ "als Vorschläge für den Benutzer an. Gleichzeitig wird das Dokument nach allen Vorkommnissen des markierten Textausschnitts "
				+ "durchsucht. Der Benutzer wählt einen der vorgeschlagenen Einträge aus der Registerdatenbank aus und entscheidet "
				+ "bei jedem Suchtreffer, ob es sich tatsächlich um ein Vorkommen des gesuchten Schlagworts oder einen flaschen Treffer "
				+ "handelt. In letzterem Fall wird der Treffer übersprungen. Andernfalls kann der Benutzer die Textstelle für die "
				+ "Referenzierung vormerken. Beim erfolgreichen Abschluss der Operation werden dann alle "
				+ "vorgemerkten Treffer mit <rs>-Elementen umgeben, die auf den ausgewählten Eintrag in der Registerdatenbank für "
				+ "Saschschlagwörter verweisen.";
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean validateArguments(ArgumentsMap args) {
		// This operation offers only the URL argument and supplies the first type itself, so only
		// the URL is checked; the parent's check would also require a first type argument that is
		// never offered here.
		return validateUrlArgument(args);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ReadRegisterBasic getRegisterEntries(ArgumentsMap args) throws XPathExpressionException, ParserConfigurationException, IOException, SAXException {
		String urlArgString = (String) args.getArgumentValue(ARGUMENT_URL);
		// The keyword register needs only the URL; the node and expression arguments used by
		// StandardReadRegister do not exist for this operation.
		return new KeywordReadRegister(urlArgString);
	}
	
	/**
	 * <p>Da diese Operation keine Argumente benutzt um die Types zuzuweisen, wird hier dasselbe
	 * Array-Format wie in der collectTypeArguments()-Methode der Mutterklasse benutzt, wobei
	 * das Feld generalType - also Index 0 - auf null bleibt und das Feld firstType - also Index 1 -
	 * auf "Sachschlagwort" gesetzt wird. Die übrigen Felder bleiben leer.</p>
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected Object[] collectTypeArguments (ArgumentsMap args) {
		// Four slots keep the layout of the parent's collectTypeArguments, which AutoTagDialog
		// receives: index 0 general type, 1 to 3 first to third type. Slots 0, 2 and 3 stay null.
		Object[] typeArguments = new Object[4];
		typeArguments[1] = "Sachschlagwort";
		return typeArguments;
	}

	@Override
	public ArgumentDescriptor[] getArguments() {
		// Returns the one-entry array, so the parent's node, expression and type arguments are not
		// offered for this operation.
		return ARGUMENTS;
	}
}
