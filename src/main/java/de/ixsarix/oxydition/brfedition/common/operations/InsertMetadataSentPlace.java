/*
 * Configures the shared register-insertion operation for the place a letter was sent from. The
 * base class lists each place from the register, labelled by its placeName, and takes each entry's
 * id from its xml:id. It inserts the chosen place under the correspAction of type 'sent'.
 * constructEntityFragment builds the TEI placeName with the register key, the escaped label and,
 * for an uncertain entry, cert='low'.
 */
package de.ixsarix.oxydition.brfedition.common.operations;

import de.ixsarix.oxydition.common.beans.ListSelectionBean;
import de.ixsarix.oxydition.common.beans.ListSelectionWithCertaintyBean;
import de.ixsarix.oxydition.common.operations.abstracts.InsertFromRegisterIntoLocationWithCertainty;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

/**
 * Open dialog to select a place for the metadata for the place a letter was sent.
 * 
 *
 */
public class InsertMetadataSentPlace extends InsertFromRegisterIntoLocationWithCertainty {

	/**
	 * CONSTRUCTOR
	 */
	public InsertMetadataSentPlace() {
		super();
	}
	

	@Override
	public String getDescription() {
		String desc = "\u00c3\u2013ffnet ein Dialogfenster, in dem der Benutzer einen Ortseintrag "
				+"aus der Registerdatenbank heraussuchen kann. Der gew\u00c3\u00a4hlte Ort wird im "
				+"Metadatenapparat des TEI-Headers als Absendeort des Briefes hinterlegt.";
		return desc;
	}
	
	
	/**
	 * @see de.ixsarix.oxydition.common.operations.abstracts.InsertFromRegisterIntoLocationWithCertainty#initializeVariables()
	 */
	@Override
	protected void initializeVariables() {
		nodeVal = "//*[local-name()='listPlace']"
				+ "/*[local-name()='place']";
		expressionVal = "//*[local-name()='placeName']";
		// The place's xml:id becomes input.id, which is written as the key attribute.
		idVal = "@xml:id";
		dialogTitle = "Metadaten f\u00c3\u00bcr Versandort eingeben";
		// The result goes into the 'sent' correspAction rather than the 'received' one.
		xPathLocation = "//correspAction[@type='sent']";
	}


	/**
	 * The cast to ListSelectionWithCertaintyBean is required to read the uncertainty flag; any
	 * other bean type throws a ClassCastException.
	 */
	@Override
	protected String constructEntityFragment(ListSelectionBean input) {
		
		StringBuilder fragmentBuilder = new StringBuilder();
		String value;
		
		// Build fragment
		fragmentBuilder.append("<placeName xmlns='http://www.tei-c.org/ns/1.0' key='"+input.id+"'");

		// if(uncertain) cert="low"
		if (((ListSelectionWithCertaintyBean) input).isUncertain)
			fragmentBuilder.append(" cert='low'");
		
		// Escape XML and add placeName value
		value = XMLUtility.escapeXML(input.value);
		fragmentBuilder.append(">"+value+"</placeName>");
		
		return fragmentBuilder.toString();		
	}

	
	

}
