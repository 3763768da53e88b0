/*
 * Lets the user pick a bibliography entry and turns it into a TEI bibl fragment.
 * initializeVariables fills in three XPath strings: one for the entry nodes (bibl under listBibl),
 * one for the label shown for each entry (its full title) and one for a composite id.
 * constructEntityFragment receives the chosen entry's id and the text-field input in a
 * ListSelectionTextfieldBean, then splits that id back into its parts.
 */
package de.ixsarix.oxydition.common.operations;

import de.ixsarix.oxydition.common.beans.ListSelectionTextfieldBean;
import de.ixsarix.oxydition.common.operations.abstracts.InsertFromRegisterWithTextfield;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

import java.util.regex.Pattern;

public class InsertLiteratureInfo extends InsertFromRegisterWithTextfield{

	@Override
	public String getDescription() {
		return 	"Öffnet ein Dialogfenster, in dem die Benutzer*innen eine Literaturangabe aus dem Register auswählen "
				+"und den genauen Fundort eingeben können."
				+"Der Kurztitel des Werks wird dann zusammen mit der Fundstelle an der Cursorposition in das Dokument eingefügt";
	}

	@Override
	protected void initializeVariables() {
		this.nodeVal = "//*[local-name()='listBibl']/*[local-name()='bibl']";
		this.expressionVal = "//*[local-name()='title' and @type='Volltitel']";
		// Joins xml:id, Kennabschnitt and Titelabschnitt with the marker "$#".
		// constructEntityFragment relies on this order, reading index 0 as the id, 1 as the
		// Kennabschnitt and 2 as the Titelabschnitt.
		this.idVal = "@xml:id + \"$#\" + "
				+"//*[local-name()='title' and @type='Kurztitel']/*[local-name()='seg' and @type='Kennabschnitt'] + \"$#\" + "
				+"//*[local-name()='title' and @type='Kurztitel']/*[local-name()='seg' and @type='Titelabschnitt']";
		this.dialogTitle = "Literaturangabe einfügen";
		this.textFieldLabel = "Genaue Textstelle, z.B, Seitenzahl (optional)";
	}

	@Override
	protected String constructEntityFragment(
			ListSelectionTextfieldBean input) {
		String selectedValue = input.id;
		// Pattern.quote is needed because "$" is a regex metacharacter. The limit -1 keeps
		// trailing empty parts, so an empty Kennabschnitt or Titelabschnitt still gives three.
		String[] selectedSplit = selectedValue.split(Pattern.quote("$#"), -1);
		String id = selectedSplit[0];
		String referenceSegment = XMLUtility.escapeXML(selectedSplit[1]);
		String mainSegment = "";
		String scope = XMLUtility.escapeXML(input.textInput);

		if(selectedSplit.length > 2){	
			mainSegment = XMLUtility.escapeXML(selectedSplit[2]);
		}

		StringBuilder fragmentBuilder = new StringBuilder();
		fragmentBuilder.append("<bibl xmlns='http://www.tei-c.org/ns/1.0'");
		fragmentBuilder.append(" corresp='"+id+"'>");

		fragmentBuilder.append("<title>");
		// Example: the id "b7$#Vgl.$#Werke" with input "S. 12" gives <bibl ...
		// corresp='b7'><title><hi>Vgl.</hi>Werke</title> <biblScope>S. 12</biblScope></bibl>. An
		// empty Kennabschnitt drops the hi element.
		if(!referenceSegment.isEmpty()){
			fragmentBuilder.append("<hi>"+referenceSegment+"</hi>");
		}
		fragmentBuilder.append(mainSegment+"</title>");

		if(!scope.isEmpty()){
			fragmentBuilder.append(" <biblScope>"+scope+"</biblScope>");
		}
		fragmentBuilder.append("</bibl>");

		return fragmentBuilder.toString();
	}
}
