/*
 * Keyboard-accessible menu for choosing what kind of element to insert: showScreen shows a
 * JOptionPane of element buttons through Tools.configureAccesibleScreen. Each button, or its
 * letter key (E, A, I, J), hides this dialog and opens the matching insert dialog with
 * showScreen(0). Creating an instance makes it the ControlInputKeyboard receiver, and Escape hides
 * it and returns input to UI. The attribute choice is offered only when the graph model already
 * holds at least one entity, interrelationship or hierarchy. isAttributeButton records that choice
 * so the A key follows the same rule as the buttons.
 */
package es.cyrirex.pfc.erEasy.ui.accesibleScreens;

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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/** Dialog that asks the user for the type of element that wants to include in the diagram.*/
public class AS_Insert extends JDialog implements InputKeyboardInterface{

	private static final long serialVersionUID = 858397634947344979L;
	
	/** If this boolean becomes true the attribute button is shown.*/
	private boolean isAttributeButton=false;
	
	/** Constructor.*/
	public AS_Insert() {
		// Key events reach analysisInputKeyboard from the moment the object exists, before
		// showScreen is called.
		ControlInputKeyboard.setInputKeyboardInterface(this);
	}
	
	/** Show the screen.*/
	public void showScreen(){
		Tools tools = new Tools();
		
		JLabel introduction = tools.configureLabelAccesibleScreen("Activado inserción accesible automática de elementos\n\nElija el elemento a insertar\n\n");
		introduction.setToolTipText(introduction.getText());
		introduction.getAccessibleContext().setAccessibleName(introduction.getText().replace("<br/>",""));
		
		Object[] message = {introduction};
		// All four buttons are built even when the attribute button is left out of the options.
		JButton buttonEntity=buttonWithListener(0);
		JButton buttonAttribute=buttonWithListener(1);
		JButton buttonInterrelationship=buttonWithListener(2);
		JButton buttonHierarchy=buttonWithListener(3);
		
		Object[] options;
		//If there are no entities, interrelationships or hierarchies it is not possible to insert an attribute
		if((JGraphModel.getInstance().getEntitiesIntoGraph().size()<=0)&&(JGraphModel.getInstance().getInterrelationShipsIntoGraph().size()<=0)&&(JGraphModel.getInstance().getHierarchiesIntoGraph().size()<=0)){
			options = new Object[]{buttonEntity,buttonInterrelationship,buttonHierarchy};
		}
		else{
			options = new Object[]{buttonEntity,buttonAttribute,buttonInterrelationship,buttonHierarchy};
			isAttributeButton=true;
		}
		// options[0] is the entity button in both layouts, so it is always the initial value.
		JOptionPane pane = new JOptionPane(message,JOptionPane.PLAIN_MESSAGE,JOptionPane.YES_NO_OPTION, null,options,options[0]);
		
		// buttonEntity is always among the options, so its parent is the pane's button area;
		// FlowLayout replaces that area's layout.
		buttonEntity.getParent().setLayout(new FlowLayout());

		tools.configureAccesibleScreen(this, pane,"Inserción accesible de elementos",0,"",null,-1);
	}
	
	/** Returns the button with the corresponding action linked to it.
	 * @param type type=0 entity button. type=1 attribute button. type=2 interrelationship button. Any other value hierarchy button.
	 * @return {@link JButton}.*/
	public JButton buttonWithListener(final int type){
		Font font= new Font(FontAccesibleScreens.getInstance().getFamilyTextButton(),FontAccesibleScreens.getInstance().getStyleTextButton(),FontAccesibleScreens.getInstance().getSizeTextButton());
		
		JButton button = new JButton();
		// The codes match the ones showScreen passes: 0 entity, 1 attribute, 2 interrelationship,
		// 3 hierarchy.
		if(type==0){button.setText("Entidad");}
		else if(type==1){button.setText("Atributo");}
		else if(type==2){button.setText("Interrelación");}
		else{button.setText("Jerarquía");}
		
		button.setToolTipText(button.getText());
		button.getAccessibleContext().setAccessibleName(button.getText());
		button.setFont(font);
		button.setForeground(FontAccesibleScreens.getInstance().getColorTextButton());
		button.setBackground(FontAccesibleScreens.getInstance().getColorBackgroundButton());
		
		button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// type is final so this anonymous listener can capture it; the same code decides
				// the label and the action.
				if(type==0){actionEntity();}
				else if(type==1){actionAttribute();}
				else if(type==2){actionInterrelationship();}
				else{actionHierarchy();}				
			}
		});
		
		return button;
	}
	
	/** Associated action "ENTIDAD".*/
	public void actionEntity(){
		// Hiding before opening the entity dialog leaves only the new dialog on screen.
		setVisible(false);
		
		AS_Insert_Entity as=new AS_Insert_Entity();
		as.showScreen(0);
	}
	
	/** Associated action "ATRIBUTO".*/
	public void actionAttribute(){
		setVisible(false);
		
		AS_Insert_Attribute as=new AS_Insert_Attribute();
		as.showScreen(0);
	}
	
	/** Associated action "INTERRELACION".*/
	public void actionInterrelationship(){
		setVisible(false);
		
		AS_Insert_Interrelation as=new AS_Insert_Interrelation();
		as.showScreen(0);
	}
	
	/** Associated action "JERARQUIA".*/
	public void actionHierarchy(){
		setVisible(false);
		
		AS_Insert_Hierarchy as=new AS_Insert_Hierarchy();
		as.showScreen(0);
	}

	@Override
	public void analysisInputKeyboard(KeyEvent keyEvent) {
		// Any other key is ignored.
		switch(keyEvent.getKeyCode()){
			case KeyEvent.VK_E:
				actionEntity();
				break;
			case KeyEvent.VK_A:
				// This matches the button being left out, so the keyboard cannot start an
				// attribute insert on a diagram with no elements.
				if(isAttributeButton){actionAttribute();}			
				break;
			case KeyEvent.VK_I:
				actionInterrelationship();				
				break;
			case KeyEvent.VK_J:
				actionHierarchy();				
				break;
			case KeyEvent.VK_ESCAPE:
				setVisible(false);
				ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());				
				break;
		}	
	}
}
