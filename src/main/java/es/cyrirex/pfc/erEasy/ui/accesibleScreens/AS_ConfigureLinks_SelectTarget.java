/*
 * Second step of unlinking: lists the elements joined to the chosen start cell and removes the
 * link to the one the user picks. showScreen gathers joined cells either through the start cell's
 * ports or from the cell itself, collapses repeats, resolves each to a displayable element and
 * fills the combo box and listTargets in the same order. Confirming calls disjoinElements on the
 * start cell and the chosen target and returns keyboard control to the main UI. Going back
 * rebuilds the first screen from the current graph.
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
 * Clase que muestra la pantalla donde se selecciona el elemento a desvincular del elemento inicio 
 */
public class AS_ConfigureLinks_SelectTarget extends JDialog implements InputKeyboardInterface{

	private static final long serialVersionUID = -6421521927862858153L;
	/**
	 * The start element chosen on the previous screen; set by showScreen, which must run before
	 * actionOK uses it.
	 */
	private mxCell cell;
	/**
	 * Holds the resolved target cells in the same order as the labels in cb_listTargets, one per
	 * label.
	 */
	private ArrayList<mxCell> listTargets;
	private JComboBox<String> cb_listTargets;
	
	/**
	 * Constructor, configura el modo de entrada por teclado 
	 */
	public AS_ConfigureLinks_SelectTarget()
	{
		ControlInputKeyboard.setInputKeyboardInterface(this);
	}
	
	/**
	 * Muestra la pantalla 
	 */
	public void showScreen(mxCell cellP){
		// ASIGNAMOS EL ELEMENTO INICIO
		cell = cellP;
		// TIPOGRAFIA
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyText(), FontAccesibleScreens.getInstance().getStyleText(), FontAccesibleScreens.getInstance().getSizeText());		
		Tools tools = new Tools();
		ArrayList<mxCell> ports = JGraphModel.getInstance().getPorts(cell);
		ArrayList<mxCell> cellsJoined = new ArrayList<mxCell>();
		cb_listTargets = new JComboBox<String>();
		listTargets = new ArrayList<mxCell>(); 		
		// COMPRUEBA SI EL ELEMENTO TIENE PUERTOS PARA BUSCAR EN ELLOS
		if (ports.size()>0){
			for (int i = 0; i<ports.size(); i++){				
				cellsJoined.addAll(JGraphModel.getInstance().getJoinedCells(ports.get(i), true));
				cellsJoined.addAll(JGraphModel.getInstance().getJoinedCells(ports.get(i), false));			
				// cellsJoined keeps growing across ports, so it is rebuilt without repeats after
				// each port; contains compares with equals and keeps the first occurrence.
				ArrayList<mxCell> cellsJoinedFinal = new ArrayList<mxCell>(); 
				for (int j= 0; j< cellsJoined.size(); j++){
					if (!cellsJoinedFinal.contains(cellsJoined.get(j)))
						cellsJoinedFinal.add(cellsJoined.get(j));
				}		
				cellsJoined = cellsJoinedFinal;
			}
		}
		else{
			cellsJoined = JGraphModel.getInstance().getJoinedCells(cell, true);
			cellsJoined.addAll(JGraphModel.getInstance().getJoinedCells(cell, false));		
			ArrayList<mxCell> cellsJoinedFinal = new ArrayList<mxCell>(); 			
			for (int j= 0; j< cellsJoined.size(); j++){
				// A joined cell with no value is compared by its parent, so two valueless cells
				// under one parent count as one link and only the first seen is kept.
				mxCell parentA = cellsJoined.get(j).getValue() == null ? (mxCell) cellsJoined.get(j).getParent() : cellsJoined.get(j);
				boolean isThere = false;
				for (int z=0; z<cellsJoinedFinal.size(); z++){
					mxCell parentB = cellsJoinedFinal.get(z).getValue() == null ? (mxCell) cellsJoinedFinal.get(z).getParent() : cellsJoinedFinal.get(z);
					if (parentA.equals(parentB))
						isThere = true;					
				}				
				if (!isThere)
					cellsJoinedFinal.add(cellsJoined.get(j));
			}				
			cellsJoined = cellsJoinedFinal;
		}
		// COLOCAMOS LOS ELEMENTOS
		for (int i= 0; i<cellsJoined.size(); i++) {
			mxCell cellStudy = cellsJoined.get(i);		
			// A cell without a value stands for its parent element, which supplies both the label
			// and the cell stored in listTargets.
			if (cellsJoined.get(i).getValue() == null)
				cellStudy = (mxCell) cellsJoined.get(i).getParent();			
			String style = JGraphModel.getInstance().getTypeElement(cellStudy);			
			if (style.contains("Entidad"))
				cb_listTargets.addItem("Entidad: "+cellStudy.getValue());				
			else if (style.contains("Atributo"))
			{					
				String text = "Atributo: "+cellStudy.getValue(); 					
				cb_listTargets.addItem(text);
			}							
			else if(style.contains("Interrelación"))					
				cb_listTargets.addItem("Interrelación: "+cellStudy.getValue());
			else if(style.contains("Jerarquía"))					
				cb_listTargets.addItem("Jerarquía: "+cellStudy.getValue());
			else
			{
				// For a type matching none of the four names, the target is reached through the
				// cell's own joins: when the start element is an entity it takes the parent of the
				// first cell joined in the true direction, otherwise the first cell joined in the
				// false direction; get(0) requires at least one such join.
				mxCell cellFromBall;
				if (JGraphModel.getInstance().getTypeElement(cell).contains("Entidad"))
					cellFromBall = (mxCell) JGraphModel.getInstance().getJoinedCells(cellStudy, true).get(0).getParent();
				else					
					cellFromBall = JGraphModel.getInstance().getJoinedCells(cellStudy, false).get(0);
				cellStudy = cellFromBall;
				// The label uses the type text up to its first space, so that text must contain a
				// space.
				cb_listTargets.addItem(JGraphModel.getInstance().getTypeElement(cellFromBall).substring(0, JGraphModel.getInstance().getTypeElement(cellFromBall).indexOf(" "))+": "+cellFromBall.getValue());
			}						
			// Added once per pass, after any replacement of cellStudy, which keeps listTargets
			// aligned with the combo box items.
			listTargets.add(cellStudy);
		}		
		cb_listTargets.setFont(font);
		// TEXTO INFORMATIVO
		JLabel introduction = tools.configureLabelAccesibleScreen("Elija el elemento que quiere desvincular\n\n");
		introduction.setToolTipText(introduction.getText());			
		introduction.getAccessibleContext().setAccessibleName(introduction.getText().replace("<br/>", ""));
		// TEXTO CITATIVO
		JLabel element = tools.configureLabelAccesibleScreen("Elemento:");
		element.setToolTipText(element.getText());
		element.getAccessibleContext().setAccessibleName(element.getText().replace("<br/>", ""));
		// COLOCAMOS LOS ELEMENTOS EN LA VENTANA
		Object[] message = {introduction, element, cb_listTargets, "\n\n"};
		// CONFIGURAMOS EL BOTON Y SUS ACCIONES
		JButton buttonOK = buttonWithListener(0);
		JButton buttonBACK = buttonWithListener(1);
		// TEXTOS Y FUNCION DE LOS BOTONES
		Object[] options = { buttonBACK, buttonOK };
		// Back comes first and is also passed as the pane's initial value.
		JOptionPane pane = new JOptionPane(message, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_OPTION, null, options, options[0]);	
		// AÑADIMOS LA CONFIGURACION AL DIALOG
		buttonOK.getParent().setLayout(new FlowLayout());
		tools.configureAccesibleScreen(this, pane, "Configurar desvinculaciones", 15, "", cell, -1);
	}
	
	
	/**
	 * 	CONFIGURAMOS LOS BOTONES Y SUS ACCIONES
	 * @param type
	 * @return
	 */
	public JButton buttonWithListener(int type){
		// TIPOGRAFIA
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyTextButton(), FontAccesibleScreens.getInstance().getStyleTextButton(), FontAccesibleScreens.getInstance().getSizeTextButton());
		JButton button = new JButton();
		// Type 0 makes the confirm button and any other value the back button; the listener reads
		// the same captured type to choose actionOK or actionBACK.
		if (type == 0)
			button.setText("Desvincular");
		else
			button.setText("Atrás");
		button.setToolTipText(button.getText());	
		// CONFIGURAMOS EL BOTON
		button.getAccessibleContext().setAccessibleName(button.getText());
		button.setFont(font);
		button.setForeground(FontAccesibleScreens.getInstance().getColorTextButton());
		button.setBackground(FontAccesibleScreens.getInstance().getColorBackgroundButton());
		button.addActionListener((new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		    	if (type==0)
		    		actionOK();
		    	else
		    		actionBACK();
		    }
		}));		
		return button;
	}
	
	/**
	 *  DESVINCULA LOS ELEMENTOS
	 */
	public void actionOK()
	{
		this.setVisible(false);
		// An index of -1 means the combo box is empty because no joined cells were found; the
		// error screen is shown and the keyboard is not handed back to the main UI here.
		if (cb_listTargets.getSelectedIndex() == -1)
		{
			AS_ScreenError screen = new AS_ScreenError();
			screen.showScreen("No existen vínculos para desvincular");
			return;
		}
		mxCell cellDisjoin = listTargets.get(cb_listTargets.getSelectedIndex());
		// Removes the link between the start element and the selected target; only after this does
		// the main UI get keyboard input again.
		JGraphModel.getInstance().disjoinElements(cell, cellDisjoin);		
		ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
	}
	
	/**
	 * ACTUA COMO EL BOTON ATRAS
	 */
	public void actionBACK()
	{
		this.setVisible(false);
		// A new first screen takes keyboard input in its constructor and reloads the element list
		// from the graph, so the earlier choice is not kept.
		AS_ConfigureLinks_SelectSource screen = new AS_ConfigureLinks_SelectSource();
		screen.showScreen();
	}
	
	/**
	 * 	FUNCION PARA LA EJECUCION DEL MODO POR TECLADO
	 */
	public void analysisInputKeyboard(KeyEvent keyEvent) {
		// Escape closes and gives keyboard control back to the main UI, End confirms like
		// Desvincular, Home goes back like Atrás, and other keys are ignored.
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
			case KeyEvent.VK_HOME: {
				actionBACK();
				break;
			}
		}
	}
}
