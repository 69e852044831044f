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
import javax.swing.JTextField;

/**
 * Clase que define las operaciones y el estado de la pantalla acessible para
 * la inserción de nuevos elementos - entidades.
 * 
 * @see InputKeyboardInterface, JDialog
 *
 */
public class AS_Insert_Entity extends JDialog implements InputKeyboardInterface {

	private static final long serialVersionUID = 8752598362918965894L;

	/** TextField donde se introducirá el nombre de la entidad */
	private JTextField tf_nameEntity;
	
	/** ComboBox para seleccionar el tipo de entidad a crear */
	private JComboBox<Object> cb_listEntities;
	
	
	
	/**
	 * Constructor de la clase AS_Insert_Entity. Inicializa el interface
	 * de entrada de información por teclado definido en el ControlInputKeyboard.
	 */
	public AS_Insert_Entity() {
		ControlInputKeyboard.setInputKeyboardInterface(this);
	}// AS_Insert_Entity
	
	
	
	/**
	 * Método que muestra por pantalla el screen reader
	 * 
	 * @param error '0' ningún error, '1' campo "Nombre" vacio, '2' nombre usado.
	 */
	public void showScreen(int error){
		// Configuración de la fuente utilizada
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyText(), 
				FontAccesibleScreens.getInstance().getStyleText(), FontAccesibleScreens.getInstance().getSizeText());
		Tools tools = new Tools();
		
		// Inicialización de los texfield, comboBox y otros elementos
		tf_nameEntity = new JTextField();
		tf_nameEntity.setFont(font);
		tf_nameEntity.setForeground(Color.BLACK);
		
		cb_listEntities = new JComboBox<Object>(new Object[]{"Entidad fuerte", "Entidad débil"});
		cb_listEntities.setFont(font);
		
		// Preparación del texto informativo
		JLabel introduction = null;
    	if (error==1)
    		introduction = tools.configureLabelAccesibleScreen("El campo Nombre está vacío. Introduzca un nombre antes de insertar" +
				"\n\n");
    	else if (error==2)
    		introduction = tools.configureLabelAccesibleScreen("Existe una entidad con ese nombre" +
				"\n\n");
    	else introduction = tools.configureLabelAccesibleScreen("Introduzca la información sobre la entidad a crear" +
				"\n\n");
    	introduction.setToolTipText(introduction.getText());
    	introduction.getAccessibleContext().setAccessibleName(introduction.getText().replace("<br/>", ""));
    	JLabel name = tools.configureLabelAccesibleScreen("Nombre:");
    	name.setToolTipText(name.getText());
    	name.getAccessibleContext().setAccessibleName(name.getText().replace("<br/>", ""));
    	JLabel type = tools.configureLabelAccesibleScreen("\nTipo:");
    	type.setToolTipText(type.getText());
    	type.getAccessibleContext().setAccessibleName(type.getText().replace("<br/>", ""));
    	
		Object[] message = {introduction, name, tf_nameEntity, 
				type, cb_listEntities, "\n\n"};
		
		JButton buttonOK = buttonWithListener(0);
		JButton buttonBack = buttonWithListener(1);
		
		Object[] options = { buttonBack, buttonOK};
        JOptionPane pane = new JOptionPane(message,JOptionPane.PLAIN_MESSAGE,
               JOptionPane.YES_NO_OPTION,null, options, options[0]);
        buttonOK.getParent().setLayout(new FlowLayout());
        tools.configureAccesibleScreen(this, pane, "Inserción de entidad", 1, "", null, error);
	}// showScreen
	
	
	
	/**
	 * Método que devuelve los botones configurados
	 * 
	 * @param type 0 -> botón OK, 1 -> botón BACK
	 */
	public JButton buttonWithListener(int type){
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyTextButton(), 
				FontAccesibleScreens.getInstance().getStyleTextButton(), FontAccesibleScreens.getInstance().getSizeTextButton());
		
		JButton button = new JButton();
		if (type == 0) button.setText("Introducir");
		else if (type == 1) button.setText("Atrás");
		
		button.setToolTipText(button.getText());
		button.getAccessibleContext().setAccessibleName(button.getText());
		button.setFont(font);
		button.setForeground(FontAccesibleScreens.getInstance().getColorTextButton());
		button.setBackground(FontAccesibleScreens.getInstance().getColorBackgroundButton());

		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (type ==0) actionOK();
				else if (type == 1) actionBACK();
			}// actionPerformed
		});// ActionListener
		return button;
	}// buttonWithListener
	
	
	
	/** Método que se ejecuta cuando se quiere insertar una nueva entidad */
	public void actionOK(){
		this.setVisible(false);
		JGraphModel graphModel = JGraphModel.getInstance();
		
		if (tf_nameEntity.getText().trim().equals("")){
			AS_Insert_Entity screen = new AS_Insert_Entity();
			screen.showScreen(1);
		}else if(graphModel.existEntityWithName(tf_nameEntity.getText().trim())){ // Ya existe una entidad con ese nombre
			AS_Insert_Entity screen = new AS_Insert_Entity();
			screen.showScreen(2);
		}else{
			if (cb_listEntities.getSelectedIndex()==0){// Entidad Normal
				graphModel.insertVertex("images/elementsIntoPanel/entidadNormal.png", 0, 0,
						"Entidad Normal", tf_nameEntity.getText().trim());
				
				graphModel.reorganizeGraph();
				ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
			}else{// Entidad Debil
				graphModel.insertVertex("images/elementsIntoPanel/entidadDebil.png", 0, 0,
						"Entidad Debil", tf_nameEntity.getText().trim());
				
				graphModel.reorganizeGraph();
				ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
			}// else
		}// else
	}// actionOK
	
	
	
	/** Método llamado cuando se quiere volver hacia atrás */
	public void actionBACK(){
		this.setVisible(false);
		AS_Insert screen = new AS_Insert();
		screen.showScreen();
	}// actionBACK
	
	
	
	/**
	 * Método que analiza las teclas pulsadas en el teclado y realiza las operaciones necesarias.
	 * 
	 * @param keyEvent evento producido por el teclado al presionar una tecla
	 */
	@Override
	public void analysisInputKeyboard(KeyEvent keyEvent) {
		switch (keyEvent.getKeyCode()){
			case KeyEvent.VK_ESCAPE:
				this.setVisible(false);
				ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
				break;
			case KeyEvent.VK_END:
				actionOK();
				break;
			case KeyEvent.VK_HOME:
				actionBACK();
				break;
		}// switch
	}// analysisInputKeyboard

}// Class AS_Insert_Entity
