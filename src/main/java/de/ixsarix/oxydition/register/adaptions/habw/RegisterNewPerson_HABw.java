/*
 * Builds the TEI person entry for a new register record as an XML string, taking the register name
 * from the input and leaving reading name, qualifier, GND and database identifiers, birth, death
 * and biography as empty elements to be filled in later.
 */
package de.ixsarix.oxydition.register.adaptions.habw;

import de.ixsarix.oxydition.common.beans.SingleInputBean;
import de.ixsarix.oxydition.common.utilities.XMLUtility;
import de.ixsarix.oxydition.register.operations.RegisterNewPerson;
import de.ixsarix.oxydition.register.utilities.RegisterUtility;

public class RegisterNewPerson_HABw extends RegisterNewPerson {

    /**
     * <person xmlns="http://www.tei-c.org/ns/1.0" xml:id="">
     * <persName type="Registername">Name</persName>
     * <persName type="Lesename"/>
     * <note type="Qualifikator"/>
     * <idno type="gnd"/>
     * <idno type="db"/>
     * <birth/>
     * <death/>
     * <note type="Biogramm"/>
     * </person>
     */
    
    @Override
    protected String constructNewPersonFragment(SingleInputBean input) {
        // The xml:id comes from RegisterUtility.generateID, called with the raw, unescaped input
        // text.
        String personId=RegisterUtility.generateID(input.inputText, false, 20);
        StringBuilder fragmentBuilder = new StringBuilder();
        fragmentBuilder.append("<person xmlns='http://www.tei-c.org/ns/1.0' xml:id='").append(personId).append("'>");
        // The name is passed through XMLUtility.escapeXML because it is embedded directly in the
        // markup.
        fragmentBuilder.append("<persName type='Registername'>").append(XMLUtility.escapeXML(input.inputText)).append("</persName>");
        fragmentBuilder.append("<persName type='Lesename'/>");
        fragmentBuilder.append("<note type='Qualifikator'/>");
        fragmentBuilder.append("<idno type='gnd'/>");
        fragmentBuilder.append("<idno type='db'/>");
        fragmentBuilder.append("<birth/>");
        fragmentBuilder.append("<death/>");
        fragmentBuilder.append("<note type='Biogramm'/>");
        fragmentBuilder.append("</person>");
        return fragmentBuilder.toString(); 
    }

}
