package de.ixsarix.oxydition.common.operations;

import de.ixsarix.oxydition.common.operations.abstracts.OxyditionOperation;
import de.ixsarix.oxydition.common.utilities.OperationUtility;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AttrValue;
import ro.sync.ecss.extensions.api.node.AuthorElement;

/**
 * FullEditionChangeDocumentRank verändert die Gliederungsebene eines Dokuments im Gesamtdokument.
 * <hr>
 * 
 * <p>Ausgehend von der Position des Textcursors wird das <text>-Element gesucht, das direkt
 * in der <group n="Dokumente"> liegt. Dessen n-Attribut wird um die unter ARGUMENT_LEVELSHIFT
 * angegebene Differenz verschoben, wobei die Ebene nie kleiner als 1 wird. Wird kein passendes
 * Element gefunden, so erfolgt keine Änderung.</p> 
 * 
 */

public class FullEditionChangeDocumentRank extends OxyditionOperation {
	private static final String ARGUMENT_LEVELSHIFT = "Ebenendifferenz";
	
	private static final String levelShiftArgDescription = "Die Verschiebun in den Ebenen die durch die Operation ausgelöst werden soll.\n"
			+ "'+1' bedeutet z.B. das Dokument um eine Ebene nach unten verschoben wird,\n"
			+ "'-1', dass das Dokument um eine Ebene nach oben verschoben wird ";
	
	private static final ArgumentDescriptor[] ARGUMENTS = new ArgumentDescriptor[] {
		new ArgumentDescriptor(ARGUMENT_LEVELSHIFT, ArgumentDescriptor.TYPE_STRING, levelShiftArgDescription)
	};
	
	@Override
	public String getDescription() {
		return "Erlaubt es dem Benutzer die Gliederungsebene eine Dokuments im Gesamtdokument zu verändern. Richtung und "
				+ "Höhe der Verschiebung wird als Parameter übergeben";
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @throws IllegalArgumentException
	 * @throws AuthorOperationException
	 */
	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args) throws IllegalArgumentException, AuthorOperationException {
		this.initializeOxygenInterfaceVariables(authorAccess);
		
		//Check if Arguments are valid
		Object levelShiftArg = args.getArgumentValue(ARGUMENT_LEVELSHIFT);
		// Only presence is checked here; whether the value is an integer is found out later by
		// Integer.parseInt.
		if(!OperationUtility.isValidArgument(levelShiftArg)) {
			displayInvalidArgumentsMessage();			
			return;
		}
		
		try {
			//Get the element at the caret position
			AuthorElement surroundNode = (AuthorElement) documentController.getNodeAtOffset(caretPosition);
			
			/* Now, the caret may be placed anywhere inside the descendants of the text tag or the text tag itself.
			 * We therefore have to determine, if the caret is on a valid level, where the desired operation can
			 * be performed
			 */
			AuthorElement changeNode = findValidChangeNode(surroundNode); //Returns the "text" node, null if caret position is invalid
			
			//Check if the caret is inside a valid location
			if(changeNode != null) {
				// The argument is declared as TYPE_STRING, so its value is cast to String.
				String levelShiftVal = (String) levelShiftArg;
				AttrValue newLevelNumber = getNewLevelNumber(changeNode, levelShiftVal);
				
				//Replace attribute
				documentController.setAttribute("n", newLevelNumber, changeNode);
			}else {
				// Reached when no suitable text element lies above the caret, in which case
				// findValidChangeNode returns null.
				displayInvalidCaretPositionMessage();
			}
		}catch (BadLocationException e) {
			displayBadLocationMessage(e);
		}catch (NumberFormatException e) {
			// Both parse steps throw the same exception type, so this one message covers a bad
			// argument as well as a bad n attribute.
			workspaceAccess.showErrorMessage("Zahlenformatfehler: Entweder der Parameter dieser Operation oder das Ebenenattribut des "
					+ "gewählten Dokuments ist keine Zahl.\nBitte wenden Sie sich an die technische Betreuung.");
		}
		
		
	}
	/**
	 * <p>Ermittelt aus dem n-Attribut des Dokuments und der übergebenen Ebenendifferenz
	 * die neue Ebene des Dokuments. Die neue Ebene ist mindestens 1.</p>
	 * 
	 * @param changeNode - das AuthorElement, dessen Attributswert "n" verändert werden soll
	 * @param levelShiftVal - der von der Operation übernommene Argumentenwert, um welche Anzahl die Ebene geshiftet wird
	 * 
	 * @return Das neue n-Attribut eines Dokuments
	 * 
	 * @throws NumberFormatException - wird vom Parsing der Attributwerte zu Integers geworfen
	 */
	private AttrValue getNewLevelNumber(AuthorElement changeNode, String levelShiftVal) {
		//Get the current level number of the document
		String currentLevel = XMLUtility.getAttributeRawValue(changeNode, "n");
		//Add the shift given by the argument to this level
		String newLevel = calculateNewLevel(currentLevel, levelShiftVal);
		return new AttrValue(newLevel);
	}
	
	/**
	 * Da das n-Attribut als String vorliegt, wird Integer.parseInt benutzt, um den String zum Integer umzuwandeln.
	 * Wird dabei kein ganzzahliger String übergeben, so kommt es zur Auslösung von {@link NumberFormatException}.
	 * Ergebnisse kleiner als 1 werden auf 1 gesetzt.
	 *  
	 * @param currentLevel - String, der den ganzzahligen Wert des aktuellen Dokumentenlevels enthält
	 * @param levelShiftVal - String, welcher den ganzzahligen Wert der von der Operation auszuführenden
	 * 							Leveldifferenz enthält
	 * 
	 * @return String, der den Ebenenwert des Dokuments nach Ausführung der Operation enthält
	 * @throws NumberFormatException
	 */
	private String calculateNewLevel(String currentLevel, String levelShiftVal) throws NumberFormatException{
		// Integer.parseInt throws NumberFormatException for non-integers and for null, so a
		// missing n attribute ends up in the same message in doOperation.
		int currentLevelInt = Integer.parseInt(currentLevel);
		// A leading plus sign is accepted, so "+1" parses to 1. For n="2" and "+1" the new level
		// is "3".
		int levelShiftInt = Integer.parseInt(levelShiftVal);
		
		int newLevelInt = currentLevelInt + levelShiftInt;
		// Levels are clamped at the bottom only: n="1" with "-3" gives -2, which is stored as 1.
		// No upper bound applies.
		if(newLevelInt < 1) newLevelInt = 1;
		return "" + newLevelInt;
	}
	
	/**
	 * <p>Geht vom übergebenen Knoten rekursiv in der Knotenhierarchie nach oben, bis ein <text>-Element
	 * gefunden wird, dessen Elternelement eine <group> mit dem n-Attribut "Dokumente" ist.</p>
	 * 
	 * <p>Wird dabei der Knoten "TEI" erreicht, so ist die Position des Cursors nicht gültig
	 * und es wird null zurückgegeben.</p>
	 * 
	 * @param surroundNode - AuthorElement, von dem aus rekursiv nach dem richtigen AuthorElement gesucht wird
	 * 
	 * @return das gefundene Element, das dem Suchkriterium entspricht, null wenn "TEI" erreicht wird
	 */
	private AuthorElement findValidChangeNode(AuthorElement surroundNode) {
		
		String surroundName = surroundNode.getLocalName();
		AuthorElement parentNode = XMLUtility.getNodeParentElement(surroundNode);
		// Ascent stops at TEI. A text element whose parent is not group n="Dokumente" is passed
		// over, and the walk keeps going up.
		if("TEI".equals(surroundName)) return null;
		// The text element is matched by local name, while its direct parent is matched by display
		// name "group" and by n="Dokumente".
		if("text".equals(surroundName) && XMLUtility.elementDisplayNameEquals(parentNode, "group")
				&& XMLUtility.elementAttributeEquals(parentNode, "n", "Dokumente")) return surroundNode;
		
		return findValidChangeNode(parentNode);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getInvalidCaretPositionMessage() {
		// Shown when the caret lies outside any text element that sits directly in group
		// n="Dokumente".
		return "Die Operation kann an der aktuellen Position des Textcursors nicht ausgeführt werden.\n"
				+ "Platzieren Sie diesen bitte innerhalb eines Dokumentenplatzhalters.";
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ArgumentDescriptor[] getArguments() {
		return ARGUMENTS;
	}
}
