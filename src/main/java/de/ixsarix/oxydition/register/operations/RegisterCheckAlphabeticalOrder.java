package de.ixsarix.oxydition.register.operations;

import de.ixsarix.oxydition.common.operations.abstracts.OxyditionOperation;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

import java.text.Collator;
import java.util.Locale;

import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AttrValue;
import ro.sync.ecss.extensions.api.node.AuthorElement;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * Diese Operation prüft die alphabetische Reihenfolge der Personenregister-Einträge und markiert jeden Eintrag,
 * der alphabetisch vor seinem Vorgänger stehen müsste. <br />
 * <br />
 * Die Operation macht dies, indem sie das *rend*-Attribut des Eintrags auf "order_unsure" setzt. Bei gleichen
 * Namen wird "order_same" gesetzt, sonst wird das *rend*-Attribut entfernt. <br />
 * <br />
 * Dabei wird die alphabetische Reihenfolge der *persName*-Texte vom Typ "Registername" geprüft. Geprüft wird dabei
 * mit einem deutschen {@link Collator} mit der Stärke SECONDARY, so dass Umlaute berücksichtigt werden,
 * Groß/Kleinschreibung hingegen ignoriert wird.
 *
 */
public class RegisterCheckAlphabeticalOrder extends OxyditionOperation{

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args) throws IllegalArgumentException, AuthorOperationException {
		initializeOxygenInterfaceVariables(authorAccess);
		//Erhalte alle Person-Knoten
		AuthorNode documentNode = documentController.getAuthorDocumentNode();
		// Entries are compared in the order returned, each only with its direct predecessor.
		AuthorNode[] persons = documentController.findNodesByXPath("//person", documentNode, true, true, true, false);
		//Ohne Personeneinträge gibt es nichts zu prüfen
		if(persons.length == 0){
			return;
		}
		//Wert des rend-Attributs für falsch eingeordnete Einträge
		AttrValue orderUnsure = new AttrValue("order_unsure");
		// SECONDARY: "müller" and "Müller" compare equal (order_same), while "Muller" and "Müller"
		// differ.
		Collator germanCollator = Collator.getInstance(Locale.GERMANY);
		germanCollator.setStrength(Collator.SECONDARY);
		try {
			// The first entry has no predecessor, so its rend attribute is never changed.
			String prevName = XMLUtility.getChildText((AuthorElement)persons[0], "persName", "Registername");
			for(int i = 1; i < persons.length; i++){
				AuthorElement person = (AuthorElement)persons[i];
				String currentName = XMLUtility.getChildText(person, "persName", "Registername");
				//Wenn die Collation > 0, so ist prevName größer als currentName, was bedeutet, dass currentName vor prevName kommen müsste.
				if(germanCollator.compare(prevName, currentName) > 0){
					documentController.setAttribute("rend", orderUnsure, person);
				//Wenn die Collation == 0, so werden der vorhergehende und der jetzige Name als gleich behandelt
				}else if(germanCollator.compare(prevName, currentName) == 0){
					documentController.setAttribute("rend", new AttrValue("order_same"), person);
				//Wenn die Collation < 0 ist, ist der currentName größer als der prevName und somit in der Reihenfolge, also entfernen wir das rend-Attribut.
				}else{
					// Removes rend entirely, whatever value it held before.
					documentController.removeAttribute("rend", person);
				}
				// prevName advances even for a misplaced entry. In A, Z, B, C only B is marked,
				// and C is compared with B, not with Z.
				prevName = currentName;
			}
		} catch (BadLocationException e) {
			displayBadLocationMessage(e);
		}
	}

	@Override
	public ArgumentDescriptor[] getArguments() {
		return null;
	}

	
	
}
