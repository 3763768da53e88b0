package de.ixsarix.oxydition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs on protocols and source documents.
 */
class ProtocolOperationsTest {

	private static final String OPS = "de.ixsarix.oxydition.protedition.";

	@TempDir
	Path folder;

	/** A protocol of volume hof11; the body's content is given. */
	static String protocol(String rootAttributes, String protocolContent) {
		return "<?xml version='1.0' encoding='UTF-8'?>\n<TEI xmlns='http://www.tei-c.org/ns/1.0'" + rootAttributes + ">"
				+ "<teiHeader><fileDesc><titleStmt><title type='Band' n='hof11'>MPr Hoffmann I</title>"
				+ "<title type='Quelldokument'>Quelle</title></titleStmt><sourceDesc/></fileDesc></teiHeader>"
				+ "<text><body><div type='Protokoll'>" + protocolContent + "</div></body></text></TEI>";
	}

	@Test
	void sourceDocumentReferenceIsInsertedAtTheCaret() throws Exception {
		HostSession session = new HostSession(folder, "p.xml", protocol("", "<p>Siehe <?caret?>dort.</p>"),
				OPS + "weimprot.operations.InsertSourceDocumentReference");
		JDialog dialog = session.dialog("Verweis auf Quelldokument");
		session.type(dialog, "7");
		session.press(dialog, "bernehmen");
		assertTrue(session.finish().contains("<p>Siehe <rs type=\"Quelldokumentreferenz\" key=\"hof11d007\">Dok. 7</rs>dort.</p>"));
	}

	@Test
	void sourceDocumentReferenceKeepsItsDialogOnABadNumberAndCancelChangesNothing() throws Exception {
		String document = protocol("", "<p>Siehe <?caret?>dort.</p>");
		HostSession session = new HostSession(folder, "p.xml", document, OPS + "weimprot.operations.InsertSourceDocumentReference");
		JDialog dialog = session.dialog("Verweis auf Quelldokument");
		session.type(dialog, "abc");
		session.press(dialog, "bernehmen");
		assertEquals("Keine gÃ¼ltige Dokumentennummer", session.message("Eingabe"));
		assertTrue(dialog.isShowing());
		session.press(dialog, "Abbrechen");
		assertFalse(session.finish().contains("<rs"));
	}

	@Test
	void protocolCloserGoesToTheEndOfTheProtocol() throws Exception {
		HostSession session = new HostSession(folder, "p.xml", protocol("", "<p>Text</p>"),
				OPS + "minrprot.operations.InsertProtocolCloser", "Funktion 1=Der Ministerpräsident", "Name 1=Max Muster",
				"Amt 1=KEINAMT", "Name 2=Erika Muster", "Amt 2=Ministerialrat");
		String result = session.finish();
		assertTrue(result.contains("<p>Text</p><closer><seg type=\"Grusswort\"><seg type=\"Funktion\">Der Ministerpräsident</seg>"
				+ "<seg type=\"Unterschrift\"> gez.: Max Muster</seg></seg>"), result);
		assertTrue(result.contains("Erika Muster</seg><seg type=\"Amt\">Ministerialrat</seg></seg>"), result);
	}
}
