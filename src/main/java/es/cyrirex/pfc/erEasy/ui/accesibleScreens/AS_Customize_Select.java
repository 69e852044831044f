/*
 * Shows a menu dialog whose three buttons, or the keys T, B and O, hide it and open the text,
 * button or other customization screen. The constructor makes this dialog the keyboard receiver,
 * and each screen it opens takes the keyboard over in its own constructor, so only Escape hands
 * input back to UI.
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

/**
 * Representa el formulario para cambiar las customizaciones.
 *
 */

public class AS_Customize_Select extends JDialog implements InputKeyboardInterface{

	private static final long serialVersionUID = -2078265682687439944L;
	
	/**
	 * Constructor. Asigna el objeto actual para que responda a las pulsaciones de teclas.
	 */
	public AS_Customize_Select() {
		// Registering at construction lets T, B, O and Escape reach analysisInputKeyboard while
		// the menu is shown.
		ControlInputKeyboard.setInputKeyboardInterface(this);		
	}

	/**
	 * Pinta las diferentes customizaciones para configuración.
	 */
	public void showScreen() {
				
		Tools tools = new Tools();		
		String customFontText;
			
		customFontText = "Elija la opción preferida para customizar el programa\n\n";
		JLabel customFontTextLabel = tools.configureLabelAccesibleScreen(customFontText);				
		customFontTextLabel.setToolTipText(customFontTextLabel.getText());
		customFontTextLabel.getAccessibleContext().setAccessibleName(customFontTextLabel.getText().replace("<br/>", ""));
			
		Object[] message = {customFontTextLabel};

		JButton buttonText = buttonWithListener(0);
		JButton buttonButtons = buttonWithListener(1);
		JButton buttonOthers = buttonWithListener(2);
			
		// Buttons are shown in the order text, buttons, others, and the text-format button is
		// passed as the initial value.
		Object[] options = { buttonText, buttonButtons, buttonOthers};

		JOptionPane pane = new JOptionPane(message, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION, null,
				options, options[0]);	
		// The pane must exist first: only then do the buttons have a parent, the pane's button
		// row, which is given a FlowLayout.
		buttonText.getParent().setLayout(new FlowLayout());
			
		tools.configureAccesibleScreen(this, pane, "Configuración opciones customización programa", 16,"", null, -1);
	}
	
	/**
	 * Crea uno de los tres botones de las pantallas de accesibilidad. La opción se elige mediante type.
	 * @param type Indica el botón que se generará.
	 * @return Retorna un botón.
	 */
	public JButton buttonWithListener(final int type){
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyTextButton(), FontAccesibleScreens.getInstance().getStyleTextButton(), FontAccesibleScreens.getInstance().getSizeTextButton());	
		JButton button = new JButton();
		
		// Types 0, 1 and 2 set the texts; any other type gives a button without text whose
		// listener only hides the dialog, opening nothing and leaving keyboard input with this
		// dialog.
		if (type == 0)
			button.setText("Formato texto");
		else if (type == 1)
			button.setText("Formato botones");
		else if (type == 2)
			button.setText("Otros");
		button.setToolTipText(button.getText());
		button.getAccessibleContext().setAccessibleName(button.getText());
		button.setFont(font);
		button.setForeground(FontAccesibleScreens.getInstance().getColorTextButton());
		button.setBackground(FontAccesibleScreens.getInstance().getColorBackgroundButton());
		button.addActionListener(new ActionListener(){
	         
	         @Override
	         public void actionPerformed(ActionEvent e) {
	        	// Hiding happens before the next screen is built, and that screen's constructor
	        	// registers itself for keyboard input, so no hand-back to UI is needed here.
	        	setVisible(false);
	        	if (type == 0){
					AS_Customize_Text screen = new AS_Customize_Text();
					screen.showScreen();			 
				}else if (type == 1){
	 				AS_Customize_Button screen = new AS_Customize_Button();
					screen.showScreen();
				}else if (type == 2){
					AS_Customize_Others screen = new AS_Customize_Others();
					screen.showScreen();			 
				}
	         }  
		});
		return button;
	}

	@Override
	public void analysisInputKeyboard(KeyEvent e) {
	
		// T, B and O mirror the three buttons; any other key is ignored and the menu stays open.
		switch (e.getKeyCode()){
			case KeyEvent.VK_T: // Texto
				setVisible(false);
				AS_Customize_Text screen01 = new AS_Customize_Text();
				screen01.showScreen();			 
				break;
			case KeyEvent.VK_B: // Botones
				setVisible(false);
				AS_Customize_Button screen02 = new AS_Customize_Button();
				screen02.showScreen();	
				break;
			case KeyEvent.VK_O: // Otros
				setVisible(false);
				AS_Customize_Others screen = new AS_Customize_Others();
				screen.showScreen();			 
				break;
			case KeyEvent.VK_ESCAPE: // Salir
				// Escape is the only exit that opens no other screen, so it alone gives keyboard
				// input back to UI.
				setVisible(false);
				// Establecemos Input Keyboard a la interfaz UI, ya que había sido anteriormente cambiada a esta AS.
        		ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
				break;
		}
		
	}
}
