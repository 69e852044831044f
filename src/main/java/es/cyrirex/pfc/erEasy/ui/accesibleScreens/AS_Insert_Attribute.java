package es.cyrirex.pfc.erEasy.ui.accesibleScreens;

import com.mxgraph.model.mxCell;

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
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Clase que define las operaciones y el estado de la pantalla acessible para
 * la inserción de nuevos atributos.
 * 
 * @see InputKeyboardInterface, JDialog
 *
 */
public class AS_Insert_Attribute extends JDialog implements InputKeyboardInterface {

	private static final long serialVersionUID = 572103816834801039L;

	/** TextField donde se introducirá el nombre del atributo */
	private JTextField tf_nameAttribute;
	
	/** ComboBox para seleccionar el tipo de atributo a crear */
	private JComboBox<Object> cb_listAttribute;
	
	/** ComboBox para seleccionar el objeto del grafo al cual vamos a asociar el nuevo atributo*/
	private JComboBox<String> cb_listTargets;
	
	/** Array de mx_Cell donde almacenaremos todos los elementos a los que asociar atriutos*/
	private ArrayList<mxCell> listTargets;

	
	
	/**
	 * Constructor de la clase AS_Insert_Attribute. Inicializa el interface
	 * de entrada de información por teclado definido en el ControlInputKeyboard.
	 */
	public AS_Insert_Attribute() {
		// Creating the dialog makes it the receiver of keyboard input before it is even shown.
		ControlInputKeyboard.setInputKeyboardInterface(this);
	}// AS_Insert_Attribute
	
	
	
	/**
	 * Método que muestra por pantalla el screen reader
	 * 
	 * @param error '0' ningún error, '1' campo "Nombre" vacio, '2' nombre usado,
	 * 		'3' no es una entidad y marcan un identificador, '4' ya hay identificador primario,
	 * 		'5' ya hay identificador secundario.
	 */
	public void showScreen(int error){
		// Configuración de la fuente utilizada
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyText(), 
				FontAccesibleScreens.getInstance().getStyleText(), FontAccesibleScreens.getInstance().getSizeText());
		Tools tools = new Tools();
		
		// Inicialización de los texfield, comboBox y otros elementos
		tf_nameAttribute = new JTextField();
		tf_nameAttribute.setFont(font);
		tf_nameAttribute.setForeground(Color.BLACK);
		
		// The item order is a contract with actionOK. Positions 0 and 1 are the identifier types
		// checked there, and every position maps to a case in its switch. Reordering or inserting
		// items changes which type gets created.
		cb_listAttribute = new JComboBox<Object>(new Object[]{"Identificador Principal", "Identificador Secundario", "Atributo", 
				"Atributo opcional", "Atributo compuesto", "Atributo multivaluado", "Atributo multivaluado compuesto", "Atributo opcional multivaluado",
				"Atributo opcional compuesto", "Atributo opcional multivaluado compuesto"});
		cb_listAttribute.setFont(font);
		
		cb_listTargets = new JComboBox<String>();
		cb_listTargets.setFont(font);
		
		// Añadimos todas las entidades del grafo al comboBox
		listTargets = JGraphModel.getInstance().getEntitiesIntoGraph();
		int i;
		for(i=0; i<listTargets.size(); i++)
			cb_listTargets.addItem("Entidad: "+listTargets.get(i).getValue());
		
		// Añadimos todos los atributos del sistema al comboBox
		listTargets.addAll(JGraphModel.getInstance().getElementsIntoGraph(4));
		// i is not reset here. It keeps counting from the entities, so combo position i and
		// listTargets position i always name the same cell. actionOK relies on this when it looks
		// up the selected target. Each group must append to listTargets and to the combo in the
		// same order.
		for(; i<listTargets.size(); i++){
			mxCell owner = JGraphModel.getInstance().getOwnerAttribute(listTargets.get(i));
			
			String text = "";
			if (owner!=null){ // Si el atributo tiene propietario añadimos al texto del combobox su tipo y nombre
				String type = JGraphModel.getInstance().getTypeElement(owner);
				
				// This keeps only the first word of the owner's type, before the first space, and
				// adds the owner's name. Example: a type "X Y" owned by "Z" gives "(X Z)".
				text=  "Atributo: "+listTargets.get(i).getValue() +" *("+ type.substring(0, type.indexOf(" "))+" "+owner.getValue()+")";
			}else{ // El atributo es independiente
				text = "Atributo: "+listTargets.get(i).getValue() +" *(Independiente)";
			}
			cb_listTargets.addItem(text);
		}
		
		// Añadimos todas las interrelaciones del sistema al comboBox
		listTargets.addAll(JGraphModel.getInstance().getInterrelationShipsIntoGraph());
		for(; i<listTargets.size(); i++)
			cb_listTargets.addItem("Interrelación: "+listTargets.get(i).getValue());
		
		// Añadimos todos las jerarquias del sistema al comboBox
		listTargets.addAll(JGraphModel.getInstance().getHierarchiesIntoGraph());
		for(; i<listTargets.size(); i++)
			cb_listTargets.addItem("Jerarquía: "+listTargets.get(i).getValue());
		
		// Preparación del texto informativo
		JLabel introduction = null;
    	// These codes match the showScreen parameter. Any other value, including 0, shows the
    	// normal prompt.
    	if (error==1)
    		introduction = tools.configureLabelAccesibleScreen("El campo Nombre está vacío. Introduzca un nombre antes de insertar" +
    				"\n\n");
    	else if (error==2)
    		introduction = tools.configureLabelAccesibleScreen("Existe un atributo con el mismo nombre en el elemento elegido" +
			"\n\n");
    	else if (error==3)
    		introduction = tools.configureLabelAccesibleScreen("No es posible introducir atributos identificativos en el elemento elegido" +
			"\n\n");
    	else if (error==4)
    		introduction = tools.configureLabelAccesibleScreen("Ya existe un identificador principal en el elemento elegido" +
        	"\n\n");
    	else if (error==5)
    		introduction = tools.configureLabelAccesibleScreen("Ya existe un identificador alternativo en el elemento elegido" +
        	"\n\n");
    	else introduction = tools.configureLabelAccesibleScreen("Introduzca la información sobre el atributo a crear" +
    				"\n\n");
    	introduction.setToolTipText(introduction.getText());
    	// Screen readers get the label text with the "<br/>" tags removed. The tooltip keeps the
    	// text unchanged.
    	introduction.getAccessibleContext().setAccessibleName(introduction.getText().replace("<br/>", ""));
    	JLabel name = tools.configureLabelAccesibleScreen("Nombre:");
    	name.setToolTipText(name.getText());
    	name.getAccessibleContext().setAccessibleName(name.getText().replace("<br/>", ""));
    	JLabel type = tools.configureLabelAccesibleScreen("\nTipo:");
    	type.setToolTipText(type.getText());
    	type.getAccessibleContext().setAccessibleName(type.getText().replace("<br/>", ""));
    	JLabel associatedElement = tools.configureLabelAccesibleScreen("\nInsertar en:");
    	associatedElement.setToolTipText(associatedElement.getText());
    	associatedElement.getAccessibleContext().setAccessibleName(associatedElement.getText().replace("<br/>", ""));
		
		Object[] message = {introduction, name, tf_nameAttribute, type, 
				cb_listAttribute, associatedElement, cb_listTargets, "\n\n"};
		
		JButton buttonOK = buttonWithListener(0);
		JButton buttonBack = buttonWithListener(1);
		
		// Back comes first and is also the initial value, so it starts as the default choice.
		Object[] options = { buttonBack, buttonOK};
        JOptionPane pane = new JOptionPane(message,JOptionPane.PLAIN_MESSAGE,
               JOptionPane.YES_NO_OPTION,null, options, options[0]);
        // JOptionPane places the buttons in its own panel only when the pane is built. So
        // getParent is only usable after the constructor above, and that panel's layout is
        // replaced here.
        buttonOK.getParent().setLayout(new FlowLayout());
        tools.configureAccesibleScreen(this, pane, "Inserción de atributo", 3, "", null, error);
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
			public void actionPerformed(ActionEvent e){
				// type is captured by the listener, so each button always runs the action chosen
				// when it was built.
				if (type ==0) actionOK();
				else if (type == 1) actionBACK();
			}// actionPerformed
		});// ActionListener
		return button;
	}// buttonWithListener
	

	
	/** Método llamado cuando se inserta un nuevo atributo */
	public void actionOK(){
		// The dialog is hidden on every path. Each error path opens a fresh dialog whose
		// constructor takes over keyboard input. A fresh dialog is also why the typed name and
		// choices are not kept after an error.
		this.setVisible(false);
		
		if (tf_nameAttribute.getText().trim().equals("")){
			AS_Insert_Attribute screen = new AS_Insert_Attribute();
			screen.showScreen(1);
		}else if (cb_listTargets.getSelectedIndex()==-1){ // No hay elementos donde insertar el atributo
			AS_ScreenError screen = new AS_ScreenError();
			screen.showScreen("No existen destinos para insertar atributos");
		}else {
			JGraphModel graphModel = JGraphModel.getInstance();
			
			// This works only because the combo and listTargets were filled in the same order, so
			// the selected index is also the list index.
			mxCell targetChoosen = listTargets.get(cb_listTargets.getSelectedIndex()); // Obtenemos el objeto que ha sido elegido
			String typeCell = graphModel.getTypeElement(targetChoosen);
			
			// Obtenemos la lista de todos los atributos asociados al elemento*
			ArrayList<mxCell> listAttributes = graphModel.getAllAttributesElement(targetChoosen, true);
			
			// Verificamos que no exista un atributo con el mismo nombre en el elemento
			boolean found = false;
			// Names are compared after trimming and ignoring case, so "Nombre " and "nombre" count
			// as duplicates. The loop stops at the first match.
			for(int i=0; i<listAttributes.size() && !found ; i++){
				String name = (String) listAttributes.get(i).getValue();
				if (name.trim().toLowerCase().equals(tf_nameAttribute.getText().trim().toLowerCase())) found = true;
			}
			
			if (found){
				AS_Insert_Attribute screen = new AS_Insert_Attribute();
				screen.showScreen(2);
			}else if (!typeCell.startsWith("Entidad") && 
					(cb_listAttribute.getSelectedIndex()==0 || cb_listAttribute.getSelectedIndex()==1)){
				
				// Estamos tratando de insertar un atributo identificativo a un elemento <> de una entidad*
				AS_Insert_Attribute screen = new AS_Insert_Attribute();
				screen.showScreen(3);
				
			}else if (cb_listAttribute.getSelectedIndex()==0 &&
					graphModel.getPrimaryKeyEntity(targetChoosen)!=null){ // Ya hay un identificador primario
				
				AS_Insert_Attribute screen = new AS_Insert_Attribute();
				screen.showScreen(4);
			}else if (cb_listAttribute.getSelectedIndex()==1 &&
					graphModel.getSecondaryKeyEntity(targetChoosen)!=null){ // Ya hay un identificador secundario
				
				AS_Insert_Attribute screen = new AS_Insert_Attribute();
				screen.showScreen(5);
			}else{
				/* Para saber que tipo de atributo se ha escogido miramos la
				 * posición en el comboBox. Luego habiendo analizado el tipo de atributo
				 * tambien obtendremos la imagen a insertar.*/
				String type = "";
				// This image is the default for every non-identifier type. Only cases 0 and 1
				// replace it.
				String path = "images/elementsIntoDiagram/otroAtributos.png";
				int choosen = cb_listAttribute.getSelectedIndex();
				switch (choosen) {
				case 0:
					type ="Atributo Primario";
					path = "images/elementsIntoDiagram/atributoIdentificadorPrimario.png";
					break;
				case 1:
					type ="Atributo Secundario";
					path = "images/elementsIntoDiagram/atributoIdentificadorSecundario.png";
					break;
				case 2:
					type ="Atributo Normal";
					break;	
				case 3:
					type ="Atributo Opcional";
					break;
				case 4:
					type ="Atributo Compuesto";
					break;
				case 5:
					type ="Atributo Multivaluado";
					break;	
				case 6:
					type ="Atributo Mul.Compuesto";
					break;
				case 7:
					type ="Atributo Opcional Multivaluado";
					break;
				case 8:
					type ="Atributo Opcional Compuesto";
					break;
				case 9:
					type ="Atributo Opcional Mul.Compuesto";
					break;
					
				default:
					break;
				}
				
				// Insertamos el atributo seleccionado
				mxCell cell=graphModel.insertVertex(path, 0, 0, type, tf_nameAttribute.getText().trim());
				
				// Reorganizamos todos los atributos asociados a la entidad y insertamos la arista de union entre el elemento y
				// el nuevo atributo insertado
				graphModel.reorganizeGraph();
				
				// Creación de la arista (0 para jerarquías, 2 para el resto)
				int typeConnection=2;
				// Hierarchy targets use connection type 0 and all other targets use 2.
				if(typeCell.startsWith("Jerarquía")) typeConnection=0;
				graphModel.addEdge(targetChoosen, cell, typeConnection, -1);
				
				// Keyboard control goes back to the main window only after a successful insert. On
				// the error paths, the new dialog already holds it.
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
	 * @param keyEvent evento producido por el teclado  al presionar una tecla
	 */
	@Override
	public void analysisInputKeyboard(KeyEvent keyEvent) {
		// End works like "Introducir" and Home like "Atrás". Escape closes the dialog and returns
		// straight to the main window, not to the insert menu.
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

}// Class AS_Insert_Attribute
