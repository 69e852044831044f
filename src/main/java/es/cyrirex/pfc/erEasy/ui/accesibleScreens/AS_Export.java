/*
 * Keyboard-accessible export dialog: showScreen builds a JOptionPane with a file name field, a
 * JPG/PDF choice, a directory field and a single "Exportar" button, and hands it to
 * Tools.configureAccesibleScreen. Creating an instance makes it the ControlInputKeyboard receiver,
 * so End runs actionOK and Escape hides the dialog and returns key handling to UI. actionOK checks
 * the path, then the directory, then the name, then runs the export. Each failure hides this
 * dialog and opens a fresh AS_Export showing error 1 to 4, and only a successful export hands key
 * handling back to UI.
 */
package es.cyrirex.pfc.erEasy.ui.accesibleScreens;

import es.cyrirex.pfc.erEasy.ui.ControlInputKeyboard;
import es.cyrirex.pfc.erEasy.ui.ExportAndPrint;
import es.cyrirex.pfc.erEasy.ui.FontAccesibleScreens;
import es.cyrirex.pfc.erEasy.ui.InputKeyboardInterface;
import es.cyrirex.pfc.erEasy.ui.Tools;
import es.cyrirex.pfc.erEasy.ui.UI;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/** Dialog that asks the user how to export the diagram.*/
public class AS_Export extends JDialog implements InputKeyboardInterface{
	
	private static final long serialVersionUID = -925659011447661608L;

	/** Name file.*/
	private JTextField tf_nameFile;
	
	/** PDF/JPG.*/
	private JComboBox<String> cb_typeExport;
	
	/** Path.*/
	private JTextField tf_path;
	

	/** Constructor.*/
	public AS_Export() {
		// Every new instance takes over keyboard input, including the ones actionOK creates to
		// show an error.
		ControlInputKeyboard.setInputKeyboardInterface(this);
	}

	
	/** Show the screen.
	 * @param error: 1 to 4 show the corresponding error message; any other value shows the introduction text.*/
	public void showScreen(int error){
		Font font= new Font(FontAccesibleScreens.getInstance().getFamilyText(),FontAccesibleScreens.getInstance().getStyleText(),FontAccesibleScreens.getInstance().getSizeText());
		Tools tools = new Tools();
		
		tf_nameFile = new JTextField();
		tf_nameFile.setFont(font);
		tf_nameFile.setForeground(Color.BLACK);
		
		cb_typeExport = new JComboBox<String>();
		// These item texts must match the literal compared in actionOK; any selection other than
		// "Imagen JPG" is exported as PDF.
		cb_typeExport.addItem("Imagen JPG");
		cb_typeExport.addItem("Fichero PDF");
		cb_typeExport.setFont(font);
		
		tf_path = new JTextField();
		tf_path.setFont(font);
		tf_path.setForeground(Color.BLACK);
		
		JLabel introduction=null;
		// The error code picks the heading, e.g. showScreen(2) after a path that is not a
		// directory shows the invalid-path text; any value outside 1 to 4 shows the introduction.
		if(error==1){introduction= tools.configureLabelAccesibleScreen("Ningún campo puede estar vacío\n\n");}
		else if(error==2){introduction= tools.configureLabelAccesibleScreen("La ruta elegida no es válida\n\n");}
		else if(error==3){introduction= tools.configureLabelAccesibleScreen("El nombre elegido no es válido\n\n");}
		else if(error==4){introduction= tools.configureLabelAccesibleScreen("No tiene permisos para guardar en el directorio elegido\n\n");}
		else{introduction= tools.configureLabelAccesibleScreen("Introduzca el nombre y la ruta del fichero donde exportar el diagrama.\n\nLa exportación puede realizarse en PDF o JPG.\n\n");}
		introduction.setToolTipText(introduction.getText());
		// The accessible name removes "<br/>" from the label text, while the tooltip keeps the
		// text as returned.
		introduction.getAccessibleContext().setAccessibleName(introduction.getText().replace("<br/>",""));
		
		JLabel name=tools.configureLabelAccesibleScreen("Nombre:");
		name.setToolTipText(name.getText());
		name.getAccessibleContext().setAccessibleName(name.getText().replace("<br/>",""));
		
		JLabel type=tools.configureLabelAccesibleScreen("\nTipo:");
		type.setToolTipText(type.getText());
		type.getAccessibleContext().setAccessibleName(type.getText().replace("<br/>",""));
		
		JLabel path=tools.configureLabelAccesibleScreen("\nRuta:");
		path.setToolTipText(path.getText());
		path.getAccessibleContext().setAccessibleName(path.getText().replace("<br/>",""));
		
		// Items appear top to bottom in this order; the trailing "\n\n" string adds space below
		// the path field.
		Object[] message = {introduction,name,tf_nameFile,type,cb_typeExport,path,tf_path,"\n\n"};
		JButton buttonOK=buttonWithListener(0);
		Object[] options = {buttonOK};
		JOptionPane pane = new JOptionPane(message,JOptionPane.PLAIN_MESSAGE,JOptionPane.YES_NO_OPTION, null,options,options[0]);
		// The button's parent is the option button area that JOptionPane built in its constructor,
		// so this must come after the pane is created.
		buttonOK.getParent().setLayout(new FlowLayout());
		// The error code is passed on to configureAccesibleScreen as well.
		tools.configureAccesibleScreen(this, pane,"Exportar diagrama",24,"",null,error);
	}
	
	/** Returns the button with the corresponding action linked to it.
	 * @param type not used here.
	 * @return {@link JButton}.*/
	public JButton buttonWithListener(int type){
		Font font= new Font(FontAccesibleScreens.getInstance().getFamilyTextButton(),FontAccesibleScreens.getInstance().getStyleTextButton(),FontAccesibleScreens.getInstance().getSizeTextButton());
		
		JButton button = new JButton();
		button.setText("Exportar");	
		button.setToolTipText(button.getText());
		button.getAccessibleContext().setAccessibleName(button.getText());
		button.setFont(font);
		button.setForeground(FontAccesibleScreens.getInstance().getColorTextButton());
		button.setBackground(FontAccesibleScreens.getInstance().getColorBackgroundButton());
		
		// The button and the End key both lead to actionOK.
		button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				actionOK();			
			}
		});
		
		return button;
	}
	
	/** Associated action "OK".*/
	public void actionOK(){	
		// Hiding first lets whichever follow-up dialog opens take this one's place.
		setVisible(false);
		
		//If the path is empty
		if(tf_path.getText().trim().equals("")){
			// Only the path is tested for emptiness here; an empty name is left to isValidName.
			AS_Export as=new AS_Export();
			as.showScreen(1);
		}
		else{
			File file = new File(tf_path.getText().trim());
			// isDirectory is also false for a path that does not exist, so both cases give error
			// 2.
			if(file.isDirectory()){
				if(new Tools().isValidName(tf_nameFile.getText().trim())){
					boolean withoutError=false;
					if(cb_typeExport.getSelectedItem().equals("Imagen JPG")){
						try {
							// The target is directory + separator + name + extension, e.g. path
							// "/tmp" and name "er" give "/tmp/er.jpg".
							withoutError=new ExportAndPrint().exportToJPG(tf_path.getText().trim()+File.separator+tf_nameFile.getText().trim()+".jpg",true);
						} catch (IOException e) {
							// After an IOException withoutError stays false, so the user sees
							// error 4.
							e.printStackTrace();
						}
					}
					else{
						try {
							withoutError=new ExportAndPrint().exportToPDF(new File(tf_path.getText().trim()+File.separator+tf_nameFile.getText().trim()+".pdf"),true);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				
					// On success no dialog is reopened and keys go back to the main UI.
					if(withoutError){ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());}
					else{
						AS_Export as=new AS_Export();
						as.showScreen(4);
					}
				}
				else{
					AS_Export as=new AS_Export();
					as.showScreen(3);
				}
			}
			else{
				AS_Export as=new AS_Export();
				as.showScreen(2);
			}
		}
	}

	@Override
	public void analysisInputKeyboard(KeyEvent keyEvent) {
		// Any other key is ignored.
		switch(keyEvent.getKeyCode()){
			case KeyEvent.VK_END:
				actionOK();				
				break;
			case KeyEvent.VK_ESCAPE:
				setVisible(false);
				ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());				
				break;
		}	
	}
}
