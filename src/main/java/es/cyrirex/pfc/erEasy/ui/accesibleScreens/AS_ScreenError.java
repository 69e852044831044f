/*
 * Shows an error message in a dialog with a single "Cerrar" button. The constructor makes this
 * dialog the ControlInputKeyboard handler. Pressing the button, Escape or End hides the dialog and
 * returns key handling to UI.getInstance().
 */
package es.cyrirex.pfc.erEasy.ui.accesibleScreens;

import es.cyrirex.pfc.erEasy.ui.ControlInputKeyboard;
import es.cyrirex.pfc.erEasy.ui.FontAccesibleScreens;
import es.cyrirex.pfc.erEasy.ui.InputKeyboardInterface;
import es.cyrirex.pfc.erEasy.ui.Tools;
import es.cyrirex.pfc.erEasy.ui.UI;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/*
 * Main screen error accessible application
 */

public class AS_ScreenError extends JDialog implements InputKeyboardInterface{
	
	private static final long serialVersionUID = 4086352524401874877L;

	public AS_ScreenError(){		
		ControlInputKeyboard.setInputKeyboardInterface(this);
	}
	
	/** 
	 * Show the screen.
	 * @param error
	*/	
	public void showScreen(String error){		
				
		Tools tools = new Tools();
		
		// One button message
		JButton button = buttonWithListener();
		
		// Label error creation
		JLabel introduction =  tools.configureLabelAccesibleScreen(error+"\n\n");
	    // The accessible name is the bare error, without the two newlines added to the visible
	    // label.
	    introduction.getAccessibleContext().setAccessibleName(error);
	    
	    // The screen one button
		final Object[] options = { button };
		// The label alone is the pane's message, and the single button is both the only option and
		// the initial value.
		JOptionPane pane = new JOptionPane(introduction, JOptionPane.DEFAULT_OPTION, JOptionPane.YES_NO_OPTION, null, options, options[0]);
		// This has to run after the pane is built, because only then is the button inside the
		// pane's button panel and has a parent.
		button.getParent().setLayout(new FlowLayout());
		// The error string is passed again here, as well as being shown in the label.
		tools.configureAccesibleScreen(this, pane, "Error", 6, error, null, -1);
	}
	
	/** 
	 * Control button pressed 
	 * @return JButton.
	 */
	public JButton buttonWithListener() {
		
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyTextButton(), FontAccesibleScreens.getInstance().getStyleTextButton(), FontAccesibleScreens.getInstance().getSizeTextButton());
	    JButton button = new JButton();
	    button.setText("Cerrar");
	    button.setToolTipText(button.getText());
	    button.getAccessibleContext().setAccessibleName(button.getText());
	    button.setFont(font);
	    button.setForeground(FontAccesibleScreens.getInstance().getColorTextButton());
	    button.setBackground(FontAccesibleScreens.getInstance().getColorBackgroundButton());
	    button.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
	    	setVisible(false);
	    	// If the handler were not reset, key events would keep going to this hidden dialog.
	    	ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
	    }});	    
	    return button;
	}

	/** 
	 * We analyze a keyboard button pressed 
	 * @param KeyEvent keyEvent (keyCode).
	*/	
	public void analysisInputKeyboard(KeyEvent keyEvent) {
	    // Escape and End do the same thing as the "Cerrar" button: hide the dialog and restore UI
	    // as the key handler.
	    if(keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE){
	    	setVisible(false);
	    	ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
	    }else if(keyEvent.getKeyCode() == KeyEvent.VK_END){
			setVisible(false);
	    	ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
	    }	
	}
}
