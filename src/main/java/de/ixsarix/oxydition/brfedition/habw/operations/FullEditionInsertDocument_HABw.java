/*
 * Builds the TEI text fragment inserted for one selected letter file: a front section whose head
 * holds the XML-escaped user text, then an XInclude of that file's body with a fallback paragraph.
 */
package de.ixsarix.oxydition.brfedition.habw.operations;

import de.ixsarix.oxydition.common.beans.ListSelectionTextfieldBean;
import de.ixsarix.oxydition.common.operations.abstracts.FullEditionInsertDocument;
import de.ixsarix.oxydition.common.utilities.OperationUtility;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

public class FullEditionInsertDocument_HABw extends FullEditionInsertDocument{
	@Override
	protected String constructDocumentFragment(ListSelectionTextfieldBean input) {
		String fileNameFull = input.value;
		// Keeps only what lies between habwbrf_ and the following .xml, so habwbrf_123.xml gives
		// 123; that number names the xpointer target and appears in the fallback text.
		String fileNameJustNumber = OperationUtility.subStringWithRegex(fileNameFull, "(?<=habwbrf_)(.*)(?=.xml)");
		StringBuilder fragmentBuilder = new StringBuilder();
		//open root tag "text" and open front section
		fragmentBuilder.append("<text xmlns='http://www.tei-c.org/ns/1.0' n='1'> <front> <head>").
                append(XMLUtility.escapeXML(input.textInput)).append("</head> </front>");
		// The xpointer selects the element with id body_ plus the extracted number inside the
		// included file, so body_123 for the example above.
		fragmentBuilder.append("<xi:include href=\"").append(fileNameFull).append("\" xpointer=\"body_").
                append(fileNameJustNumber).append("\">");
		// If the include cannot be resolved, this fallback body, with its own TEI namespace
		// declaration, shows a paragraph naming the number instead.
		fragmentBuilder.append("<xi:fallback><body xmlns='http://www.tei-c.org/ns/1.0'><p xmlns='http://www.tei-c.org/ns/1.0'>");
		fragmentBuilder.append("FIXME: MISSING XINCLUDE ").append(fileNameJustNumber).append(" CONTENT </p></body></xi:fallback>");
		fragmentBuilder.append("</xi:include> </text>");
		return fragmentBuilder.toString();
	}
}
