/*
 * Configures the shared register-insertion operation for a letter's sender. The base class lists
 * each person from the register and inserts the chosen one under the correspAction of type 'sent'.
 * Each entry is labelled with its register name and qualifier. constructEntityFragment builds a
 * TEI persName carrying the person's xml:id as key, with cert='low' when the entry is marked
 * uncertain.
 */
package de.ixsarix.oxydition.brfedition.common.operations;

import de.ixsarix.oxydition.common.beans.ListSelectionBean;
import de.ixsarix.oxydition.common.beans.ListSelectionWithCertaintyBean;
import de.ixsarix.oxydition.common.operations.abstracts.InsertFromRegisterIntoLocationWithCertainty;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

/**
 * Open dialog to select a person for the metadata for the letter's sender.
 * 
 *
 */
public class InsertMetadataSender extends InsertFromRegisterIntoLocationWithCertainty {
	
	/**
	 * CONSTRUCTOR
	 */
	public InsertMetadataSender() {
		super();
	}

	@Override
	public String getDescription() {
		String desc = "\u00c3\u2013ffnet ein Dialogfenster, in dem der Benutzer einen Personeneintrag "
				+"aus der Registerdatenbank heraussuchen kann. Die gew\u00c3\u00a4hlte Person wird im "
				+"Metadatenapparat des TEI-Headers als Absender des Briefes hinterlegt.";
		return desc;
	}
	

	/**
	 * @see de.ixsarix.oxydition.common.operations.abstracts.ReadRegisterOperation#initializeVariables()
	 */
	@Override
	protected void initializeVariables() {
		nodeVal = "//*[local-name()='listPerson']"
				+ "/*[local-name()='person']";
		// The label joins the register name and the qualifier with a non-breaking space.
		// constructEntityFragment later splits on that character to recover the bare name.
		expressionVal = "//*[local-name()='persName' and @type='Registername']"
				+" +\"\u00a0\"+//*[local-name()='note' and @type='Qualifikator']";
		// The person's xml:id becomes input.id and ends up as the key attribute.
		idVal = "@xml:id";
		dialogTitle = "Metadaten f\u00c3\u00bcr Absender eingeben";
		xPathLocation = "//correspAction[@type='sent']";
	}
	
	
	/**
	 * The cast requires the base class to hand over a ListSelectionWithCertaintyBean.
	 */
	@Override
    protected String constructEntityFragment(ListSelectionBean input) {
		StringBuilder fragmentBuilder = new StringBuilder();
    	
    	fragmentBuilder.append("<persName xmlns='http://www.tei-c.org/ns/1.0' key='"
    			+input.id+"'");
    	
    	// if(uncertain) cert="low"
		if(((ListSelectionWithCertaintyBean) input).isUncertain)
			fragmentBuilder.append(" cert='low'");
		
		/* Extract name only, and escape XML
		 * 
		 * expressionVal contains raw name data in the format:
		 * 
		 * 			[Name?]Mustermann<NBSP>Karl Heinz (Registereintrag)
		 * 
		 * 'x.split(NBSP)[0]' only returns the name. */
		String inputName = input.value.split("\u00a0")[0];
		inputName = XMLUtility.escapeXML(inputName);

    	fragmentBuilder.append(">"+inputName+"</persName>");
    	
    	return fragmentBuilder.toString();
    }

	

}
