/*
 * Exercises the protocol and source document operations of two editions, minrprot and weimprot,
 * whose class names often differ only by a suffix. Documents come from protocol(), which fixes the
 * volume title n='hof11' that most generated ids and keys start with. Several tests chain runs by
 * feeding one result, with a new caret, into the next operation. They check the inserted markup,
 * and also that bad input keeps the dialog open or that a refused run returns the document
 * unchanged.
 */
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

	/**
	 * Each test appends an edition package and ".operations." to this prefix; the shared
	 * operations sit under "common.operations.".
	 */
	private static final String OPS = "de.ixsarix.oxydition.protedition.";

	@TempDir
	Path folder;

	/** A protocol of volume hof11; the body's content is given. */
	static String protocol(String rootAttributes, String protocolContent) {
		// rootAttributes is placed directly after the namespace declaration, so it must start with
		// a space, as " xml:id='hof11p007'" does. protocolContent fills the div of type Protokoll.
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
		// The number 7 becomes the key hof11d007, which is the volume, d and a three-digit number,
		// and the link text becomes "Dok. 7".
		session.type(dialog, "7");
		session.press(dialog, "Einf");
		assertTrue(session.finish().contains("<p>Siehe <rs type=\"Quelldokumentreferenz\" key=\"hof11d007\">Dok. 7</rs>dort.</p>"));
	}

	@Test
	void sourceDocumentReferenceKeepsItsDialogOnABadNumberAndCancelChangesNothing() throws Exception {
		String document = protocol("", "<p>Siehe <?caret?>dort.</p>");
		HostSession session = new HostSession(folder, "p.xml", document, OPS + "weimprot.operations.InsertSourceDocumentReference");
		JDialog dialog = session.dialog("Verweis auf Quelldokument");
		// Text that is not a number is rejected in a message box titled "Eingabe". The dialog
		// stays showing, and cancelling inserts no rs.
		session.type(dialog, "abc");
		session.press(dialog, "Einf");
		assertEquals("Keine gÃ¼ltige Dokumentennummer", session.message("Eingabe"));
		assertTrue(dialog.isShowing());
		session.press(dialog, "Abbrechen");
		assertFalse(session.finish().contains("<rs"));
	}

	@Test
	void protocolCloserGoesToTheEndOfTheProtocol() throws Exception {
		// The closer comes entirely from numbered arguments, with no dialog. With Amt 1 set to
		// KEINAMT, the first group's expected markup closes right after its signature, while the
		// second group carries an Amt seg.
		HostSession session = new HostSession(folder, "p.xml", protocol("", "<p>Text</p>"),
				OPS + "minrprot.operations.InsertProtocolCloser", "Funktion 1=Der Ministerpräsident", "Name 1=Max Muster",
				"Amt 1=KEINAMT", "Name 2=Erika Muster", "Amt 2=Ministerialrat");
		String result = session.finish();
		// The closer is appended after the last paragraph of the Protokoll div.
		assertTrue(result.contains("<p>Text</p><closer><seg type=\"Grusswort\"><seg type=\"Funktion\">Der Ministerpräsident</seg>"
				+ "<seg type=\"Unterschrift\"> gez.: Max Muster</seg></seg>"), result);
		assertTrue(result.contains("Erika Muster</seg><seg type=\"Amt\">Ministerialrat</seg></seg>"), result);
	}

	@Test
	void topicsAndSubTopicsGetTheProtocolIdAndTheirNumbers() throws Exception {
		// Both editions must give identical markup, so one loop runs each edition's topic and
		// sub-topic classes, picking the suffix by edition.
		for (String edition : new String[] { "minrprot", "weimprot" }) {
			String suffix = edition.equals("minrprot") ? "_MinRProt" : "_WeiMProt";
			HostSession session = new HostSession(folder, "p.xml", protocol(" xml:id='hof11p007'", "<?caret?>"),
					OPS + edition + ".operations.InsertProtocolTopic" + suffix);
			JDialog dialog = session.dialog("Tagesordnungspunkt");
			// The fields are the displayed number, the number and the title. The number 3 becomes
			// n="03" and the id hof11p007t03, which is the root id, then t, then two digits.
			session.type(dialog, "3.", "3", "Finanzen");
			session.press(dialog, "bernehmen");
			String result = session.finish();
			assertTrue(result.contains("<div type=\"Protokoll\"><div type=\"Top\" n=\"03\" xml:id=\"hof11p007t03\"><head><num>3.</num>Finanzen</head>"), result);

			session = new HostSession(folder, "p.xml", result.replace("Finanzen</head>", "Finanzen</head><?caret?>"),
					OPS + edition + ".operations.InsertProtocolSubTopic" + suffix);
			dialog = session.dialog("Tagesordnungsunterpunkt");
			// Sub-topic A keeps n="A" and extends the topic id with u, giving hof11p007t03uA.
			session.type(dialog, "a)", "A", "Steuern");
			session.press(dialog, "bernehmen");
			result = session.finish();
			assertTrue(result.contains("<div type=\"Unterpunkt\" n=\"A\" xml:id=\"hof11p007t03uA\"><head><num>a)</num>"), result);
		}
	}

	@Test
	void structureElementsNeedTheProtocolIdTheRightDivisionAndAValidNumber() throws Exception {
		String withoutId = protocol("", "<?caret?>");
		// Without a root xml:id there is nothing to build the topic id from, so the run stops with
		// a message and inserts no Top.
		HostSession session = new HostSession(folder, "p.xml", withoutId, OPS + "weimprot.operations.InsertProtocolTopic_WeiMProt");
		assertTrue(session.message("Dokuemntenkopf").startsWith("Der Dokumentenkopf muss"));
		assertFalse(session.finish().contains("type=\"Top\""));

		// The caret sits inside a p, a place where no topic may go, so the run is refused with a
		// message.
		session = new HostSession(folder, "p.xml", protocol(" xml:id='hof11p007'", "<p><?caret?></p>"),
				OPS + "minrprot.operations.InsertProtocolTopic_MinRProt");
		assertTrue(session.message("").startsWith("An dieser Position darf kein Tagesordnungspunkt"));
		session.finish();

		session = new HostSession(folder, "p.xml", protocol(" xml:id='hof11p007'", "<?caret?>"), OPS + "minrprot.operations.InsertProtocolTopic_MinRProt");
		JDialog dialog = session.dialog("Tagesordnungspunkt");
		// The number "3b" is rejected in a message containing "ung". The dialog stays open, and
		// cancelling inserts nothing.
		session.type(dialog, "3.", "3b", "Finanzen");
		session.press(dialog, "bernehmen");
		assertTrue(session.message("Eingabe").contains("ung"));
		assertTrue(dialog.isShowing());
		session.press(dialog, "Abbrechen");
		assertFalse(session.finish().contains("type=\"Top\""));
	}

	@Test
	void sourceDocumentHeaderSetsIdNumberAndHeadOnlyOnce() throws Exception {
		// Swaps the Protokoll div for a Quelldokument div, the division this header job works on.
		String document = protocol("", "").replace("<div type='Protokoll'></div>", "<div type='Quelldokument'><p>Text</p></div>");
		HostSession session = new HostSession(folder, "q.xml", document, OPS + "weimprot.operations.InsertSourceDocumentHeader");
		JDialog dialog = session.dialog("Quelldokumentenkopf");
		session.type(dialog, "5", "Bericht & Antrag");
		session.press(dialog, "Einf");
		String result = session.finish();
		assertTrue(result.contains("<TEI xmlns=\"http://www.tei-c.org/ns/1.0\" xml:id=\"hof11d005\">"), result);
		// The number 5 is padded to 005 for the root id hof11d005, the title's n="d005" and the
		// num's n. The title text also gains the typed number, becoming "5Quelle".
		assertTrue(result.contains("<title type=\"Quelldokument\" n=\"d005\">5Quelle</title>"), result);
		assertTrue(result.contains("<div type=\"Quelldokument\"><head><num n=\"005\">5</num><title>Bericht &amp; Antrag</title></head><p>"), result);

		session = new HostSession(folder, "q.xml", result, OPS + "weimprot.operations.InsertSourceDocumentHeader");
		// A second header on the result is refused, and finish returns the text unchanged.
		assertTrue(session.message("nicht durchf").startsWith("Es kann nicht mehr als ein Dokumentenkopf"));
		assertEquals(result, session.finish());
	}

	@Test
	void agendaTitleIsLinkedToItsTopDirectlyOrThroughTheList() throws Exception {
		// The first Top's head contains a hi element, yet the selected plain text "2. Haushalt und
		// Etat" still matches it.
		String tops = "<div type='Top' xml:id='hof11p007t02'><head><num>2.</num>Haushalt <hi>und</hi> Etat</head></div>"
				+ "<div type='Top' xml:id='hof11p007t03'><head><num>3.</num>Finanzen</head></div>";
		String document = protocol(" xml:id='hof11p007'", "<div type='Tagesordnung'><p><?selection-start?>2. Haushalt und Etat<?selection-end?>.</p></div>" + tops);
		// The selected text equals a Top's heading, so the link to t02 is made without any dialog.
		String result = new HostSession(folder, "p.xml", document, OPS + "common.operations.LinkTopicInternal").finish();
		assertTrue(result.contains("<p><rs type=\"Top_Link\" key=\"#hof11p007t02\">2. Haushalt und Etat</rs>.</p>"), result);

		// "Etat" alone matches no heading, so a dialog opens and the Top is picked from its list.
		HostSession session = new HostSession(folder, "p.xml", document.replace("2. Haushalt und Etat<?selection-end?>", "Etat<?selection-end?>"),
				OPS + "common.operations.LinkTopicInternal");
		JDialog dialog = session.dialog("Tagesordnungspunkt verkn");
		session.choose(dialog, 0, "3. Finanzen");
		session.press(dialog, "Einf");
		assertTrue(session.finish().contains("<p><rs type=\"Top_Link\" key=\"#hof11p007t03\">Etat</rs>.</p>"));

		// A bare caret without selected text only yields the "Keine Auswahl" message.
		session = new HostSession(folder, "p.xml", protocol(" xml:id='hof11p007'", "<p><?caret?></p>" + tops), OPS + "common.operations.LinkTopicInternal");
		assertTrue(session.message("Keine Auswahl").startsWith("Es wurde kein Text markiert"));
		session.finish();
	}

	@Test
	void protocolHeaderSetsTheIdThatTopsAndReferencesToThemShare() throws Exception {
		HostSession session = new HostSession(folder, "p.xml", protocol("", "<p>Text</p>"), OPS + "weimprot.operations.InsertProtocolHeader_WeiMProt");
		JDialog dialog = session.dialog("Dokumentenkopf");
		// The fifth field must hold an ISO date. "3.5.1920" is rejected, and the nulls in the
		// retry change only that field, setting it to 1920-05-03.
		session.type(dialog, "7", "Ministerrat & Kabinett", "München", "3. Mai 1920", "3.5.1920");
		session.press(dialog, "Einf");
		assertTrue(session.message("Eingabe").contains("formatierte Datum ist ung"));
		session.type(dialog, null, null, null, null, "1920-05-03");
		session.press(dialog, "Einf");
		String result = session.finish();
		assertTrue(result.contains("<TEI xmlns=\"http://www.tei-c.org/ns/1.0\" xml:id=\"hof11p007\">"), result);
		assertTrue(result.contains("<div type=\"Protokoll\"><head><num n=\"007\">7</num><seg type=\"Protokolltitel\">Ministerrat &amp; Kabinett</seg>"), result);

		session = new HostSession(folder, "p.xml", result.replace("<p>Text</p>", "<?caret?><p>Text</p>"), OPS + "weimprot.operations.InsertProtocolTopic_WeiMProt");
		dialog = session.dialog("Tagesordnungspunkt");
		session.type(dialog, "3.", "3", "Finanzen");
		session.press(dialog, "bernehmen");
		// Pulls the xml:id of the Top with n="03" out of the chained run; (?s) lets .* span line
		// breaks.
		String topId = session.finish().replaceAll("(?s).*<div type=\"Top\" n=\"03\" xml:id=\"(\\w+)\">.*", "$1");

		// Runs the header job again on the header's result, so the document already has a header
		// and is refused unchanged.
		session = new HostSession(folder, "p.xml", result, OPS + "weimprot.operations.InsertProtocolHeader_WeiMProt");
		assertTrue(session.message("nicht durchf").startsWith("Es kann nicht mehr als ein Dokumentenkopf"));
		assertEquals(result, session.finish());

		session = new HostSession(folder, "q.xml", protocol("", "<p>Siehe <?caret?></p>"), OPS + "weimprot.operations.InsertTopicReference_WeiMProt");
		dialog = session.dialog("Verweis auf Tagesordnungspunkt");
		// The weimprot reference dialog starts with its first combo entry selected.
		assertEquals(0, HostSession.all(dialog, javax.swing.JComboBox.class).get(0).getSelectedIndex());
		session.type(dialog, "7", "3");
		session.press(dialog, "Einf");
		// Protocol 7 and Top 3 must give the very id the topic job built under the header's id,
		// with the link text "TOP 3".
		assertTrue(session.finish().contains("<p>Siehe <rs type=\"Topreferenz\" key=\"" + topId + "\">TOP 3</rs></p>"));
	}

	@Test
	void minRProtHeaderAndReferenceToASubTopOfAnotherVolume() throws Exception {
		// Eight fields in this order: number, title, date text, ISO date, then start and end times
		// as text and as values.
		HostSession session = new HostSession(folder, "p.xml", protocol("", ""), OPS + "minrprot.operations.InsertProtocolHeader_MinRProt");
		JDialog dialog = session.dialog("Dokumentenkopf");
		session.type(dialog, "12a", "Sitzung & Beratung", "3. Mai", "1920-05-03", "10 Uhr", "10:00", "12 Uhr", "12:00");
		session.press(dialog, "Einf");
		String result = session.finish();
		// The number "12a" keeps its letter, giving hof11p012a.
		assertTrue(result.contains("xml:id=\"hof11p012a\""), result);
		assertTrue(result.contains("<seg type=\"Protokolltitel\">Sitzung &amp; Beratung</seg>"), result);
		// The time value 10:00 is written with seconds, as 10:00:00.
		assertTrue(result.contains("<date when=\"1920-05-03\">3. Mai<time type=\"Beginn\" when=\"10:00:00\">10 Uhr</time>"), result);

		session = new HostSession(folder, "q.xml", protocol("", "<p>Siehe <?caret?></p>"), OPS + "minrprot.operations.InsertTopic_Reference_MinRProt");
		dialog = session.dialog("Verweis auf Tagesordnungspunkt");
		// Unlike the weimprot dialog, this combo starts with nothing selected, so the test picks
		// item 1 explicitly.
		assertEquals(-1, HostSession.all(dialog, javax.swing.JComboBox.class).get(0).getSelectedIndex());
		session.select(dialog, 0, 1);
		session.type(dialog, "5", "123");
		session.press(dialog, "Einf");
		// The Top number 123 is rejected. The retry keeps the first field at 5 and sets Top 4,
		// sub-top 2 and B.
		assertTrue(session.message("Eingabe").contains("Tagesordnungspunktnummer ung"));
		session.type(dialog, null, "4", "2", "B");
		session.press(dialog, "Einf");
		// The key's volume part is hoe11 rather than this document's hof11, matching the other
		// volume chosen in the combo. Sub-top 2 is padded to u02.
		assertTrue(session.finish().contains("<p>Siehe <rs type=\"Topreferenz\" key=\"hoe11p005t04u02uB\">TOP 4</rs></p>"));
	}

	@Test
	void unpublishedSourcesAreCitedInTheTextAndTheHeader() throws Exception {
		String url = Registers.write(folder.resolve("RDB_UGQ.xml"));
		String document = protocol(" xml:id='hof11p007'", "<p>Siehe <?caret?></p>");
		// Each row holds the operation class, the dialog title, the list entry to pick, and the
		// expected markup. The corresp value is the entry with spaces and punctuation removed plus
		// "_1", while the shown text differs by class and entry.
		String[][] jobs = { { "common.operations.InsertUnpubSourceInfo", "Ungedruckte Quelle", "BayHStA: MInn: 45",
				"<p>Siehe <bibl type=\"Quellennachweis\" corresp=\"BayHStAMInn45_1\">BayHStA: MInn: 45</bibl></p>" },
				{ "weimprot.operations.InsertUnpubSourceInfo_WeiMProt", "Ungedruckte Quelle", "BayHStA: MInn: 45",
				"<p>Siehe <bibl type=\"Quellennachweis\" corresp=\"BayHStAMInn45_1\">45</bibl></p>" },
				{ "weimprot.operations.InsertUnpubSourceInfo_WeiMProt", "Ungedruckte Quelle", "StAM: LRA 7",
						"<p>Siehe <bibl type=\"Quellennachweis\" corresp=\"StAMLRA7_1\">StAM LRA 7</bibl></p>" },
				{ "weimprot.operations.InsertMetadataProtocolSource", "Dokumentenquelle", "StAM: LRA 7",
						"<sourceDesc><bibl type=\"Quellennachweis\" corresp=\"StAMLRA7_1\">StAM: LRA 7</bibl></sourceDesc>" } };
		for (String[] job : jobs) {
			HostSession session = new HostSession(folder, "p.xml", document, OPS + job[0], url);
			JDialog dialog = session.dialog(job[1]);
			session.choose(dialog, 0, job[2]);
			session.press(dialog, "Einf");
			String result = session.finish();
			assertTrue(result.contains(job[3]), job[0] + ": " + result);
		}
		// The URL names a register file that was never written, so the run only reports an access
		// error.
		HostSession session = new HostSession(folder, "p.xml", document, OPS + "weimprot.operations.InsertUnpubSourceInfo_WeiMProt",
				"URL=file:" + folder.resolve("RDB_UGQ_fehlt.xml"));
		assertTrue(session.message("Zugriffsfehler").startsWith("Zugriff auf Registerdatenbank"));
		session.finish();
	}
}
