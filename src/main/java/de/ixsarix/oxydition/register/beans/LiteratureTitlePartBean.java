/*
 * Pairs a piece of title text with a flag saying whether it is highlighted.
 */
package de.ixsarix.oxydition.register.beans;

public class LiteratureTitlePartBean {
    
    public String titlePart;
    public boolean isHighlighted;
    
    public LiteratureTitlePartBean(String titlePart, boolean isHighlighted) {
        this.titlePart=titlePart;
        this.isHighlighted=isHighlighted;
    }

}
