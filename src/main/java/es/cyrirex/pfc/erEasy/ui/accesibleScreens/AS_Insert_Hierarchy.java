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

public class AS_Insert_Hierarchy extends JDialog implements InputKeyboardInterface {

	private static final long serialVersionUID = -4539570111804830474L;

	private JTextField tf_nameHierarchy;
	private JComboBox<Object> cb_typeHierarchy;
	private JComboBox<Object> cb_listSuperclass;
	private CheckComboBox cb_listSubclasses;
	//Lista que contiene todas las entidades que hay en el diagrama para permitir escoger una superclase
	private ArrayList<mxCell> listEntities;
	
	public AS_Insert_Hierarchy()
	{		
		ControlInputKeyboard.setInputKeyboardInterface(this);
	}
	//Se crea la ventana para la inserción de una jerarquía
	/**
	 * 
	 * @param error Si el valor es 1 significa que el nombre de la jerarquía está vacío, 2 la jerarquía tiene el mismo nombre que otra, 
	 * 3 la entidad escogida como superclase también está contenida en la lista de subclases
	 * por lo que serán incompatibles, cualquier otro número genera una inserción normal
	 */
	public void showScreen(int error)
	{
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyText(),FontAccesibleScreens.getInstance().getStyleText(),FontAccesibleScreens.getInstance().getSizeText());
		Tools tools = new Tools();
		
		tf_nameHierarchy = new JTextField();
		tf_nameHierarchy.setFont(font);
		tf_nameHierarchy.setForeground(Color.BLACK);
		
		cb_typeHierarchy = new JComboBox<Object>(new Object[] {"Jerarquía Exclusiva Parcial","Jerarquía Exclusiva Total","Jerarquía Solapada Parcial",
				"Jerarquía Solapada Total"});
		cb_typeHierarchy.setFont(font);
				
		ArrayList<mxCell> entitiesGraph = JGraphModel.getInstance().getEntitiesIntoGraph();
		ArrayList<Object> list = new ArrayList<Object>();
		listEntities = new ArrayList<mxCell>();
		for(int i = 0; i < entitiesGraph.size(); i++)
		{
			list.add(entitiesGraph.get(i).getValue());
			listEntities.add(entitiesGraph.get(i));
		}
		cb_listSuperclass = new JComboBox<Object>(list.toArray());
		cb_listSuperclass.addItem("Ninguna");
		cb_listSubclasses = new CheckComboBox(list,true);
		
		cb_listSuperclass.setFont(font);
		cb_listSubclasses.setFont(font);
		
		//Mensaje introductorio, si hubo error se advierte de ello
		JLabel introduction = null;
		if(error==1)//Campo Nombre está vacío
			introduction = tools.configureLabelAccesibleScreen("El campo Nombre está vacío. Introduzca un nombre antes de insertar\n\n");
		else if(error==2)//Jerarquía con el mismo nombre
			introduction = tools.configureLabelAccesibleScreen("Existe una jerarquía con el mismo nombre.\n\n");
		else if(error==3)//Superclase está ya en la lista de subclases
			introduction = tools.configureLabelAccesibleScreen("Una entidad no puede ser superclase y subclase al mismo tiempo.\n\n");
		else
			introduction = tools.configureLabelAccesibleScreen("Introduzca la información sobre la jerarquía a crear\n\n");
		introduction.setToolTipText(introduction.getText());
		introduction.getAccessibleContext().setAccessibleName(introduction.getText().replace("<br/>", ""));
		
		JLabel name = tools.configureLabelAccesibleScreen("Nombre:");
		name.setToolTipText(name.getText());
		name.getAccessibleContext().setAccessibleName(name.getText().replace("<br/>", ""));
		
		JLabel type = tools.configureLabelAccesibleScreen("\nTipo:");
		type.setToolTipText(type.getText());
		type.getAccessibleContext().setAccessibleName(type.getText().replace("<br/>", ""));
		
		JLabel superclass = tools.configureLabelAccesibleScreen("\nSuperclase:");
		superclass.setToolTipText(superclass.getText());
		superclass.getAccessibleContext().setAccessibleName(superclass.getText().replace("<br/>", ""));
		
		JLabel subclasses = tools.configureLabelAccesibleScreen("\nSubclases:");
		subclasses.setToolTipText(subclasses.getText());
		subclasses.getAccessibleContext().setAccessibleName(subclasses.getText().replace("<br/>", ""));
		
		Object[] message = {introduction,name,tf_nameHierarchy,type,cb_typeHierarchy,superclass,cb_listSuperclass,
				subclasses,cb_listSubclasses,"\n\n"};
		
		JButton buttonOK = buttonWithListener(0);
		JButton buttonBack = buttonWithListener(1);
		
		Object[] options = {buttonBack,buttonOK};
		
		JOptionPane pane = new JOptionPane(message,JOptionPane.PLAIN_MESSAGE,JOptionPane.YES_NO_OPTION,null,options,options[0]);

		buttonOK.getParent().setLayout(new FlowLayout());
		
		tools.configureAccesibleScreen(this,pane,"Inserción de jerarquía",4,"",null,error);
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
	 * Inserta una jerarquía en el grafo si no existe otra con el mismo nombre. En caso
	 * de que exista otro elemento con el mismo nombre, se notifica mediante otra instancia de esta misma ventana. 
	 */
	public void actionOK()
	{
		setVisible(false);

		//Comprobar si el campo nombre está vacío. Si no está vacío verificar
		//si ya existe una jerarquía con ese nombre. Si existe otra, se abre de nuevo
		//la ya comentada ventana notificando que ya hay otra jerarquía con ese mismo nombre
		if(tf_nameHierarchy.getText().trim().equals(""))
		{
			AS_Insert_Hierarchy screen = new AS_Insert_Hierarchy();
			screen.showScreen(1);
		}
		else
		{
			JGraphModel graphModel = JGraphModel.getInstance();
			mxCell cellSameName = graphModel.getElementWithName(tf_nameHierarchy.getText().trim(), 3);
			//No existe ninguna jerarquía con el mismo nombre, se crea y se añade al grafo.
			if(cellSameName==null)
			{
				//Se determina qué subclases se han escogido para poder unir a ellas mediante enlace
				ArrayList<Integer> targetsIndexSelected = cb_listSubclasses.getIndexSelected();
				ArrayList<mxCell> targetChoosen = new ArrayList<mxCell>();
				for(int i = 0; i < targetsIndexSelected.size(); i++)
					targetChoosen.add(listEntities.get(targetsIndexSelected.get(i)));
				/*Se comprueba que la superclase no está incluida en la lista de subclases, en tal caso se rechaza la propuesta 
				ya que es imposible que sea, al mismo tiempo, superclase y subclase*/
				boolean impossible = false;
				mxCell superclassChoosen = null;
				if(cb_listSuperclass.getSelectedIndex()!=listEntities.size())//"Ninguna" no fue seleccionada
				{
					superclassChoosen = listEntities.get(cb_listSuperclass.getSelectedIndex());
					if(targetChoosen.contains(superclassChoosen))
					{
						AS_Insert_Hierarchy screen = new AS_Insert_Hierarchy();
						screen.showScreen(3);
						impossible = true;
					}
				}
				if(!impossible)//La superclase no está en la lista de subclases
				{
					//Selección del tipo de jerarquía
					String type = "";
					String path = "";
					int choosen = cb_typeHierarchy.getSelectedIndex();
					switch(choosen)
					{
						case 0: type="Jerarquía Exclusiva Parcial"; path="images/elementsIntoDiagram/jerarquiaExclusiva.png";
								break;
						case 1: type="Jerarquía Exclusiva Total"; path="images/elementsIntoDiagram/jerarquiaExclusiva.png";
								break;	
						case 2: type="Jerarquía Solapada Parcial"; path="images/elementsIntoDiagram/jerarquiaSolapada.png";
								break;
						case 3: type="Jerarquía Solapada Total"; path="images/elementsIntoDiagram/jerarquiaSolapada.png";
								break;
					}
					
					mxCell cell = graphModel.insertVertex(path,0, 0, type,tf_nameHierarchy.getText().trim());
					graphModel.addPorts(graphModel.portsHierarchy(),cell);
					
					graphModel.reorganizeGraph();
					if(superclassChoosen!=null)
					{
						/*Si la jerarquía es total se añade una bola total por encima de la jerarquía que la une con la superclase.
						Si la jerarquía es parcial se une directamente con la superclase.*/
						if(type.contains("Total"))
						{
							mxCell cellTotal = graphModel.insertVertex("images/elementsIntoDiagram/bolaJerarquiaTotal.png",(int)cell.getGeometry().getCenterX(),
									(int) (cell.getGeometry().getY()-50), "TotalBall", "");
							graphModel.addEdge(cell, cellTotal,1,-1);
							graphModel.addEdge(cellTotal,superclassChoosen, 2,-1);
						}
						else
							graphModel.addEdge(cell, superclassChoosen, 1,-1);
						graphModel.reorganizeGraph();
					}
					
					//Mediante enlaces, desde la jerarquía, se conecta con todas las subclases (si se selecciona al menos una)
					for(int i = 0; i < targetChoosen.size(); i++)
					{
						graphModel.addEdge(cell, targetChoosen.get(i),0,-1);
						graphModel.reorganizeGraph();
					}
					
					
					ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
				}
			}
			//Ya existe una jerarquía con el mismo nombre, se abre de nuevo otra ventana con la información sobre la jerarquía y se informa del error
			else
			{
				AS_Insert_Hierarchy screen = new AS_Insert_Hierarchy();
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
