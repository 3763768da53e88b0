/*
 * Builds the displayed, XML-escaped label for an unpublished source from a selected name made of
 * parts separated by ': '.
 */
package de.ixsarix.oxydition.protedition.weimprot.operations;

import de.ixsarix.oxydition.common.utilities.XMLUtility;
import de.ixsarix.oxydition.protedition.common.operations.InsertUnpubSourceInfo;

public class InsertUnpubSourceInfo_WeiMProt extends InsertUnpubSourceInfo {
	
	@Override
	protected String createDisplayName(String selectedSourceName){
		
		String sourceName;
		String[] selectedSourceNameSplit	= selectedSourceName.split(": ");
        // If the first part contains BayHStA, only the last part is kept. Otherwise the first two
        // parts are joined with a space, so 'A: B: C' gives 'A B'.
        if(selectedSourceNameSplit[0].contains("BayHStA")) {
        	sourceName = selectedSourceNameSplit[selectedSourceNameSplit.length-1];
        }else {
        	sourceName = selectedSourceNameSplit[0] + " " + selectedSourceNameSplit[1];
        }//if
        
        return XMLUtility.escapeXML(sourceName);
	}//createDisplayName
	
	
}//InsertUnpubSourceInfo_WeiMProt
