package es.cyrirex.pfc.erEasy.ui.accesibleScreens;

import com.mxgraph.model.mxCell;

import es.cyrirex.pfc.erEasy.ui.CheckComboBox;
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

public class AS_Insert_Interrelation extends JDialog implements InputKeyboardInterface {
	private static final long serialVersionUID = 8455888614695876925L;

	private JTextField tf_nameInterrelation;
	private JComboBox<Object> cb_typeInterrelation;
	private CheckComboBox cb_listTargets;
	//Lista que contiene todas las entidades que hay en el diagrama para permitir escoger con cuál se puede unir
	private ArrayList<mxCell> listTargets;
	
	
	public AS_Insert_Interrelation()
	{		
		ControlInputKeyboard.setInputKeyboardInterface(this);
	}
	//Se crea la ventana para la inserción de una interrelación
	/**
	 * 
	 * @param error Si el valor es 1 significa que el nombre de la interrelación está vacío, 2 la interrelación tiene el mismo nombre que otra, 
	 * cualquier otro número genera una inserción normal
	 */
	public void showScreen(int error)
	{
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyText(),FontAccesibleScreens.getInstance().getStyleText(),FontAccesibleScreens.getInstance().getSizeText());
		Tools tools = new Tools();

		tf_nameInterrelation = new JTextField();
		tf_nameInterrelation.setFont(font);
		tf_nameInterrelation.setForeground(Color.BLACK);
		
		cb_typeInterrelation = new JComboBox<Object>(new Object[] {"Interrelación","Interrelación en existencia","Interrelación en ID"});
		cb_typeInterrelation.setFont(font);
		
		
		ArrayList<mxCell> entitiesGraph = JGraphModel.getInstance().getEntitiesIntoGraph();
		ArrayList<Object> listEntities = new ArrayList<Object>();
		listTargets = new ArrayList<mxCell>();
		for(int i = 0; i < entitiesGraph.size(); i++)
		{
			listEntities.add(entitiesGraph.get(i).getValue());
			listTargets.add(entitiesGraph.get(i));
		}
		
		cb_listTargets = new CheckComboBox(listEntities,true);
		cb_listTargets.setFont(font);
		
		//Mensaje introductorio, si hubo error se advierte de ello
		JLabel introduction = null;
		if(error==1)//Campo Nombre está vacío
			introduction = tools.configureLabelAccesibleScreen("El campo Nombre está vacío. Introduzca un nombre antes de insertar\n\n");
		else if(error==2)//Interrelación con el mismo nombre
			introduction = tools.configureLabelAccesibleScreen("Existe una interrelación con el mismo nombre.\n\n");
		else
			introduction = tools.configureLabelAccesibleScreen("Introduzca la información sobre la interrelación a crear\n\n");
		introduction.setToolTipText(introduction.getText());
		introduction.getAccessibleContext().setAccessibleName(introduction.getText().replace("<br/>", ""));
		
		JLabel name = tools.configureLabelAccesibleScreen("Nombre:");
		name.setToolTipText(name.getText());
		name.getAccessibleContext().setAccessibleName(name.getText().replace("<br/>", ""));
		
		JLabel type = tools.configureLabelAccesibleScreen("\nTipo:");
		type.setToolTipText(type.getText());
		type.getAccessibleContext().setAccessibleName(type.getText().replace("<br/>", ""));
		
		JLabel associatedElement = tools.configureLabelAccesibleScreen("\nEntidades asociadas:");
		associatedElement.setToolTipText(associatedElement.getText());
		associatedElement.getAccessibleContext().setAccessibleName(associatedElement.getText().replace("<br/>", ""));
		
		Object[] message = {introduction,name,tf_nameInterrelation,type,cb_typeInterrelation,associatedElement,cb_listTargets,"\n\n"};
		
		JButton buttonOK = buttonWithListener(0);
		JButton buttonBack = buttonWithListener(1);
		
		Object[] options = {buttonBack,buttonOK};
		
		JOptionPane pane = new JOptionPane(message,JOptionPane.PLAIN_MESSAGE,JOptionPane.YES_NO_OPTION,null,options,options[0]);	
		buttonOK.getParent().setLayout(new FlowLayout());
		
		tools.configureAccesibleScreen(this,pane,"Inserción de interrelación",2,"",null,error);
	}
		
	/**
	 * 
	 * @param type Si el valor es 0 significa que se crea el botón Introducir, si es 1 se crea el botón Atrás
	 * @return Devuelve el botón con el actionListener adjudicado
	 */
	public JButton buttonWithListener(int type)
	{
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyTextButton(),FontAccesibleScreens.getInstance().getStyleTextButton(),FontAccesibleScreens.getInstance().getSizeTextButton());
		
		JButton button = new JButton();
		if(type==0)//Introducir
			button.setText("Introducir");
		else if(type==1)//Atrás
			button.setText("Atrás");
		
		button.setToolTipText(button.getText());
		button.getAccessibleContext().setAccessibleName(button.getText());
		button.setFont(font);
		button.setForeground(FontAccesibleScreens.getInstance().getColorTextButton());
		button.setBackground(FontAccesibleScreens.getInstance().getColorBackgroundButton());
		
		button.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		    	if(type==0)//Introducir
		    		actionOK();
		    	else if(type==1)//Atrás
		    		actionBACK();
		    }
		});
		
		return button;
	}
	
	/**
	 * Inserta una interrelación en el grafo si no existe otra con el mismo nombre. En caso
	 * de que exista otro elemento con el mismo nombre, se notifica mediante otra instancia de esta misma ventana. 
	 */
	public void actionOK()
	{
		setVisible(false);

		//Comprobar si el campo nombre está vacío. Si no está vacío verificar
		//si ya existe una interrelación con ese nombre. Si existe otra, se abre de nuevo
		//la ya comentada ventana notificando que ya hay otra interrelación con ese mismo nombre
		if(tf_nameInterrelation.getText().trim().equals(""))
		{
			AS_Insert_Interrelation screen = new AS_Insert_Interrelation();
			screen.showScreen(1);
		}
		else
		{
			JGraphModel graphModel = JGraphModel.getInstance();
			mxCell cellSameName = graphModel.getElementWithName(tf_nameInterrelation.getText().trim(), 2);
			//No existe ninguna interrelación con el mismo nombre, se crea y se añade al grafo.
			if(cellSameName==null)
			{
				//Se determinan las entidades escogidas con las que va a estar conectada la interrelación
				ArrayList<Integer> targetsIndexSelected = cb_listTargets.getIndexSelected();
				ArrayList<mxCell> targetChoosen = new ArrayList<mxCell>();
				for(int i = 0; i < targetsIndexSelected.size(); i++)
					targetChoosen.add(listTargets.get(targetsIndexSelected.get(i)));
				
				//Selección del tipo de interrelación
				String type = "";
				String path = "";
				int choosen = cb_typeInterrelation.getSelectedIndex();
				switch(choosen)
				{
					case 0: type="Interrelación Normal"; path="images/elementsIntoPanel/interrelacionNormal.png";
							break;
					case 1: type="Interrelación exclusiva"; path="images/elementsIntoPanel/interrelacionExclusiva.png";
							break;
					case 2: type="Interrelación ID"; path="images/elementsIntoPanel/interrelacionId.png";
							break;
				}
							
				mxCell cell = graphModel.insertVertex(path,0, 0, type,tf_nameInterrelation.getText().trim());
				graphModel.addPorts(graphModel.portsInterrelationship(),cell);
				
				graphModel.reorganizeGraph();
				
				//Mediante enlaces, desde la interrelación, se conecta con todas las entidades seleccionadas (si se selecciona al menos una)
				for(int i = 0; i < targetChoosen.size(); i++)
				{
					graphModel.addEdge(cell, targetChoosen.get(i),2,-1);
					graphModel.reorganizeGraph();
				}
				
				
				ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
			}
			//Ya existe una interrelación con el mismo nombre, se abre de nuevo otra ventana con la información sobre la interrelación y se informa del error
			else
			{
				AS_Insert_Interrelation screen = new AS_Insert_Interrelation();
				screen.showScreen(2);
			}
		}
	}
	//Se vuelve a la ventana secundaria de Insertar
	public void actionBACK()
	{
		setVisible(false);
		
		AS_Insert screen = new AS_Insert();
		screen.showScreen();
	}

	@Override
	public void analysisInputKeyboard(KeyEvent keyEvent) {
		switch(keyEvent.getKeyCode()) {
	    case KeyEvent.VK_ESCAPE:
	    		setVisible(false);
	    		ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
	    		break;
	    case KeyEvent.VK_HOME:
	    		actionBACK();
				break;
	    case KeyEvent.VK_END:
				actionOK();
				break;
	    default:
	    		break;
	    }
		
	}
}
