/*
 * Asks for the number or identifier of a new unpublished source and an optional description, and
 * shows where in the archive hierarchy the source will be placed. The title field comes from a
 * field initializer, so it precedes the description field, spacing, hierarchy text and buttons
 * that the constructor adds in that order. displayDialog creates the result bean and registers the
 * OK listener before showing the dialog. OK stores both texts, sets isFilled and closes only when
 * the identifier is non-empty.
 */
package de.ixsarix.oxydition.register.dialogs;

import de.ixsarix.oxydition.common.dialogs.ModularGridBagDialog;
import de.ixsarix.oxydition.register.beans.CollectionHierarchyBean;
import de.ixsarix.oxydition.register.beans.NewUnpublishedSourceBean;
import de.ixsarix.oxydition.register.beans.SourceCollectionBean;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class RegisterNewUnpublishedSourceDialog extends ModularGridBagDialog {

	private static final long serialVersionUID = 365259964306053919L;

	JTextField titleField = addField("Quellennummer/-bezeichner");
	JTextField descField;
	JTextArea hierarchyArea;
	NewUnpublishedSourceBean input;

	public RegisterNewUnpublishedSourceDialog(JFrame owner, CollectionHierarchyBean hierarchyBean) {
		super(owner, "Neuen Quelleneintrag einf\u00c3\u00bcgen");

		// first row
		addEmptySpace();

		// add other input
		this.descField = this.addField("Beschreibender Zusatz (optional)");

		// add section space
		this.addEmptySpace();

		// add Hierarchy rep
		this.insertHierarchyArea(hierarchyBean);

		// empty section
		this.addEmptySpace();

		// add Button Panel
		this.insertOperationEndButtonPanel("Einf\u00c3\u00bcgen", "Abbrechen");
	}

	/*
	 * Public
	 */

	public NewUnpublishedSourceBean displayDialog() {
		// A new bean is created per call, and the OK listener writes to whichever bean this field
		// holds when it fires.
		this.input = new NewUnpublishedSourceBean();

		this.okButton.addActionListener(new OkButtonListener());
		this.readyDialog();

		return this.input;
	}

	/*
	 * Private
	 */

	private void insertHierarchyArea(CollectionHierarchyBean hierarchyBean) {

		String hierarchyText = this.constructHierarchyText(hierarchyBean);
		this.hierarchyArea = addFullWidthTextArea(hierarchyText);
		this.hierarchyArea.setColumns(20);
        this.hierarchyArea.setLineWrap(true);
        this.hierarchyArea.setWrapStyleWord(true);
        // Read-only, transparent text that serves as a note on the placement, not as an input.
        this.hierarchyArea.setOpaque(false);
		this.hierarchyArea.setMargin(new Insets(6, 6, 6, 6));
		this.hierarchyArea.setEditable(false);
		this.hierarchyArea.setDisabledTextColor(new Color(0, 0, 0));

	}

	/**
	 * Names the stock only when stockBean is non-null and always names the archive, so archiveBean
	 * must be non-null, as must the fullName of each bean used. Each full name is added in square
	 * brackets only when it is non-empty. For example, stock "B1" without a full name in archive
	 * "ABC" gives "... des Bestandes B1 im Archiv ABC ...", and with no stock the text is "... des
	 * Archivs ABC ...".
	 */
	private String constructHierarchyText(CollectionHierarchyBean hierarchyBean) {

		StringBuilder hierarchyBuilder = new StringBuilder();

		SourceCollectionBean archiveBean = hierarchyBean.archiveBean;
		SourceCollectionBean stockBean = hierarchyBean.stockBean;

		hierarchyBuilder.append("Die Quelle wird als Teil ");

		if (stockBean != null) {
			hierarchyBuilder.append("des Bestandes " + stockBean.normName);
			if(!stockBean.fullName.isEmpty()) {
				hierarchyBuilder.append(" ["+ stockBean.fullName+"]");
			}

			hierarchyBuilder.append(" im Archiv ");
		} else {
			hierarchyBuilder.append("des Archivs ");
		}

		hierarchyBuilder.append(archiveBean.normName);
		if(!archiveBean.fullName.isEmpty()) {
			hierarchyBuilder.append(" ["+ archiveBean.fullName+"]");
		}

		hierarchyBuilder.append(" eingef\u00c3\u00bcgt.");

		return hierarchyBuilder.toString();

	}

	private class OkButtonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {

			String titleText = titleField.getText();
			String descText = descField.getText();

			// Only the identifier is required; an empty description is stored as the empty string.
			if (titleText.isEmpty()) {
				displayInputNotAllValidMessage("Es wurde kein Wert f\u00c3\u00bcr 'Quellennummer/-bezeichner' eingegben.");
			} else {
				input.title = titleText;
				input.desc = descText;
				input.isFilled = true;
				dispose();
			}
		}
	}

}
