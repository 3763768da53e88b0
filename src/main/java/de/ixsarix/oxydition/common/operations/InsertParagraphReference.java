/*
 * Sets up the two-step reference insertion for paragraphs that have an xml:id, each labelled by
 * its own text. The chosen paragraph's id becomes the target of an empty TEI ref of type
 * Absatzreferenz; only the ref type and the node filter differ from the note and text-position
 * variants.
 */
package de.ixsarix.oxydition.common.operations;

import de.ixsarix.oxydition.common.beans.DoubleListSelectionBean;
import de.ixsarix.oxydition.common.operations.abstracts.InsertDoubleListReference;

public class InsertParagraphReference extends InsertDoubleListReference{

	@Override
	public String getDescription() {
		return 	"Erlaubt es den Benutzer*innen einen Verweis auf einen (referenzierbaren) Absatz einzufügen, indem sie zuerst eine Datei auswählen "
				+"und dann einen Absatz anhand seines Textes.";
	}

	@Override
	protected String constructReferenceFragment(DoubleListSelectionBean input) {
		StringBuilder fragmentBuilder = new StringBuilder();
		fragmentBuilder.append("<ref xmlns='http://www.tei-c.org/ns/1.0'");
		fragmentBuilder.append(" type='Absatzreferenz' ");
		// The id comes from secondListID, that is, the paragraph's xml:id.
		fragmentBuilder.append("target='"+input.listTwoID+"'/>");

		return fragmentBuilder.toString();
	}

	@Override
	protected void initializeSecondListVariables() {
		// Only p elements that carry an xml:id attribute are offered.
		this.secondListNode = "//*[local-name()='p' and @xml:id]";
		this.secondListExpression = ".";
		this.secondListID = "@xml:id";
	}

	@Override
	protected String getFrameTitle() {
		return "Absatz referenzieren";
	}	
}
