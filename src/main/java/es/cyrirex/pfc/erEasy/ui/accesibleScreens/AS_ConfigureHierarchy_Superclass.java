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
 * This class define the screen that ask to user to give the information to configure a hierarchy.
 * It is an accessible screen.
 * To configure an hierarchy is necessary select the hierarchy and the entity target.
 * The superclass target has only one element.
 * If there is no hierarchy without superclass visually associated, then this screen is not
 * possible to show.
 */
public class AS_ConfigureHierarchy_Superclass extends JDialog implements InputKeyboardInterface {

	private static final long serialVersionUID = 5909228613037509456L;

	/**
	 * A combobox that display the hierarchies into graph without superclass.
	 */
	private JComboBox<String> cb_listHierarchies;
	
	/**
	 * A combobox that display the possible entities into graph.
	 * This combobox is the superclass.
	 */
	private JComboBox<String> cb_listTargets;
	
	/**
	 * ArrayList with the hierarchies without superclass that there are into graph.
	 * These hierarchies are in the same order that there are in the <code>cb_listHierarchies</code>.
	 */
	private ArrayList<mxCell> listHierarchies;
	
	/**
	 * ArrayList with the entities that there are into graph.
	 * These entities are in the same order that there are in the <code>cb_listTargets</code>.
	 */
	private ArrayList<mxCell> listTargets;
	
	/**
	 * Create a <code>AS_ConfigureHierarchy_Superclass</code> object.
	 */
	public AS_ConfigureHierarchy_Superclass() {
		ControlInputKeyboard.setInputKeyboardInterface(this);
	}
	
	/**
	 * This method define a accessible screen.
	 * This screen ask to user to give the superclass to configure at the hierarchy.
	 * This method create a <code>JOptionPane</code> with all necessary elements to choose the hierarchy
	 * to configure and the entity target.
	 * The label and texts are in HTML format in order to can write in several lines.
	 * The options are buttons with listener to receive events.
	 * Into this screen, the physics keys or system and therefore the intellectual disabilities can be used.
	 * Other configure parameters are configured and after the dialog is closed.
	 * @param error Indicate the error (if exist) that happened into the process of data of the relationship.
	 * 				1: The entity already is subclass.
	 * 				0: No error.
	 */
	public void showScreen(int error){
		Font font=new Font(FontAccesibleScreens.getInstance().getFamilyText(), 
							FontAccesibleScreens.getInstance().getStyleText(), 
							FontAccesibleScreens.getInstance().getSizeText());
		
		Tools tools=new Tools();
		
		listHierarchies=new ArrayList<mxCell>();
		
		ArrayList<mxCell> allHierarchies=JGraphModel.getInstance().getHierarchiesIntoGraph();
		cb_listHierarchies=new JComboBox<String>();
		
		for(int i=0; i<allHierarchies.size(); i++){
			if(JGraphModel.getInstance().isHierarchyHasSuperclass(allHierarchies.get(i))==false){
				cb_listHierarchies.addItem((String)allHierarchies.get(i).getValue());
				listHierarchies.add(allHierarchies.get(i));
			}
		}
		
		/* Then the entities that they are into graph */
		listTargets=JGraphModel.getInstance().getEntitiesIntoGraph();
		
		cb_listTargets=new JComboBox<String>();
		for(int i=0; i<listTargets.size(); i++){
			cb_listTargets.addItem((String)listTargets.get(i).getValue());
		}
		
		cb_listHierarchies.setFont(font);
		cb_listTargets.setFont(font);
		
		JLabel introduction=null;
		if(error==0){
			introduction=tools.configureLabelAccesibleScreen("Asocia la jerarqu\u00eda con la superclase\n\n");
		}
		else if(error==1){
			introduction=tools.configureLabelAccesibleScreen("La entidad ya es subclase de la jerarqu\u00eda\n\n");
		}
		
		introduction.setToolTipText(introduction.getText());
		introduction.getAccessibleContext().setAccessibleName(introduction.getText().replace("<br/>", ""));
		
		JLabel hierarchy=tools.configureLabelAccesibleScreen("Jerarqu\u00eda:");
		hierarchy.setToolTipText(hierarchy.getText());
		hierarchy.getAccessibleContext().setAccessibleName(hierarchy.getText().replace("<br/>", ""));
		
		JLabel target=tools.configureLabelAccesibleScreen("\nSuperclase:");
		target.setToolTipText(target.getText());
		target.getAccessibleContext().setAccessibleName(target.getText().replace("<br/>", ""));
		
		Object[] message={introduction, hierarchy , cb_listHierarchies , target, cb_listTargets, "\n\n"};
		JButton buttonOK=buttonWithListener(0);
		JButton buttonBACK=buttonWithListener(1);
		
		Object[] options={ buttonBACK, buttonOK };
		
		JOptionPane pane = new JOptionPane(message, JOptionPane.PLAIN_MESSAGE,
		    JOptionPane.YES_NO_OPTION, null, options, options[0]);
		
		/* Buttons into option list are into the panel*/
		buttonOK.getParent().setLayout(new FlowLayout());
	    
		tools.configureAccesibleScreen(this, pane, "Configurar superclase jerarqu\u00eda", 9, "", null, error);
	}

	/**
	 * This method create a button.
	 * The button has a listener to receive events.
	 * When button receive an event, we can do two things.
	 * First possibility is:
	 * 		- Insert the superclass into hierarchy and close this screen.
	 * Second possibility is:
	 * 		- Close this screen and show <code>AS_ConfigureHierarchy_Select</code>
	 * The difference between these two cases is defined by <code>type</code>
	 * @param type Indicates who is selected into this screen.
	 * @return Return a button with a listener and causes configured
	 */
	public JButton buttonWithListener(final int type){
		Font font=new Font(FontAccesibleScreens.getInstance().getFamilyTextButton(), 
				FontAccesibleScreens.getInstance().getStyleTextButton(), 
				FontAccesibleScreens.getInstance().getSizeTextButton());
		
		JButton button=new JButton();
		if(type==0){
			button.setText("Asociar");
		}
		else{
			button.setText("Atr\u00e1s");
		}
		
		button.setToolTipText(button.getText());
		button.getAccessibleContext().setAccessibleName(button.getText());
		
		button.setFont(font);
		
		button.setForeground(FontAccesibleScreens.getInstance().getColorTextButton());
		button.setBackground(FontAccesibleScreens.getInstance().getColorBackgroundButton());
		
		/* Add a listener to the button */
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(type==0){
					actionOK();
				}
				else{
					actionBACK();
				}
			}});
		
		return button;
	}
	
	/**
	 * Indicates what things realize when user wants add hierarchy and entity defined as superclass.
	 * The elements are selected through comboboxs (hierarchy and superclass target).
	 * When the elements has been selected a edge in defined between hierarchy and this superclass.
	 * When the superclass is added, the control keyboard is returned to UI.
	 * If hierarchy and superclass already are joined by an edge, this screen is shown again
	 * with an error in order to can continue trying.
	 */
	public void actionOK(){
		setVisible(false);
		
		mxCell hierarchy=listHierarchies.get(cb_listHierarchies.getSelectedIndex());
		
		mxCell target=listTargets.get(cb_listTargets.getSelectedIndex());
		
		boolean withProblems=false;
		
		if(JGraphModel.getInstance().isJoined(hierarchy, target, 0)==true){
			withProblems=true;
		}
		
		if(withProblems==false){
			if(hierarchy.getStyle().contains("Total")){
				/* It is necessary insert into graph a ball and connect hierarchy, ball and target */
				mxCell cellTotal=JGraphModel.getInstance().insertVertex("images/elementsIntoDiagram/bolaJerarquiaTotal.png", 
						(int)hierarchy.getGeometry().getCenterX(), (int)(hierarchy.getGeometry().getY()-50.0), "TotalBall", "");
				
				JGraphModel.getInstance().addEdge(hierarchy, cellTotal, 1, -1);
				JGraphModel.getInstance().addEdge(cellTotal, target, 2, -1);
			}
			else{
				/* Connect directly hierarchy and target */
				JGraphModel.getInstance().addEdge(hierarchy, target, 1, -1);
			}
			
			/* Reorganize the graph */
			JGraphModel.getInstance().reorganizeGraph();
			
			/* The control input keyboard is returned to ui*/
			ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
		}
		else{ /* Error has happened and this event is reserved into this screen*/
			/* The control keyboard is still in this screen*/
			
			AS_ConfigureHierarchy_Superclass screen=new AS_ConfigureHierarchy_Superclass();
			screen.showScreen(1);
		}
	}
	
	/**
	 * Return to <code>AS_ConfigureHierarchy_Select</code> screen.
	 * First any element of this screen is not insert into graph.
	 * Second it is close this screen.
	 * Third this screen is shown.
	 */
	public void actionBACK(){
		setVisible(false);
		
		AS_ConfigureHierarchy_Select screen=new AS_ConfigureHierarchy_Select();
		screen.showScreen();
	}

	/**
	 * Execute actions dependents of the key that the user has input.
	 * The possible events in this screen is:
	 * 		- Exit screen (Esc key)
	 * 		- Insert superclass into hierarchy (End key)
	 * 		- Return to hierarchy select (Home key)
	 */
	@Override
	public void analysisInputKeyboard(KeyEvent keyEvent) {
		switch(keyEvent.getKeyCode()){
			case KeyEvent.VK_ESCAPE:
				/* Close this screen*/
				setVisible(false);
				
				/* The control input keyboard is returned to ui*/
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
