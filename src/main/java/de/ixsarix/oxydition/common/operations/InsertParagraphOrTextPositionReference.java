/*
 * Sets up the two-step reference insertion for paragraphs that have an xml:id and for seg elements
 * of type Referenztextstelle, each labelled by its own text and identified by its xml:id. The
 * chosen id becomes the target of an empty TEI ref of type Textreferenz.
 */
package de.ixsarix.oxydition.common.operations;

import de.ixsarix.oxydition.common.beans.DoubleListSelectionBean;
import de.ixsarix.oxydition.common.operations.abstracts.InsertDoubleListReference;

public class InsertParagraphOrTextPositionReference extends InsertDoubleListReference{

	@Override
	public String getDescription() {
		return 	"Erlaubt es den Benutzer*innen einen Verweis auf einen (referenzierbaren) Absatz oder einen (referenzierbaren) Textausschnitt einzufügen, indem sie zuerst eine Datei auswählen "
				+"und dann einen Absatz anhand seines Textes.";
	}

	@Override
	protected String constructReferenceFragment(DoubleListSelectionBean input) {
		StringBuilder fragmentBuilder = new StringBuilder();
		fragmentBuilder.append("<ref xmlns='http://www.tei-c.org/ns/1.0'");
		fragmentBuilder.append(" type='Textreferenz' ");
		// Paragraphs and text passages share this one ref type, so the inserted fragment does not
		// tell them apart.
		fragmentBuilder.append("target='"+input.listTwoID+"'/>");

		return fragmentBuilder.toString();
	}

	@Override
	protected void initializeSecondListVariables() {
		// Both p elements with @xml:id and seg elements of type Referenztextstelle land in one list
		// and produce the same ref type.
		this.secondListNode = "//*[(local-name()='p' and @xml:id) or (local-name()='seg' and @type='Referenztextstelle')]";
		// "." labels each entry with its full string value.
		this.secondListExpression = ".";
		this.secondListID = "@xml:id";
	}

	@Override
	protected String getFrameTitle() {
		return "Textstelle referenzieren";
	}	
}
