/*
 * Holds a register keyword's id and term plus a list of cross references stored as {term, id}
 * pairs. Adding, removing and the duplicate check all locate entries through
 * findCrossReferenceIndex, which compares terms case-insensitively.
 */
package de.ixsarix.oxydition.register.beans;

import de.ixsarix.oxydition.common.beans.OperationInputBean;

import java.util.ArrayList;

public class RegisterKeywordBean extends OperationInputBean {
    
    
    public String id;
    public String keywordTerm;
    /**
     * Index 0 of each array is the term and index 1 is the id.
     */
    private ArrayList<String[]> keywordCrossReferences=new ArrayList<String[]>();

    public RegisterKeywordBean(){
    }
    
    public RegisterKeywordBean(RegisterKeywordBean copyBean){
        this.id=copyBean.id;
        this.keywordTerm=copyBean.keywordTerm;
        // The copy gets its own list, so adding to or removing from it leaves the original
        // unchanged, but both lists hold the same String[] entries.
        this.setKeywordCrossReferences(new ArrayList<String[]>(copyBean.keywordCrossReferences));
    }

    /**
     * The given list is stored as is, and duplicates in it are not filtered.
     */
    public void setKeywordCrossReferences(ArrayList<String[]> referenceList){
        this.keywordCrossReferences=referenceList;
    }

    /**
     * The check ignores case, so adding "berlin" after "Berlin" does nothing and the first id is
     * kept.
     */
    public void addKeywordCrossReference(String term, String id){
        if(!crossReferenceAlreadySet(term)){
            String[] newCrossReference={term, id};
            this.keywordCrossReferences.add(newCrossReference);
        }
    }
    
    /**
     * Removing a term that is not present does nothing.
     */
    public void removeKeywordCrossReference(String term){
        int removeIndex=findCrossReferenceIndex(term);
        if(removeIndex>=0){
            this.keywordCrossReferences.remove(removeIndex);
        }
    }
    
    public String getCrossReferenceTerm(int index){
        return this.keywordCrossReferences.get(index)[0];
    }
    
    public String getCrossReferenceId(int index){
        return this.keywordCrossReferences.get(index)[1];
    }
    

    public int getKeywordCrossReferenceSize(){
        return this.keywordCrossReferences.size();
    }
    
    /**
     * The loop does not stop at a match, so it returns the last matching index, or -1 when there
     * is none.
     */
    private int findCrossReferenceIndex(String term){
        int removeIndex=-1;
        for(int i=0; i<keywordCrossReferences.size(); i++){
            String checkCrossReferenceTerm=getCrossReferenceTerm(i);
            if(checkCrossReferenceTerm.equalsIgnoreCase(term)){
                removeIndex=i;
            }
        }
        return removeIndex;
    }
    
    public boolean crossReferenceAlreadySet(String term){
        if(findCrossReferenceIndex(term)>=0) return true;
        else return false;
    }
}
