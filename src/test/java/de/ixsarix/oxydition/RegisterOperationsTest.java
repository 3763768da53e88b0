/*
 * Runs the jobs that create, edit, delete, check and link entries in a TEI register file, with the
 * caret placed by Registers.register. Each test starts a HostSession with reg.xml, the register
 * text and an operation class, sometimes with key=value arguments or a register URL from
 * Registers.write. It then answers the job's dialogs or messages and asserts on the document
 * returned by finish(). The regexes match generated ids with a trailing \w+ part, so the
 * assertions fix only the readable prefix of each id. The adaption packages hold project variants
 * of the same jobs, and they are run in loops with the same input.
 */
package de.ixsarix.oxydition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs on register files.
 */
class RegisterOperationsTest {

	private static final String OPS = "de.ixsarix.oxydition.register.operations.";
	private static final String ADAPTIONS = "de.ixsarix.oxydition.register.adaptions.";

	@TempDir
	Path folder;

	/**
	 * Covers jobs with a single text input: the caret goes at the named place, the one value is
	 * typed into the dialog and "Einf" confirms.
	 */
	private String runSingleInput(String caretAt, String operation, String dialogTitle, String input) throws Exception {
		HostSession session = new HostSession(folder, "reg.xml", Registers.register(caretAt), operation);
		JDialog dialog = session.dialog(dialogTitle);
		session.type(dialog, input);
		session.press(dialog, "Einf");
		return session.finish();
	}

	@Test
	void newPersonGoesIntoTheListWithAGeneratedId() throws Exception {
		// The same input and expectation apply to the generic job and to all three project
		// variants.
		for (String operation : new String[] { OPS + "RegisterNewPerson", ADAPTIONS + "habw.RegisterNewPerson_HABw",
				ADAPTIONS + "delbrf.RegisterNewPerson_DelBrf", ADAPTIONS + "weimrprot.RegisterNewPerson_WeiMProt" }) {
			String result = runSingleInput("{LISTPERSON}", operation, "Person", "Öttl, Franz");
			// The id prefix shows the name turned into ASCII, so "Öttl" becomes "Oettl". The new
			// person is expected as the first child of listPerson, where the {LISTPERSON} caret
			// sits.
			Matcher person = Pattern.compile("<listPerson><person xml:id=\"(Oettl[A-Za-z]*_\\w+)\"><persName type=\"Registername\">Öttl, Franz</persName>")
					.matcher(result);
			assertTrue(person.find(), operation + ": " + result);
		}
	}

	@Test
	void newPersonOutsideTheListShowsItsMessageAndAnEmptyNameKeepsTheDialog() throws Exception {
		String document = Registers.register("{LISTPLACE}");
		HostSession session = new HostSession(folder, "reg.xml", document, OPS + "RegisterNewPerson");
		// With the caret in listPlace, the job only shows a message and adds no person. The title
		// passed is empty, and the text is checked by its start.
		assertTrue(session.message("").startsWith("An dieser Stelle kann kein neuer Personeneintrag"));
		assertFalse(session.finish().contains("<person xml:id=\"Oe"));

		session = new HostSession(folder, "reg.xml", Registers.register("{LISTPERSON}"), OPS + "RegisterNewPerson");
		JDialog dialog = session.dialog("Neue Person");
		session.press(dialog, "Einf");
		assertEquals("Eingabe fehlt", session.message("Eingabe"));
		assertTrue(dialog.isShowing());
		session.press(dialog, "Abbrechen");
		// Splitting on "<person " gives 3 parts for the 2 persons already there, so an empty name
		// followed by "Abbrechen" adds nothing.
		assertEquals(3, session.finish().split("<person ").length);
	}

	@Test
	void quickReferenceIsBuiltFromThePersonsFields() throws Exception {
		// Each variant builds the quick reference from the same fields (reading name Hans Müller,
		// qualifier Maler, birth 1800, death 1870) in its own layout. The WeiMProt variant keeps
		// only the name followed by a comma.
		String[][] expected = { { OPS + "RegisterInsertPersonQuickReference", "Hans Müller, Maler (1800-1870)" },
				{ ADAPTIONS + "delbrf.RegisterInsertPersonQuickReference_DelBrf", "Hans Müller (1800-1870): Maler." },
				{ ADAPTIONS + "minrprot.RegisterInsertQuickReference_MinRProt", "Hans Müller (1800-1870), Maler" },
				{ ADAPTIONS + "weimrprot.RegisterInsertQuickReference_WeiMProt", "Hans Müller, " } };
		for (String[] job : expected) {
			// The caret is inside the existing Kurzreferenz note. The expected text ends at
			// </note>, so its old content "alt" does not remain.
			String result = new HostSession(folder, "reg.xml", Registers.register("{PERSON}"), job[0]).finish();
			assertTrue(result.contains("<note type=\"Kurzreferenz\">" + job[1] + "</note>"), job[0] + ": " + result);
		}
	}

	@Test
	void deletingAPersonAsksWithItsNameAndRemovesItsCrossReferences() throws Exception {
		String created = runSingleInput("{LISTPERSON}", OPS + "RegisterNewPerson", "Person", "Zorn, Max");
		// Takes the generated id out of the output. (?s) lets .* run across the whole document.
		String id = created.replaceAll("(?s).*<person xml:id=\"(Zorn\\w+)\">.*", "$1");
		// Output from finish() has double-quoted attributes, so these replacements use double
		// quotes. Adam's cross reference is pointed at the new person, and the caret goes at the
		// start of that person's name.
		String withReference = created.replace("<note type=\"Querverweis\" target=\"mueller_1\"/>",
				"<note type=\"Querverweis\" target=\"" + id + "\"/>").replace("<persName type=\"Registername\">Zorn", "<persName type=\"Registername\"><?caret?>Zorn");

		HostSession session = new HostSession(folder, "reg.xml", withReference, OPS + "RegisterDeletePerson");
		// Answering NO keeps the person. The question quotes the register name.
		assertTrue(session.message("schen", JOptionPane.NO_OPTION).contains("\"Zorn, Max\""));
		assertTrue(session.finish().contains(id), withReference);

		session = new HostSession(folder, "reg.xml", withReference, OPS + "RegisterDeletePerson");
		// Answering YES removes the person and every use of its id.
		session.message("schen", JOptionPane.YES_OPTION);
		String result = session.finish();
		assertFalse(result.contains(id), result);
		// Adam's person now ends right after his name, so his cross reference to the deleted id
		// went along with it.
		assertTrue(result.contains("<persName type=\"Registername\">Adam, Eva</persName></person>"), result);
	}

	@Test
	void deletingAKeywordRemovesItsSubKeywordsAndTheirCrossReferences() throws Exception {
		HostSession session = new HostSession(folder, "reg.xml", Registers.register("{KEYWORD}"), OPS + "RegisterDeleteKeyword");
		// The {KEYWORD} caret lies inside Politik_1, so Politik and its nested Wahl_1 are deleted.
		assertTrue(session.message("schen", JOptionPane.YES_OPTION).contains("\"Politik\""));
		String result = session.finish();
		// Only Kultur_1 is left in the top-level list.
		assertTrue(result.contains("<list type=\"SachschlagwÃ¶rter\" n=\"1\"><item xml:id=\"Kultur_1\"><term>Kultur</term></item></list>"), result);

		session = new HostSession(folder, "reg.xml", Registers.register("{PLACE}"), OPS + "RegisterDeleteKeyword");
		// With the caret in a place entry there is no keyword, so only a message appears and
		// Politik_1 stays.
		assertTrue(session.message("").startsWith("Kein Schlagwort zum L"));
		assertTrue(session.finish().contains("Politik_1"));
	}

	@Test
	void personsOutOfOrderAreMarked() throws Exception {
		// Müller comes before Adam in listPerson, so the later entry, adam_1, is the one marked.
		String result = new HostSession(folder, "reg.xml", Registers.register(null), OPS + "RegisterCheckAlphabeticalOrder").finish();
		assertTrue(result.contains("<person xml:id=\"adam_1\" rend=\"order_unsure\">"), result);
	}

	@Test
	void newPlaceAndItsCoordinates() throws Exception {
		// The umlaut is written out in the id prefix: "München" gives "Muenchen_". An empty geo
		// location and gnd idno are added.
		String result = runSingleInput("{LISTPLACE}", OPS + "RegisterNewPlace", "Ort", "München");
		assertTrue(result.contains("<listPlace><place xml:id=\"Muenchen_"), result);
		assertTrue(result.contains("\"><placeName>München</placeName><location type=\"Punkt\"><geo/></location><idno type=\"gnd\"/></place>"), result);

		HostSession session = new HostSession(folder, "reg.xml", Registers.register("{PLACE}"), OPS + "RegisterEditGeoPointCoordinates");
		JDialog dialog = session.dialog("Geokoordinaten");
		// A latitude of 95 is out of range. The message names the latitude field, and the dialog
		// stays open, so the corrected values go into the same dialog.
		session.type(dialog, "95", "11.5");
		session.press(dialog, "Einf");
		assertTrue(session.message("Eingabe").contains("Breitengrad"));
		session.type(dialog, "48.13", "11.57");
		session.press(dialog, "Einf");
		result = session.finish();
		// Latitude and longitude are stored as one comma-separated geo value.
		assertTrue(result.contains("<placeName>Rom</placeName><location type=\"Punkt\"><geo>48.13,11.57</geo></location></place>"), result);
	}

	@Test
	void newAndEditedLiteratureTitle() throws Exception {
		HostSession session = new HostSession(folder, "reg.xml", Registers.register("{LISTBIBL}"), OPS + "RegisterNewLiteratureTitle");
		JDialog dialog = session.dialog("Neuen Literaturtitel");
		// Angle brackets mark the key part of a title. "Der <Bauernkrieg> 1525" becomes a main
		// segment, a key segment and another main segment. The id joins the key part and the year:
		// Bauernkrieg1975_.
		session.type(dialog, "Der <Bauernkrieg> 1525", "<Bauernkrieg>", "1975");
		session.press(dialog, "bernehmen");
		String result = session.finish();
		assertTrue(result.contains("<listBibl type=\"Literatur\"><bibl xml:id=\"Bauernkrieg1975_"), result);
		assertTrue(result.contains("\"><title type=\"Volltitel\"><seg type=\"Hauptabschnitt\">Der </seg><seg type=\"Kennabschnitt\">Bauernkrieg</seg>"
				+ "<seg type=\"Hauptabschnitt\"> 1525</seg></title><title type=\"Kurztitel\"><seg type=\"Kennabschnitt\">Bauernkrieg</seg></title>"
				+ "<date>1975</date></bibl>"), result);

		session = new HostSession(folder, "reg.xml", Registers.register("{BIBL}"), OPS + "RegisterEditLiteratureTitle");
		dialog = session.dialog("Neuen Literaturtitel");
		// The edit dialog shows the stored full title with its key segment put back in angle
		// brackets.
		assertEquals("Die <Geschichte> Bayerns", HostSession.all(dialog, JTextArea.class).get(0).getText());
		// The first two fields are passed as null. The expected output has both titles unchanged
		// (including the short title's Titelabschnitt segment) and only the date is new.
		session.type(dialog, null, null, "1901");
		session.press(dialog, "bernehmen");
		result = session.finish();
		assertTrue(result.contains("<bibl xml:id=\"gesch_1\"><title type=\"Volltitel\"><seg type=\"Hauptabschnitt\">Die </seg>"
				+ "<seg type=\"Kennabschnitt\">Geschichte</seg><seg type=\"Hauptabschnitt\"> Bayerns</seg></title><title type=\"Kurztitel\">"
				+ "<seg type=\"Kennabschnitt\">Geschichte</seg><seg type=\"Titelabschnitt\"> Bayerns</seg></title><date>1901</date></bibl>"), result);
	}

	@Test
	void newPeriodicalAndLawGazette() throws Exception {
		String result = runSingleInput("{PERIODICALS}", OPS + "RegisterNewPeriodical", "Zeitung", "Allgemeine Zeitung");
		assertTrue(result.contains("<listBibl type=\"Zeitungen\"><bibl xml:id=\"AllgemeineZeitung_"), result);
		assertTrue(result.contains("<title type=\"Name\">Allgemeine Zeitung</title>"), result);
		// The gazette's short name is expected as an empty Kürzel title, since only the name was
		// typed.
		result = runSingleInput("{GAZETTES}", OPS + "RegisterNewLawGazette", "Gesetzes", "Gesetzblatt");
		assertTrue(result.contains("<listBibl type=\"Gesetzesblätter\"><bibl xml:id=\"Gesetzblatt_"), result);
		assertTrue(result.contains("<title type=\"Name\">Gesetzblatt</title>"), result);
		assertTrue(result.contains("<title type=\"Kürzel\"/>"), result);
	}

	@Test
	void unpublishedSourceRegisterEntries() throws Exception {
		HostSession session = new HostSession(folder, "reg.xml", Registers.register("{ARCHIVES}"), OPS + "RegisterNewSourceArchive");
		JDialog dialog = session.dialog("Neues Archiv");
		session.type(dialog, "HStAD");
		// Typed key by key: the first double quote opens, the second closes.
		JTextField fullName = HostSession.all(dialog, JTextField.class).get(1);
		for (char key : "Archiv \"Dresden\"".toCharArray()) {
			// invokeAndWait types each character on the event thread in turn, so the field handles
			// the keys one by one, in order.
			SwingUtilities.invokeAndWait(() -> fullName.replaceSelection(String.valueOf(key)));
		}
		session.press(dialog, "Einf");
		String result = session.finish();
		assertTrue(result.matches("(?s).*<list type=\"Archive\"><item xml:id=\"HStAD_\\w+\"><name type=\"Kennname\">HStAD</name>"
				+ "<name type=\"Vollname\">Archiv \u00e2\u20ac\u017eDresden\u00e2\u20ac\u0153</name></item>.*"), result);

		// The {ARCHIVE2} caret is inside the StAM archive, which has no holding list yet. The new
		// list with the LRA holding is expected before the existing Quellen list, with an id made
		// from archive key and holding key.
		session = new HostSession(folder, "reg.xml", Registers.register("{ARCHIVE2}"), OPS + "RegisterNewSourceStock");
		dialog = session.dialog("Quellenbestand");
		session.type(dialog, "LRA");
		session.press(dialog, "Einf");
		result = session.finish();
		assertTrue(result.matches("(?s).*<name type=\"Kennname\">StAM</name><list type=\"BestÃ¤nde\"><item xml:id=\"StAMLRA_\\w+\">"
				+ "<name type=\"Kennname\">LRA</name></item></list><list type=\"Quellen\">.*"), result);

		// Inside a source entry ({SOURCE}) a new unpublished source is refused with a message.
		session = new HostSession(folder, "reg.xml", Registers.register("{SOURCE}"), OPS + "RegisterNewUnpublishedSource");
		assertTrue(session.message("").startsWith("An dieser Stelle kann kein neuer Eintrag"));
		session.finish();

		session = new HostSession(folder, "reg.xml", Registers.register("{ARCHIVE}"), OPS + "RegisterNewUnpublishedSource");
		dialog = session.dialog("Neuen Quelleneintrag");
		// The signature "12 b" appears in the id without its space (BayHStA12b_), and the new
		// Quellen list is placed before the archive's existing holdings list.
		session.type(dialog, "12 b", "Akte");
		session.press(dialog, "Einf");
		result = session.finish();
		assertTrue(result.matches("(?s).*<name type=\"Kennname\">BayHStA</name><list type=\"Quellen\"><item xml:id=\"BayHStA12b_\\w+\">"
				+ "<title>12 b</title><desc>Akte</desc></item></list><list type=\"BestÃ¤nde\">.*"), result);
	}

	@Test
	void weblinkGoesIntoTheEntry() throws Exception {
		String result = runSingleInput("{SOURCE}", OPS + "RegisterInsertWeblink", "Weblink", "https://example.org/a?b=1&c=2");
		// The URL goes into a target attribute, so its & is written as &amp;.
		assertTrue(result.contains("<title>45</title><ref type=\"Weblink\" target=\"https://example.org/a?b=1&amp;c=2\"/>"), result);
	}

	@Test
	void crossReferencesAreAddedToTheEntryAtTheCaret() throws Exception {
		String url = Registers.write(folder.resolve("RDB_PER.xml"));
		// The arguments are key=value pairs: the nodes listed as entries, the XPath giving each
		// entry's label, and the name of the element that may take a cross reference.
		String[] arguments = { url, "Basisknoten=//*[local-name()='listPerson']/*[local-name()='person']",
				"Vorschlag=//*[local-name()='persName' and @type='Registername']", "Registereintragsknoten=person" };
		HostSession session = new HostSession(folder, "reg.xml", Registers.register("{PERSON}"), OPS + "RegisterAddCrossReference", arguments);
		JDialog dialog = session.dialog("Querverweis");
		session.choose(dialog, 0, "Adam, Eva");
		session.press(dialog, "Einf");
		// The cross reference is added at the end of the person holding the caret, after the
		// Kurzreferenz note.
		assertTrue(session.finish().contains("<note type=\"Kurzreferenz\">alt</note><note type=\"Querverweis\" target=\"adam_1\"/></person>"));

		// Directly inside listPlace no entry of the given kind contains the caret, so the job
		// refuses with a message and inserts nothing.
		session = new HostSession(folder, "reg.xml", Registers.register("{LISTPLACE}"), OPS + "RegisterAddCrossReference", arguments);
		assertEquals("An dieser Textcursorposition darf kein Querverweis eingefÃ¼gt werden.", session.message(""));
		assertFalse(session.finish().contains("target=\"adam_1\""));
	}

	@Test
	void keywordsAndPlacesAreLinkedAcrossRegisters() throws Exception {
		String places = Registers.write(folder.resolve("RDB_ORT.xml"));
		// The link is stored as a corresp attribute on the entry at the caret: au_1 on keyword
		// Politik_1 and, below, Wahl_1 on place rom_1.
		HostSession session = new HostSession(folder, "reg.xml", Registers.register("{KEYWORD}"), OPS + "RegisterAddGeoReference", places);
		JDialog dialog = session.dialog("Georeferenz");
		session.choose(dialog, 0, "Augsburg");
		session.press(dialog, "Einf");
		assertTrue(session.finish().contains("<item xml:id=\"Politik_1\" corresp=\"au_1\"><term>Politik</term>"));

		String keywords = Registers.write(folder.resolve("RDB_SSW.xml"));
		session = new HostSession(folder, "reg.xml", Registers.register("{PLACE}"), OPS + "RegisterAddPlaceToTopicReference", keywords);
		dialog = session.dialog("Sachschlagwortsreferenz");
		session.choose(dialog, 0, "Wahl");
		session.press(dialog, "Einf");
		assertTrue(session.finish().contains("<place xml:id=\"rom_1\" corresp=\"Wahl_1\">"));
	}

	@Test
	void newSubKeywordGetsANewListAndItsCrossReferenceOnce() throws Exception {
		String keywords = Registers.write(folder.resolve("RDB_SSW.xml"));
		// {KEYWORD2} puts the caret in the term of Kultur_1, which has no nested list yet.
		HostSession session = new HostSession(folder, "reg.xml", Registers.register("{KEYWORD2}"), OPS + "RegisterNewKeywordNested", keywords);
		JDialog dialog = session.dialog("Neues Sachschlagwort");
		session.type(dialog, "Kunst");
		session.choose(dialog, 0, "Wahl");
		session.press(dialog, "Querverweis");
		// "Querverweis" is pressed twice with the same choice, but the new item is expected to
		// hold only one ref.
		session.press(dialog, "Querverweis");
		session.press(dialog, "Hinzuf");
		String result = session.finish();
		// The new item goes into a new list with n="2", one level below the top-level list
		// (n="1"), and Kultur_1 keeps its own ref before that list.
		assertTrue(result.matches("(?s).*<term>Kultur</term><ref type=\"Querverweis\" target=\"Wahl_1\"/><list type=\"SachschlagwÃ¶rter\" n=\"2\">"
				+ "<item xml:id=\"Kunst_\\w+\"><term>Kunst</term><ref type=\"Querverweis\" target=\"Wahl_1\"/></item></list></item>.*"), result);
	}

	@Test
	void editedKeywordKeepsItsCrossReferencesAndDropsStaleOnes() throws Exception {
		String keywords = Registers.write(folder.resolve("RDB_SSW.xml"));
		// Register text still has single quotes, so this replacement uses them. It adds a ref to
		// Weg_1, which the keyword file lacks.
		String register = Registers.register("{KEYWORD2}").replace("<ref type='Querverweis' target='Wahl_1'/>",
				"<ref type='Querverweis' target='Wahl_1'/><ref type='Querverweis' target='Weg_1'/>");
		HostSession session = new HostSession(folder, "reg.xml", register, OPS + "RegisterEditKeywordNested", keywords);
		// The missing target is reported before the dialog opens. The output keeps only the Wahl_1
		// ref, so the unresolved one is dropped.
		assertTrue(session.message("Fehlende Referenzen").startsWith("Es konnten nicht alle Registerreferenzen"));
		JDialog dialog = session.dialog("Schlagworteintrag bearbeiten");
		assertEquals("Kultur", HostSession.all(dialog, JTextField.class).get(0).getText());
		session.type(dialog, "Kultur und Kunst");
		session.press(dialog, "Hinzuf");
		String result = session.finish();
		assertTrue(result.contains("<item xml:id=\"Kultur_1\"><term>Kultur und Kunst</term><ref type=\"Querverweis\" target=\"Wahl_1\"/></item>"), result);

		session = new HostSession(folder, "reg.xml", Registers.register("{KEYWORD2}"), OPS + "RegisterEditKeywordNested", keywords);
		dialog = session.dialog("Schlagworteintrag bearbeiten");
		// Changing only the case of the term keeps the id Kultur_1.
		session.type(dialog, "KULTUR");
		session.press(dialog, "Hinzuf");
		assertTrue(session.finish().contains("<item xml:id=\"Kultur_1\"><term>KULTUR</term>"));
	}
}
