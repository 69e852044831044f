/*
 * Shows an accessible form for linking one interrelationship to one or more entities of the
 * diagram, and adds the graph edges when it is submitted. showScreen reads the interrelationships
 * and entities from JGraphModel and fills the two combo boxes and the parallel cell lists. The
 * Asociar button or the End key runs actionOK, which maps the selected indices back to cells.
 * actionOK adds an edge to each ticked entity only if none of them is already joined. Otherwise,
 * or when nothing is ticked, it opens a new instance with an error code that changes the heading.
 */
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
 * Class of the accessible dialog to set destination/s to a interrelationship
 */
public class AS_AssociateInterrelation extends JDialog implements InputKeyboardInterface{

	private static final long serialVersionUID = 7753993993755360603L;
	private JComboBox<String> cb_listInterrelations;
	private CheckComboBox cb_listTargets;
	/**
	 * Interrelationship cells in the same order as the items of cb_listInterrelations, so a
	 * selected index maps straight to its cell.
	 */
	private ArrayList<mxCell> listInterrelations;
	/**
	 * Entity cells in the same order as the check combo's items; the indices returned by
	 * getIndexSelected index into this list.
	 */
	private ArrayList<mxCell> listTargets;
	
	/**
	 * Class constructor
	 */
	public AS_AssociateInterrelation(){	
		// Registering here sends keyboard events to analysisInputKeyboard as soon as the object
		// exists; Escape or a completed association hands them back to UI.
		ControlInputKeyboard.setInputKeyboardInterface(this);
	}
	
	/**
	 *  A Warning Dialog shown to the user with the accessible information
	 *  @param error
	 */
	public void showScreen(int error){
		//Font, ToolTip & Metadata
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyText(), FontAccesibleScreens.getInstance().getStyleText(), FontAccesibleScreens.getInstance().getSizeText());
		Tools tools = new Tools();

		listInterrelations = JGraphModel.getInstance().getInterrelationShipsIntoGraph();
		// With no interrelationships, or further down with no entities, an error screen is shown
		// instead of the form.
		if(listInterrelations.size() > 0){
			cb_listInterrelations = new JComboBox<String>();
			for(int i = 0; i < listInterrelations.size(); i++)
				cb_listInterrelations.addItem((String)listInterrelations.get(i).getValue());
			cb_listInterrelations.setFont(font);
			
			ArrayList<mxCell> entities = JGraphModel.getInstance().getEntitiesIntoGraph();
			listTargets = new ArrayList<mxCell>();
			ArrayList<Object> listEntities = new ArrayList<Object>();
			// The value and the cell of each entity are appended together, keeping listEntities
			// and listTargets index-aligned; e.g. entities A and B give items 0=A and 1=B, and
			// listTargets 0 and 1 hold their cells.
			for(int i = 0; i < entities.size(); i++){
				listEntities.add(entities.get(i).getValue());
				listTargets.add(entities.get(i));				
			}
			
			if(listTargets.size() > 0){
				cb_listTargets = new CheckComboBox(listEntities, false);
				cb_listTargets.setFont(font);
				
				//Introduction
				JLabel introduction = null;
				// error picks the heading: 0 is the normal prompt, 1 follows a ticked target
				// already joined to the interrelationship, 2 follows a submit with no target
				// ticked.
				if(error == 0)
					introduction = tools.configureLabelAccesibleScreen("Asocia la interrelación con entidades\n\n");
				else if(error == 1)
					introduction = tools.configureLabelAccesibleScreen("El destino ya esta conectado con una interrelación elegida\n\n");
				else if(error == 2)
					introduction = tools.configureLabelAccesibleScreen("Debe elegir uno o varios destinos\n\n");
				introduction.setToolTipText(introduction.getText());
				// The accessible name drops any <br/> tags from the label text so screen readers
				// announce plain words.
				introduction.getAccessibleContext().setAccessibleName(introduction.getText().replace("<br/>", ""));
				//Interrelationship
				JLabel interrelation = tools.configureLabelAccesibleScreen("Interrelación:");
				interrelation.setToolTipText(interrelation.getText());
				interrelation.getAccessibleContext().setAccessibleName(interrelation.getText().replace("<br/>", ""));
				//Target/s
				JLabel target = tools.configureLabelAccesibleScreen("\nDestino:");
				target.setToolTipText(target.getText());
				target.getAccessibleContext().setAccessibleName(target.getText().replace("<br/>", ""));
				//Message
				Object[] message = {introduction, interrelation, cb_listInterrelations, target, cb_listTargets, "\n\n"};

				//Create button with listener
				JButton buttonOK = buttonWithListener();
				Object[] options = { buttonOK  };

				//Create dialog and set layout
				JOptionPane pane = new JOptionPane(message, JOptionPane.PLAIN_MESSAGE,JOptionPane.YES_NO_OPTION, null, options, options[0]);
				// Must run after the JOptionPane is built, because only then has the pane placed
				// the button in its button panel, which getParent returns.
				buttonOK.getParent().setLayout(new FlowLayout());

				//Configure accesible screen
				tools.configureAccesibleScreen(this, pane, "Asociar interrelación", 7, "", null, error);
			}else{
				setVisible(false);
				AS_ScreenError screen = new AS_ScreenError();
				screen.showScreen("No existen destinos para asociar a interrelaciones");
			}
		}else{
			setVisible(false);
			AS_ScreenError screen = new AS_ScreenError();
			screen.showScreen("No existen interrelaciones para configurar");
		}
	}

	/**
	 * Create button and add listeners
	 * @return	{@link JButton}
	 */
	public JButton buttonWithListener(){               
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyTextButton(), FontAccesibleScreens.getInstance().getStyleTextButton(), FontAccesibleScreens.getInstance().getSizeTextButton());
		JButton button = new JButton();
		button.setText("Asociar");
		button.setToolTipText(button.getText());
		button.getAccessibleContext().setAccessibleName(button.getText());
		button.setFont(font);
		button.setForeground(FontAccesibleScreens.getInstance().getColorTextButton());
		button.setBackground(FontAccesibleScreens.getInstance().getColorBackgroundButton());
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionOK();
			}
		});
		return button;
	}     
	
	/**
	 * Actions after push OK button
	 */
	public void actionOK(){
		setVisible(false);
		mxCell interrelationship = listInterrelations.get(cb_listInterrelations.getSelectedIndex());
		//Get Targets
		ArrayList<Integer> targetIndexSelected = cb_listTargets.getIndexSelected();
	
		if(targetIndexSelected.size() > 0){
			ArrayList<mxCell> targetChoosen = new ArrayList<mxCell>();

			boolean withProblems = false;
			// The loop stops at the first ticked entity already joined to the interrelationship;
			// the partly filled targetChoosen is then not used.
			for(int i = 0; i < targetIndexSelected.size() && !withProblems; i++){
				//Check target is not connected with interrelationship
				mxCell target = listTargets.get(targetIndexSelected.get(i));
				if(JGraphModel.getInstance().isJoined(interrelationship,target,1) == true)
					withProblems = true;
				//Save target in array
				targetChoosen.add(listTargets.get(targetIndexSelected.get(i)));
			}

			// Edges are added only when no ticked entity is joined yet, so a submit connects all
			// targets or none; e.g. ticking A and B where B is joined adds nothing and reopens
			// with error 1.
			if(withProblems == false){
				for(int i = 0; i < targetChoosen.size(); i++){
					//Connect port origin to port destination
					JGraphModel.getInstance().addEdge(interrelationship, targetChoosen.get(i), 2, -1);
					JGraphModel.getInstance().reorganizeGraph();
					ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
				}
			}else{
				// A fresh dialog reopens the form, and its constructor takes over keyboard input.
				AS_AssociateInterrelation screen = new AS_AssociateInterrelation();
				screen.showScreen(1);
			}
		}else{
			AS_AssociateInterrelation screen = new AS_AssociateInterrelation();
			screen.showScreen(2);
		}
	}

	/**
	 * Capture the keyboard shortcuts assigned to the action
	 *
	 */
	@Override
	public void analysisInputKeyboard(KeyEvent keyEvent) {
		switch (keyEvent.getKeyCode()) {
		// Escape closes the form without changes and returns keyboard handling to the main UI; End
		// acts like the Asociar button.
		case KeyEvent.VK_ESCAPE:
			setVisible(false);
			ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
			break;
		case KeyEvent.VK_END:
			actionOK();
			break;
		}
	}
	
}
