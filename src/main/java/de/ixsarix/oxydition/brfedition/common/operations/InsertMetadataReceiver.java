package de.ixsarix.oxydition.brfedition.common.operations;

import de.ixsarix.oxydition.common.beans.ListSelectionBean;
import de.ixsarix.oxydition.common.beans.ListSelectionWithCertaintyBean;
import de.ixsarix.oxydition.common.operations.abstracts.InsertFromRegisterIntoLocationWithCertainty;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

/**
 * Open dialog to select a person for the metadata for the letter's receiver.
 * 
 *
 */
public class InsertMetadataReceiver extends InsertFromRegisterIntoLocationWithCertainty {

	/**
	 * CONSTRUCTOR
	 */
	public InsertMetadataReceiver() {
		super();
	}

	@Override
	public String getDescription() {
		String desc = "\u00c3\u2013ffnet ein Dialogfenster, in dem der Benutzer einen Personeneintrag "
				+"aus der Registerdatenbank heraussuchen kann. Die gew\u00c3\u00a4hlte Person wird im "
				+"Metadatenapparat des TEI-Headers als Empf\u00c3\u00a4nger des Briefes hinterlegt.";
		return desc;
	}

	
	/**
     * @see de.ixsarix.oxydition.common.operations.abstracts.ReadRegisterOperation#initializeVariables()
     */
    @Override
	protected void initializeVariables() {
    	nodeVal = "//*[local-name()='listPerson']"
				+ "/*[local-name()='person']";
		// The label joins the Registername and the Qualifikator with a non-breaking space.
		// constructEntityFragment splits on that exact character to recover the name.
		expressionVal = "//*[local-name()='persName' and @type='Registername']"
				+" +\"\u00a0\"+//*[local-name()='note' and @type='Qualifikator']";
		idVal = "@xml:id";
		dialogTitle = "Metadaten f\u00c3\u00bcr Empf\u00c3\u00a4nger eingeben";
		// The receiver persName is appended inside the received correspAction.
		xPathLocation = "//correspAction[@type='received']";
    }
    
    
    /**
     * The cast below requires a ListSelectionWithCertaintyBean, or it throws ClassCastException.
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
		// If the value has no non-breaking space, the whole value is kept. If it starts with one,
		// split yields an empty name.
		inputName = XMLUtility.escapeXML(inputName);
		
		// Add persName text value
    	fragmentBuilder.append(">"+inputName+"</persName>");
    	
    	return fragmentBuilder.toString();
    }
    
   
    
}
