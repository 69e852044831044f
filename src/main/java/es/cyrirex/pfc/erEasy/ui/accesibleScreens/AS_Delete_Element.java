package es.cyrirex.pfc.erEasy.ui.accesibleScreens;

import com.mxgraph.model.mxCell;

import es.cyrirex.pfc.erEasy.ui.ControlInputKeyboard;
import es.cyrirex.pfc.erEasy.ui.FontAccesibleScreens;
import es.cyrirex.pfc.erEasy.ui.InputKeyboardInterface;
import es.cyrirex.pfc.erEasy.ui.JGraphModel;
import es.cyrirex.pfc.erEasy.ui.Tools;
import es.cyrirex.pfc.erEasy.ui.UI;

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

/**
 * Pantalla recuadro para borrar un elemento del grafo.
 * Incluye una listado desplegable con todo los 
 * elementos que se pueden borrar.
 * 
 * @see es.cyrirex.pfc.erEasy.ui.InputKeyboardInterface
 */
public class AS_Delete_Element extends JDialog implements InputKeyboardInterface{
	
	private static final long serialVersionUID = 7456261090708582778L;
	
	/**Seleccionar qué borrar.*/
	private JComboBox<String> cb_listTargets;
	/**Lista con todos los elementos que se puede borrar.*/
	private ArrayList<mxCell> listTargets;
	
	/**
	 * Constructor de la pantalla.
	 */
	public AS_Delete_Element(){
		ControlInputKeyboard.setInputKeyboardInterface(this);
	}
	
	/**
	 * Mostrar la pantalla.
	 */
	public void showScreen(){
		
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyText(),
				FontAccesibleScreens.getInstance().getStyleText(),FontAccesibleScreens.getInstance().getSizeText());
		Tools tools=new Tools();
		
		
						
		cb_listTargets=new JComboBox<String>(); cb_listTargets.setFont(font);
		
		//Carga de las entidades
		listTargets=JGraphModel.getInstance().getEntitiesIntoGraph();		
		int i=0;
		for(;i<listTargets.size();i++)
			cb_listTargets.addItem("Entidad: "+listTargets.get(i).getValue());
		
		//Carga de los atributos
		listTargets.addAll(JGraphModel.getInstance().getAttributesIntoGraph());
		for(;i<listTargets.size();i++){
			
			//Otras informaciones sobre el atributo, como su entidad, interrelacion ...
			mxCell owner=JGraphModel.getInstance().getOwnerAttribute(listTargets.get(i));
			
			String text="";
			if(owner!=null){ //Tiene propietario
				String type=JGraphModel.getInstance().getTypeElement(owner);
				text="Atributo: "+listTargets.get(i).getValue()+
						" *("+type.substring(0, type.indexOf(" "))+" "+owner.getValue()+")";
			}
			else //No tiene propietario
				text="Atributo: "+listTargets.get(i).getValue()+" *(Independiente)";
			
			cb_listTargets.addItem(text);
		}
		
		//Carga de las interrelaciones
		listTargets.addAll(JGraphModel.getInstance().getInterrelationShipsIntoGraph());
		for(;i<listTargets.size();i++)
			cb_listTargets.addItem("Interrelación: "+listTargets.get(i).getValue());
				
		//Carga de las jerarquías
		listTargets.addAll(JGraphModel.getInstance().getHierarchiesIntoGraph());
		for(;i<listTargets.size();i++)
			cb_listTargets.addItem("Jerarquía: "+listTargets.get(i).getValue());
		
		//Se muestra un mensaje
		JLabel introduction=tools.configureLabelAccesibleScreen(
				"Elija el elemento a eliminar de forma permanente del diagrama\n\n");
		introduction.setToolTipText(introduction.getText());
		introduction.getAccessibleContext().setAccessibleName(introduction.getText().replace("<br/>",""));
		
		JLabel element=tools.configureLabelAccesibleScreen("Elemento:");
		element.setToolTipText(element.getText());
		element.getAccessibleContext().setAccessibleName(element.getText().replace("<br/>",""));
		
		
		//Se muestra un mensaje
		Object[] message = { introduction, element, cb_listTargets,"\n\n"};
		
		//Se ofrecen opciones a la pantalla
		JButton buttonOK = buttonWithListener(0); JButton buttonBack=buttonWithListener(1);		
		Object[] options = { buttonBack, buttonOK};
			
		//Construcción de la pantalla final
		JOptionPane pane = new JOptionPane(message,JOptionPane.PLAIN_MESSAGE,
				JOptionPane.YES_NO_OPTION, null, options, options[0]);
		buttonOK.getParent().setLayout( new FlowLayout());
		tools.configureAccesibleScreen(this,pane,"Eliminar elemento",
		12,"",null,-1);
		
		
	}
	
	/**
	 * Crear una botón de la modelo Label con la fuente apropiada,
	 * según distintas opciones. 
	 * 
	 * @param type Tipo de opción
	 * @return Botón generado.
	 */
	public JButton buttonWithListener(final int type){
		
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyTextButton(),
				FontAccesibleScreens.getInstance().getStyleTextButton(),FontAccesibleScreens.getInstance().getSizeTextButton());
				
		JButton button=new JButton();
		if(type==0) button.setText("Eliminar"); else if(type==1) button.setText("Atrás");
		button.setToolTipText(button.getText());
		button.getAccessibleContext().setAccessibleName(button.getText());
		
		button.setFont(font);
		button.setForeground(FontAccesibleScreens.getInstance().getColorTextButton());
		button.setBackground(FontAccesibleScreens.getInstance().getColorBackgroundButton());
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {				
				if(type==0) actionOK(); else if(type==1) actionBACK();
			}
		});
			
		return button;
	}
	
	/**
	 * Acción al presionar el botón de eliminar.
	 */
	public void actionOK(){
		setVisible(false);
		AS_Delete_ToBeSure as_toBeSure=new AS_Delete_ToBeSure(listTargets.get(cb_listTargets.getSelectedIndex()));
		as_toBeSure.showScreen("¿Está seguro de eliminar el elemento?\n\n");		
	}
	
	/**
	 * Acción al presionar el botón volver atrás.
	 */
	public void actionBACK(){
		setVisible(false);
		AS_Delete_Select aux=new AS_Delete_Select();
		aux.showScreen();
	}
	
	@Override
	public void analysisInputKeyboard(KeyEvent keyEvent) {

		switch(keyEvent.getKeyCode()){		
		case KeyEvent.VK_ESCAPE:
			setVisible(false);
			ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
			break;				
		case KeyEvent.VK_END:
			actionOK();
			break;
		case KeyEvent.VK_HOME:
			actionBACK();
			break;
		}
	}

}
