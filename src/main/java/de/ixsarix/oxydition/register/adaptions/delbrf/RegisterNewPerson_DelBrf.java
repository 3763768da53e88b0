/*
 * Builds the TEI person element for a new register entry from the single text the user entered.
 */
package de.ixsarix.oxydition.register.adaptions.delbrf;

import de.ixsarix.oxydition.common.beans.SingleInputBean;
import de.ixsarix.oxydition.common.utilities.XMLUtility;
import de.ixsarix.oxydition.register.operations.RegisterNewPerson;
import de.ixsarix.oxydition.register.utilities.RegisterUtility;

public class RegisterNewPerson_DelBrf extends RegisterNewPerson{

	/**
	 * The input text is used twice: as the base for the generated xml:id and, escaped, as the
	 * Registername.
	 */
	@Override
	protected String constructNewPersonFragment(SingleInputBean input){

		//baue XMLId
    	String personId = RegisterUtility.generateID(input.inputText, false, 20);

    	//baue fragmentString
    	StringBuilder fragmentBuilder = new StringBuilder();
    	// Only the person element declares the TEI namespace, and its children inherit it as the
    	// default namespace.
    	fragmentBuilder.append("<person xmlns='http://www.tei-c.org/ns/1.0' xml:id='"+ personId +"'>");
    	fragmentBuilder.append("<persName type='Registername'>" + XMLUtility.escapeXML(input.inputText) + "</persName>");
    	// The remaining children are empty. They include the Lesename, Qualifikator, birth and
    	// death elements that RegisterInsertPersonQuickReference_DelBrf reads for quick
    	// references.
    	fragmentBuilder.append("<persName type='Lesename'/>");
    	fragmentBuilder.append("<note type='Qualifikator'/>");
    	fragmentBuilder.append("<idno type='gnd'/>");
    	fragmentBuilder.append("<birth/>");
    	fragmentBuilder.append("<death/>");
    	fragmentBuilder.append("<note type='Kurzreferenz'/>");
    	fragmentBuilder.append("</person>");

    	return fragmentBuilder.toString();
	}//constructNewPersonFragment

}//RegisterNewPerson_DelBrf
