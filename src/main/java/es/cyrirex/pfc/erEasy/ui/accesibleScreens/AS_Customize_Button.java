/*
 * Lets the user choose the font family, style, size, text colour and background colour used for
 * buttons, and stores the result in the shared FontAccesibleScreens singleton. The constructor
 * makes this dialog the receiver of keyboard input through ControlInputKeyboard. showScreen builds
 * the combo boxes, preselects the current button settings with defaultValues, wraps them in a
 * JOptionPane with three buttons and hands it to Tools.configureAccesibleScreen. Each button has a
 * matching shortcut in analysisInputKeyboard, and both lead to the same three actions: apply the
 * selections with actionOK, restore the default button settings, or go back to
 * AS_Customize_Select. Applying, restoring defaults and Escape return keyboard input to
 * UI.getInstance().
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
 * This class build a screen for the elderly that offers the possibility to configure the appearance of the button text.
 *
 */
public class AS_Customize_Button extends JDialog implements InputKeyboardInterface {
	/**
	 * This attribute is the id of the serial
	 */
	private static final long serialVersionUID = 2484667596906331705L;
	
	/**
	 * These boxes are created only in showScreen, so actionOK and defaultValues must not run
	 * before it, or they dereference null fields.
	 */
	private JComboBox<String> cb_familyText;
	private JComboBox<String> cb_styleText;
	private JComboBox<String> cb_sizeText;
	private JComboBox<String> cb_colorText;
	private JComboBox<String> cb_colorBackground;
	
	/**
	 * This is the constructor that establish who receives the keys pushed by the user. In this case the class.
	 */
	public AS_Customize_Button() {
		super();
		// From construction on, key presses reach analysisInputKeyboard, even before showScreen
		// has displayed anything.
		ControlInputKeyboard.setInputKeyboardInterface(this);
	}
	
	/**
	 * This method build the screen itself.
	 */
	public void showScreen(){
		// The combo boxes are drawn with the general screen text font, not the button font being
		// edited, so changing button settings does not change how these lists look.
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyText(), FontAccesibleScreens.getInstance().getStyleText(), FontAccesibleScreens.getInstance().getSizeText());
		GraphicsEnvironment gEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Tools tools = new Tools();
		String envfonts[] = gEnv.getAvailableFontFamilyNames();
    	cb_familyText = new JComboBox<String>();
    	for(int i=0;i<envfonts.length;i++){
    		cb_familyText.addItem(envfonts[i]);
    	}
    	// If the saved button family is not installed, it is appended so that defaultValues can
    	// still select it; otherwise no entry would match the stored name.
    	if(!Arrays.asList(envfonts).contains(FontAccesibleScreens.getInstance().getFamilyTextButton()))
    		cb_familyText.addItem(FontAccesibleScreens.getInstance().getFamilyTextButton());
    	cb_styleText = new JComboBox<String>();
    	// The order Plain, Bold, Italic matches the style codes 0, 1 and 2 used by actionOK and
    	// defaultValues, which are also the values of Font.PLAIN, Font.BOLD and Font.ITALIC.
    	cb_styleText.addItem("Plain");
    	cb_styleText.addItem("Bold");
    	cb_styleText.addItem("Italic");
    	cb_sizeText = new JComboBox<String>();
    	// Adds the sizes "0" through "72" as strings (the bound 73 is exclusive), so a stored size
    	// outside 0..72 matches no entry.
    	for(int i=0;i<73;i++){
    		cb_sizeText.addItem(String.valueOf(i));
    	}
    	cb_colorText = new JComboBox<String>();
    	cb_colorBackground = new JComboBox<String>();
    	// Both colour boxes get the same twelve names in the same order, and actionOK and
    	// defaultValues each map every name to a java.awt.Color constant, so adding a colour means
    	// changing all four places.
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
		cb_familyText.setFont(font);
		cb_styleText.setFont(font);
		cb_sizeText.setFont(font);
		cb_colorText.setFont(font);
		cb_colorBackground.setFont(font);
		// Must come after every item has been added, because it selects entries by matching the
		// stored values against the lists.
		defaultValues();
		// The tooltip keeps the label text as returned, while the accessible name is that text
		// with every "<br/>" removed.
		JLabel introduction = tools.configureLabelAccesibleScreen("Configure la apariencia del texto de los botones\n\n");
		introduction.setToolTipText(introduction.getText());
		introduction.getAccessibleContext().setAccessibleName(introduction.getText().replace("<br/>", ""));
		JLabel fontFamilyText = tools.configureLabelAccesibleScreen("Familia:\n");
		fontFamilyText.setToolTipText(fontFamilyText.getText());
		fontFamilyText.getAccessibleContext().setAccessibleName(fontFamilyText.getText().replace("<br/>", ""));
		JLabel fontStyleText = tools.configureLabelAccesibleScreen("\nEstilo:\n");
		fontStyleText.setToolTipText(fontStyleText.getText());
		fontStyleText.getAccessibleContext().setAccessibleName(fontStyleText.getText().replace("<br/>", ""));
		JLabel fontSizeText = tools.configureLabelAccesibleScreen("\nTamaño:\n");
		fontSizeText.setToolTipText(fontSizeText.getText());
		fontSizeText.getAccessibleContext().setAccessibleName(fontSizeText.getText().replace("<br/>", ""));
		JLabel fontColorText = tools.configureLabelAccesibleScreen("\nColor texto\n");
		fontColorText.setToolTipText(fontColorText.getText());
		fontColorText.getAccessibleContext().setAccessibleName(fontColorText.getText().replace("<br/>", ""));
		JLabel fontColorBackground = tools.configureLabelAccesibleScreen("\nColor fondo\n");
		fontColorBackground.setToolTipText(fontColorBackground.getText());
		fontColorBackground.getAccessibleContext().setAccessibleName(fontColorBackground.getText().replace("<br/>", ""));
		// The array sets the top-to-bottom layout: each label is followed by its combo box, and
		// the trailing string adds space before the buttons.
		final Object[] message = {introduction, fontFamilyText, cb_familyText, fontStyleText, cb_styleText, fontSizeText, cb_sizeText, fontColorText, cb_colorText, fontColorBackground, cb_colorBackground, "\n\n"};
	    JButton buttonOK = buttonWithListener(0);
	    JButton buttonBack = buttonWithListener(1);
	    JButton buttonDefault = buttonWithListener(2);
	    // This array sets the left-to-right order Back, Default, Apply, and options[0] (Back) is
	    // passed as the pane's initial value.
	    Object[] options = {buttonBack, buttonDefault, buttonOK};
	    final JOptionPane pane = new JOptionPane(message, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION, null, options, options[0]);
	    // The OK button has a parent only once the JOptionPane has been built around it, so this
	    // layout change has to follow the pane's construction.
	    buttonOK.getParent().setLayout(new FlowLayout());
	    tools.configureAccesibleScreen(this, pane, "Configurar customización botones", 18, "", null, -1);
	}
	
	/**
	 * This method configures the buttons Back, Default and OK.
	 * @param type The different type of buttons: 0 --> Ok, 1 --> Back, 2 --> Default.
	 * @return button
	 */
	public JButton buttonWithListener(final int type){
		// The dialog's own buttons use the button settings currently in effect, not the ones being
		// chosen, until Apply is pressed and the screen is opened again.
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyTextButton(), FontAccesibleScreens.getInstance().getStyleTextButton(), FontAccesibleScreens.getInstance().getSizeTextButton());
		JButton button = new JButton();
	    // A type outside 0 to 2 leaves the text empty, and its listener takes the final else
	    // branch, which resets to defaults.
	    if(type == 0)
	    	button.setText("Aplicar");
	    else if(type == 1)
	    	button.setText("Atrás");
	    else if(type == 2)
	    	button.setText("Por defecto");
	    button.setToolTipText(button.getText());
	    button.getAccessibleContext().setAccessibleName(button.getText());
	    button.setFont(font);
  	    button.setForeground(FontAccesibleScreens.getInstance().getColorTextButton());
  	    button.setBackground(FontAccesibleScreens.getInstance().getColorBackgroundButton());
	    button.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent e){
	    		// Every button hides the dialog first, before its own action runs.
	    		setVisible(false);
	    		// Apply writes the selections and then returns keyboard input to the main UI; the
	    		// order keeps this dialog as receiver until the settings are stored.
	    		if(type == 0){
	    			actionOK();
	    			ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
	    		}
	    		else if(type == 1){
	    			// Going back opens the selection screen without saving anything and does not
	    			// reset the keyboard receiver here.
	    			AS_Customize_Select screen = new AS_Customize_Select();
	    			screen.showScreen();
	    		}
	    		else{
	    			// Any type other than 0 or 1 discards the combo selections and restores the
	    			// default button settings.
	    			FontAccesibleScreens.getInstance().defaultValuesTextButton();
	    			ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
	    		}
	    	}
	    });
	    return button;
	}
	
	/**
	 * This method set the font with the family, style and size selected by the user.
	 */
	public void actionOK(){
		String text = (String) cb_familyText.getSelectedItem();
		FontAccesibleScreens.getInstance().setFamilyTextButton(text);
		String style = (String) cb_styleText.getSelectedItem();
		// Maps the chosen label to a style code, for example "Bold" gives setStyleTextButton(1);
		// any label other than Plain or Bold falls through to 2.
		if(style.equals("Plain"))
			FontAccesibleScreens.getInstance().setStyleTextButton(0);
		else if(style.equals("Bold"))
			FontAccesibleScreens.getInstance().setStyleTextButton(1);
		else
			FontAccesibleScreens.getInstance().setStyleTextButton(2);
		// Every size item is a numeric string, so parsing always succeeds; for example "24"
		// becomes 24.
		int size = Integer.valueOf((String) cb_sizeText.getSelectedItem());
		FontAccesibleScreens.getInstance().setSizeTextButton(size);
		String color = (String) cb_colorText.getSelectedItem();
		// A name missing from this chain leaves the stored text colour unchanged; for example
		// "Gris claro" stores Color.lightGray.
		if(color.equals("Negro"))
			FontAccesibleScreens.getInstance().setColorTextButton(Color.black);
		else if(color.equals("Gris"))
			FontAccesibleScreens.getInstance().setColorTextButton(Color.gray);
		else if(color.equals("Gris claro"))
			FontAccesibleScreens.getInstance().setColorTextButton(Color.lightGray);
		else if(color.equals("Blanco"))
			FontAccesibleScreens.getInstance().setColorTextButton(Color.white);
		else if(color.equals("Magenta"))
			FontAccesibleScreens.getInstance().setColorTextButton(Color.magenta);
		else if(color.equals("Rojo"))
			FontAccesibleScreens.getInstance().setColorTextButton(Color.red);
		else if(color.equals("Rosa"))
			FontAccesibleScreens.getInstance().setColorTextButton(Color.pink);
		else if(color.equals("Naranja"))
			FontAccesibleScreens.getInstance().setColorTextButton(Color.orange);
		else if(color.equals("Amarillo"))
			FontAccesibleScreens.getInstance().setColorTextButton(Color.yellow);
		else if(color.equals("Verde"))
			FontAccesibleScreens.getInstance().setColorTextButton(Color.green);
		else if(color.equals("Cyan"))
			FontAccesibleScreens.getInstance().setColorTextButton(Color.cyan);
		else if(color.equals("Azul"))
			FontAccesibleScreens.getInstance().setColorTextButton(Color.blue);
		// Reuses the same variable and the same name-to-colour mapping for the background colour.
		color = (String) cb_colorBackground.getSelectedItem();
		if(color.equals("Negro"))
			FontAccesibleScreens.getInstance().setColorBackgroundButton(Color.black);
		else if(color.equals("Gris"))
			FontAccesibleScreens.getInstance().setColorBackgroundButton(Color.gray);
		else if(color.equals("Gris claro"))
			FontAccesibleScreens.getInstance().setColorBackgroundButton(Color.lightGray);
		else if(color.equals("Blanco"))
			FontAccesibleScreens.getInstance().setColorBackgroundButton(Color.white);
		else if(color.equals("Magenta"))
			FontAccesibleScreens.getInstance().setColorBackgroundButton(Color.magenta);
		else if(color.equals("Rojo"))
			FontAccesibleScreens.getInstance().setColorBackgroundButton(Color.red);
		else if(color.equals("Rosa"))
			FontAccesibleScreens.getInstance().setColorBackgroundButton(Color.pink);
		else if(color.equals("Naranja"))
			FontAccesibleScreens.getInstance().setColorBackgroundButton(Color.orange);
		else if(color.equals("Amarillo"))
			FontAccesibleScreens.getInstance().setColorBackgroundButton(Color.yellow);
		else if(color.equals("Verde"))
			FontAccesibleScreens.getInstance().setColorBackgroundButton(Color.green);
		else if(color.equals("Cyan"))
			FontAccesibleScreens.getInstance().setColorBackgroundButton(Color.cyan);
		else if(color.equals("Azul"))
			FontAccesibleScreens.getInstance().setColorBackgroundButton(Color.blue);
	}
	
	/**
	 * This method establish the previous values when the screen is called.
	 */
	public void defaultValues(){
		cb_familyText.setSelectedItem(FontAccesibleScreens.getInstance().getFamilyTextButton());
		int styleTextValue = FontAccesibleScreens.getInstance().getStyleTextButton();
		// Any style code other than 0 or 1 shows Italic, which mirrors the fallback in actionOK.
		if(styleTextValue == 0)
			cb_styleText.setSelectedItem("Plain");
		else if(styleTextValue == 1)
			cb_styleText.setSelectedItem("Bold");
		else
			cb_styleText.setSelectedItem("Italic");
		int sizeTextValue = FontAccesibleScreens.getInstance().getSizeTextButton();
		// A stored size outside 0..72 matches no item, so the box stays on its first entry, "0".
		cb_sizeText.setSelectedItem(String.valueOf(sizeTextValue));
		Color colorTextValue = FontAccesibleScreens.getInstance().getColorTextButton();
		// Color.equals compares the RGB and alpha value, so new Color(255, 0, 0) also selects
		// "Rojo"; a colour outside the twelve leaves the box on its first entry, "Negro".
		if(colorTextValue.equals(Color.black))
			cb_colorText.setSelectedItem("Negro");
		else if(colorTextValue.equals(Color.gray))
			cb_colorText.setSelectedItem("Gris");
		else if(colorTextValue.equals(Color.lightGray))
			cb_colorText.setSelectedItem("Gris claro");
		else if(colorTextValue.equals(Color.white))
			cb_colorText.setSelectedItem("Blanco");
		else if(colorTextValue.equals(Color.magenta))
			cb_colorText.setSelectedItem("Magenta");
		else if(colorTextValue.equals(Color.red))
			cb_colorText.setSelectedItem("Rojo");
		else if(colorTextValue.equals(Color.pink))
			cb_colorText.setSelectedItem("Rosa");
		else if(colorTextValue.equals(Color.orange))
			cb_colorText.setSelectedItem("Naranja");
		else if(colorTextValue.equals(Color.yellow))
			cb_colorText.setSelectedItem("Amarillo");
		else if(colorTextValue.equals(Color.green))
			cb_colorText.setSelectedItem("Verde");
		else if(colorTextValue.equals(Color.cyan))
			cb_colorText.setSelectedItem("Cyan");
		else if(colorTextValue.equals(Color.blue))
			cb_colorText.setSelectedItem("Azul");
		// Same matching for the background colour, with the same fallback to the first entry.
		Color colorBackgroundValue = FontAccesibleScreens.getInstance().getColorBackgroundButton();
		if(colorBackgroundValue.equals(Color.black))
			cb_colorBackground.setSelectedItem("Negro");
		else if(colorBackgroundValue.equals(Color.gray))
			cb_colorBackground.setSelectedItem("Gris");
		else if(colorBackgroundValue.equals(Color.lightGray))
			cb_colorBackground.setSelectedItem("Gris claro");
		else if(colorBackgroundValue.equals(Color.white))
			cb_colorBackground.setSelectedItem("Blanco");
		else if(colorBackgroundValue.equals(Color.magenta))
			cb_colorBackground.setSelectedItem("Magenta");
		else if(colorBackgroundValue.equals(Color.red))
			cb_colorBackground.setSelectedItem("Rojo");
		else if(colorBackgroundValue.equals(Color.pink))
			cb_colorBackground.setSelectedItem("Rosa");
		else if(colorBackgroundValue.equals(Color.orange))
			cb_colorBackground.setSelectedItem("Naranja");
		else if(colorBackgroundValue.equals(Color.yellow))
			cb_colorBackground.setSelectedItem("Amarillo");
		else if(colorBackgroundValue.equals(Color.green))
			cb_colorBackground.setSelectedItem("Verde");
		else if(colorBackgroundValue.equals(Color.cyan))
			cb_colorBackground.setSelectedItem("Cyan");
		else if(colorBackgroundValue.equals(Color.blue))
			cb_colorBackground.setSelectedItem("Azul");
	}

	/**
	 * This method implements the keys shortcuts of this screen.
	 */
	public void analysisInputKeyboard(KeyEvent keyEvent) {
		// The shortcuts mirror the buttons: Home is Back, Page Down is Default and End is Apply.
		// Escape closes the dialog without saving, and any other key is ignored.
		switch(keyEvent.getKeyCode()){
			// Like the Back button, this changes no settings and leaves the keyboard receiver for
			// the new screen.
			case KeyEvent.VK_HOME: 	setVisible(false);
									AS_Customize_Select screen = new AS_Customize_Select();
									screen.showScreen();
									break;
			case KeyEvent.VK_PAGE_DOWN: setVisible(false);
										// Restores the defaults before giving keyboard input back
										// to the main UI, as the Default button does.
										FontAccesibleScreens.getInstance().defaultValuesTextButton();
										ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
										break;
			case KeyEvent.VK_END: setVisible(false);
								  // Reads the combo boxes as they stand, so it depends on
								  // showScreen having created them.
								  actionOK();
								  ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
								  break;
			// Escape discards the selections without storing anything and returns keyboard control
			// to the main UI.
			case KeyEvent.VK_ESCAPE: setVisible(false); 
									 ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
									 break;
		}
	}
}
