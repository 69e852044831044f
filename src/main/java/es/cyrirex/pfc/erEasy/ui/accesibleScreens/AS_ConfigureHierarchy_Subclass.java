package es.cyrirex.pfc.erEasy.ui.accesibleScreens;

import com.mxgraph.model.mxCell;

import es.cyrirex.pfc.erEasy.ui.CheckComboBox;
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
 * This class define the screen that ask to user to give the information to configure a subclass for a hierarchy.
 * It is an accessible screen.
 * To configure an hierarchy as subclass it is necessary to select the hierarchy and the entity target.
 * The parent target has only an element, but the children targets can be one or several elements.
 */
public class AS_ConfigureHierarchy_Subclass extends JDialog implements InputKeyboardInterface {

	private static final long serialVersionUID = -2658536080954619308L;

	/**
	 * A combobox that display the possible hierarchies into graph.
	 */
	private JComboBox<String> cb_listHierarchies;
	
	/**
	 * A check combobox that display the possible entities into graph.
	 * This combobox is the subclass targets.
	 */
	private CheckComboBox cb_listTargets;
	
	/**
	 * ArrayList with the hierarchies that there are into graph.
	 * These hierarchies are in the same order that there are in the <code>cb_listHierarchies</code>.
	 */
	private ArrayList<mxCell> listHierarchies;
	
	/**
	 * ArrayList with the entities that there are into graph.
	 * These entities are in the same order that there are in the <code>cb_listTargets</code>.
	 */
	private ArrayList<mxCell> listTargets;
	
	/**
	 * Create a <code>AS_ConfigureHierarchy_Subclass</code> object
	 */
	public AS_ConfigureHierarchy_Subclass() {
		ControlInputKeyboard.setInputKeyboardInterface(this);
	}
	
	/**
	 * This method define a accessible screen.
	 * This screen ask to user to give the subclasses to configure at the hierarchy.
	 * This method create a <code>JOptionPane</code> with all necessary elements to choose the hierarchy
	 * to configure and the entity targets.
	 * The label and texts are in HTML format in order to can write in several lines.
	 * The options are buttons with listener to receive events.
	 * Into this screen, the physics keys or system and therefore the intellectual disabilities can be used.
	 * Other configure parameters are configured and after the dialog is closed.
	 * @param error Indicate the error (if exist) that happened into the process of data of the relationship.
	 * 				2: Has no selected any target.
	 * 				1: The hierarchy already has is subclass.
	 * 				0: No error.
	 */
	public void showScreen(int error){
		Font font=new Font(FontAccesibleScreens.getInstance().getFamilyText(), 
				FontAccesibleScreens.getInstance().getStyleText(), 
				FontAccesibleScreens.getInstance().getSizeText());
		
		Tools tools=new Tools();
				
		listHierarchies=JGraphModel.getInstance().getHierarchiesIntoGraph();
		cb_listHierarchies=new JComboBox<String>();
		for(int i=0; i<listHierarchies.size(); i++){
			cb_listHierarchies.addItem((String)listHierarchies.get(i).getValue());
		}
		cb_listHierarchies.setFont(font);
		
		ArrayList<mxCell> entitiesGraph=JGraphModel.getInstance().getEntitiesIntoGraph();
		ArrayList<Object> list=new ArrayList<Object>();
		listTargets=new ArrayList<mxCell>();
		
		for(int i=0; i<entitiesGraph.size(); i++){
			/* This values are the values of each mxCell*/
			list.add(entitiesGraph.get(i).getValue());
			listTargets.add(entitiesGraph.get(i));
		}
		cb_listTargets=new CheckComboBox(list, false);
		cb_listTargets.setFont(font);
		
		JLabel introduction=null;
		if(error==0){
			introduction=tools.configureLabelAccesibleScreen("Asocia subclases a una jerarqu\u00eda\n\n");
		}
		else if(error==1){
			introduction=tools.configureLabelAccesibleScreen("La jerarqu\u00eda ya tiene asociada la entidad elegida\n\n");
		}
		else if(error==2){
			introduction=tools.configureLabelAccesibleScreen("Debe elegir uno o varios destinos\n\n");
		}
		
		introduction.setToolTipText(introduction.getText());
		introduction.getAccessibleContext().setAccessibleName(introduction.getText().replace("<br/>", ""));
		
		JLabel hierarchy=tools.configureLabelAccesibleScreen("Jerarqu\u00eda:");
		hierarchy.setToolTipText(hierarchy.getText());
		hierarchy.getAccessibleContext().setAccessibleName(hierarchy.getText().replace("<br/>", ""));
		
		JLabel target=tools.configureLabelAccesibleScreen("\nSubclases:");
		target.setToolTipText(target.getText());
		target.getAccessibleContext().setAccessibleName(target.getText().replace("<br/>", ""));
		
		Object[] message={introduction, hierarchy, cb_listHierarchies, target, cb_listTargets, "\n\n"};
		JButton buttonOK=buttonWithListener(0);
		JButton buttonBACK=buttonWithListener(1);
		
		Object[] options={ buttonBACK, buttonOK };
		
		JOptionPane pane = new JOptionPane(message, JOptionPane.PLAIN_MESSAGE,
		    JOptionPane.YES_NO_OPTION, null, options, options[0]);
		
		/* Buttons into option list are into the panel*/
		buttonOK.getParent().setLayout(new FlowLayout());
	    
		tools.configureAccesibleScreen(this, pane, "Configurar subclase jerarqu\u00eda", 10, "", null, error);
	}

	/**
	 * This method create a button.
	 * The button has a listener to receive events.
	 * When button receive an event, we can do two things.
	 * First possibility is:
	 * 		- Insert the selected subclasses into hierarchy and close this screen.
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
	 * Indicates what tasks realize when user wants add the elements selected as subclasses into hierarchy.
	 * The elements are selected through comboboxs (hierarchy and subclass targets).
	 * When the elements has been selected, a edge in defined between hierarchy and each subclass.
	 * When the subclasses are added, the control keyboard is returned to UI.
	 * If no target was selected or hierarchy and a target already are joined by an edge, this screen
	 * is shown again with an error in order to can continue trying.
	 */
	public void actionOK(){
		setVisible(false);
		
		mxCell hierarchy=listHierarchies.get(cb_listHierarchies.getSelectedIndex());
		
		ArrayList<Integer> targetIndexSelected=cb_listTargets.getIndexSelected();
		
		if(targetIndexSelected.size()>0){
			
			ArrayList<mxCell> targetChoosen=new ArrayList<mxCell>();
			boolean withProblems=false;
			
			for(int i=0; i<targetIndexSelected.size() && withProblems==false; i++){
				mxCell target=listTargets.get(targetIndexSelected.get(i));
				
				if(JGraphModel.getInstance().isJoined(hierarchy, target, 0)==true){
					withProblems=true;
				}

				targetChoosen.add(listTargets.get(targetIndexSelected.get(i)));
			}
			
			if(withProblems==false){
				for(int i=0; i<targetChoosen.size(); i++){
					JGraphModel.getInstance().addEdge(hierarchy, targetChoosen.get(i), 0, -1);
					
					/* Reorganize the graph */
					JGraphModel.getInstance().reorganizeGraph();
				}
				
				/* The control input keyboard is returned to ui* */
				ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
			}
			else{ 
				/* Error has happened and this event is reserved into this screen* */
				/* The control keyboard is still in this screen* */
				
				AS_ConfigureHierarchy_Subclass screen=new AS_ConfigureHierarchy_Subclass();
				screen.showScreen(1);
			}
		}
		else{
			/* Error has happened and this event is reserved into this screen*/
			/* The control keyboard is still in this screen*/
			
			AS_ConfigureHierarchy_Subclass screen=new AS_ConfigureHierarchy_Subclass();
			screen.showScreen(2);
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
	 * 		- Insert subclass into hierarchy (End key)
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
