/*
 * Builds and shows an accessible dialog listing validation errors and then warnings taken from the
 * error panel, or a success message when there are none. The text is built in two passes over the
 * same list, first picking entries tagged "ERROR/" and then those tagged "WARNING/", numbering
 * each group from 1. Construction makes the dialog the keyboard receiver, and the Close button,
 * Escape or End hands that role back to the UI singleton.
 */
package es.cyrirex.pfc.erEasy.ui.accesibleScreens;

import es.cyrirex.pfc.erEasy.ui.ControlInputKeyboard;
import es.cyrirex.pfc.erEasy.ui.FontAccesibleScreens;
import es.cyrirex.pfc.erEasy.ui.InputKeyboardInterface;
import es.cyrirex.pfc.erEasy.ui.TabbedPaneInfoErrorPanel;
import es.cyrirex.pfc.erEasy.ui.Tools;
import es.cyrirex.pfc.erEasy.ui.UI;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * <b>AS_Validate</b>
 * <html>
 * Clase que muestra la pestaña de <b><i>Validate</i></b> de una manera accesible para el usuario.
 * </html>
 *
 */
public class AS_Validate extends JDialog implements InputKeyboardInterface{
	

	private static final long serialVersionUID = 7239299044234834312L;
	
	
/**
 * Key events go to this dialog from construction onward, so it should be shown soon after being
 * created.
 */
public AS_Validate() {
		
		super();
		ControlInputKeyboard.setInputKeyboardInterface(this);
	}
	
	
	/**
	 * Muestra la pestaña de <b><i>Validate</i></b> de una manera accesible para el usuario.
	 */
	public void showScreen(){
		
				
		Tools tools = new Tools();
		
		JButton button = buttonWithListener();
		
		String text = "";
		
		ArrayList<String> infoError = TabbedPaneInfoErrorPanel.getInstance().getErrors();
		
		// Tracks whether either pass matched anything, so the headers can be replaced by the
		// success message.
		boolean existErrorOrWarning = false; //Determina si existe algun error o aviso
		
		int count = 1;
		
		text += "<!ERRORES!>";
		
		// Entries containing neither marker are skipped in both passes; an entry containing both
		// would appear in each list.
		for(int i = 0; i < infoError.size(); i++){
			
			String err = infoError.get(i);
			
			if(err.contains("ERROR/")){
				
				err = err.replace("ERROR/", "Error "+count+": ");
				count++;		
				
				// Every period is removed, not only the final one, so "ERROR/Entity A.B has no
				// key." becomes "Error 1: Entity AB has no key".
				err = err.replace(".", "");
				
				text += err+"\n";
				existErrorOrWarning = true;
			}	
			
		}
		
		text += "\n<!ADVERTENCIAS!>";
		
		// Warnings restart at 1, giving for example "Error 1", "Error 2", then "Advertencia 1".
		count = 1;
		
		for(int i = 0; i < infoError.size(); i++){
			
			String warn = infoError.get(i);
			
			if(warn.contains("WARNING/")){
				
				warn = warn.replace("WARNING/", "Advertencia "+count+": ");
				count++;
				
				warn = warn.replace(".", "");
				
				text += warn+"\n";
				existErrorOrWarning = true;
			}	
					
		}
		
		// Replacing the whole text also drops both section headers when nothing was found.
		if(!existErrorOrWarning){
			
			text = "El diagrama es correcto\n";
			
		}
			
		JLabel label = tools.configureLabelAccesibleScreen(text+"\n");	
		
		// The screen-reader name uses the text without the extra trailing newline given to the
		// label.
		label.getAccessibleContext().setAccessibleName(text);
		
		Object[] objects = {button};
		
		JOptionPane optionPane = new JOptionPane(label, JOptionPane.PLAIN_MESSAGE,JOptionPane.YES_NO_OPTION,null,objects,objects[0]);
	
		// The button has a parent only after the JOptionPane constructor has laid it out, so this
		// call must follow it.
		button.getParent().setLayout(new FlowLayout());
		
		tools.configureAccesibleScreen(this, optionPane, "Validar", 23, "" , null, JOptionPane.PLAIN_MESSAGE); 
			
	}	
	
	
	/**
	 * Crea el boton que cierra la accesible screen
	 * @return JButton
	 */
	public JButton buttonWithListener(){
		
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyTextButton() , FontAccesibleScreens.getInstance().getStyleTextButton() , FontAccesibleScreens.getInstance().getSizeTextButton());
			
		JButton button = new JButton();
				
			button.setText("Cerrar");
			button.setToolTipText(button.getText());
			button.getAccessibleContext().setAccessibleName(button.getText());	
			button.setFont(font);
			button.setForeground(FontAccesibleScreens.getInstance().getColorTextButton());
			button.setBackground(FontAccesibleScreens.getInstance().getColorBackgroundButton());
			
			button.addActionListener(new ActionListener() {
			
				public void actionPerformed(ActionEvent e) {
					
					setVisible(false);
					ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
				}
			});
					
		return button;
	}

	
	/**
	 * Escape and End both hide the dialog and restore keyboard handling to the main UI, matching
	 * the Close button; other keys do nothing.
	 */
	public void analysisInputKeyboard(KeyEvent key) {
		
		switch (key.getKeyCode()) {
		
		case KeyEvent.VK_ESCAPE: 
	
			setVisible(false);
			ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
		
			break;
		
		case KeyEvent.VK_END:
		
			setVisible(false);
			ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
		break;
		
		default:
			break;	
		}		
	}
}
