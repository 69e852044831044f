/*
 * Lazily builds one shared notes panel holding an editable text area, and on the first request
 * wires that area so its accessible name tracks the typed text and it turns cyan while the pointer
 * is over it. The constructor must run before this wiring, because it creates the static text area
 * the listeners use.
 */
package es.cyrirex.pfc.erEasy.ui;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TabbedPaneInfoNotesPanel extends JPanel {

	private static final long serialVersionUID = 4773277759041134490L;
	
	/**
	 * Static and assigned only by the constructor, so getInstance can use it right after creating
	 * the instance.
	 */
	private static JTextArea notes;
	
	
	private static TabbedPaneInfoNotesPanel instance = null;
	
	public static TabbedPaneInfoNotesPanel getInstance() {
		// The listeners are attached only here, on the first call, so later calls reuse the panel
		// without adding them again.
		if (instance == null) {
			instance = new TabbedPaneInfoNotesPanel();
			notes.getAccessibleContext().setAccessibleName("Las notas insertadas son: " + notes.getText());
			// El nombre accesible sigue a las notas que se escriben
			notes.getDocument().addDocumentListener(new DocumentListener() {
				// Inserts and removals both go to changedUpdate, so any edit refreshes the
				// accessible name.
				public void insertUpdate(DocumentEvent e) { changedUpdate(e); }
				public void removeUpdate(DocumentEvent e) { changedUpdate(e); }
				public void changedUpdate(DocumentEvent e) {
					notes.getAccessibleContext().setAccessibleName("Las notas insertadas son: " + notes.getText());
				}
			});
		
			// Captured before hovering can change it, so mouseExited restores the original colour
			// rather than cyan.
			final Color oldColor = notes.getBackground();
			notes.addMouseListener(new MouseListener() {
				
				public void mouseReleased(MouseEvent arg0) {}
				public void mousePressed(MouseEvent arg0) {}
				
				public void mouseExited(MouseEvent arg0) {
					notes.setBackground(oldColor);
				}
				
				public void mouseEntered(MouseEvent arg0) {
					notes.setBackground(Color.cyan);
				}
				
				public void mouseClicked(MouseEvent arg0) {}
			});
		}
		return instance;
	}
	
	private TabbedPaneInfoNotesPanel() {
		super();
		
		
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		setBackground(Color.white);
		
		notes = new JTextArea("Escribe aquí lo que creas necesario mientras realizas tu diagrama \n " +
				"(así no se te olvidará nada ;) )");
		
		add(notes);
	}
}
