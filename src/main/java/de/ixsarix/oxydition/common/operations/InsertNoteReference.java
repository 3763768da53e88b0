/*
 * Sets up a two-step reference insertion whose second list holds every note element, each labelled
 * by its own text and identified by its xml:id. constructReferenceFragment turns the chosen note's
 * id into an empty TEI ref of type Anmerkungsreferenz, and getFrameTitle supplies the dialog
 * title.
 */
package de.ixsarix.oxydition.common.operations;

import de.ixsarix.oxydition.common.beans.DoubleListSelectionBean;
import de.ixsarix.oxydition.common.operations.abstracts.InsertDoubleListReference;

public class InsertNoteReference extends InsertDoubleListReference{

	@Override
	public String getDescription() {
		return 	"Erlaubt es den Benutzer*innen einen Verweise auf eine Anmerkung einzufügen, indem sie zuerst eine Datei auswählen "
				+"und dann eine Anmerkung anhand ihres Textes.";
	}

	@Override
	protected String constructReferenceFragment(DoubleListSelectionBean input) {
		StringBuilder fragmentBuilder = new StringBuilder();
		fragmentBuilder.append("<ref xmlns='http://www.tei-c.org/ns/1.0'");
		fragmentBuilder.append(" type='Anmerkungsreferenz' ");
		// The target is the xml:id picked in the second list, as selected by secondListID.
		fragmentBuilder.append("target='"+input.listTwoID+"'/>");

		return fragmentBuilder.toString();
	}

	@Override
	protected void initializeSecondListVariables() {
		this.secondListNode = "//*[local-name()='note']";
		this.secondListExpression = ".";
		this.secondListID = "@xml:id";
	}

	@Override
	protected String getFrameTitle() {
		return "Anmerkungsreferenz einfügen";
	}	
}
