/*
 * Shows an accessible form for choosing one relationship edge of the diagram and setting its
 * cardinality label. showScreen loads all relationship edges from JGraphModel into listRelations
 * and labels each one by its source element and target. When two edges join the same pair, the
 * label also gets the source port's situation so they can be told apart. The Cambiar button or the
 * End key runs actionOK, which writes the chosen cardinality text as the value of the selected
 * edge and repaints the graph.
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
 * Class of the accessible dialog to change cardinality of a relationship
 */
public class AS_ChangeCardinality extends JDialog implements InputKeyboardInterface{
	
	private static final long serialVersionUID = 5014992856632319472L;
	private JComboBox<String> cb_listCardinalities;
	private JComboBox<String> cb_listRelations;
	/**
	 * Relationship edges in the same order as the items of cb_listRelations, so the selected index
	 * picks the edge directly.
	 */
	private ArrayList<mxCell> listRelations;

	/**
	 * Class constructor
	 */
	public AS_ChangeCardinality(){
		ControlInputKeyboard.setInputKeyboardInterface(this);
	}

	/**
	 * A Warning Dialog shown to the user with the accessible information
	 */
	public void showScreen(){
		//Font, ToolTip & Metadata
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyText(), FontAccesibleScreens.getInstance().getStyleText(), FontAccesibleScreens.getInstance().getSizeText());
		Tools tools = new Tools();

		//Fill cardinality list
		cb_listCardinalities = new JComboBox<String>();
		// actionOK stores these strings unchanged as the edge value, so the text listed here is
		// what the edge shows.
		cb_listCardinalities.addItem("1:1");
		cb_listCardinalities.addItem("1:N");
		cb_listCardinalities.addItem("N:1");
		cb_listCardinalities.addItem("N:M");
		cb_listCardinalities.addItem("0:1");
		cb_listCardinalities.addItem("0:N");
		cb_listCardinalities.setFont(font);

		//Fill link list
		cb_listRelations = new JComboBox<String>();
		cb_listRelations.setFont(font);

		listRelations = JGraphModel.getInstance().getAllEdgesRelations();
		
		if(listRelations.size() > 0){
			// Each edge is labelled by the value of its source's parent and of its target;
			// reflexive edges add the situation of their source port, so two edges from R to E
			// read as 'R (x) -> E' with differing x parts instead of two identical items.
			for(int i = 0; i < listRelations.size(); i++){			
				//Reflexive Relationship
				if(this.isReflexiveRelation(listRelations.get(i)) == true)
					cb_listRelations.addItem((String)listRelations.get(i).getSource().getParent().getValue() +
							" (" + JGraphModel.getInstance().situationPortInterrelationship(JGraphModel.getInstance().getNumPortFromPort((mxCell)listRelations.get(i).getSource())) + ") -> " +
							(String)listRelations.get(i).getTarget().getValue());
				else
					cb_listRelations.addItem((String)listRelations.get(i).getSource().getParent().getValue() + " -> " + (String)listRelations.get(i).getTarget().getValue());
			}
			
			//Introduction
			JLabel introduction = tools.configureLabelAccesibleScreen("Modifica la cardinalidad de una relación\n\n");
			introduction.setToolTipText(introduction.getText());
			introduction.getAccessibleContext().setAccessibleName(introduction.getText().replace("<br/>", ""));
			//Cardinality
			JLabel cardinality = tools.configureLabelAccesibleScreen("Tipo cardinalidad:");
			cardinality.setToolTipText(cardinality.getText());
			cardinality.getAccessibleContext().setAccessibleName(cardinality.getText().replace("<br/>", ""));
			//Relation
			JLabel relation = tools.configureLabelAccesibleScreen("\nRelación:");
			relation.setToolTipText(relation.getText());
			relation.getAccessibleContext().setAccessibleName(relation.getText().replace("<br/>", ""));
			//Message
			Object[] message = {introduction, cardinality, cb_listCardinalities, relation, cb_listRelations, "\n\n"};

			//Create button with listener
			JButton buttonOK = buttonWithListener();
			Object[] options = { buttonOK };

			//Create dialog and set layout
			JOptionPane pane = new JOptionPane(message, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION, null, options, options[0]);
			buttonOK.getParent().setLayout(new FlowLayout());

			//Configure accesible screen
			tools.configureAccesibleScreen(this, pane, "Cambiar cardinalidad relación", 21, "", null, -1);
		}else{
			setVisible(false);
			AS_ScreenError screen = new AS_ScreenError();
			screen.showScreen("No existen vinculos para modificar cardinalidades");
		}
	}

	/**
	 * Check if is a reflexive relation
	 * @param cell	{@link mxCell}	an edge relation
	 * @return	{@link Boolean}	<code>true</code> if it's reflexive relation false otherwise
	 */
	public boolean isReflexiveRelation(mxCell cell){
		// Counts the edges in listRelations whose source parent and target match those of cell,
		// cell itself included; exactly 2 means one other edge joins the same pair. E.g. R to E
		// twice gives 2 and true, a single edge gives 1 and three give 3, both false.
		// listRelations must already be filled, as showScreen does before calling this.
		int numTimes = 0;
		for(int i = 0; i < listRelations.size(); i++)
			if(listRelations.get(i).getSource().getParent().equals(cell.getSource().getParent()) && listRelations.get(i).getTarget().equals(cell.getTarget()))
				//Num times is equal 2, so it's reflexive relation
				numTimes++;
		if(numTimes == 2)
			return true;
		return false;
	}

	/**
	 * Create button and add listeners
	 * @return	{@link JButton}
	 */
	public JButton buttonWithListener(){               
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyTextButton(), FontAccesibleScreens.getInstance().getStyleTextButton(), FontAccesibleScreens.getInstance().getSizeTextButton());
		JButton button = new JButton();
		button.setText("Cambiar");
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
		mxCell edge = listRelations.get(cb_listRelations.getSelectedIndex());
		//Get cardinality
		String cardinality = (String)cb_listCardinalities.getSelectedItem();

		// The chosen cardinality string becomes the edge's value, which is the text drawn on the
		// edge; refresh repaints the graph so the new label shows.
		edge.setValue(cardinality);
		JGraphModel.getInstance().getGraphComponent().getGraph().refresh();	
		// Keyboard input goes back to the main UI only after the change is applied.
		ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
	}
	
	/**
	 * Capture the keyboard shortcuts assigned to the action
	 *
	 */
	@Override
	public void analysisInputKeyboard(KeyEvent keyEvent) {
		switch (keyEvent.getKeyCode()) {
		// Escape closes the form without changes and returns keyboard handling to the main UI; End
		// acts like the Cambiar button.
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
