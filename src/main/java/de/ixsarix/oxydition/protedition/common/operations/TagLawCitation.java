/*
 * Supplies the keyword-tagging operation it extends with a description, a dialog title and the TEI
 * rs fragment for a selected law or regulation, so the selected text becomes a citation of that
 * law.
 */
package de.ixsarix.oxydition.protedition.common.operations;

import de.ixsarix.oxydition.common.beans.ListSelectionBean;
import de.ixsarix.oxydition.common.operations.TagKeywordOperation;

/**
 * Klasse für die Operation, die eine markierte Textstelle mit einem rs subtype="Gesetzfundstelle" auszeichnet.
 */
public class TagLawCitation extends TagKeywordOperation {

	@Override
	public String getDescription() {
		return "Erlaubt es dem Benutzer die markierte Textstelle mit einer/m auswÃ¤hlbare/n Verordnung/Gesetz  im Sachschlagwortsregister zu verknÃ¼pfen und kennzeichnet sie als Fundstelle fÃ¼r den Gesetzestext.";
	}

	@Override
	protected String getFrameName() {
		return "Auswahl als Sachschlagwort markieren";
	}

	@Override
	protected String constructTagFragment(ListSelectionBean input, String typeArgVal) {

		StringBuilder fragmentBuilder = new StringBuilder();

		// The fragment joins the inherited type argument and the picked entry's id; for typeArgVal
		// "X" and id "k1" it reads <rs ... type='X' subtype='Gesetzfundstelle' key='k1'/>.
		fragmentBuilder.append("<rs xmlns='http://www.tei-c.org/ns/1.0' type='" + typeArgVal + "' ");
		fragmentBuilder.append("subtype='Gesetzfundstelle' ");
		fragmentBuilder.append("key='" + input.id + "'/>");
		return fragmentBuilder.toString();
	}

}
