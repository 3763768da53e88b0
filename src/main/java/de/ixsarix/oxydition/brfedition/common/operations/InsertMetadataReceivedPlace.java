/*
 * Configures the shared register-insertion operation for the place where a letter was received.
 * initializeVariables gives the base class its XPaths: which register nodes to list, which text to
 * show, and where to insert. constructEntityFragment turns the chosen entry into a TEI placeName
 * element. That element carries the register key and, when the entry is marked uncertain,
 * cert='low'.
 */
package de.ixsarix.oxydition.brfedition.common.operations;

import de.ixsarix.oxydition.common.beans.ListSelectionBean;
import de.ixsarix.oxydition.common.beans.ListSelectionWithCertaintyBean;
import de.ixsarix.oxydition.common.operations.abstracts.InsertFromRegisterIntoLocationWithCertainty;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

/**
 * Open dialog to select a place for the metadata for the place a letter was received.
 * 
 *
 */
public class InsertMetadataReceivedPlace extends InsertFromRegisterIntoLocationWithCertainty {

	/**
	 * CONSTRUCTOR
	 */
	public InsertMetadataReceivedPlace() {
		super();
	}
	

	@Override
	public String getDescription() {
		String desc = "\u00c3\u2013ffnet ein Dialogfenster, in dem der Benutzer einen Ortseintrag "
				+"aus der Registerdatenbank heraussuchen kann. Der gew\u00c3\u00a4hlte Ort wird im "
				+"Metadatenapparat des TEI-Headers als Empfangsort des Briefes hinterlegt.";
		return desc;
	}
	

	/**
	 * @see de.ixsarix.oxydition.common.operations.abstracts.InsertFromRegisterIntoLocationWithCertainty#initializeVariables()
	 */
	@Override
	protected void initializeVariables() {
		// Each place inside a listPlace is one selectable entry, and its placeName supplies the
		// label. local-name() matches these elements whatever their namespace.
		nodeVal = "//*[local-name()='listPlace']"
				+ "/*[local-name()='place']";
		expressionVal = "//*[local-name()='placeName']";
		dialogTitle = "Metadaten f\u00c3\u00bcr Empfangsort eingeben";
		// The fragment goes into the correspAction whose type is 'received'.
		xPathLocation = "//correspAction[@type='received']";
	}


	
	@Override
	protected String constructEntityFragment(ListSelectionBean input) {
		// The cast requires the base class to pass a ListSelectionWithCertaintyBean; any other
		// bean type throws a ClassCastException.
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
