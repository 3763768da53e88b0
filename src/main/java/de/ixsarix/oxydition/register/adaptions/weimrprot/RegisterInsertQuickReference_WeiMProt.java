/*
 * Builds a comma-separated quick reference text from a person entry: reading name, optional
 * floruit in parentheses, then birthplace, faith, affiliation and occupation when present. The
 * birthplace is read from the placeName inside the first birth child, not from the person element
 * itself.
 */
package de.ixsarix.oxydition.register.adaptions.weimrprot;

import de.ixsarix.oxydition.common.utilities.XMLUtility;
import de.ixsarix.oxydition.register.operations.RegisterInsertPersonQuickReference;

import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.node.AuthorElement;

public class RegisterInsertQuickReference_WeiMProt extends RegisterInsertPersonQuickReference {
    
    @Override
    public String getDescription(){
        return "Liest den Inhalt der Datenfelder \"Lesename\", \"Qualifikator\", \"Geburtsdatum\" und \"Konfession\" und \"ParteizugehÃ¶rigkeit\"  aus und fÃ¼gt sie in das Feld \"Kurzreferenz\" bzw. \"Biogramm\" ein (der bisherige Inhalt des Feldes wird dabei gelÃ¶scht) ";
    }
    
    @Override
    protected String constructQuickReferenceFragment(AuthorElement personNode) throws BadLocationException {
        String nameText = XMLUtility.getChildText(personNode, "persName", "Lesename");
        String floruitText = XMLUtility.getChildText(personNode, "floruit");
        // The birth element is looked up first so that its own placeName child can be read.
        AuthorElement birthNode = XMLUtility.getFirstChildByLocalName(personNode, "birth");
        String birthPlaceText = XMLUtility.getChildText(birthNode, "placeName");
        String faithText = XMLUtility.getChildText(personNode, "faith");
        String affiliationText = XMLUtility.getChildText(personNode, "affiliation");
        String occupationText = XMLUtility.getChildText(personNode, "occupation");
        
        StringBuilder fragmentBuilder = new StringBuilder();
        fragmentBuilder.append(nameText);
        if(floruitText.length()>0) fragmentBuilder.append(" (").append(floruitText).append(")");
        // This separator is added even when no further field follows, and every field below also
        // ends with ", ". For example, name "Schmidt", floruit "1920" and faith "ev." give
        // "Schmidt (1920), ev., ", and a bare name gives "Name, ".
        fragmentBuilder.append(", ");
        // The birthplace gets the prefix "geb. in ", so a place "Jena" becomes "geb. in Jena, ".
        if(birthPlaceText.length()>0) fragmentBuilder.append("geb. in ").append(birthPlaceText).append(", ");
        if(faithText.length()>0) fragmentBuilder.append(faithText).append(", ");
        if(affiliationText.length()>0) fragmentBuilder.append(affiliationText).append(", ");
        if(occupationText.length()>0) fragmentBuilder.append(occupationText).append(", ");
        // Escaping is applied once, to the whole assembled text.
        return XMLUtility.escapeXML(fragmentBuilder.toString());
    }

}
