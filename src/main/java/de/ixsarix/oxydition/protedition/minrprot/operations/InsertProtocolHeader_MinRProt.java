/*
 * Supplies the protocol-specific parts of the generic header insertion: which dialog collects the
 * basic data, and how that data becomes markup. getInputData opens the MinRProt header dialog and
 * hands its bean to the superclass. constructProtocolHeaderFragment then turns the bean into a TEI
 * head containing number, title, date and start and end times. After the head come three empty
 * sections for attendees, excused members and the agenda.
 */
package de.ixsarix.oxydition.protedition.minrprot.operations;

import de.ixsarix.oxydition.common.utilities.XMLUtility;
import de.ixsarix.oxydition.protedition.common.beans.InsertProtocolHeaderBean;
import de.ixsarix.oxydition.protedition.common.operations.InsertProtocolHeader;
import de.ixsarix.oxydition.protedition.minrprot.dialogs.InsertProtocolHeaderDialog_MinRProt;

import javax.swing.JFrame;

/**
 * The MinRProt operation which handles the insertion of basic protocol data
 * in a MinRProt protocol which is being edited.
 */
public class InsertProtocolHeader_MinRProt extends InsertProtocolHeader {

    @Override
    public String getDescription() {
        return "Nimmt die Eingaben des Benutzers f\u00c3\u00bcr die Grunddaten des" 
                + " MinRProt-Protokolls entgegen und konstruiert daraus einen Dokumentenkopf";
    }

    @Override
    protected InsertProtocolHeaderBean getInputData(JFrame parentFrame) {
        // The dialog's result is returned unchanged. Whatever displayDialog yields is what the
        // superclass receives.
        InsertProtocolHeaderDialog_MinRProt dlg = new InsertProtocolHeaderDialog_MinRProt(
                parentFrame);
        InsertProtocolHeaderBean input = dlg.displayDialog();
        return input;
    }

    @Override
    protected String constructProtocolHeaderFragment(InsertProtocolHeaderBean inputBean) {
        StringBuilder fragmentBuilder = new StringBuilder();
        
        // The num attribute n carries the zero-padded protocol number, while the element text
        // shows protNum as entered. The title and the source date and time texts are escaped. The
        // normalised values go into attributes as they are.
        fragmentBuilder.append("<head xmlns='http://www.tei-c.org/ns/1.0'>");
        
        // <num>
        fragmentBuilder.append("<num xmlns='http://www.tei-c.org/ns/1.0' n='" 
                + inputBean.protNumWithLeadingZeros + "'>" + inputBean.protNum + "</num>");
        
        // <seg type='Protokolltitel'> Titel </seg>
        fragmentBuilder.append("<seg xmlns='http://www.tei-c.org/ns/1.0' type='Protokolltitel'>" 
                + XMLUtility.escapeXML(inputBean.title) + "</seg>");
        
        // <date when=""> Ort, Datum </date> 
        fragmentBuilder.append("<date xmlns='http://www.tei-c.org/ns/1.0' when='" 
                + inputBean.normDate + "'>" 
                + XMLUtility.escapeXML(inputBean.sourceDate));
        
        // <time when=""> Uhrzeit </time>
        fragmentBuilder.append("<time xmlns='http://www.tei-c.org/ns/1.0' type='Beginn' when='" 
                + inputBean.normBegin + ":00'>" + XMLUtility.escapeXML(inputBean.sourceBegin) + "</time>");
        // Appending :00 adds seconds to the normalised time, so a value such as 10:30 becomes
        // 10:30:00 in the when attribute.
        fragmentBuilder.append("<time xmlns='http://www.tei-c.org/ns/1.0' type='Ende' when='" 
                + inputBean.normEnd + ":00'>" + XMLUtility.escapeXML(inputBean.sourceEnd) + "</time>");
        // The date element is opened before the time elements and closed only here, so both time
        // elements are children of date, after the source date text.
        fragmentBuilder.append("</date></head>"); 
       
        // Add the anwesend and entschuldigt and tagesordnung sections
        fragmentBuilder.append("<div xmlns='http://www.tei-c.org/ns/1.0' type='Anwesend'/>");
        fragmentBuilder.append("<div xmlns='http://www.tei-c.org/ns/1.0' type='Entschuldigt'/>"); 
        // The three sections are inserted as empty divs right after the head, ready to be filled
        // by later edits.
        fragmentBuilder.append("<div xmlns='http://www.tei-c.org/ns/1.0' type='Tagesordnung'/>"); 
        
        return fragmentBuilder.toString();
    }

}
