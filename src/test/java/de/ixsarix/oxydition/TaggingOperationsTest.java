/*
 * Runs the jobs that take an entry from a register file into a letter, then checks the markup left
 * at the selection or the caret. TEXT selects "Rom" and also has a caret inside a persName.
 * CARET_TEXT drops the selection so that only the caret is left. Each run passes the register URL
 * from Registers.write and any key=value arguments to a HostSession. It then picks an entry in the
 * job's list dialog and confirms. The negative cases check the messages shown for missing
 * arguments, a missing selection or an unreadable register file, and that nothing is inserted.
 */
package de.ixsarix.oxydition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs that take an entry from a register into an edited text.
 */
class TaggingOperationsTest {

	private static final String OPS = "de.ixsarix.oxydition.common.operations.";
	private static final String LETTER_OPS = "de.ixsarix.oxydition.brfedition.common.operations.";
	private static final String PLACES = "Basisknoten=//*[local-name()='listPlace']/*[local-name()='place']";
	private static final String PLACE_NAME = "Vorschlag=//*[local-name()='placeName']";

	@TempDir
	Path folder;

	/**
	 * The empty keywords element in the header gives the keyword metadata job a place to write its
	 * term.
	 */
	private static final String TEXT = LetterOperationsTest.letter("<textClass><keywords/></textClass>",
			"<body><p>Er reiste nach <?selection-start?>Rom<?selection-end?> und <persName>Müller<?caret?></persName>.</p></body>");

	private static final String CARET_TEXT = TEXT.replace("<?selection-start?>", "").replace("<?selection-end?>", "");

	/** Runs the job on the letter, chooses the entry in its list dialog and confirms. */
	private String choose(String text, String operation, String dialogTitle, String entry, String... arguments) throws Exception {
		HostSession session = new HostSession(folder, "brief.xml", text, operation, arguments);
		JDialog dialog = session.dialog(dialogTitle);
		// The first text field starts with the selected text. An empty string there lets entries
		// other than "Rom", such as "Wahl", be picked.
		session.type(dialog, "");
		session.choose(dialog, 0, entry);
		session.press(dialog, "Einf");
		return session.finish();
	}

	@Test
	void selectionIsTaggedWithTheChosenEntry() throws Exception {
		String url = Registers.write(folder.resolve("RDB_ORT.xml"));
		HostSession session = new HostSession(folder, "brief.xml", TEXT, OPS + "TagSelectionOperation", url, PLACES, PLACE_NAME,
				"Typ der Referenz=Ort");
		JDialog dialog = session.dialog("Auswahl als Ort markieren");
		// The field is filled from the selection "Rom". The list holds 1 of the 2 places in the
		// register, which matches that text.
		assertEquals("Rom", HostSession.all(dialog, JTextField.class).get(0).getText());
		assertEquals(1, HostSession.all(dialog, JList.class).get(0).getModel().getSize());
		session.choose(dialog, 0, "Rom");
		session.press(dialog, "Einf");
		assertTrue(session.finish().contains("nach <rs type=\"Ort\" key=\"rom_1\">Rom</rs> und"));
	}

	@Test
	void taggingNeedsASelectionItsArgumentsAndTheRegisterFile() throws Exception {
		String url = Registers.write(folder.resolve("RDB_ORT.xml"));
		// Without the "Typ der Referenz" argument the job stops with a message and tags nothing.
		HostSession session = new HostSession(folder, "brief.xml", TEXT, OPS + "TagSelectionOperation", url, PLACES, PLACE_NAME);
		assertTrue(session.message("Argumente").contains("Argumente"));
		assertFalse(session.finish().contains("<rs"));

		// CARET_TEXT has no selection, so the keyword job reports that no text was marked.
		session = new HostSession(folder, "brief.xml", CARET_TEXT, OPS + "TagKeywordOperation", url);
		assertTrue(session.message("Keine Auswahl").startsWith("Es wurde kein Text markiert"));
		session.finish();

		// The URL points to a file that was never written, so reading the register fails with an
		// access-error message.
		session = new HostSession(folder, "brief.xml", TEXT, OPS + "TagSelectionOperation", "URL=file:" + folder.resolve("RDB_FEHLT.xml"),
				PLACES, PLACE_NAME, "Typ der Referenz=Ort");
		assertTrue(session.message("Zugriffsfehler").startsWith("Zugriff auf Registerdatenbank fehlgeschlagen"));
		assertFalse(session.finish().contains("<rs"));

		session = new HostSession(folder, "brief.xml", TEXT, OPS + "TagSelectionOperation", url, PLACES, PLACE_NAME, "Typ der Referenz=Ort");
		// Cancelling the dialog leaves the text unchanged.
		session.press(session.dialog("Auswahl als Ort"), "Abbrechen");
		assertFalse(session.finish().contains("<rs"));
	}

	@Test
	void keywordsAndLawCitationsAreTaggedFromTheKeywordRegister() throws Exception {
		String url = Registers.write(folder.resolve("RDB_SSW.xml"));
		String result = choose(TEXT, OPS + "TagKeywordOperation", "Auswahl als Sachschlagwort markieren", "Wahl", url);
		assertTrue(result.contains("<rs type=\"Sachschlagwort\" key=\"Wahl_1\">Rom</rs>"), result);
		result = choose(TEXT, "de.ixsarix.oxydition.protedition.common.operations.TagLawCitation", "Auswahl als Sachschlagwort markieren", "Kultur", url);
		// The law citation job tags the same way as the keyword job but also adds
		// subtype="Gesetzfundstelle".
		assertTrue(result.contains("<rs type=\"Sachschlagwort\" subtype=\"Gesetzfundstelle\" key=\"Kultur_1\">Rom</rs>"), result);
	}

	@Test
	void nestedKeywordIsEmbeddedAsIndexAndAnchor() throws Exception {
		String url = Registers.write(folder.resolve("RDB_SSW.xml"));
		String result = choose(TEXT, OPS + "EmbedKeywordNested", "Keyword hinterlegen", "Politik", url);
		// spanTo and the anchor's xml:id share one value: the keyword id followed by four digits.
		// The backreference \1 checks that they match, and the anchor is expected right after the
		// selected text.
		assertTrue(result.matches("(?s).*nach <index spanTo=\"#(Politik_1_\\d{4})\" indexName=\"Sachschlagwörter\" corresp=\"Politik_1\">"
				+ "<term>Politik</term></index>Rom<anchor xml:id=\"\\1\" type=\"Sachschlagwörter\"/> und.*"), result);
	}

	@Test
	void elementAtTheCaretIsLinkedAndAPlaceholderInserted() throws Exception {
		String url = Registers.write(folder.resolve("RDB_PER.xml"));
		String persons = "Basisknoten=//*[local-name()='listPerson']/*[local-name()='person']";
		String names = "Vorschlag=//*[local-name()='persName' and @type='Registername']";
		// "Attribut=ref" names the attribute set on the element holding the caret, here the
		// persName around Müller.
		String result = choose(CARET_TEXT, OPS + "InsertReferenceAttribute", "Element mit Registerdatenbank", "Müller", url, persons, names,
				"Attribut=ref");
		assertTrue(result.contains("<persName ref=\"mueller_1\">Müller</persName>"), result);

		result = choose(CARET_TEXT, OPS + "InsertRegisterPlaceholder", "Biogramm-Platzhalter", "Müller", url, persons, names,
				"Referenzdaten=//*[local-name()='persName' and @type='Lesename'] + \"$#\" + //*[local-name()='note' and @type='Qualifikator']",
				"Platzhalter-Typ=Biogramm");
		// "$#" in Referenzdaten separates reading name and qualifier, and it shows up as a space
		// in the placeholder text: "Hans Müller Maler".
		assertTrue(result.contains("<persName>Müller<ref type=\"Biogramm_Platzhalter\" target=\"mueller_1\">Biogramm: Hans Müller Maler</ref></persName>"),
				result);
	}

	@Test
	void citationsOfLiteraturePeriodicalsAndLawGazettes() throws Exception {
		String url = Registers.write(folder.resolve("RDB_LIT.xml"));
		// The list shows the full title, the periodical's name and Zusatz, or the gazette's name.
		// The inserted bibl carries the short title (its key segment as hi) or the Kürzel.
		String[][] jobs = { { OPS + "InsertLiteratureInfo", "Literaturangabe", "Die Geschichte Bayerns",
				"<bibl corresp=\"gesch_1\"><title><hi>Geschichte</hi> Bayerns</title> <biblScope>S. 5</biblScope></bibl>" },
				{ "de.ixsarix.oxydition.protedition.weimprot.operations.InsertPeriodicalInfo", "Zeitung", "Allgemeine Zeitung München",
						"<bibl type=\"Zeitung\" corresp=\"az_1\"><title>AZ</title> <biblScope>S. 5</biblScope></bibl>" },
				{ "de.ixsarix.oxydition.protedition.weimprot.operations.InsertLawGazetteInfo", "Gesetzes", "Gesetzblatt",
						"<bibl type=\"Gesetzesblatt\" corresp=\"gvbl_1\"><title>GVBl</title> <biblScope>S. 5</biblScope></bibl>" } };
		for (String[] job : jobs) {
			HostSession session = new HostSession(folder, "brief.xml", CARET_TEXT, job[0], url);
			JDialog dialog = session.dialog(job[1]);
			session.choose(dialog, 0, job[2]);
			// The first field is passed as null and the page goes into the second, which becomes
			// the biblScope.
			session.type(dialog, null, "S. 5");
			session.press(dialog, "Einf");
			String result = session.finish();
			assertTrue(result.contains("<persName>Müller" + job[3] + "</persName>"), result);
		}
		// Without the register URL argument the literature job only shows a message.
		HostSession session = new HostSession(folder, "brief.xml", TEXT, OPS + "InsertLiteratureInfo");
		assertTrue(session.message("Argumente").contains("Argumente"));
		session.finish();
	}

	@Test
	void letterMetadataFromThePersonPlaceAndKeywordRegisters() throws Exception {
		String url = Registers.write(folder.resolve("RDB.xml"));
		String[][] jobs = { { "InsertMetadataSender", "Absender", "Müller", "<correspAction type=\"sent\"><persName key=\"mueller_1\" cert=\"low\">Müller, Hans</persName>" },
				{ "InsertMetadataReceiver", "Empf", "Adam", "<correspAction type=\"received\"><persName key=\"adam_1\" cert=\"low\">Adam, Eva</persName>" },
				{ "InsertMetadataSentPlace", "Versandort", "Rom", "<correspAction type=\"sent\"><placeName key=\"rom_1\" cert=\"low\">Rom</placeName>" },
				{ "InsertMetadataReceivedPlace", "Empfangsort", "Augsburg",
						"<correspAction type=\"received\"><placeName key=\"au_1\" cert=\"low\">Augsburg</placeName>" } };
		for (String[] job : jobs) {
			HostSession session = new HostSession(folder, "brief.xml", TEXT, LETTER_OPS + job[0], url);
			JDialog dialog = session.dialog(job[1]);
			session.choose(dialog, 0, job[2]);
			// "nicht sicher" is expected to add cert="low" to the inserted name.
			session.press(dialog, "nicht sicher");
			session.press(dialog, "Einf");
			String result = session.finish();
			assertTrue(result.contains(job[3]), job[0] + ": " + result);
		}
		String keywords = Registers.write(folder.resolve("RDB_SSW.xml"));
		String result = choose(TEXT, LETTER_OPS + "InsertMetadataKeyword", "Sachschlagwort-Metadaten", "Wahl", keywords);
		// The keyword term goes into the header's keywords element, with the keyword id as
		// corresp.
		assertTrue(result.contains("<keywords><term type=\"Schlagwort\" corresp=\"Wahl_1\">Wahl</term></keywords>"), result);
	}
}
