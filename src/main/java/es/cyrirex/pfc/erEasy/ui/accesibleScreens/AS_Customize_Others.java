/*
 * Shows a dialog of six combo boxes for background color, accessible-screen sizing, the
 * drag-insertion panel, automatic reorganization, keyboard pointer movement and the focus-change
 * sound, and writes the choices into the shared singletons FontAccesibleScreens, UI, JGraphModel
 * and ControlInputKeyboard. The constructor makes the dialog the keyboard receiver. showScreen
 * builds the combos and preselects them from current settings through defaultValue. Every button
 * or key hides the dialog: Apply runs actionOK and Default writes fixed values, both handing
 * keyboard input back to UI, while Back opens the selection screen, which takes the keyboard
 * itself.
 */
package es.cyrirex.pfc.erEasy.ui.accesibleScreens;

import es.cyrirex.pfc.erEasy.ui.ControlInputKeyboard;
import es.cyrirex.pfc.erEasy.ui.FontAccesibleScreens;
import es.cyrirex.pfc.erEasy.ui.InputKeyboardInterface;
import es.cyrirex.pfc.erEasy.ui.JGraphModel;
import es.cyrirex.pfc.erEasy.ui.Tools;
import es.cyrirex.pfc.erEasy.ui.UI;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Representa el formulario para cambiar otras customizaciones.
 *
 */

public class AS_Customize_Others extends JDialog implements InputKeyboardInterface {

	private static final long serialVersionUID = 5854458612716516083L;
	
	/**
	 * The combos are null until showScreen creates them, so defaultValue and actionOK depend on it
	 * having run; their items are plain strings that both methods match with equals, so item texts
	 * must be identical in all three places.
	 */
	private JComboBox<String> cb_colorBackground;
	private JComboBox<String> cb_yesOrNotScrollBar;
	private JComboBox<String> cb_showRightPart;
	private JComboBox<String> cb_reorganizeActive;
	private JComboBox<String> cb_robotEnabled;
	private JComboBox<String> cb_soundChangeFocusKeyboard;
	
	/**
	 * Constructor. Asigna el objeto actual para que responda a las pulsaciones de teclas.
	 */
	public AS_Customize_Others() {
		// Registering at construction means key events reach analysisInputKeyboard as soon as the
		// dialog exists; each exit path except Back must then hand input back to UI.
		ControlInputKeyboard.setInputKeyboardInterface(this);	
	}

	/**
	 * Pinta las diferentes customizaciones para configuración.
	 */
	public void showScreen() {
		// The text font is read once from the FontAccesibleScreens singleton and shared by all six
		// combos; buttons get the separate button font in buttonWithListener.
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyText(), FontAccesibleScreens.getInstance().getStyleText(), FontAccesibleScreens.getInstance().getSizeText());
		Tools tools = new Tools();
		String introduction;
		String tooBig;
		String hide;
		String reorganize;
		String robot;
		String soundChangeFocusKeyboard;
			
		// These twelve names must match the branches in actionOK and defaultValue one for one; a
		// name added here without a branch there could be selected but would never change the
		// background.
		cb_colorBackground = new JComboBox<String>();
		cb_colorBackground.addItem("Negro");	
		cb_colorBackground.addItem("Gris");	
		cb_colorBackground.addItem("Gris claro");	
		cb_colorBackground.addItem("Blanco");	
		cb_colorBackground.addItem("Magenta");		
		cb_colorBackground.addItem("Rojo");		
		cb_colorBackground.addItem("Rosa");		
		cb_colorBackground.addItem("Naranja");		
		cb_colorBackground.addItem("Amarillo");			
		cb_colorBackground.addItem("Verde");	
		cb_colorBackground.addItem("Cyan");	
		cb_colorBackground.addItem("Azul");		
		cb_colorBackground.setFont(font);	
		
		cb_yesOrNotScrollBar = new JComboBox<String>();
		cb_yesOrNotScrollBar.addItem("Con barra de desplazamiento");	
		cb_yesOrNotScrollBar.addItem("Acople tamaño de pantalla");	
		cb_yesOrNotScrollBar.setFont(font);	
		
		cb_showRightPart = new JComboBox<String>();
		cb_showRightPart.addItem("Si");	
		cb_showRightPart.addItem("No");
		cb_showRightPart.setFont(font);	
		
		cb_reorganizeActive = new JComboBox<String>();
		cb_reorganizeActive.addItem("Si");	
		cb_reorganizeActive.addItem("No");
		cb_reorganizeActive.setFont(font);	
		
		cb_robotEnabled = new JComboBox<String>();
		cb_robotEnabled.addItem("Si");	
		cb_robotEnabled.addItem("No");
		cb_robotEnabled.setFont(font);	
		
		cb_soundChangeFocusKeyboard = new JComboBox<String>();
		cb_soundChangeFocusKeyboard.addItem("Si");	
		cb_soundChangeFocusKeyboard.addItem("No");
		cb_soundChangeFocusKeyboard.setFont(font);	
		
		// Establecemos el valor por defecto.
		defaultValue();
			
		introduction = "Color de fondo";
		JLabel introductionLabel = tools.configureLabelAccesibleScreen(introduction);				
		introductionLabel.setToolTipText(introductionLabel.getText());
		// The accessible name is the label text with every <br/> removed, while the tooltip keeps
		// the text unchanged.
		introductionLabel.getAccessibleContext().setAccessibleName(introductionLabel.getText().replace("<br/>", ""));
		
		tooBig = "\nTipo de solución para 'ToOBig'";
		JLabel tooBigLabel = tools.configureLabelAccesibleScreen(tooBig);				
		tooBigLabel.setToolTipText(tooBigLabel.getText());
		tooBigLabel.getAccessibleContext().setAccessibleName(tooBigLabel.getText().replace("<br/>", ""));
		
		hide = "\nMostrar panel de inserción por arrastre";
		JLabel hideLabel = tools.configureLabelAccesibleScreen(hide);				
		hideLabel.setToolTipText(hideLabel.getText());
		hideLabel.getAccessibleContext().setAccessibleName(hideLabel.getText().replace("<br/>", ""));
		
		reorganize = "\nActivar la reorganización automática post-acción";
		JLabel reorganizeLabel = tools.configureLabelAccesibleScreen(reorganize);				
		reorganizeLabel.setToolTipText(reorganizeLabel.getText());
		reorganizeLabel.getAccessibleContext().setAccessibleName(reorganizeLabel.getText().replace("<br/>", ""));

		robot = "\nActivar desplazamiento del puntero con teclado";
		JLabel robotLabel = tools.configureLabelAccesibleScreen(robot);				
		robotLabel.setToolTipText(robotLabel.getText());
		robotLabel.getAccessibleContext().setAccessibleName(robotLabel.getText().replace("<br/>", ""));
		
		soundChangeFocusKeyboard = "\nAviso sonoro cambio foco del teclado";
		JLabel soundChangeFocusKeyboardLabel = tools.configureLabelAccesibleScreen(soundChangeFocusKeyboard);				
		soundChangeFocusKeyboardLabel.setToolTipText(soundChangeFocusKeyboardLabel.getText());
		soundChangeFocusKeyboardLabel.getAccessibleContext().setAccessibleName(soundChangeFocusKeyboardLabel.getText().replace("<br/>", ""));
		
		// Labels and combos alternate so each label sits just above its combo; the trailing "\n\n"
		// adds blank lines under the last combo.
		Object[] message = {introductionLabel, cb_colorBackground, tooBigLabel, cb_yesOrNotScrollBar, hideLabel, cb_showRightPart, reorganizeLabel, cb_reorganizeActive, robotLabel, cb_robotEnabled, soundChangeFocusKeyboardLabel, cb_soundChangeFocusKeyboard, "\n\n"};

		JButton buttonOK = buttonWithListener(0);
		JButton buttonBack = buttonWithListener(1);
		JButton buttonDefault = buttonWithListener(2);
			
		// Buttons appear in the order Back, Default, Apply, and Back is passed to JOptionPane as
		// the initial value.
		Object[] options = { buttonBack, buttonDefault, buttonOK};

		JOptionPane pane = new JOptionPane(message, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION, null, options, options[0]);	
		
		// getParent is only non-null once the JOptionPane has placed the buttons in its button
		// row, so this line must stay after the pane is built; that row then uses a FlowLayout.
		buttonOK.getParent().setLayout(new FlowLayout());
			
		tools.configureAccesibleScreen(this, pane, "Configurar otras customizaciones", 19, "", null, -1);
	}
	
	/**
	 * Crea uno de los tres botones de las pantallas de accesibilidad. La opción se elige mediante type.
	 * @param type Indica el botón que se generará.
	 * @return Retorna un botón.
	 */
	public JButton buttonWithListener(final int type){		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyTextButton(), FontAccesibleScreens.getInstance().getStyleTextButton(), FontAccesibleScreens.getInstance().getSizeTextButton());
		// Type 0 gives Apply, 1 Back and 2 Default, and any other value leaves the button without
		// text; the listener below treats every type other than 0 and 1 like Default.
		JButton button = new JButton();
		
		if (type == 0)
			button.setText("Aplicar");
		else if (type == 1)
			button.setText("Atrás");
		else if (type == 2)
			button.setText("Por defecto");
		button.setToolTipText(button.getText());
		button.getAccessibleContext().setAccessibleName(button.getText());
		button.setFont(font);
		button.setForeground(FontAccesibleScreens.getInstance().getColorTextButton());
		button.setBackground(FontAccesibleScreens.getInstance().getColorBackgroundButton());
		button.addActionListener(new ActionListener(){
	         
	         @Override
	         public void actionPerformed(ActionEvent e) {
	        	// Hiding comes first for every type, so whatever is shown next, the next screen or
	        	// the main UI, is what remains visible.
	        	setVisible(false);
	        	if (type == 0){
	        		// actionOK runs before input returns to UI, so the new settings are already in
	        		// place when UI receives keys again.
	        		actionOK();
	        		// Establecemos Input Keyboard a la interfaz UI, ya que había sido anteriormente cambiada a esta AS.
	        		ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
	        	}else if (type == 1){
		 			// No hand-back to UI here, because the AS_Customize_Select constructor
		 			// registers itself as the keyboard receiver.
		 			AS_Customize_Select as = new AS_Customize_Select();
					as.showScreen();
	        	}else{
	        		// Defaults restore the background through defaultValueBackground, turn the
	        		// scroll bar off, put the divider at 390 so the right part shows, and switch
	        		// reorganization, keyboard pointer movement and the focus sound on; the Page
	        		// Down case in analysisInputKeyboard repeats these literals and must be kept
	        		// equal.
	        		FontAccesibleScreens.getInstance().defaultValueBackground();
	        		UI.getInstance().setAccesibleScreenWithScrollBar(false);
	        		UI.getInstance().getSplitPane().setDividerLocation(390);
					JGraphModel.getInstance().setReorganizeActive(true);
					UI.getInstance().setSoundChangeFocus(true);
					ControlInputKeyboard.setRobotEnabled(true);
	        		// Establecemos Input Keyboard a la interfaz UI, ya que había sido anteriormente cambiada a esta AS.
	        		ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
	        	}
	         }  
		});
		return button;
	}
	
	/**
	 * Acción a realizar al presionar el botón "Aplicar".
	 */
	public void actionOK(){
		// Maps the selected name to a java.awt.Color constant, for example "Gris claro" gives
		// Color.lightGray; a name matching no branch leaves the background as it was.
		String color = (String)cb_colorBackground.getSelectedItem();
		
		if (color.equals("Negro"))
			FontAccesibleScreens.getInstance().setColorBackground(Color.black);
		else if (color.equals("Gris"))
			FontAccesibleScreens.getInstance().setColorBackground(Color.gray);
		else if (color.equals("Gris claro"))
			FontAccesibleScreens.getInstance().setColorBackground(Color.lightGray);	
		else if (color.equals("Blanco"))
			FontAccesibleScreens.getInstance().setColorBackground(Color.white);	
		else if (color.equals("Magenta"))
			FontAccesibleScreens.getInstance().setColorBackground(Color.magenta);	
		else if (color.equals("Rojo"))
			FontAccesibleScreens.getInstance().setColorBackground(Color.red);	
		else if (color.equals("Rosa"))
			FontAccesibleScreens.getInstance().setColorBackground(Color.pink);	
		else if (color.equals("Naranja"))
			FontAccesibleScreens.getInstance().setColorBackground(Color.orange);	
		else if (color.equals("Amarillo"))
			FontAccesibleScreens.getInstance().setColorBackground(Color.yellow);	
		else if (color.equals("Verde"))
			FontAccesibleScreens.getInstance().setColorBackground(Color.green);	
		else if (color.equals("Cyan"))
			FontAccesibleScreens.getInstance().setColorBackground(Color.cyan);	
		else if (color.equals("Azul"))
			FontAccesibleScreens.getInstance().setColorBackground(Color.blue);	
		
		// Any selection other than the scroll-bar text is treated as fit-to-screen, which is
		// selected again before the scroll bar is turned off.
		if (cb_yesOrNotScrollBar.getSelectedItem().equals("Con barra de desplazamiento"))
			UI.getInstance().setAccesibleScreenWithScrollBar(true);
		else{
			cb_yesOrNotScrollBar.setSelectedItem("Acople tamaño de pantalla");
			UI.getInstance().setAccesibleScreenWithScrollBar(false);
		}
		
		// Divider location 390 shows the right part and 1 collapses it; defaultValue reads only
		// the value 1 as No, so a divider dragged to 250 shows as Si and Apply then moves it to
		// 390.
		if (cb_showRightPart.getSelectedItem().equals("Si"))
			UI.getInstance().getSplitPane().setDividerLocation(390);
		else
			UI.getInstance().getSplitPane().setDividerLocation(1);

		if (cb_reorganizeActive.getSelectedItem().equals("Si"))
			JGraphModel.getInstance().setReorganizeActive(true);
		else
			JGraphModel.getInstance().setReorganizeActive(false);

		if (cb_robotEnabled.getSelectedItem().equals("Si"))
			ControlInputKeyboard.setRobotEnabled(true);
		else
			ControlInputKeyboard.setRobotEnabled(false);

		if (cb_soundChangeFocusKeyboard.getSelectedItem().equals("Si"))
			UI.getInstance().setSoundChangeFocus(true);
		else
			UI.getInstance().setSoundChangeFocus(false);
	}
	
	/**
	 * Establece el valor por defecto a los componentes.
	 */
	public void defaultValue(){
		// Reads the current settings back into the combos as the inverse of actionOK, so the
		// dialog opens showing what is in effect.
		Color colorBackgroundValue = FontAccesibleScreens.getInstance().getColorBackground();
		
		// Color.equals compares the RGB and alpha values, so only a background exactly equal to
		// one of the twelve constants is matched; any other color leaves the combo on its first
		// item, Negro, which Apply would then set.
		if (colorBackgroundValue.equals(Color.black))
			cb_colorBackground.setSelectedItem("Negro");			
		else if (colorBackgroundValue.equals(Color.gray))
			cb_colorBackground.setSelectedItem("Gris");
		else if (colorBackgroundValue.equals(Color.lightGray))
			cb_colorBackground.setSelectedItem("Gris claro");	
		else if (colorBackgroundValue.equals(Color.white))
			cb_colorBackground.setSelectedItem("Blanco");	
		else if (colorBackgroundValue.equals(Color.magenta))
			cb_colorBackground.setSelectedItem("Magenta");	
		else if (colorBackgroundValue.equals(Color.red))
			cb_colorBackground.setSelectedItem("Rojo");	
		else if (colorBackgroundValue.equals(Color.pink))
			cb_colorBackground.setSelectedItem("Rosa");	
		else if (colorBackgroundValue.equals(Color.orange))
			cb_colorBackground.setSelectedItem("Naranja");	
		else if (colorBackgroundValue.equals(Color.yellow))
			cb_colorBackground.setSelectedItem("Amarillo");	
		else if (colorBackgroundValue.equals(Color.green))
			cb_colorBackground.setSelectedItem("Verde");	
		else if (colorBackgroundValue.equals(Color.cyan))
			cb_colorBackground.setSelectedItem("Cyan");	
		else if (colorBackgroundValue.equals(Color.blue))
			cb_colorBackground.setSelectedItem("Azul");	
		
		if (UI.getInstance().getAccesibleScreenWithScrollBar())
			cb_yesOrNotScrollBar.setSelectedItem("Con barra de desplazamiento");
		else
			cb_yesOrNotScrollBar.setSelectedItem("Acople tamaño de pantalla");
		
		// Only an exact location of 1 counts as hidden; every other divider position reads as Si.
		if (UI.getInstance().getSplitPane().getDividerLocation() == 1)
			cb_showRightPart.setSelectedItem("No");
		else
			cb_showRightPart.setSelectedItem("Si");
		
		if (JGraphModel.getInstance().getReorganizeActive())
			cb_reorganizeActive.setSelectedItem("Si");			
		else
			cb_reorganizeActive.setSelectedItem("No");		
		
		if (ControlInputKeyboard.getRobotEnabled())
			cb_robotEnabled.setSelectedItem("Si");			
		else
			cb_robotEnabled.setSelectedItem("No");		
		
		if (UI.getInstance().getSoundChangeFocus())
			cb_soundChangeFocusKeyboard.setSelectedItem("Si");			
		else
			cb_soundChangeFocusKeyboard.setSelectedItem("No");	
	}

	/**
	 * Keyboard counterpart of the three buttons: End applies, Home goes back and Page Down
	 * restores defaults; Escape closes without applying, and any other key is ignored with the
	 * dialog left open.
	 */
	@Override
	public void analysisInputKeyboard(KeyEvent e) {
	
		switch (e.getKeyCode()){
			case KeyEvent.VK_END: // Aplicar
				setVisible(false);
        		actionOK();
        		// Establecemos Input Keyboard a la interfaz UI, ya que había sido anteriormente cambiada a esta AS.
        		ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
        		break;
			case KeyEvent.VK_HOME: // Atrás
				setVisible(false);
	 			AS_Customize_Select as = new AS_Customize_Select();
				as.showScreen();
				break;
			case KeyEvent.VK_PAGE_DOWN: // Por defecto				
				setVisible(false);
				FontAccesibleScreens.getInstance().defaultValueBackground();
				UI.getInstance().setAccesibleScreenWithScrollBar(false);
        		UI.getInstance().getSplitPane().setDividerLocation(390);
				JGraphModel.getInstance().setReorganizeActive(true);
				UI.getInstance().setSoundChangeFocus(true);
				ControlInputKeyboard.setRobotEnabled(true);
        		// Establecemos Input Keyboard a la interfaz UI, ya que había sido anteriormente cambiada a esta AS.
        		ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
      			break;
			// Escape skips actionOK, so combo changes are discarded and only keyboard input goes
			// back to UI.
			case KeyEvent.VK_ESCAPE: // Salir
				setVisible(false);
				// Establecemos Input Keyboard a la interfaz UI, ya que había sido anteriormente cambiada a esta AS.
        		ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
				break;
		}	
	}
}
