/*
 * Asks for a new stock's short name and optional full name, and shows below the fields a read-only
 * sentence naming the archive the stock will belong to. The fields come from field initializers,
 * so they precede the spacing, hierarchy text and buttons that the constructor adds in that order.
 * displayDialog creates the result bean and registers the OK listener before showing the dialog.
 * OK writes both names into the bean, sets isFilled and closes, but only when the short name is
 * non-empty.
 */
package de.ixsarix.oxydition.register.dialogs;

import de.ixsarix.oxydition.common.dialogs.ModularGridBagDialog;
import de.ixsarix.oxydition.register.beans.NewSourceCollectionBean;
import de.ixsarix.oxydition.register.beans.SourceCollectionBean;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class RegisterNewSourceStockDialog extends ModularGridBagDialog {

	private static final long serialVersionUID = 2740297363116948888L;

	private NewSourceCollectionBean input;

	private JTextField normNameField = addField("Kennname (Abk\u00c3\u00bcrzung falls vorhanden)");
	private JTextField fullNameField = addField("Voller Name (nur notwendig wenn nicht gleichzeitig Kennname)");
	private JTextArea hierarchyArea;

	public RegisterNewSourceStockDialog(JFrame parentFrame, SourceCollectionBean archiveBean) {
		super(parentFrame, "Neuen Quellenbestande hinzuf\u00c3\u00bcgen");

		// first row
		addEmptySpace();

		// add Hierarchy rep
		insertHierarchyArea(archiveBean);

		// empty section
		addEmptySpace();

		// add Button Panel
		insertOperationEndButtonPanel("Einf\u00c3\u00bcgen", "Abbrechen");
	}

	public NewSourceCollectionBean displayDialog() {
		this.input = new SourceCollectionBean();

		this.okButton.addActionListener(new OkButtonListener());
		this.readyDialog();

		return this.input;
	}

	/*
	 * private methods
	 */

	private void insertHierarchyArea(SourceCollectionBean archiveBean) {

		String hierarchyText = constructHierarchyText(archiveBean);
		this.hierarchyArea = addFullWidthTextArea(hierarchyText);
		this.hierarchyArea.setColumns(20);
		this.hierarchyArea.setLineWrap(true);
		this.hierarchyArea.setWrapStyleWord(true);
		// Non-opaque and read-only, so the text reads as a note on the dialog background rather
		// than as an input. The black disabled-text color keeps it dark if the area is disabled.
		this.hierarchyArea.setOpaque(false);
		this.hierarchyArea.setMargin(new Insets(6, 6, 6, 6));
		this.hierarchyArea.setEditable(false);
		this.hierarchyArea.setDisabledTextColor(new Color(0, 0, 0));

	}

	/**
	 * Names the archive by normName and adds fullName in square brackets only when it is
	 * non-empty, so archiveBean and its fullName must be non-null. For example, normName "ABC" and
	 * fullName "Archiv ABC" give "... des Archivs ABC [Archiv ABC] ...".
	 */
	private String constructHierarchyText(SourceCollectionBean archiveBean) {

		StringBuilder hierarchyBuilder = new StringBuilder();

		hierarchyBuilder.append("Der Bestand wird als Teil des Archivs ");

		hierarchyBuilder.append(archiveBean.normName);
		if (!archiveBean.fullName.isEmpty()) {
			hierarchyBuilder.append(" [" + archiveBean.fullName + "]");
		}

		hierarchyBuilder.append(" eingef\u00c3\u00bcgt.");

		return hierarchyBuilder.toString();

	}

	/*
	 * Event Listeners
	 */

	private class OkButtonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {

			String normNameText = normNameField.getText();
			String fullNameText = fullNameField.getText();

			// An empty full name is accepted and stored as is; only the short name is required.
			if (normNameText.isEmpty()) {
				displayInputNotAllValidMessage("Es wurde kein Wert f\u00c3\u00bcr Kennname eingegeben");
			} else {
				input.normName = normNameText;
				input.fullName = fullNameText;
				input.isFilled = true;
				dispose();
			}

		}

	}

}
