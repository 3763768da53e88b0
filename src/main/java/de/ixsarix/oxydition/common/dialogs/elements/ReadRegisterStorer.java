/*
 * Stores a node, an expression and an id given at construction and, on each call to getListData,
 * combines them with a file path into a new StandardReadRegister.
 */
package de.ixsarix.oxydition.common.dialogs.elements;

import de.ixsarix.oxydition.common.utilities.ReadRegisterBasic;
import de.ixsarix.oxydition.common.utilities.StandardReadRegister;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

public class ReadRegisterStorer{
	
	private String nodeVal;
	private String expressionVal;
	private String idVal;
	
	
	public ReadRegisterStorer(String node, String expression, String id){
		nodeVal = node;
		expressionVal = expression;
		idVal = id;
	}
	
	/**
	 * Builds a new register on every call, so nothing is cached between calls; a relative path is
	 * resolved against the working directory before it becomes a URL.
	 */
	public ReadRegisterBasic getListData(String url) throws XPathExpressionException, ParserConfigurationException, IOException, SAXException{
		// The absolute path becomes a file URL, e.g. "/data/reg.xml" becomes "file:/data/reg.xml".
		String urlVal = new File(url).toURI().toString();
		return new StandardReadRegister(urlVal, nodeVal, expressionVal, idVal);
	}

	
	
}
