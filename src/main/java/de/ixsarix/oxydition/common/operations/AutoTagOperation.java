package de.ixsarix.oxydition.common.operations;

import de.ixsarix.oxydition.common.beans.AutoTagBean;
import de.ixsarix.oxydition.common.beans.TagReferenceBookmarkBean;
import de.ixsarix.oxydition.common.dialogs.AutoTagDialog;
import de.ixsarix.oxydition.common.operations.abstracts.ReadRegisterOperation;
import de.ixsarix.oxydition.common.utilities.OperationUtility;
import de.ixsarix.oxydition.common.utilities.ReadRegisterBasic;
import de.ixsarix.oxydition.common.utilities.StandardReadRegister;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;

/**
 * 
 * Durch die AutoTagOperation kann der Benutzer innerhalb eines Dokuments nach Schlagworten
 * bzw. Begrifflichkeiten suchen und diese mit rs-Elementen markieren. Intuitiv ausgedrückt handelt
 * es sich also um eine erweiterte Suchen&Ersetzen-Funktion, bei der das Ersetzen nicht automatisch
 * geschieht um zu vermeiden, dass Begriffe, welche zwar im Ausgangstext wie das Sachschlagwort geschrieben
 * werden, in ihrer konkreten Verwendung allerdings nicht dem Register entsprechen, versehentlich getaggt werden.
 * 
 */

public class AutoTagOperation extends ReadRegisterOperation {
	//Attributes below are used as arguments in ArgumentDescriptor
	private static String ARGUMENT_TYPEONE = "Erster Type";
	/**
	 * These strings are both the labels shown for the arguments and the keys passed to
	 * args.getArgumentValue, so renaming one changes the argument name an action must supply.
	 */
	private static String ARGUMENT_TYPETWO = "Zweiter Type (optional)";
	private static String ARGUMENT_TYPETHREE = "Dritter Type (optional)";
	private static String ARGUMENT_GENERALTYPE = "Übergreifender Type (optional)";
	
	//Attributes below are used in the GUI
	private static String typeOneDescription = "Der (erste) Wert der dem type-Attribut des einzufügenden <rs>-Elements gegeben werden kann.\n"
			+ "Sind mehr als ein Type-Argument angegeben, dann erhählt bei jeder mit dieser Operation gefundenen Textstelle die Wahl, "
			+ "mit welchem Attribut er sie referenzieren möchte.";
	private static String typeTwoDescription = "Der zweite mögliche Wert für das type-Attribut des einzufügenden <rs>-Elements. "
			+ "WICHTIG: Feld leer lassen, wenn für die Operation kein zweites Argument benötigt wird.";
	private static String typeThreeDescription = "Der dritte mögliche Wert für das type-Attribut des einzufügenden <rs>-Elements. "
			+ "WICHTIG: Feld leer lassen, wenn dür die Operation kein drittes Argument benötigt wird.";
	private static String generalTypeDescription = "Ein allgemeiner Bezeichner für alle Types die mit dieser Operation markiert werden sollen. "
			+ "WICHTIG: Dient nur zu Anzeigezwecken. Wird dieses Feld leergelassen wird der Wert von 'Erster Type' als übergreifender Type benutzt.";
	
	/**
	 * The URL, node and expression arguments come from the parent class; the four type arguments
	 * follow them.
	 */
	private static final ArgumentDescriptor[] ARGUMENTS = new ArgumentDescriptor[] {
		new ArgumentDescriptor(ARGUMENT_URL, ArgumentDescriptor.TYPE_STRING, urlArgDescription),
		new ArgumentDescriptor(ARGUMENT_NODE, ArgumentDescriptor.TYPE_STRING, nodeArgDescription),
		new ArgumentDescriptor(ARGUMENT_EXPRESSION, ArgumentDescriptor.TYPE_STRING, expressionArgDescription),
		new ArgumentDescriptor(ARGUMENT_TYPEONE, ArgumentDescriptor.TYPE_STRING, typeOneDescription),
		new ArgumentDescriptor(ARGUMENT_TYPETWO, ArgumentDescriptor.TYPE_STRING, typeTwoDescription),
		new ArgumentDescriptor(ARGUMENT_TYPETHREE, ArgumentDescriptor.TYPE_STRING, typeThreeDescription),
		new ArgumentDescriptor(ARGUMENT_GENERALTYPE, ArgumentDescriptor.TYPE_STRING, generalTypeDescription)
	};
	
	@Override
	public String getDescription() {
		return "Der Benutzer markiert einen Abschnitt des Texts und ruft diese Operation aus. Entsprechend der Argumente greift die Operation "
				+ "auf eine Registerdatenbank zurück und zeigt bestimmte Einträge daraus als Vorschläge für den Benutzer an. Gleichzeitig wird "
				+ "das Dokument nach allen Vorkommnissen des markierten Textausschnitts durchsucht. Der Benutzer wählt einen der vorgeschlagenen "
				+ "Einträge aus der Registerdatenbank aus und entscheidet bei jedem Suchtreffer, ob es sich tatsächlich um ein "
				+ "Vorkommen des gesuchten Begriffs oder einen flaschen Treffer handelt. In letzterem Fall wird der Treffer übersprungen. "
				+ "Andernfalls kann der Benutzer die Textstelle für die Referenzierung vormerken. Dabei hat er, je nach Anzahl der ausgefüllten "
				+ "Typ-Argumente zwischen einer und drei Optionen, die über den Inhalt des type-Attributs der Referenz bestimmen. Beim erfolgreichen Abschluss der "
				+ "Operation werden dann alle vorgemerkten Treffer mit <rs>-Elementen umgeben, die auf den ausgewählten Eintrag in der "
				+ "voreingestellten Registerdatenbanksdatei verweisen.";
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @throws IllegalArgumentException
	 * @throws AuthorOperationException
	 */
	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args) throws IllegalArgumentException, AuthorOperationException {
		// Must run first, because editorAccess, oxygenFrame and documentController are used later
		// in this call.
		this.initializeOxygenInterfaceVariables(authorAccess);
		
		//We check if there is a valid selection to process
		String selectedText = editorAccess.getSelectedText();
		// Trimming before the emptiness check means a whitespace-only selection counts as no
		// selection, and the trimmed text is what gets searched.
		selectedText = selectedText.trim();
		if(selectedText.isEmpty()) {
			displayNoSelectionMessage();
			return;
		}
		//Check if Arguments are valid
		if(!validateArguments(args)) {
			// Arguments are validated only after a non-empty selection, so an empty selection
			// reports the selection message even when the arguments are invalid.
			displayInvalidArgumentsMessage();			
			return;
		}
		
		try {
			// Subclasses override getRegisterEntries and collectTypeArguments to choose the
			// register reader and the type slots; the dialog call stays the same.
			ReadRegisterBasic registerReader = getRegisterEntries(args);
			String[] eintraege = registerReader.getEintrag();
			String[] ids = registerReader.getID();
			Object[] typeArguments = collectTypeArguments(args);
			AutoTagDialog dlg = new AutoTagDialog(oxygenFrame, eintraege, ids, authorAccess, typeArguments, selectedText);
			AutoTagBean input = dlg.displayDialog();
			
			// The document is changed only when the dialog reports a filled result.
			if(input.isFilled) {
				executeReferencing(input);
			}
		}catch (FileNotFoundException e) {
			// This catch must stay ahead of the multi-catch, because FileNotFoundException is a
			// subclass of IOException.
			displayRegisterNotFoundMessage();
		}catch (XPathExpressionException | ParserConfigurationException | IOException | SAXException e) {
			// Any other failure while reading or querying the register goes to the generic
			// handler, and the document is not changed.
			OperationUtility.handleGenericException(oxygenFrame, e);
		}
		
	}
	
	/**
	 * Ruft <b>validateBaseArguments</b> auf, um duplizierten Code
	 * in dieser und allen Kindklassen zu vermeiden, und überprüft dann, ob
	 * das erste Typeargument ausgefüllt ist.
	 * 
	 * @param args - a map containing arguments of this operation
	 * 
	 * @return false if any base argument is invalid or the mandatory first type argument has not been filled in
	 */
	protected boolean validateArguments(ArgumentsMap args) {
		boolean allValid = true;
		
		// Base arguments are checked by the parent class first; an empty first type then makes the
		// result false even if they pass.
		allValid = validateBaseArguments(args);
		
		//typeOne is the only mandatory type argument
		if(!OperationUtility.isValidArgument(args.getArgumentValue(ARGUMENT_TYPEONE))) allValid = false;
		
		return allValid;
	}
	
	/**
	 * <p>Sammelt die für den AutoTagDialog nötigen Typeargumente in einem
	 * Object[]-Array: Index 0 enthält den übergreifenden Type, die Indizes
	 * 1 bis 3 den ersten bis dritten Type.</p>
	 * 
	 * @param args - the arguments map passed to doOperation
	 * 
	 * @return the collected type arguments
	 */
	protected Object[] collectTypeArguments (ArgumentsMap args) {
		// The slot order is fixed. AutoTagKeywordOperation builds the same layout itself and
		// relies on index 1 being the first type.
		Object[] typeArguments = new Object[4];
		
		// Optional arguments are placed as received, empty or not.
		typeArguments[0] = args.getArgumentValue(ARGUMENT_GENERALTYPE);
		typeArguments[1] = args.getArgumentValue(ARGUMENT_TYPEONE);
		typeArguments[2] = args.getArgumentValue(ARGUMENT_TYPETWO);
		typeArguments[3] = args.getArgumentValue(ARGUMENT_TYPETHREE);
		
		return typeArguments;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ReadRegisterBasic getRegisterEntries(ArgumentsMap args) throws XPathExpressionException, ParserConfigurationException, IOException, SAXException {
		String urlArgString = (String) args.getArgumentValue(ARGUMENT_URL);
		String nodeArgString = (String) args.getArgumentValue(ARGUMENT_NODE);
		String expressionArgString = (String) args.getArgumentValue(ARGUMENT_EXPRESSION);
		return new StandardReadRegister(urlArgString, nodeArgString, expressionArgString, idVal);
	}
	
	/**
	 * <p>Diese Methode führt die eigentliche Referenzierung durch, indem sie alle vorgemerkten
	 * Treffer durchläuft.</p>
	 * 
	 * <p>Jeder vorgemerkte Treffer wird mit der EditionController-Methode surroundInFragment
	 * in ein <rs>-Element mit dem gewählten type und dem key des Registereintrags eingeschlossen.</p>
	 * 
	 * @param input - die AutoTagBean die bei der Ausführung des AutoTagDialog entsteht
	 * 
	 * @throws AuthorOperationException
	 */
	private void executeReferencing(AutoTagBean input) throws AuthorOperationException {
		ArrayList<TagReferenceBookmarkBean> tagList = input.offsetsToTagList;
		// Every bookmark gets the same key, the id of the one register entry chosen in the dialog;
		// only the type differs per bookmark.
		String key = input.id;
		// The length of this value sets the extent of every match, so each bookmarked match is
		// taken to be exactly as long as the searched text.
		String selectedText = input.value;
		
		//Start working from the document end backwards, to avoid messing with the offsets
		for(int i=tagList.size()-1; i>=0; i--) {
			// Walking backwards keeps earlier offsets valid only if the bookmarks are ordered by
			// ascending offset. For offset 120 and the value "Rom" (length 3), the surrounded
			// range is 120 to 122 inclusive.
			TagReferenceBookmarkBean bookmark = tagList.get(i);
			
			//Construct string of tag to insert into selection
			StringBuilder tagBuilder = new StringBuilder("<rs xmlns='http://www.tei-c.org/ns/1.0' type='");
			tagBuilder.append(bookmark.type);
			tagBuilder.append("' key='");
			tagBuilder.append(key);
			// The element is written empty; surroundInFragment wraps the matched range inside it.
			tagBuilder.append("'/>");
			
			// Surround the selections with the according tag
			String tag = tagBuilder.toString();
			//The end offset is inclusive and points to the last character of the match
			documentController.surroundInFragment(tag, bookmark.offset, bookmark.offset + selectedText.length() - 1);
		}
		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ArgumentDescriptor[] getArguments() {
		return ARGUMENTS;
	}

}
