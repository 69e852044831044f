/*
 * Shows an accessible dialog where the user picks the family, style, size and colour of screen
 * text, which are stored in the FontAccesibleScreens singleton. showScreen fills four combo boxes,
 * preselects them from the singleton's current values through defaultValues, and passes a
 * JOptionPane with three buttons to Tools for display. Apply (button or End key) writes the
 * selections back through actionOK. Defaults (button or Page Down) resets the singleton's text
 * settings. Back (button or Home) opens AS_Customize_Select. Escape, Apply and Defaults hand
 * keyboard input back to UI.getInstance().
 */
package es.cyrirex.pfc.erEasy.ui.accesibleScreens;

import es.cyrirex.pfc.erEasy.ui.ControlInputKeyboard;
import es.cyrirex.pfc.erEasy.ui.FontAccesibleScreens;
import es.cyrirex.pfc.erEasy.ui.InputKeyboardInterface;
import es.cyrirex.pfc.erEasy.ui.Tools;
import es.cyrirex.pfc.erEasy.ui.UI;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Pantalla recuadro para cambiar la fuente de letra.
 * 
 * @see es.cyrirex.pfc.erEasy.ui.InputKeyboardInterface
 */
public class AS_Customize_Text  extends JDialog implements InputKeyboardInterface {
	
	private static final long serialVersionUID = -1000804765188973295L;
	
	/**Construcción de la fuente.*/
	private JComboBox<String> cb_familyText; private JComboBox<String> cb_styleText;
	/**
	 * The four selectors exist only after showScreen has run; actionOK and defaultValues read
	 * them, so calling either one earlier throws NullPointerException.
	 */
	private JComboBox<String> cb_sizeText; private JComboBox<String> cb_colorText;
	
	/**
	 * Constructor de la pantalla.
	 */
	public AS_Customize_Text(){
		// Sends keyboard events to analysisInputKeyboard from the moment the dialog is created;
		// the handlers below give control back by calling the same setter with UI.getInstance().
		ControlInputKeyboard.setInputKeyboardInterface(this);
	}
	
	/**
	 * Mostrar la pantalla.
	 */
	public void showScreen(){
		
		// The font is read once each time the screen is shown, so the combo boxes use the text
		// font in effect when the dialog opened, not the one being chosen.
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyText(),
				FontAccesibleScreens.getInstance().getStyleText(),FontAccesibleScreens.getInstance().getSizeText());
		Tools tools=new Tools();
		
		
		//Definición de la selección de fuente
		GraphicsEnvironment gEnv = GraphicsEnvironment.getLocalGraphicsEnvironment(); 
		String envfonts[] = gEnv.getAvailableFontFamilyNames();
		
		cb_familyText=new JComboBox<String>();
		for(int i = 0;i < envfonts.length;i++)
			cb_familyText.addItem(envfonts[i]);
		// An uninstalled stored family is added at the end so defaultValues can still select it;
		// setSelectedItem ignores items a non-editable combo does not hold, and the first
		// installed font would stay selected.
		if(!Arrays.asList(envfonts).contains(FontAccesibleScreens.getInstance().getFamilyText()))
			cb_familyText.addItem(FontAccesibleScreens.getInstance().getFamilyText());
		
		
		cb_styleText=new JComboBox<String>();
		// These three labels must match the strings compared in actionOK and defaultValues; there
		// is no bold-italic entry, so a stored Font.BOLD|Font.ITALIC (3) is shown as Italic.
		cb_styleText.addItem( "Plain" ); cb_styleText.addItem("Bold"); cb_styleText.addItem("Italic"); 	
		
		cb_sizeText=new JComboBox<String>(); 
		// Sizes run from 10 to 72 inclusive and are stored as strings; a stored size outside that
		// range leaves the first entry, 10, selected.
		for(int i=10;i<73;i++)
			cb_sizeText.addItem(String.valueOf(i));		
		
		// Each Spanish name is mapped to a java.awt.Color constant in actionOK and back again in
		// defaultValues, so the three places must stay in step.
		cb_colorText = new JComboBox<String>();
		cb_colorText.addItem("Negro");
		cb_colorText.addItem("Gris");
		cb_colorText.addItem("Gris claro");
		cb_colorText.addItem("Blanco");
		cb_colorText.addItem("Magenta");
		cb_colorText.addItem("Rojo");		
		cb_colorText.addItem("Rosa");
		cb_colorText.addItem("Naranja");
		cb_colorText.addItem("Amarillo");
		cb_colorText.addItem("Verde");
		cb_colorText.addItem("Cyan");
		cb_colorText.addItem("Azul");
		
		cb_familyText.setFont(font);		
		cb_styleText.setFont(font);	
		cb_sizeText.setFont(font);	
		cb_colorText.setFont(font);	
		
		
		// This must follow the filling of the combo boxes, because selecting an item that is not
		// yet present has no effect.
		defaultValues();
		
		//Se muestra un mensaje
		JLabel introduction=tools.configureLabelAccesibleScreen(
				"Configure la apariencia del texto\n\n");
		introduction.setToolTipText(introduction.getText());
		// The accessible name strips any <br/> markup from the label text so it is read as plain
		// text.
		introduction.getAccessibleContext().setAccessibleName(introduction.getText().replace("<br/>",""));
				
		JLabel fontFamilyText=tools.configureLabelAccesibleScreen("Familia:\n");
		fontFamilyText.setToolTipText(fontFamilyText.getText());
		fontFamilyText.getAccessibleContext().setAccessibleName(fontFamilyText.getText().replace("<br/>",""));
		
		JLabel fontStyleText = tools.configureLabelAccesibleScreen("\nEstilo:\n");
		fontStyleText.setToolTipText(fontStyleText.getText());
		fontStyleText.getAccessibleContext().setAccessibleName(fontStyleText.getText().replace("<br/>",""));
		
		JLabel fontSizeText = tools.configureLabelAccesibleScreen("\nTamaño:\n");
		fontSizeText.setToolTipText(fontSizeText.getText());
		fontSizeText.getAccessibleContext().setAccessibleName(fontSizeText.getText().replace("<br/>",""));
		
		JLabel fontColorText = tools.configureLabelAccesibleScreen("\nColor\n");
		fontColorText.setToolTipText(fontColorText.getText());
		fontColorText.getAccessibleContext().setAccessibleName(fontColorText.getText().replace("<br/>",""));

		//Se muestra un mensaje
		Object[] message = { introduction, fontFamilyText, cb_familyText, fontStyleText, cb_styleText, 
				fontSizeText, cb_sizeText, fontColorText, cb_colorText, "\n\n"};
		
		//Se ofrecen opciones a la pantalla
		JButton buttonOK = buttonWithListener(0); JButton buttonBack=buttonWithListener(1);
		// Type codes are 0 for apply, 1 for back and 2 for defaults.
		JButton buttonDefault = buttonWithListener(2);
		// Back is first in the array and options[0] makes it the initial value.
		Object[] options = { buttonBack, buttonDefault, buttonOK };
		
		//Construcción de la pantalla final
		JOptionPane pane = new JOptionPane(message,JOptionPane.PLAIN_MESSAGE,
				JOptionPane.YES_NO_OPTION, null, options, options[0]);
		// The buttons have a parent only once the JOptionPane has placed them, so this must come
		// after the pane is constructed.
		buttonOK.getParent().setLayout( new FlowLayout() );
		tools.configureAccesibleScreen(this,pane,"Configurar customización texto",
		17,"",null,-1);
		
	}
	
	/**
	 * Crear una botón de la modelo Label con la fuente apropiada,
	 * según distintas opciones. 
	 * 
	 * @param type Tipo de opción
	 * @return Botón generado.
	 */
	public JButton buttonWithListener(final int type){
		
		// Buttons use the separate button font and colours, not the text settings edited on this
		// screen.
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyTextButton(),
				FontAccesibleScreens.getInstance().getStyleTextButton(),FontAccesibleScreens.getInstance().getSizeTextButton());
		
		JButton button=new JButton();
		// A type other than 0, 1 or 2 leaves the button without text, yet its listener still takes
		// the defaults branch.
		if(type==0) button.setText("Aplicar"); else if(type==1) button.setText("Atrás");
		else if(type==2) button.setText("Por defecto");
		button.setToolTipText(button.getText());
		button.getAccessibleContext().setAccessibleName(button.getText());	
		button.setFont(font);
		button.setForeground(FontAccesibleScreens.getInstance().getColorTextButton());
		button.setBackground(FontAccesibleScreens.getInstance().getColorBackgroundButton());
		
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Every branch hides the dialog first, before saving, resetting or opening the
				// next screen.
				setVisible(false);
				if(type==0){						
					actionOK();
					// Keyboard input returns to the main UI only after the new values are stored.
					ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
				}
				else if(type==1){
					AS_Customize_Select screen=new AS_Customize_Select();
					// Going back discards the current selections and does not reset the keyboard
					// target here.
					screen.showScreen();
				}
				else{
					// Only the singleton is reset; the combo boxes are left as they are and are
					// dropped along with the hidden dialog.
					FontAccesibleScreens.getInstance().defaultValuesText();
					ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());	
				}					
			}
		});			
		return button;
	}
	
	/**
	 * Guardar las opciones de configuración.
	 */
	public void actionOK(){
		String aux;
		
		//Definición de la fuente
		aux=(String)cb_familyText.getSelectedItem();
		FontAccesibleScreens.getInstance().setFamilyText(aux);
		
		//Definición del estilo
		aux=(String)cb_styleText.getSelectedItem();
		// Any label other than Plain or Bold maps to Font.ITALIC.
		if(aux.equals("Plain"))
			FontAccesibleScreens.getInstance().setStyleText(Font.PLAIN);
		else if(aux.equals("Bold"))
			FontAccesibleScreens.getInstance().setStyleText(Font.BOLD);
		else
			FontAccesibleScreens.getInstance().setStyleText(Font.ITALIC);
		
		//Definición del tamaño
		int size=Integer.valueOf((String)cb_sizeText.getSelectedItem());
		// The selected string is parsed to an int, for example "24" becomes 24, before being
		// stored.
		FontAccesibleScreens.getInstance().setSizeText(size);			
		
		//Definición del color
		aux=(String)cb_colorText.getSelectedItem();
		// A name with no match leaves the stored colour unchanged; each name here has a
		// counterpart in defaultValues.
		if(aux.equals("Negro")) FontAccesibleScreens.getInstance().setColorText(Color.black);
		else if(aux.equals("Gris")) FontAccesibleScreens.getInstance().setColorText(Color.gray);
		else if(aux.equals("Gris claro")) FontAccesibleScreens.getInstance().setColorText(Color.lightGray);
		else if(aux.equals("Blanco")) FontAccesibleScreens.getInstance().setColorText(Color.white);
		else if(aux.equals("Magenta")) FontAccesibleScreens.getInstance().setColorText(Color.magenta);
		else if(aux.equals("Rojo")) FontAccesibleScreens.getInstance().setColorText(Color.red);
		else if(aux.equals("Rosa")) FontAccesibleScreens.getInstance().setColorText(Color.pink);
		else if(aux.equals("Naranja")) FontAccesibleScreens.getInstance().setColorText(Color.orange);
		else if(aux.equals("Amarillo")) FontAccesibleScreens.getInstance().setColorText(Color.yellow);
		else if(aux.equals("Verde")) FontAccesibleScreens.getInstance().setColorText(Color.green);
		else if(aux.equals("Cyan")) FontAccesibleScreens.getInstance().setColorText(Color.cyan);
		else if(aux.equals("Azul")) FontAccesibleScreens.getInstance().setColorText(Color.blue);
				
	}
	
	
	/**
	 * Cargar los valores predefinidos de la aplicación.
	 */
	public void defaultValues(){
		
		//Definición de la fuente
		cb_familyText.setSelectedItem(FontAccesibleScreens.getInstance().getFamilyText());
		
		//Definición del estilo
		int aux=FontAccesibleScreens.getInstance().getStyleText();
		// Only Font.PLAIN and Font.BOLD are matched exactly; any other style value selects Italic.
		if(aux==Font.PLAIN) cb_styleText.setSelectedItem("Plain"); 
		else if(aux==Font.BOLD) cb_styleText.setSelectedItem("Bold");
		else cb_styleText.setSelectedItem("Italic");
		
		//Definición del tamaño
		aux=FontAccesibleScreens.getInstance().getSizeText();
		cb_sizeText.setSelectedItem(String.valueOf(aux));
		
		//Definición del color
		Color aux_color=FontAccesibleScreens.getInstance().getColorText();
		
		// Color.equals compares RGB and alpha, so a stored colour not in the list leaves the combo
		// on its first entry, Negro.
		if(aux_color.equals(Color.black))
			cb_colorText.setSelectedItem("Negro");
		else if(aux_color.equals(Color.gray))
			cb_colorText.setSelectedItem("Gris");
		else if(aux_color.equals(Color.lightGray))
			cb_colorText.setSelectedItem("Gris claro");
		else if(aux_color.equals(Color.white))
			cb_colorText.setSelectedItem("Blanco");
		else if(aux_color.equals(Color.magenta))
			cb_colorText.setSelectedItem("Magenta");
		else if(aux_color.equals(Color.red))
			cb_colorText.setSelectedItem("Rojo");
		else if(aux_color.equals(Color.pink))
			cb_colorText.setSelectedItem("Rosa");
		else if(aux_color.equals(Color.orange))
			cb_colorText.setSelectedItem("Naranja");
		else if(aux_color.equals(Color.yellow))
			cb_colorText.setSelectedItem("Amarillo");
		else if(aux_color.equals(Color.green))
			cb_colorText.setSelectedItem("Verde");
		else if(aux_color.equals(Color.cyan))
			cb_colorText.setSelectedItem("Cyan");
		else if(aux_color.equals(Color.blue))
			cb_colorText.setSelectedItem("Azul");		
		
	}
	
	@Override
	public void analysisInputKeyboard(KeyEvent keyEvent) {

		// Escape closes without saving, Home goes back, End applies and Page Down restores the
		// defaults, matching the three buttons; other keys are ignored.
		switch(keyEvent.getKeyCode()){		
		case KeyEvent.VK_ESCAPE:
			setVisible(false);
			ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
			break;
		case KeyEvent.VK_HOME:
			setVisible(false);
			AS_Customize_Select as_select=new AS_Customize_Select();
			as_select.showScreen();
			break;			
		case KeyEvent.VK_END:
			setVisible(false);
			actionOK();
			ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
			break;
		case KeyEvent.VK_PAGE_DOWN:
			setVisible(false);
			FontAccesibleScreens.getInstance().defaultValuesText();
			ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
			break;
		}
	}

}
