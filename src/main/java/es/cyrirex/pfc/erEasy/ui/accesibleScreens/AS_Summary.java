/*
 * Builds and shows a modal-style accessible dialog listing the diagram summary entries, closed
 * either by its single button or by the Escape or End key. Creating the dialog makes it the
 * receiver of keyboard input through ControlInputKeyboard, and every close path hands that role
 * back to the UI singleton. The caller is expected to construct the dialog and then call
 * showScreen.
 */
package es.cyrirex.pfc.erEasy.ui.accesibleScreens;

import es.cyrirex.pfc.erEasy.ui.ControlInputKeyboard;
import es.cyrirex.pfc.erEasy.ui.FontAccesibleScreens;
import es.cyrirex.pfc.erEasy.ui.InputKeyboardInterface;
import es.cyrirex.pfc.erEasy.ui.TabbedPaneInfoSummaryPanel;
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
 * <b>AS_Summary</b>
 * <html>
 * Clase que muestra la pestaña de <b><i>Summary</i></b> de una manera accesible para el usuario.
 * </html>
 *
 */
public class AS_Summary extends JDialog implements InputKeyboardInterface{
		
	
	private static final long serialVersionUID = 3358888648208420768L;
	
	/**
	 * Registering here means key events are routed to this dialog from construction, even before
	 * showScreen runs.
	 */
	public AS_Summary() {
		
		super();

	    ControlInputKeyboard.setInputKeyboardInterface(this);
	}
	
	
	/**
	 * Muestra la pestaña de <b><i>Summary</i></b> de una manera accesible para el usuario.
	 */
	public void showScreen(){
		
		Tools tools = new Tools();
		
		JButton button = buttonWithListener();
		
		String text = "";
		
		ArrayList<String> infoSummary = TabbedPaneInfoSummaryPanel.getInstance().getSummary();
		
		// Entries are joined with no separator, so any line breaks must already be inside each
		// string; an empty list yields a fixed message instead.
		if(infoSummary.size()>0){
			
			for(int i = 0; i < infoSummary.size(); i++)					
					text += infoSummary.get(i);
		}
		else
			text = "El diagrama está vacio\n\n";
				
		JLabel label = tools.configureLabelAccesibleScreen(text);	
		label.setToolTipText(label.getText());
		// The screen-reader name drops every "<br/>" marker so the line-break tags are not read
		// aloud, while the tooltip keeps the raw label text.
		label.getAccessibleContext().setAccessibleName(label.getText().replace("<br/>", ""));
		
		Object[] objects = {button};
		JOptionPane optionPane = new JOptionPane(label, JOptionPane.PLAIN_MESSAGE,JOptionPane.YES_NO_OPTION,null,objects,objects[0]);
		
		// This works only after the JOptionPane constructor, which places the button inside its
		// button panel; called earlier, getParent would return null.
		button.getParent().setLayout(new FlowLayout());
		
		tools.configureAccesibleScreen(this, optionPane, "Resumen", 30, "" , null, JOptionPane.PLAIN_MESSAGE); 
		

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
					
					// Hiding alone is not enough: keyboard control must return to the main UI, or
					// later key presses would still reach this hidden dialog.
					setVisible(false);
					ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
				}
			});
			
			return button;
	}


	/**
	 * Escape and End both close exactly like the button; any other key is ignored.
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
