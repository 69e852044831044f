package es.cyrirex.pfc.erEasy.ui.accesibleScreens;

import es.cyrirex.pfc.erEasy.ui.ControlInputKeyboard;
import es.cyrirex.pfc.erEasy.ui.FontAccesibleScreens;
import es.cyrirex.pfc.erEasy.ui.InputKeyboardInterface;
import es.cyrirex.pfc.erEasy.ui.OpenAndSave;
import es.cyrirex.pfc.erEasy.ui.Tools;
import es.cyrirex.pfc.erEasy.ui.UI;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/*
 * Main screen for open an existing diagram or accesibility configuration.
 */

public class AS_Open_Main extends JDialog implements InputKeyboardInterface{
	
	private static final long serialVersionUID = 1616658259582961388L;
	
	private JTextField tf_nameFile;
	private JTextField tf_path;
	private int type;

	public AS_Open_Main(int t){		
		type = t;
		ControlInputKeyboard.setInputKeyboardInterface(this);
	}
	
	/** 
	 * Show the screen.
	 * @param error.
	 */	
	public void showScreen(int error){	
		
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyText(), FontAccesibleScreens.getInstance().getStyleText(), FontAccesibleScreens.getInstance().getSizeText());		
		Tools tools = new Tools();
		
		// Text fields creation
		tf_nameFile = new JTextField(); 
		tf_nameFile.setFont(font);
		tf_nameFile.setForeground(Color.BLACK);
	    tf_path = new JTextField();
	    tf_path.setFont(font);
	    tf_path.setForeground(Color.BLACK);
		
	    // Label creation we show with error
	    JLabel introduction = null;
	    if(error == 1){
	    	introduction = 	tools.configureLabelAccesibleScreen("Ning\u00fan campo puede estar vac\u00edo\n\n"); 
	    }else if(error == 2){
	    	introduction = tools.configureLabelAccesibleScreen("La ruta elegida no es v\u00e1lida\n\n"); 
	    }else if(error == 3){
	    	introduction = tools.configureLabelAccesibleScreen("El nombre elegido no es v\u00e1lido\n\n"); 
	    }else if(error == 4){
	    	introduction = tools.configureLabelAccesibleScreen("El fichero esta corrupto\n\n"); 
	    }else{
	    	// Label creation we show when there is no error
	    	introduction = tools.configureLabelAccesibleScreen("Introduzca el nombre y la ruta del fichero a abrir\n\n"); 
	    }
	    introduction.setToolTipText(introduction.getText());
	    introduction.getAccessibleContext().setAccessibleName(introduction.getText().replace("<br/>", ""));
	    
	    // Label name file creation we show always
	    JLabel name = tools.configureLabelAccesibleScreen("Nombre:");
	    name.setToolTipText(name.getText());
	    name.getAccessibleContext().setAccessibleName(name.getText().replace("<br/>", ""));
	    
	    // Label to path creation we show always
	    JLabel path = tools.configureLabelAccesibleScreen("\nRuta:");
	    path.setToolTipText(path.getText());
	    path.getAccessibleContext().setAccessibleName(path.getText().replace("<br/>", ""));
		
	    // The array to show in screen when open the option pane
		Object[] message = {introduction,  name, tf_nameFile, path, tf_path, "\n\n"};
		
		JButton buttonOK = buttonWithListener(0);
		JButton buttonBACK = buttonWithListener(1);
		
		// The name of the button in the option pane.
		final Object[] options = { buttonBACK, buttonOK };
		
		JOptionPane pane = new JOptionPane(message, JOptionPane.DEFAULT_OPTION, JOptionPane.YES_NO_OPTION, null, options, options[0]);
		buttonOK.getParent().setLayout(new FlowLayout());
		
		// Correct title depends if we open a diagram or a accesibility configuration
		String title = "";
		int numScreen = 0;
		if(type == 0){
			title = "Abrir diagrama";
			numScreen = 28;
		}else{
			title = "Abrir configuraci\u00f3n";
			numScreen = 29;
		}
		
		tools.configureAccesibleScreen(this, pane, title, numScreen, "", null, error);
	}
	
	/** 
	 * Control button pressed 
	 * @param type.
	 * @return JButton.
	 */
	public JButton buttonWithListener(final int type) {
		
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyTextButton(), FontAccesibleScreens.getInstance().getStyleTextButton(), FontAccesibleScreens.getInstance().getSizeTextButton());
	    final JButton button = new JButton(); 
	    if(type == 0){
	    	button.setText("Abrir");
	    }else if(type == 1){	    	
	    	button.setText("Atr\u00e1s");
	    }
	    button.setToolTipText(button.getText());
	    button.getAccessibleContext().setAccessibleName(button.getText());	    
	    button.setFont(font);
	    button.setForeground(FontAccesibleScreens.getInstance().getColorTextButton());
	    button.setBackground(FontAccesibleScreens.getInstance().getColorBackgroundButton());
	    button.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {	    	
	    	if(type == 0){
	    		actionOK();
	    	}else if(type == 1){
	    		setVisible(false);  
	    		AS_Open_Select screen = new AS_Open_Select();
		    	screen.showScreen();
	    	}
	    }});	    
	    return button;
	}	
	
	/** 
	 * Action button OK 
	*/	
	public void actionOK(){
		setVisible(false);
		
		// We control that not are null fields
		if(tf_path.getText().trim().equals("")){
			AS_Open_Main screen = new AS_Open_Main(type);
			screen.showScreen(1);	
		}else{
			
			// We control that is a valid directory
			File file = new File(tf_path.getText().trim());
			if(file.isDirectory()){
				
				// We control that it is a valid name
				if(new Tools().isValidName(tf_nameFile.getText().trim())){
					
					// We try to open the diagram
					if(type == 0){
						
						// If all ok, we close this screen and back to UI
						if(!new OpenAndSave().openDiagram(tf_path.getText().trim()+File.separator+tf_nameFile.getText().trim()+".ere", true)){
							// if the diagram can not be opened we show error
							AS_Open_Main screen = new AS_Open_Main(type);
							screen.showScreen(4);
						}else{
							ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
						}						
					}else{						
						if(!new OpenAndSave().openAccesible(tf_path.getText().trim()+File.separator+tf_nameFile.getText().trim()+".ere", true)){							
							// If the configuration can not be opened we show error
							AS_Open_Main screen = new AS_Open_Main(type);
							screen.showScreen(4);
						}else{
							ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
						}
					}
				}else{
					// If name is not correct, we show this screen with error
					AS_Open_Main screen = new AS_Open_Main(type);
					screen.showScreen(3);
				}
			}else{
				// If directory is not correct, we show this screen with error
				AS_Open_Main screen = new AS_Open_Main(type);
				screen.showScreen(2);
			}
		}		
	}

	/** 
	 * We analyze a keyboard button pressed 
	 * @param KeyEvent keyEvent (keyCode).
	*/	
	public void analysisInputKeyboard(KeyEvent keyEvent) {
		if(keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE){				
			setVisible(false);
			ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
		}else if(keyEvent.getKeyCode() == KeyEvent.VK_END){
	    	actionOK();
	    }else if(keyEvent.getKeyCode() == KeyEvent.VK_HOME){
	    	setVisible(false);
			// We return the previous screen
	    	AS_Open_Select screen = new AS_Open_Select();
	    	screen.showScreen();
		}				
	}
}
