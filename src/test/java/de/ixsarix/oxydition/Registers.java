/*
 * Builds the single TEI register text that the register tests edit and read: persons, places,
 * literature, periodicals, gazettes, archives with holdings and sources, and nested keywords.
 * Names in braces mark places where a test can put the caret. register swaps the chosen marker for
 * a caret processing instruction and then removes every other marker. write saves the text with no
 * caret as UTF-8 and returns it as a URL= argument, which the jobs and readers then load as their
 * register database.
 */
package de.ixsarix.oxydition;

/**
 * Register files for the tests: one TEI file holding every kind of register, with places where a
 * caret marker can be put.
 */
final class Registers {

	/**
	 * The XML declaration names UTF-8, and write uses the same charset.
	 */
	static final String TEI = "<?xml version='1.0' encoding='UTF-8'?>\n<TEI xmlns='http://www.tei-c.org/ns/1.0'><teiHeader/><text><body>";
	static final String END = "</body></text></TEI>";

	/** Writes the register (without caret) to the file and returns its URL. */
	static String write(java.nio.file.Path file) throws java.io.IOException {
		java.nio.file.Files.writeString(file, register(null), java.nio.charset.StandardCharsets.UTF_8);
		// The path is made absolute so that the file: URL does not depend on the working
		// directory.
		return "URL=file:" + file.toAbsolutePath();
	}

	/** The register, with the caret at the place named (e.g. "{PERSON}"), no caret for null. */
	static String register(String caretAt) {
		// Each marker name includes its braces, so replacing "{ARCHIVE}" leaves "{ARCHIVES}" and
		// "{ARCHIVE2}" as they are. Müller is placed before Adam on purpose for the alphabetical
		// check.
		String register = TEI + "<listPerson>{LISTPERSON}<person xml:id='mueller_1'><persName type='Registername'>Müller, Hans</persName>"
				+ "<persName type='Lesename'>Hans Müller</persName><note type='Qualifikator'>Maler</note><birth>1800</birth>"
				+ "<death>1870</death><note type='Kurzreferenz'>{PERSON}alt</note></person>"
				+ "<person xml:id='adam_1'><persName type='Registername'>Adam, Eva</persName>"
				+ "<note type='Querverweis' target='mueller_1'/></person></listPerson>"
				+ "<listPlace>{LISTPLACE}<place xml:id='rom_1'><placeName>{PLACE}Rom</placeName><location type='Punkt'><geo/></location>"
				+ "</place><place xml:id='au_1'><placeName>Augsburg</placeName></place></listPlace>"
				+ "<listBibl type='Literatur'>{LISTBIBL}<bibl xml:id='gesch_1'><title type='Volltitel'><seg type='Hauptabschnitt'>Die </seg>"
				+ "<seg type='Kennabschnitt'>Geschichte</seg><seg type='Hauptabschnitt'> Bayerns</seg></title><title type='Kurztitel'>"
				+ "<seg type='Kennabschnitt'>Geschichte</seg><seg type='Titelabschnitt'> Bayerns</seg></title><date>{BIBL}1900</date></bibl></listBibl>"
				+ "<listBibl type='Zeitungen'>{PERIODICALS}<bibl xml:id='az_1'><title type='Name'>Allgemeine Zeitung</title><title type='Kürzel'>AZ</title>"
				+ "<title type='Zusatz'>München</title></bibl></listBibl><listBibl type='Gesetzesblätter'>{GAZETTES}<bibl xml:id='gvbl_1'>"
				+ "<title type='Name'>Gesetzblatt</title><title type='Kürzel'>GVBl</title><title type='Zusatz'/></bibl></listBibl>"
				+ "<list type='Archive'>{ARCHIVES}<item xml:id='BayHStA_1'><name type='Kennname'>BayHStA</name>{ARCHIVE}"
				+ "<list type='BestÃ¤nde'><item xml:id='BayHStAMInn_1'><name type='Kennname'>MInn</name><list type='Quellen'>"
				+ "<item xml:id='BayHStAMInn45_1'><title>45</title>{SOURCE}</item></list></item></list></item>"
				+ "<item xml:id='StAM_1'><name type='Kennname'>StAM</name>{ARCHIVE2}<list type='Quellen'><item xml:id='StAMLRA7_1'><title>LRA 7</title></item>"
				+ "</list></item></list>"
				+ "<list type='SachschlagwÃ¶rter' n='1'>{KEYWORDS}<item xml:id='Politik_1'><term>Politik</term>{KEYWORD}"
				+ "<list type='SachschlagwÃ¶rter' n='2'><item xml:id='Wahl_1'><term>Wahl</term></item></list></item>"
				+ "<item xml:id='Kultur_1'><term>{KEYWORD2}Kultur</term><ref type='Querverweis' target='Wahl_1'/></item></list>" + END;
		if (caretAt != null) {
			// A name that does not appear changes nothing, so the text then has no caret.
			register = register.replace(caretAt, "<?caret?>");
		}
		// Removes every remaining marker, the used one having already been replaced, so the
		// returned TEI holds no braces.
		return register.replaceAll("\\{[A-Z0-9]+\\}", "");
	}
}
