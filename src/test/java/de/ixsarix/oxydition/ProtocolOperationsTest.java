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

	@Test
	void topicsAndSubTopicsGetTheProtocolIdAndTheirNumbers() throws Exception {
		for (String edition : new String[] { "minrprot", "weimprot" }) {
			String suffix = edition.equals("minrprot") ? "_MinRProt" : "_WeiMProt";
			HostSession session = new HostSession(folder, "p.xml", protocol(" xml:id='hof11p007'", "<?caret?>"),
					OPS + edition + ".operations.InsertProtocolTopic" + suffix);
			JDialog dialog = session.dialog("Tagesordnungspunkt");
			session.type(dialog, "3.", "3", "Finanzen");
			session.press(dialog, "bernehmen");
			String result = session.finish();
			assertTrue(result.contains("<div type=\"Protokoll\"><div type=\"Top\" n=\"03\" xml:id=\"hof11p007t03\"><head><num>3.</num>Finanzen</head>"), result);

			session = new HostSession(folder, "p.xml", result.replace("Finanzen</head>", "Finanzen</head><?caret?>"),
					OPS + edition + ".operations.InsertProtocolSubTopic" + suffix);
			dialog = session.dialog("Tagesordnungsunterpunkt");
			session.type(dialog, "a)", "A", "Steuern");
			session.press(dialog, "bernehmen");
			result = session.finish();
			assertTrue(result.contains("<div type=\"Unterpunkt\" n=\"A\" xml:id=\"hof11p007t03uA\"><head><num>a)</num>"), result);
		}
	}

	@Test
	void structureElementsNeedTheProtocolIdTheRightDivisionAndAValidNumber() throws Exception {
		String withoutId = protocol("", "<?caret?>");
		HostSession session = new HostSession(folder, "p.xml", withoutId, OPS + "weimprot.operations.InsertProtocolTopic_WeiMProt");
		assertTrue(session.message("Dokuemntenkopf").startsWith("Der Dokumentenkopf muss"));
		assertFalse(session.finish().contains("type=\"Top\""));

		session = new HostSession(folder, "p.xml", protocol(" xml:id='hof11p007'", "<p><?caret?></p>"),
				OPS + "minrprot.operations.InsertProtocolTopic_MinRProt");
		assertTrue(session.message("").startsWith("An dieser Position darf kein Tagesordnungspunkt"));
		session.finish();

		session = new HostSession(folder, "p.xml", protocol(" xml:id='hof11p007'", "<?caret?>"), OPS + "minrprot.operations.InsertProtocolTopic_MinRProt");
		JDialog dialog = session.dialog("Tagesordnungspunkt");
		session.type(dialog, "3.", "3b", "Finanzen");
		session.press(dialog, "bernehmen");
		assertTrue(session.message("Eingabe").contains("ung"));
		assertTrue(dialog.isShowing());
		session.press(dialog, "Abbrechen");
		assertFalse(session.finish().contains("type=\"Top\""));
	}

	@Test
	void sourceDocumentHeaderSetsIdNumberAndHeadOnlyOnce() throws Exception {
		String document = protocol("", "").replace("<div type='Protokoll'></div>", "<div type='Quelldokument'><p>Text</p></div>");
		HostSession session = new HostSession(folder, "q.xml", document, OPS + "weimprot.operations.InsertSourceDocumentHeader");
		JDialog dialog = session.dialog("Quelldokumentenkopf");
		session.type(dialog, "5", "Bericht & Antrag");
		session.press(dialog, "bernehmen");
		String result = session.finish();
		assertTrue(result.contains("<TEI xmlns=\"http://www.tei-c.org/ns/1.0\" xml:id=\"hof11d005\">"), result);
		assertTrue(result.contains("<title type=\"Quelldokument\" n=\"d005\">5Quelle</title>"), result);
		assertTrue(result.contains("<div type=\"Quelldokument\"><head><num n=\"005\">5</num><title>Bericht &amp; Antrag</title></head><p>"), result);

		session = new HostSession(folder, "q.xml", result, OPS + "weimprot.operations.InsertSourceDocumentHeader");
		assertTrue(session.message("nicht durchf").startsWith("Es kann nicht mehr als ein Dokumentenkopf"));
		assertEquals(result, session.finish());
	}

	@Test
	void agendaTitleIsLinkedToItsTopDirectlyOrThroughTheList() throws Exception {
		String tops = "<div type='Top' xml:id='hof11p007t02'><head><num>2.</num>Haushalt</head></div>"
				+ "<div type='Top' xml:id='hof11p007t03'><head><num>3.</num>Finanzen</head></div>";
		String document = protocol(" xml:id='hof11p007'", "<div type='Tagesordnung'><p><?selection-start?>2. Haushalt<?selection-end?>.</p></div>" + tops);
		String result = new HostSession(folder, "p.xml", document, OPS + "common.operations.LinkTopicInternal").finish();
		assertTrue(result.contains("<p><rs type=\"Top_Link\" key=\"#hof11p007t02\">2. Haushalt</rs>.</p>"), result);

		HostSession session = new HostSession(folder, "p.xml", document.replace("2. Haushalt<?selection-end?>", "Etat<?selection-end?>"),
				OPS + "common.operations.LinkTopicInternal");
		JDialog dialog = session.dialog("Tagesordnungspunkt verkn");
		session.choose(dialog, 0, "3. Finanzen");
		session.press(dialog, "Einf");
		assertTrue(session.finish().contains("<p><rs type=\"Top_Link\" key=\"#hof11p007t03\">Etat</rs>.</p>"));

		session = new HostSession(folder, "p.xml", protocol(" xml:id='hof11p007'", "<p><?caret?></p>" + tops), OPS + "common.operations.LinkTopicInternal");
		assertTrue(session.message("Keine Auswahl").startsWith("Es wurde kein Text markiert"));
		session.finish();
	}
}
