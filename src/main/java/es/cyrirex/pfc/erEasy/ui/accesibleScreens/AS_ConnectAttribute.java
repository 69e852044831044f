/*
 * Shows a dialog for joining an attribute cell that has no joined cells to a chosen target cell in
 * the graph, which can be an entity, an attribute, a relationship or a hierarchy. showScreen fills
 * two combo boxes in the same order as two cell lists, so a selected index maps straight back to
 * its cell. actionOK checks the chosen pair. On a rule break it opens a new instance of this
 * dialog with an error code that picks the message; otherwise it adds the edge and reorganizes the
 * graph. Keyboard input goes to this dialog from construction until it is cancelled or a
 * connection succeeds.
 */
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
 * Clase que muestra la pantalla donde se puede unir un atributo a un destino admitido
 */
public class AS_ConnectAttribute extends JDialog implements InputKeyboardInterface {

	private static final long serialVersionUID = 5658849962488775017L;
	/**
	 * Holds only the attributes that have no joined cells, in the same order as the items of
	 * cb_listAttributes, so actionOK can index it with the combo's selected index.
	 */
	private ArrayList<mxCell> listAttributes;
	/**
	 * Holds the entities, then the elements of kind 4, then the relationships, then the
	 * hierarchies, each appended in the same order as the cb_listTargets items that label them.
	 */
	private ArrayList<mxCell> listTargets;
	private JComboBox<Object> cb_listAttributes;
	private JComboBox<Object> cb_listTargets;
	
	/**
	 * Constructor, configura el modo de entrada por teclado 
	 */
	public AS_ConnectAttribute(){
		// Makes this dialog the receiver of keyboard events, so analysisInputKeyboard handles
		// Escape and End while the dialog is open.
		ControlInputKeyboard.setInputKeyboardInterface(this);
	}
	
	/**
	 * Muestra la pantalla 
	 */
	public void showScreen(int error){
		// TIPOGRAFIA
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyText(), FontAccesibleScreens.getInstance().getStyleText(), FontAccesibleScreens.getInstance().getSizeText());
		Tools tools = new Tools();		
		// LISTA DE ATRIBUTOS SIN UNIR DEL GRAFO
		ArrayList<mxCell> listAttributesGraph = JGraphModel.getInstance().getAttributesIntoGraph();
		listAttributes = new ArrayList<mxCell>();
		// MISMO ORDEN QUE listAttributes PARA QUE LOS INDICES COINCIDAN
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i<listAttributesGraph.size(); i++)
		{		
			mxCell attribute = listAttributesGraph.get(i);
			// An attribute is offered only when this lookup returns an empty list; any attribute
			// with joined cells is left out of both lists.
			ArrayList<mxCell> listJoined = JGraphModel.getInstance().getJoinedCells(attribute, true);
			if (listJoined.size()==0)
			{
				list.add(attribute.getValue());	
				listAttributes.add(attribute);
			}			
		}
		// VALIDAMOS LA LISTA DE ATRIBUTOS SEA SUPERIOR A 0
		if(list.size() > 0)
		{
			cb_listAttributes = new JComboBox<Object>(list.toArray());
			cb_listAttributes.setFont(font);
			cb_listTargets = new JComboBox<Object>();
			cb_listTargets.setFont(font);
			// COLOCAMOS LOS ELEMENTOS
			listTargets = JGraphModel.getInstance().getEntitiesIntoGraph();		
			// The index is declared outside the loops so each later loop carries on where the
			// previous one stopped and labels only the cells just appended; with 2 entities and 3
			// elements of kind 4, the loop below labels indexes 2 to 4.
			int i;
			for(i = 0; i<listTargets.size(); i++)
				cb_listTargets.addItem("Entidad: "+listTargets.get(i).getValue());			
			listTargets.addAll(JGraphModel.getInstance().getElementsIntoGraph(4));
			for(; i<listTargets.size(); i++)
			{		
				String text = "Atributo: "+listTargets.get(i).getValue(); 
				// When the attribute has an owner, the owner's value is added in brackets, for
				// example "Atributo: nombre *(Cliente)", so attributes with the same name can be
				// told apart.
				mxCell cell = JGraphModel.getInstance().getOwnerAttribute(listTargets.get(i));
				if (cell!=null)
					text += " *("+cell.getValue()+")";				
				cb_listTargets.addItem(text);
			}		
			listTargets.addAll(JGraphModel.getInstance().getInterrelationShipsIntoGraph());
			for(; i<listTargets.size(); i++)					
				cb_listTargets.addItem("Interrelación: "+listTargets.get(i).getValue());
			listTargets.addAll(JGraphModel.getInstance().getHierarchiesIntoGraph());
			for(; i<listTargets.size(); i++)					
				cb_listTargets.addItem("Jerarquía: "+listTargets.get(i).getValue());
			//VALIDAMOS SI HAY TARGETS
			if(listTargets.size() > 0)
			{
				// TEXTO INFORMATIVO
				JLabel introduction = null;
				// Code 0 is the normal prompt, and codes 1 to 4 are the messages that actionOK
				// passes back when it rejects a connection.
				if (error == 0)
					introduction = tools.configureLabelAccesibleScreen("Configura la conexión del atributo\n\n");
				else if (error == 1)					
					introduction = tools.configureLabelAccesibleScreen("El destino no permite atributos identificativos\n\n");					
				else if (error == 2)					
					introduction = tools.configureLabelAccesibleScreen("El destino ya tiene un atributo con el mismo nombre\n\n");
				else if (error == 3)					
					introduction = tools.configureLabelAccesibleScreen("El destino ya tiene un identificador principal\n\n");
				else if (error == 4)					
					introduction = tools.configureLabelAccesibleScreen("El destino ya tiene un identificador alternativo\n\n");
				introduction.setToolTipText(introduction.getText());			
				// The accessible name is the label text with every "<br/>" removed, so a screen
				// reader does not read the tag aloud.
				introduction.getAccessibleContext().setAccessibleName(introduction.getText().replace("<br/>", ""));
				// TEXTO CITATIVO
				JLabel attribute = tools.configureLabelAccesibleScreen("Atributo:");
				attribute.setToolTipText(attribute.getText());
				attribute.getAccessibleContext().setAccessibleName(attribute.getText().replace("<br/>", ""));
				JLabel target = tools.configureLabelAccesibleScreen("\nDestino:");
				target.setToolTipText(target.getText());
				target.getAccessibleContext().setAccessibleName(target.getText().replace("<br/>", ""));
				// COLOCAMOS LOS ELEMENTOS EN LA VENTANA
				Object[] message = {introduction, attribute, cb_listAttributes, target, cb_listTargets, "\n\n"};
				// CONFIGURAMOS EL BOTON Y SUS ACCIONES
				JButton buttonOK = buttonWithListener();
				// TEXTOS Y FUNCION DE LOS BOTONES
				Object[] options = { buttonOK };
				JOptionPane pane = new JOptionPane(message, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_OPTION, null, options, options[0]);	
				// AÑADIMOS LA CONFIGURACION AL DIALOG
				buttonOK.getParent().setLayout(new FlowLayout());
				tools.configureAccesibleScreen(this, pane, "Conectar un atributo", 5, "", null, error);
			}
			else
			{
				// With attributes but no targets, an error screen is shown instead of the
				// connection dialog.
				this.setVisible(false);
				AS_ScreenError screen = new AS_ScreenError();
				screen.showScreen("No existen destinos para unir atributos");				
			}				
		}
		else
		{
			this.setVisible(false);
			AS_ScreenError screen = new AS_ScreenError();
			screen.showScreen("No existen atributos para unir");
		}
	}

	/**
	 * CONFIGURAMOS EL BOTON Y SUS ACCIONES
	 * @return
	 */
	public JButton buttonWithListener(){
		// TIPOGRAFIA
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyTextButton(), FontAccesibleScreens.getInstance().getStyleTextButton(), FontAccesibleScreens.getInstance().getSizeTextButton());
		JButton button = new JButton();
		button.setText("Conectar");
		button.setToolTipText(button.getText());	
		// CONFIGURAMOS EL BOTON
		button.getAccessibleContext().setAccessibleName(button.getText());
		button.setFont(font);
		button.setForeground(FontAccesibleScreens.getInstance().getColorTextButton());
		button.setBackground(FontAccesibleScreens.getInstance().getColorBackgroundButton());
		button.addActionListener((new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		        actionOK();
		    }
		}));
		return button;
	}
	
	/**
	 *  CONECTA EL ATRIBUTO SELECCIONADO AL DESTINO SELECCIONADO
	 */
	public void actionOK()
	{
		// The dialog is hidden before validation; every error path below builds a new instance,
		// which takes over keyboard input and rebuilds both lists from the current graph.
		this.setVisible(false);
		mxCell attribute = listAttributes.get(cb_listAttributes.getSelectedIndex());
		mxCell target = listTargets.get(cb_listTargets.getSelectedIndex());
		String styleAttribute = JGraphModel.getInstance().getTypeElement(attribute);
		String styleTarget = JGraphModel.getInstance().getTypeElement(target);
		boolean error = false;
		// Only attributes whose type contains Primario or Secundario are restricted: they may join
		// only an entity (otherwise code 1), and that entity must not already have a primary key
		// (code 3) or a secondary key (code 4).
		if (styleAttribute.contains("Primario") || styleAttribute.contains("Secundario"))
		{
			if (styleTarget.contains("Entidad"))
			{
				if (styleAttribute.contains("Primario"))
				{
					if (JGraphModel.getInstance().getPrimaryKeyEntity(target)!=null)
					{
						AS_ConnectAttribute screen = new AS_ConnectAttribute();
						screen.showScreen(3);
						error = true;
					}					
				}
				if (styleAttribute.contains("Secundario"))
				{
					if (JGraphModel.getInstance().getSecondaryKeyEntity(target)!=null)
					{
						AS_ConnectAttribute screen = new AS_ConnectAttribute();
						screen.showScreen(4);
						error = true;
					}	
				}					
			}
			else
			{
				AS_ConnectAttribute screen = new AS_ConnectAttribute();
				screen.showScreen(1);
				error = true;
			}						
		}
		
		// Ordinary attributes reach the name check directly; key attributes reach it only after
		// passing the checks above.
		if (!error)
		{
			ArrayList<mxCell> list = JGraphModel.getInstance().getAllAttributesElement(target, true);
			boolean sameName = false;
			for (int i = 0; i< list.size(); i++)
			{			
				// Names are compared after removeAccentsAndUppercase, so "Código" and "codigo"
				// count as the same name and lead to code 2.
				if (JGraphModel.getInstance().removeAccentsAndUppercase((String) list.get(i).getValue()).equals(JGraphModel.getInstance().removeAccentsAndUppercase((String) attribute.getValue())))
					sameName = true;
			}		
			if (!sameName)
			{			
				// Hierarchy targets get 0 as the third edge argument, and every other target type
				// gets 2.
				if (styleTarget.contains("Jerarquía"))
					JGraphModel.getInstance().addEdge(target, attribute, 0, -1);
				else
					JGraphModel.getInstance().addEdge(target, attribute, 2, -1);
				JGraphModel.getInstance().reorganizeGraph();
				// Keyboard control goes back to the main UI only on success; on failure, the new
				// dialog's constructor has already taken it.
				ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
			}
			else
			{
				AS_ConnectAttribute screen = new AS_ConnectAttribute();
				screen.showScreen(2);			
			}	
		}
	}
	
	/**
	 * 	FUNCION PARA LA EJECUCION DEL MODO POR TECLADO
	 */
	public void analysisInputKeyboard(KeyEvent keyEvent) {
		// Escape cancels and returns keyboard control to the main UI, End confirms as if the
		// Conectar button were pressed, and any other key is ignored.
		switch (keyEvent.getKeyCode()) {
			case KeyEvent.VK_ESCAPE: {
				this.setVisible(false);
				ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
				break;
			}
			case KeyEvent.VK_END: {
				actionOK();
				break;
			}
		}
	}
}
