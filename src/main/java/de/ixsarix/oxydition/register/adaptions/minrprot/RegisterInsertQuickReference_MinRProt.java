/*
 * Builds a one-line quick reference text from a person entry: the reading name, then the life
 * dates in parentheses, then the qualifier after a comma.
 */
package de.ixsarix.oxydition.register.adaptions.minrprot;

import de.ixsarix.oxydition.common.utilities.XMLUtility;
import de.ixsarix.oxydition.register.operations.RegisterInsertPersonQuickReference;

import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.node.AuthorElement;

public class RegisterInsertQuickReference_MinRProt extends RegisterInsertPersonQuickReference {
    
    @Override
    protected String constructQuickReferenceFragment(AuthorElement personNode) throws BadLocationException {
        // Each result has length() called on it below, so this relies on getChildText returning a
        // non-null string.
        String nameText = XMLUtility.getChildText(personNode, "persName", "Lesename");
        String birthText = XMLUtility.getChildText(personNode, "birth");
        String deathText = XMLUtility.getChildText(personNode, "death");
        String qualificatorText = XMLUtility.getChildText(personNode, "note", "Qualifikator");
        
        StringBuilder fragmentBuilder = new StringBuilder();
        fragmentBuilder.append(nameText);
        // Parentheses appear when either date exists, e.g. birth "1800" and no death gives "Name
        // (1800-)".
        if(birthText.length()>0 || deathText.length()>0) fragmentBuilder.append(" (").append(birthText).append("-").append(deathText).append(")");
        if(qualificatorText.length()>0) fragmentBuilder.append(", ").append(qualificatorText);
        // Escaping runs once on the assembled string, not on each part.
        return XMLUtility.escapeXML(fragmentBuilder.toString());
    }

}
