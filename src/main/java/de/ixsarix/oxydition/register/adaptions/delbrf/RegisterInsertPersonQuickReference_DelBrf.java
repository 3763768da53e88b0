/*
 * Builds the plain-text quick reference for a person register entry. It uses the entry's Lesename
 * persName, its Qualifikator note, and its birth and death texts. Each value is XML-escaped before
 * being joined.
 */
package de.ixsarix.oxydition.register.adaptions.delbrf;

import de.ixsarix.oxydition.common.utilities.XMLUtility;
import de.ixsarix.oxydition.register.operations.RegisterInsertPersonQuickReference;

import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.node.AuthorElement;

public class RegisterInsertPersonQuickReference_DelBrf extends RegisterInsertPersonQuickReference{

	@Override
	protected String constructQuickReferenceFragment(AuthorElement personNode) throws BadLocationException {

		String nameText = XMLUtility.getChildText(personNode, "persName", "Lesename");
		nameText = XMLUtility.escapeXML(nameText);

		String qualificatorText = XMLUtility.getChildText(personNode, "note", "Qualifikator");
		qualificatorText = XMLUtility.escapeXML(qualificatorText);

		String birthText = XMLUtility.getChildText(personNode, "birth");
		birthText = XMLUtility.escapeXML(birthText);

		String deathText = XMLUtility.getChildText(personNode, "death");
		deathText = XMLUtility.escapeXML(deathText);

		StringBuilder fragmentBuilder = new StringBuilder();

		fragmentBuilder.append(nameText);

		// The date group appears when either date is non-empty. A missing date leaves its side of
		// the hyphen blank, so birth 1800 with no death gives ' (1800-)'.
		if(birthText.length() > 0 || deathText.length() > 0) {
			fragmentBuilder.append(" ("+ birthText + "-" + deathText + ")");
		}//if

		// The qualifier follows the dates after a colon and is only added when it has text.
		if(qualificatorText.length() > 0) {
			fragmentBuilder.append(": " + qualificatorText);
		}//if

		// A closing period is always added, so a name 'A' with nothing else gives 'A.'.
		fragmentBuilder.append(".");

		return fragmentBuilder.toString();
	}//constructQuickReferenceFragment


}//RegisterInsertPersonQuickReference_DelBrf
