/*
 * Supplies the WeiMProt variant of the protocol header. getInputData shows the project dialog and
 * hands back its bean. constructProtocolHeaderFragment turns that bean into a TEI head with
 * number, title, place, date and session times. Three empty divs follow the head for attendees,
 * minute-taker and agenda.
 */
package de.ixsarix.oxydition.protedition.weimprot.operations;

import de.ixsarix.oxydition.common.utilities.XMLUtility;
import de.ixsarix.oxydition.protedition.common.beans.InsertProtocolHeaderBean;
import de.ixsarix.oxydition.protedition.common.operations.InsertProtocolHeader;
import de.ixsarix.oxydition.protedition.weimprot.dialogs.InsertProtocolHeaderDialog_WeiMProt;

import javax.swing.JFrame;

public class InsertProtocolHeader_WeiMProt extends InsertProtocolHeader {

	@Override
	protected InsertProtocolHeaderBean getInputData(JFrame parentFrame) {
		InsertProtocolHeaderDialog_WeiMProt dlg = new InsertProtocolHeaderDialog_WeiMProt(parentFrame);
		InsertProtocolHeaderBean input = dlg.displayDialog();
		return input;
	}

	@Override
	protected String constructProtocolHeaderFragment(InsertProtocolHeaderBean input) {
		StringBuilder fragmentBuilder = new StringBuilder();
		fragmentBuilder.append("<head xmlns='http://www.tei-c.org/ns/1.0'>");
		// The n attribute carries the zero-padded number and the element text carries the number
		// as entered; neither is escaped.
		fragmentBuilder.append("<num xmlns='http://www.tei-c.org/ns/1.0' n='"
				+ input.protNumWithLeadingZeros + "'>" + input.protNum + "</num>");
		fragmentBuilder.append("<seg xmlns='http://www.tei-c.org/ns/1.0' type='Protokolltitel'>"
				+ XMLUtility.escapeXML(input.title) + "</seg>");
		// raumzeitbereich
		fragmentBuilder.append("<seg xmlns='http://www.tei-c.org/ns/1.0' type='Raumzeit'>");
		fragmentBuilder.append("<seg xmlns='http://www.tei-c.org/ns/1.0' type='Sitzungsort'>"
				+ XMLUtility.escapeXML(input.place) + "</seg>, ");
		// The date element stays open here so the time elements from constructTimeFragment end up
		// inside it.
		fragmentBuilder.append("<date xmlns='http://www.tei-c.org/ns/1.0' when='"
				+ input.normDate + "'>" + XMLUtility.escapeXML(input.sourceDate));
		fragmentBuilder.append(constructTimeFragment(input));
		// Closes date, then the Raumzeit seg, then head; the Sitzungsort seg was already closed
		// after the place.
		fragmentBuilder.append("</date> </seg> </head> "); // close raumzeit-,
		// date-, head-tag

		// div-Elemente für 'anwesend', 'Protokollführer', 'Tagesordnung'
		fragmentBuilder.append("<div xmlns='http://www.tei-c.org/ns/1.0' type='Anwesend'/>");
		fragmentBuilder.append("<div xmlns='http://www.tei-c.org/ns/1.0' type='Protokollführer'/>");
		fragmentBuilder.append("<div xmlns='http://www.tei-c.org/ns/1.0' type='Tagesordnung'/>");

		return fragmentBuilder.toString();
	}

	/**
	 * Constructs the time elements of the session, or a placeholder if no time is given.
	 */
	private String constructTimeFragment(InsertProtocolHeaderBean input) {
		StringBuilder timeBuilder = new StringBuilder();

		// if no begin and no end is specified - set placeholder text
		if (input.sourceBegin.length() == 0 && input.sourceEnd.length() == 0) {
			timeBuilder
			.append("<seg xmlns='http://www.tei-c.org/ns/1.0' type='Zeitinformation'>keine Angaben zu Beginn und Ende der Sitzung</seg>");
		} else {
			// if only begin or end is filled, parts will be filled anyhow
			if (input.sourceBegin.length() != 0)
				timeBuilder.append("<time xmlns='http://www.tei-c.org/ns/1.0' type='Beginn'"
						+ " when='" + input.normBegin + ":00'>" + XMLUtility.escapeXML(input.sourceBegin) + "</time>");
			if (input.sourceEnd.length() != 0)
				timeBuilder.append("<time xmlns='http://www.tei-c.org/ns/1.0' type='Ende'"
						+ " when='" + input.normEnd + ":00'>" + XMLUtility.escapeXML(input.sourceEnd) + "</time>");
		}
		return timeBuilder.toString();
	}

}
