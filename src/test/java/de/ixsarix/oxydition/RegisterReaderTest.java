/*
 * Builds the register readers that fill the selection lists straight from a register file written
 * by Registers.write, and compares their paired label and id arrays. getEintrag gives the labels
 * and getID the values stored for them, in the same order. StandardReadRegister takes a base XPath
 * for the entries plus one expression for labels and one for ids. The keyword and
 * unpublished-source readers take only the file URL.
 */
package de.ixsarix.oxydition;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.FileNotFoundException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.ixsarix.oxydition.common.utilities.KeywordReadRegister;
import de.ixsarix.oxydition.common.utilities.ReadRegisterBasic;
import de.ixsarix.oxydition.common.utilities.StandardReadRegister;
import de.ixsarix.oxydition.common.utilities.UnpublishedSourceReadRegister;

/**
 * The register readers behind the selection lists.
 */
class RegisterReaderTest {

	private static final String PERSONS = "//*[local-name()='listPerson']/*[local-name()='person']";

	@TempDir
	Path folder;

	private String url() throws Exception {
		// Registers.write returns "URL=file:...", and the readers take the plain URL, so the
		// prefix is cut off.
		return Registers.write(folder.resolve("RDB.xml")).substring("URL=".length());
	}

	@Test
	void expressionPartsAreLiteralsAttributesChildrenDescendantsAndXPaths() throws Exception {
		// Expressions join parts with +. A quoted literal is used as written, @ reads an
		// attribute, / and ./ read a child, // reads a descendant within the entry, and . reads
		// the entry's whole text.
		ReadRegisterBasic register = new StandardReadRegister(url(), PERSONS,
				"/*[local-name()='persName' and @type='Registername'] +\"\u00a0\"+ //*[local-name()='note' and @type='Qualifikator']",
				"@xml:id + \"$#\" + ./*[local-name()='birth'] + \" \" + //*[local-name()='nothing'] + .");
		// Adam has no Qualifikator note, so his label ends after the no-break space. // did not
		// pick up Müller's note for him, which shows it is evaluated inside each entry.
		assertArrayEquals(new String[] { "Müller, Hans\u00a0Maler", "Adam, Eva\u00a0" }, register.getEintrag());
		// For Müller, "." gives all of the person's text run together. The absent "nothing"
		// element and Adam's missing birth add empty strings.
		assertArrayEquals(new String[] { "mueller_1$#1800 Müller, HansHans MüllerMaler18001870alt", "adam_1$# Adam, Eva" }, register.getID());
	}

	@Test
	void aMissingRegisterFileIsNotFound() {
		// A file: URL to a file that does not exist fails in the constructor with
		// FileNotFoundException.
		assertThrows(FileNotFoundException.class,
				() -> new StandardReadRegister("file:" + folder.resolve("fehlt.xml"), PERSONS, "@xml:id", "@xml:id"));
	}

	@Test
	void keywordsAreReadAtEveryDepth() throws Exception {
		KeywordReadRegister register = new KeywordReadRegister(url());
		// Wahl is nested inside Politik, yet it is listed in document order between Politik and
		// Kultur.
		assertArrayEquals(new String[] { "Politik", "Wahl", "Kultur" }, register.getEintrag());
		assertArrayEquals(new String[] { "Politik_1", "Wahl_1", "Kultur_1" }, register.getID());
	}

	@Test
	void unpublishedSourcesNameTheirArchiveAndHolding() throws Exception {
		UnpublishedSourceReadRegister register = new UnpublishedSourceReadRegister(url());
		// A label joins archive, holding and title with ": ". StAM's source has no holding, so its
		// label has only two parts.
		assertArrayEquals(new String[] { "BayHStA: MInn: 45", "StAM: LRA 7" }, register.getEintrag());
		assertArrayEquals(new String[] { "BayHStAMInn45_1", "StAMLRA7_1" }, register.getID());
	}
}
