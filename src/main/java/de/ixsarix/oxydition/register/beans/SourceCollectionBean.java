/*
 * Represents a stored collection with its xml:id, filling the norm and full names from name
 * elements according to their type attribute.
 */
package de.ixsarix.oxydition.register.beans;

import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.node.AuthorElement;

public class SourceCollectionBean extends NewSourceCollectionBean {

    /*
     * <archival xml:id="">
     * <name type="Kennname">
     * <name type="Vollname">
     *
     */

    public String id;
    
    /**
     * The names start out empty, so any type missing from the elements stays "".
     */
    public SourceCollectionBean(String id, AuthorElement[] names) throws BadLocationException {
        this.id=id;
        this.normName="";
        this.fullName="";
        extractNames(names);
    }
    
    public SourceCollectionBean() {
        this.id="";
        this.normName="";
        this.fullName="";
    }
    
    /**
     * Elements without a type attribute, or with types other than Kennname and Vollname, are
     * skipped. Types are compared case-insensitively, and when two elements share a type the later
     * one overwrites the earlier.
     */
    public void extractNames (AuthorElement[] names) throws BadLocationException {
        for(int i=0; i<names.length; i++){
            AuthorElement element=names[i];
            if(element.getAttribute("type")!=null){
                String name=element.getAttribute("type").getRawValue();
                if(name.equalsIgnoreCase("Kennname")) this.normName=element.getTextContent();
                else if(name.equalsIgnoreCase("Vollname")) this.fullName=element.getTextContent();
            }
        }
    }
}
