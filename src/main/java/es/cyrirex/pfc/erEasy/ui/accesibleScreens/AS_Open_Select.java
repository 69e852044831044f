/*
 * Shows a dialog that lets the user pick one of two kinds of opening, "Diagrama" or
 * "Accesibilidad", either with its buttons or with the keys 1 and 2. Both paths hide the dialog
 * and then build AS_Open_Main with argument 0 (Diagrama) or 1 (Accesibilidad) and call
 * showScreen(0) on it. The constructor makes this dialog the ControlInputKeyboard handler, so key
 * events reach analysisInputKeyboard. Escape hides the dialog and hands key handling back to
 * UI.getInstance().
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
 * Main screen accessible open application
 */

public class AS_Open_Select extends JDialog implements InputKeyboardInterface{
	
	private static final long serialVersionUID = 716907722172190967L;

	public AS_Open_Select(){		
		// Registering in the constructor replaces whatever handler was active, so keys are routed
		// here even before showScreen runs.
		ControlInputKeyboard.setInputKeyboardInterface(this);
	}
	
	/** 
	 * Show the screen.
	*/
	public void showScreen(){		
				
		Tools tools = new Tools();
		
		// Label text creation
		JLabel text = tools.configureLabelAccesibleScreen("Elija que apertura quiere realizar\n\n");
		text.setToolTipText(text.getText());
	    // The accessible name drops any "<br/>" markup from the label text, so assistive tools get
	    // plain text.
	    text.getAccessibleContext().setAccessibleName(text.getText().replace("<br/>", ""));
	    
		// Array with the objects that can contain the option pane
		Object[] message = {text};
		
		// Argument 1 gives the "Diagrama" button and 2 the "Accesibilidad" button; the variable
		// names do not match what the buttons do.
		JButton buttonRemoveElement = buttonWithListener(1);
		JButton buttonRemoveAll = buttonWithListener(2);
		
		// Array with buttons of the screen
		final Object[] options = { buttonRemoveElement, buttonRemoveAll};
		
		JOptionPane pane = new JOptionPane(message, JOptionPane.DEFAULT_OPTION, JOptionPane.YES_NO_OPTION, null, options, options[0]);
		// The button only has a parent once the JOptionPane above has placed it in its button
		// panel, so this step must come after the pane is built.
		buttonRemoveElement.getParent().setLayout(new FlowLayout());
		tools.configureAccesibleScreen(this, pane, "Seleccionar tipo apertura", 27, "", null, -1);
	}
	
	/** 
	 * Control button pressed 
	 * @param type.
	 * @return JButton.
	 */
	public JButton buttonWithListener(final int type) {
		
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyTextButton(), FontAccesibleScreens.getInstance().getStyleTextButton(), FontAccesibleScreens.getInstance().getSizeTextButton());
	    JButton button = new JButton();
	    // Any type other than 1 gets the "Accesibilidad" text, but the listener below acts only on
	    // 1 or 2; type 3 would just hide the dialog.
	    if(type == 1){
	    	button.setText("Diagrama");
	    }else{
	    	button.setText("Accesibilidad");	    	
	    }
	    button.setToolTipText(button.getText());
	    button.getAccessibleContext().setAccessibleName(button.getText());
	    button.setFont(font);
	    button.setForeground(FontAccesibleScreens.getInstance().getColorTextButton());
	    button.setBackground(FontAccesibleScreens.getInstance().getColorBackgroundButton());
	    button.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
	    	// The dialog is hidden before the next screen is built and shown.
	    	setVisible(false);
	    	if(type == 1){
	    		AS_Open_Main screen = new AS_Open_Main(0);
	    		screen.showScreen(0);
	    	}else if(type == 2){
	    		AS_Open_Main screen = new AS_Open_Main(1);
	    		screen.showScreen(0);
	    	}
	    }});	    
	    return button;
	}

	/** 
	 * We analyze a keyboard button pressed 
	 * @param KeyEvent keyEvent (keyCode).
	*/	
	public void analysisInputKeyboard(KeyEvent keyEvent) {
		
	    // Only Escape restores UI as the handler; keys 1 and 2 open the next screen just as the
	    // buttons do.
	    if(keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE){
	    	setVisible(false);
	    	ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
	    }else if(keyEvent.getKeyCode() == KeyEvent.VK_1){
	    	setVisible(false);
    		AS_Open_Main screen = new AS_Open_Main(0);
    		screen.showScreen(0);
		}else if(keyEvent.getKeyCode() == KeyEvent.VK_2){
			setVisible(false);
    		AS_Open_Main screen = new AS_Open_Main(1);
    		screen.showScreen(0);
		}
	}
}
