/*
 * Builds a TEI bibl reference to a newspaper or periodical from a chosen register entry, with an
 * optional typed location. initializeVariables configures the inherited register query and dialog
 * text. The id query joins xml:id, name and abbreviation with "$#". constructEntityFragment
 * unpacks that id and writes a bibl of type Zeitung.
 */
package de.ixsarix.oxydition.protedition.weimprot.operations;

import de.ixsarix.oxydition.common.beans.ListSelectionTextfieldBean;
import de.ixsarix.oxydition.common.operations.abstracts.InsertFromRegisterWithTextfield;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

import java.util.regex.Pattern;

public class InsertPeriodicalInfo extends InsertFromRegisterWithTextfield {

	@Override
	public String getDescription() {
		return "Öffnet ein Dialogfenster, in dem der Benutzer einen Zeitungs-/Zeitschrifteneintrag "
				+ "aus dem Register auswählen und den genauen Fundort eingeben kann."
				+ "Der Titel des Peridikums wird zusammen mit der Fundstelle an der Cursorposition eingetragen.";
	}

	@Override
	protected String constructEntityFragment(ListSelectionTextfieldBean input) {
		String selectedValue = input.id;
		// The separator is quoted because "$" has regex meaning. For "z3$#Tageblatt$#TB", id is
		// "z3" and the displayed title is "TB", the last element.
		String[] selectedSplit = selectedValue.split(Pattern.quote("$#"));
		String id = selectedSplit[0];
		String title = selectedSplit[selectedSplit.length - 1];
		title = XMLUtility.escapeXML(title);
		String scope = XMLUtility.escapeXML(input.textInput);

		StringBuilder fragmentBuilder = new StringBuilder();
		fragmentBuilder.append("<bibl xmlns='http://www.tei-c.org/ns/1.0' type='Zeitung' ");
		fragmentBuilder.append("corresp='" + id + "'>");
		fragmentBuilder.append("<title xmlns='http://www.tei-c.org/ns/1.0'>" + title + "</title>");
		// An empty location after escaping leaves out biblScope entirely, which matches the
		// "(optional)" in the field label.
		if (!scope.isEmpty()) // scope is optional
			fragmentBuilder.append(" <biblScope>" + scope + "</biblScope>");
		fragmentBuilder.append("</bibl>");
		return fragmentBuilder.toString();
	}

	@Override
	protected void initializeVariables() {
		nodeVal = "//*[local-name()='listBibl']/*[local-name()='bibl']";
		expressionVal = "//*[local-name()='title' and @type='Name']" + " + \" \" + "
				+ "//*[local-name()='title' and @type='Zusatz']";
		// The "$#" joins here are what the split above relies on to separate id and abbreviation.
		idVal = "@xml:id + \"$#\" + //*[local-name()='title' and @type='Name']" + " + \"$#\" + "
				+ "//*[local-name()='title' and @type='Kürzel']";
		dialogTitle = "Verweis auf Zeitung/Zeitschrift einfügen";
		textFieldLabel = "Genaue Textstelle, z.B. Seitenzahl (optional)";
	}

}
