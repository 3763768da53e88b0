/*
 * Inserts a TEI ref placeholder for a register entry at the caret. doOperation validates the
 * register arguments plus the data and type arguments. getRegisterEntries then builds an id
 * expression that puts the entry's xml:id in front of the user-defined data, joined by the marker
 * "$#". The dialog lists the entries; on a confirmed choice constructPlaceholderFragment splits
 * the returned id at the marker, using the first part as the target and the rest as visible text.
 * insertPlaceholderFragment inserts the result at caretPosition.
 */
package de.ixsarix.oxydition.common.operations;

import de.ixsarix.oxydition.common.beans.ListSelectionBean;
import de.ixsarix.oxydition.common.dialogs.SimpleListSelectionDialog;
import de.ixsarix.oxydition.common.operations.abstracts.ReadRegisterOperation;
import de.ixsarix.oxydition.common.utilities.OperationUtility;
import de.ixsarix.oxydition.common.utilities.ReadRegisterBasic;
import de.ixsarix.oxydition.common.utilities.StandardReadRegister;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;

public class InsertRegisterPlaceholder extends ReadRegisterOperation{

	/**
	 * Names of the two extra arguments; their values are the data expression appended to the id
	 * and the placeholder type.
	 */
	protected static final String ARGUMENT_ID = "Referenzdaten";
	protected static final String ARGUMENT_TYPE = "Platzhalter-Typ";
	protected static String idArgDescription = 
			  "Die Daten die in den Platzhalter eingetragen werden sollen.\n"
			+"Die Daten können nach dem selben Muster wie bei \"Vorschlag\" ausgewählt\n"
			+"und mit Strings in Anführungszeichen ergänzt werden werden, z.B.\n"
			+"\"//*[local-name()='persName' and @type='Lesename']+\" \""
			+"+//*[local-name()='note' and @type='Qualifikator']\"";
	protected static String typeArgDescription = 
			"Die Art des Platzhalters. Wird im Attibute 'type' des Platzhalterelements festgehalt"
			+", z.B. \"Biogramm\"";
	/**
	 * Five arguments: the three register arguments from the superclass, then the data and type
	 * arguments.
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
					ARGUMENT_ID, ArgumentDescriptor.TYPE_STRING, idArgDescription),
			new ArgumentDescriptor(
					ARGUMENT_TYPE, ArgumentDescriptor.TYPE_STRING, typeArgDescription),
		};

	@Override
	public String getDescription() {
		return 	"Öffnet ein Dialogfenster, in dem die festgelegten Basisknoten aus der festgelegten Datei "
				+"in der festgelegten Vorschlagsform den Benutzer*innen zur Auswahl gestellt werden. "
				+"Wählen sie einen Eintrag aus"
				+" und wird ein Platzhalter des festgelegten Typs für den entsprechenden Knoten, "
				+"an der Position des Textcursors in das Dokument eingefügt";
	}

	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args) 
			throws IllegalArgumentException, AuthorOperationException {
		initializeOxygenInterfaceVariables(authorAccess);
		// Check arguments for viablity
		if(!validateArguments(args)){
			displayInvalidArgumentsMessage();
			return;
		}
		try {
			// The type string serves three roles: dialog title, type attribute suffix and text
			// prefix. For example, "Biogramm" gives the title "Biogramm-Platzhalter einfügen".
			String typeArgString= (String) args.getArgumentValue(ARGUMENT_TYPE);
			ReadRegisterBasic registerReader = getRegisterEntries(args);
	
			String[] eintraege = registerReader.getEintrag();
			String[] ids = registerReader.getID();
			String titleText = typeArgString + "-Platzhalter einfügen";
			SimpleListSelectionDialog dlg = 
					new SimpleListSelectionDialog(oxygenFrame, titleText, eintraege, ids);
			ListSelectionBean input = dlg.displayDialog();
			// Only a confirmed selection inserts anything.
			if(input.isFilled){
				insertPlaceholderFragment(input, typeArgString);
			}
		} catch (FileNotFoundException e) {
			displayRegisterNotFoundMessage();
		} catch ( XPathExpressionException | ParserConfigurationException 
				| IOException | SAXException e) {
			e.printStackTrace();
			OperationUtility.handleGenericException(oxygenFrame, e);
		}
	}

	@Override
	public ArgumentDescriptor[] getArguments() {
		return ARGUMENTS;
	}

	/**
	 * Evaluates all three checks (base, data and type), so any one failing makes the result false.
	 */
	private boolean validateArguments(ArgumentsMap args) {
		boolean allValid = true;
		allValid = validateBaseArguments(args);	
		if(!OperationUtility.isValidArgument(
				args.getArgumentValue(ARGUMENT_ID))){
			allValid = false;
		}
		if(!OperationUtility.isValidArgument(
				args.getArgumentValue(ARGUMENT_TYPE))){
			allValid = false;
		}
		return allValid;
	}

	@Override
	protected ReadRegisterBasic getRegisterEntries(ArgumentsMap args) 
			throws XPathExpressionException, ParserConfigurationException, IOException, SAXException
	{
		String urlArgString = (String) args.getArgumentValue(ARGUMENT_URL);
		String nodeArgString = (String) args.getArgumentValue(ARGUMENT_NODE);
		String expressionArgString = (String) args.getArgumentValue(ARGUMENT_EXPRESSION);
		String idArgString = (String) args.getArgumentValue(ARGUMENT_ID);
		String idValue = "@xml:id+\"$#\"+"+idArgString;
		return new StandardReadRegister(urlArgString, nodeArgString, expressionArgString, idValue);
	}

	private void insertPlaceholderFragment(ListSelectionBean input, String typeArgString) 
			throws AuthorOperationException{
		String placeholderFragment = constructPlaceholderFragment(input, typeArgString);
		documentController.insertXMLFragment(placeholderFragment, caretPosition);
	}

	private String constructPlaceholderFragment(ListSelectionBean input, String typeArgString){
		String idValue = input.id;
		// Split without a limit drops trailing empty parts: "p3$#" gives ["p3"], so empty data
		// lands in the else branch below.
		String[] idValueSplit = idValue.split(Pattern.quote("$#"));

		StringBuilder fragmentBuilder = new StringBuilder();
		fragmentBuilder.append("<ref xmlns='http://www.tei-c.org/ns/1.0'");
		fragmentBuilder.append(" type='"+typeArgString+"_Platzhalter'");
		fragmentBuilder.append(" target='"+idValueSplit[0]+"'>");
		fragmentBuilder.append(typeArgString+":");

		// Example: "p3$#Müller, Hans" with type Biogramm gives <ref ...
		// type='Biogramm_Platzhalter' target='p3'>Biogramm: Müller, Hans</ref>. If the data itself
		// holds further markers, each part is escaped and appended after a space.
		if(idValueSplit.length != 1){
			for (int i = 1; i < idValueSplit.length; i++){
				String placeholderText = XMLUtility.escapeXML(idValueSplit[i]);
				fragmentBuilder.append(" "+placeholderText);
			}
		}
		else{
			// With no data part, the id itself is shown after the type label, so the placeholder
			// text is never just the label.
			fragmentBuilder.append(" "+idValueSplit[0]);
		}
		fragmentBuilder.append("</ref>");

		return fragmentBuilder.toString();
	}
}
