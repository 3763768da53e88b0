package de.ixsarix.oxydition.register.adaptions.weimrprot;

import de.ixsarix.oxydition.common.beans.SingleInputBean;
import de.ixsarix.oxydition.common.utilities.XMLUtility;
import de.ixsarix.oxydition.register.operations.RegisterNewPerson;
import de.ixsarix.oxydition.register.utilities.RegisterUtility;

/**
 * Builds the empty TEI person entry for this edition. Only the register name comes from the input.
 * The element order follows the comment below.
 */
public class RegisterNewPerson_WeiMProt extends RegisterNewPerson {

    /**
     * <person xmlns="http://www.tei-c.org/ns/1.0" xml:id="">
     * <persName type="Registername">Name</persName>
     * <persName type="Lesename"/>
     * <note type="Qualifikator"/>
     * <floruit/>
     * <birth><placeName/></birth>
     * <faith/>
     * <affiliation/>
     * <occupation/>
     * <idno type="gnd"/>
     * <note type="Biogramm"/>
     * </person>
     */
    
    @Override
    protected String constructNewPersonFragment(SingleInputBean input) {
        // The ID is derived from the entered name, so two entries with the same name start from
        // the same text.
        String personId=RegisterUtility.generateID(input.inputText, false);
        StringBuilder fragmentBuilder = new StringBuilder();
        // The default namespace on the root also covers all the unprefixed children below.
        fragmentBuilder.append("<person xmlns='http://www.tei-c.org/ns/1.0' xml:id='").append(personId).append("'>");
        fragmentBuilder.append("<persName type='Registername'>").append(XMLUtility.escapeXML(input.inputText)).append("</persName>");
        fragmentBuilder.append("<persName type='Lesename'/>");
        fragmentBuilder.append("<note type='Qualifikator'/>");
        fragmentBuilder.append("<floruit/>");
        // placeName is created inside birth because the quick reference reads the birth place from
        // there.
        fragmentBuilder.append("<birth><placeName/></birth>");
        fragmentBuilder.append("<faith/>");
        fragmentBuilder.append("<affiliation/>");
        fragmentBuilder.append("<occupation/>");
        fragmentBuilder.append("<idno type='gnd'/>");
        fragmentBuilder.append("<note type='Biogramm'/>");
        fragmentBuilder.append("</person>");
        return fragmentBuilder.toString(); 
    }

}
