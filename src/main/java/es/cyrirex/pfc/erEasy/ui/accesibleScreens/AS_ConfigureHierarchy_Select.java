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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * This class define the screen that ask to user what action realize when wants configure a hierarchy.
 * It is an accessible screen.
 * This screen only has sense when exist hierarchies into graph.
 */
public class AS_ConfigureHierarchy_Select extends JDialog implements InputKeyboardInterface {
	private static final long serialVersionUID = 8413485452584612532L;
	
	/**
	 * This variable indicates when the superclass button appears on the screen.
	 * It is necessary because the subclass button is displayed alone if a superclass can not be associated.
	 * By default, this variable is false.
	 */
	private boolean isSuperclassButton=false;
	
	/**
	 * Create a <code>AS_ConfigureHierarchy_Select</code> object
	 */
	public AS_ConfigureHierarchy_Select() {
		// From here on, key events go to this screen until Esc hands them back to the UI.
		ControlInputKeyboard.setInputKeyboardInterface(this);
	}

	/**
	 * This method define a accessible screen.
	 * This screen ask to user what type of action make to configure the hierarchy.
	 * The possible options are: 
	 * 		- Insert a superclass into hierarchy
	 * 		- Insert a subclass into hierarchy
	 * It is necessary at least a hierarchy and a entity into graph.
	 * This method create a <code>JOptionPane</code> with a label for introduction.
	 * The options are buttons with listener to receive events.
	 * Into this screen, the physics keys or system and therefore the intellectual disabilities can be used.
	 * Other configure parameters are configured and after the dialog is closed.
	 */
	public void showScreen(){
		Tools tools=new Tools();
		ArrayList<mxCell> listHierarchies=JGraphModel.getInstance().getHierarchiesIntoGraph();
		
		if(listHierarchies.size()>0){
			ArrayList<mxCell> listEntities=JGraphModel.getInstance().getEntitiesIntoGraph();
			
			/* Into this cycle, it is analised if is possible select the options superclass	*/
			boolean superclassPossible=false;
			boolean studySuperclass=false;
			/* It will be analised if there are entities that are not related visually with all the hierarchies and
				 * based on that to make the available insert subclass option in screen */
			boolean entityAvailable=false; 
			
			// The outer loop stops at the first hierarchy that can take a superclass.
			// entityAvailable is already true by then, because superclassPossible is set only
			// inside the same branch.
			for(int i=0; i<listHierarchies.size() && superclassPossible==false; i++){
				// Reset for each hierarchy, so a superclass is offered only for a hierarchy that
				// has none and has at least one entity it is not joined to.
				studySuperclass=false;
				if(JGraphModel.getInstance().isHierarchyHasSuperclass(listHierarchies.get(i))==false){
					studySuperclass=true;
				}	
				
				for(int j=0; j<listEntities.size() && superclassPossible==false; j++){
					mxCell entity=listEntities.get(j);
					/* The insert subclass option is only available in the case of some subclass needs used yet */
					/* If hierarchy and entity has no edge, then this hierarchy can to add at least one subclass*/
					if(JGraphModel.getInstance().isJoined(listHierarchies.get(i), entity, 0)==false){
						// Any hierarchy with an entity it is not joined to is enough to offer the
						// subclass option.
						entityAvailable=true;
						if(studySuperclass==true){
							superclassPossible=true;
						}
					}
				}
			}
			
			if(entityAvailable==true){
				JLabel introduction=tools.configureLabelAccesibleScreen("Elija que acci\u00f3n realizar para configurar una jerarqu\u00eda\n\n");
				/* For components JLabel text is in HTML format in order to can write in several lines*/
				introduction.setToolTipText(introduction.getText());
				// The label text is HTML, so line breaks are removed from the name that screen
				// readers announce.
				introduction.getAccessibleContext().setAccessibleName(introduction.getText().replace("<br/>", ""));
				
				Object[] message={introduction};
				
				JButton buttonInsertSuperclass=buttonWithListener(1);
				JButton buttonInsertSubclass=buttonWithListener(2);
				Object[] options=null;
				
				if(superclassPossible==false){
					// With a single option, options[0] below makes the subclass button the initial
					// value.
					options=new Object[]{ buttonInsertSubclass };
				}
				else{
					options=new Object[]{ buttonInsertSuperclass, buttonInsertSubclass };
					// The 1 key reads this flag, so it stays false whenever only the subclass
					// button is shown.
					isSuperclassButton=true;
				}
				
				JOptionPane pane = new JOptionPane(message, JOptionPane.PLAIN_MESSAGE,
					JOptionPane.YES_NO_OPTION, null, options, options[0]);
				
				/* Buttons into option list are into the panel*/
				buttonInsertSubclass.getParent().setLayout(new FlowLayout());
				
				tools.configureAccesibleScreen(this, pane, "Configurar jerarqu\u00eda", 8, "", null, -1);
			}
			else{
				// Nothing can be configured, so this dialog is hidden and an error screen is shown
				// in its place.
				setVisible(false);
				
				AS_ScreenError screen=new AS_ScreenError();
				screen.showScreen("No existen entidades disponibles para configurar una jerarqu\u00eda.");
			}
		}
		else{
			// With no hierarchies this dialog is never built, and the error screen is shown
			// instead.
			setVisible(false);
			
			AS_ScreenError screen=new AS_ScreenError();
			screen.showScreen("No existen jerarqu\u00edas para configurar.");		}
	}
	
	/**
	 * This method create a button.
	 * The button has a listener to receive events.
	 * When button receive an event, we can do two things.
	 * First possibility is:
	 * 		- Close this screen
	 * 		- Show a screen to is possible to insert a superclass
	 * Second possibility is:
	 * 		- Close this screen
	 * 		- Show a screen to is possible to insert a subclass
	 * The difference between these two cases is defined by <code>type</code>
	 * @param type Indicates who is selected into this screen.
	 * @return Return a button with a listener and causes configured
	 */
	public JButton buttonWithListener(final int type){
		Font font=new Font(FontAccesibleScreens.getInstance().getFamilyTextButton(), 
					FontAccesibleScreens.getInstance().getStyleTextButton(), 
					FontAccesibleScreens.getInstance().getSizeTextButton());
		
		JButton button=new JButton();
		
		// Any type other than 1 gets the subclass text, but the listener only acts for 1 or 2.
		if(type==1){
			button.setText("Asociar superclase");
		}
		else{
			button.setText("Asociar subclase");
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
				/* Close this screen */
				setVisible(false);
				
				/* Show the screen */
				if(type==1){
					AS_ConfigureHierarchy_Superclass screen=new AS_ConfigureHierarchy_Superclass();
					screen.showScreen(0);
				}
				else if(type==2){
					AS_ConfigureHierarchy_Subclass screen=new AS_ConfigureHierarchy_Subclass();
					screen.showScreen(0);
				}
			}});
		
		return button;
	}
	
	/**
	 * Execute actions dependents of the key that the user has input.
	 * The possible events in this screen:
	 * 		- Exit screen (Esc key)
	 * 		- Configure superclass (1 key)
	 * 		- Configure subclass (2 key)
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
			// Ignored when the superclass button was not shown, so the keyboard offers the same
			// choices as the screen.
			case KeyEvent.VK_1:
				if(isSuperclassButton==true){
					setVisible(false);
					
					AS_ConfigureHierarchy_Superclass screen=new AS_ConfigureHierarchy_Superclass();
					screen.showScreen(0);
				}
				break;
			// The subclass button is shown whenever this screen is shown, so the 2 key needs no
			// check.
			case KeyEvent.VK_2:
				setVisible(false);
				
				AS_ConfigureHierarchy_Subclass screen=new AS_ConfigureHierarchy_Subclass();
				screen.showScreen(0);
				break;
		}
	}

}
