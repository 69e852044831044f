/*
 * Shows an accessible form for renaming any entity, attribute, interrelationship or hierarchy of
 * the diagram. showScreen builds one combo box covering all four kinds and a listTargets list
 * whose indices match its items. The Renombrar button or the End key runs actionOK, which rejects
 * a blank name or one already used by an element of the same kind. On a rejection it reopens a new
 * instance with an error code that changes the heading. Otherwise it stores the trimmed text as
 * the chosen cell's value and refreshes the graph.
 */
package es.cyrirex.pfc.erEasy.ui.accesibleScreens;

import com.mxgraph.model.mxCell;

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

/**
 * Class of the accessible dialog to change the name of an element
 */
public class AS_ChangeNameElement extends JDialog implements InputKeyboardInterface{

	private static final long serialVersionUID = -8480909797203061505L;
	private JTextField tf_newName;
	private JComboBox<String> cb_listTargets;
	/**
	 * Cells of all four kinds in combo order: entities first, then attributes, interrelationships
	 * and hierarchies.
	 */
	private ArrayList<mxCell> listTargets;
	
	/**
	 * Class constructor
	 */
	public AS_ChangeNameElement(){
		// Registering here sends keyboard events to analysisInputKeyboard; Escape or a successful
		// rename hands them back to UI.
		ControlInputKeyboard.setInputKeyboardInterface(this);
	}

	/**
	 * A Warning Dialog shown to the user with the accessible information
	 * @param error	{@link Integer}
	 */
	public void showScreen(int error){
		//Font, ToolTip & Metadata
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyText(), FontAccesibleScreens.getInstance().getStyleText(), FontAccesibleScreens.getInstance().getSizeText());
		Tools tools = new Tools();
		
		//Name
		tf_newName = new JTextField();
		tf_newName.setFont(font);
		tf_newName.setForeground(Color.BLACK);
		
		//Element
		cb_listTargets = new JComboBox<String>();
		cb_listTargets.setFont(font);
		
		listTargets = JGraphModel.getInstance().getEntitiesIntoGraph();
		
		// i is declared outside the loops and carried through all four, so after each addAll the
		// next loop starts at the first new cell and combo item i always matches
		// listTargets.get(i); e.g. 2 entities and 3 attributes put entities at 0-1, attributes at
		// 2-4 and the first interrelationship at 5.
		int i;
		for(i = 0; i < listTargets.size(); i++)
			cb_listTargets.addItem("Entidad: " + listTargets.get(i).getValue());
		
		listTargets.addAll(JGraphModel.getInstance().getAttributesIntoGraph());
		
		for(; i < listTargets.size(); i++){
			//Check if it has an owner element
			mxCell source = JGraphModel.getInstance().getOwnerAttribute(listTargets.get(i));
			String situationEntity = "";
			if(source != null){
				String type = JGraphModel.getInstance().getTypeElement(source);
				situationEntity = type.substring(0, type.indexOf(" "));
				situationEntity = " *("+ situationEntity + " " + source.getValue()+")";
			}else
				situationEntity = " *(Independiente)";
			cb_listTargets.addItem("Atributo: " + listTargets.get(i).getValue() + situationEntity);
		}
		
		listTargets.addAll(JGraphModel.getInstance().getInterrelationShipsIntoGraph());
		
		for(; i < listTargets.size(); i++)
			cb_listTargets.addItem("Interrelación: " + listTargets.get(i).getValue());
		
		listTargets.addAll(JGraphModel.getInstance().getHierarchiesIntoGraph());
		
		for(; i < listTargets.size(); i++)
			cb_listTargets.addItem("Jerarquía: " + listTargets.get(i).getValue());
		
		// The list is empty only when the diagram has no element of any of the four kinds, and
		// then an error screen is shown instead.
		if(listTargets.size() > 0){
			//Introduction
			JLabel introduction = null;
			// error picks the heading: 0 is the normal prompt, 1 follows a blank name, 2 follows a
			// name already used by an element of the same kind.
			if(error == 0)
				introduction = tools.configureLabelAccesibleScreen("Elija el elemento a renombrar y su nuevo nombre\n\n");
			else if(error == 1)
				introduction = tools.configureLabelAccesibleScreen("El campo Nombre está vacio. Por favor, introduzca uno válido\n\n");
			else if(error == 2)
				introduction = tools.configureLabelAccesibleScreen("Ya existe un elemento del mismo tipo y nombre\n\n");
			introduction.setToolTipText(introduction.getText());
			introduction.getAccessibleContext().setAccessibleName(introduction.getText().replace("<br/>", ""));
			//Name
			JLabel name = tools.configureLabelAccesibleScreen("Nuevo nombre:");
			name.setToolTipText(name.getText());
			name.getAccessibleContext().setAccessibleName(name.getText().replace("<br/>", ""));
			//Element
			JLabel element = tools.configureLabelAccesibleScreen("\nElemento:");
			element.setToolTipText(element.getText());
			element.getAccessibleContext().setAccessibleName(element.getText().replace("<br/>", ""));
			//Message
			Object[] message = {introduction, name, tf_newName, element, cb_listTargets, "\n\n"};

			//Create button with listener
			JButton buttonOK = buttonWithListener();
			Object[] options = { buttonOK };

			//Create dialog and set layout
			JOptionPane pane = new JOptionPane(message, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION, null, options, options[0]);
			buttonOK.getParent().setLayout(new FlowLayout());

			//Configure accesible screen
			tools.configureAccesibleScreen(this, pane, "Cambiar nombre elemento", 20, "", null, error);
		}else{
			setVisible(false);
			AS_ScreenError screen = new AS_ScreenError();
			screen.showScreen("El diagrama está vacio");
		}			
	}
	
	/**
	 * Create button and add listeners
	 * @return	{@link JButton}
	 */
	public JButton buttonWithListener(){               
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyTextButton(), FontAccesibleScreens.getInstance().getStyleTextButton(), FontAccesibleScreens.getInstance().getSizeTextButton());
		JButton button = new JButton();
		button.setText("Renombrar");
		button.setToolTipText(button.getText());
		button.getAccessibleContext().setAccessibleName(button.getText());
		button.setToolTipText(button.getText());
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
		boolean problems = false;
		JGraphModel graphModel = JGraphModel.getInstance();
		// A blank or whitespace-only name reopens the form with error 1; the name is trimmed both
		// for the duplicate check and when it is stored.
		if(tf_newName.getText().trim().equals("")){
			AS_ChangeNameElement screen = new AS_ChangeNameElement();
			screen.showScreen(1);
			problems = true;
		}else{
			mxCell cellChoosen = listTargets.get(cb_listTargets.getSelectedIndex());
			//Check element name
			String typeText = graphModel.getTypeElement(cellChoosen);
			int type = -1;
			type = -1;
			// Converts the element's type text into the kind number passed to getElementWithName
			// by checking substrings in this order; a text that matches none leaves -1.
			if(typeText.contains("Entidad"))
				type = 0;
			else if(typeText.contains("Atributo"))
				type = 1;
			else if(typeText.contains("Interrelación"))
				type = 2;
			else if(typeText.contains("Jerarquía"))
				type = 3;
			mxCell cellB = graphModel.getElementWithName(tf_newName.getText().trim(), type);
			// A non-null cell means the name is already taken within this kind, so the form
			// reopens with error 2 and nothing is renamed.
			if(cellB != null){
				AS_ChangeNameElement screen = new AS_ChangeNameElement();
				screen.showScreen(2);
				problems = true;
			}
		}
		
		// problems is false only when both checks passed; the same combo index picks the cell
		// again and its value, the name shown in the diagram, is replaced.
		if(problems == false){
			//Change name
			mxCell cell = listTargets.get(cb_listTargets.getSelectedIndex());
			cell.setValue(tf_newName.getText().trim());
			graphModel.getGraphComponent().getGraph().refresh();
			ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
		}
	}
	
	/**
	 * Capture the keyboard shortcuts assigned to the action
	 *
	 */
	@Override
	public void analysisInputKeyboard(KeyEvent keyEvent) {
		switch (keyEvent.getKeyCode()) {
		// Escape closes the form without renaming and returns keyboard handling to the main UI;
		// End acts like the Renombrar button.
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
