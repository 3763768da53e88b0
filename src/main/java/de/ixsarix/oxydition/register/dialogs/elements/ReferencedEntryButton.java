/*
 * Abstract Swing button labelled "x" whose click handler calls deleteKeyword; subclasses implement
 * that removal and can use the label, container panel and entry string stored by the constructor.
 */
package de.ixsarix.oxydition.register.dialogs.elements;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class ReferencedEntryButton extends JButton {

	private static final long serialVersionUID = -1751308196945816262L;
	protected JLabel label;
	protected JPanel container;
	protected String entry;
	protected int type;

	public abstract void deleteKeyword();

	public ReferencedEntryButton(JLabel label, JPanel container, String entry) {
		super("x");
		this.label = label;
		this.container = container;
		this.entry = entry;
		// The anonymous listener calls the subclass's deleteKeyword on each action event of the
		// button.
		this.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				deleteKeyword();
			}
		});
	}

}
