package es.cyrirex.pfc.erEasy.ui.accesibleScreens;

import com.mxgraph.model.mxCell;
import com.mxgraph.view.mxGraph;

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

/** Dialog that asks for confirmation before removing an element (mxCell) or all elements.
 *  @see mxCell */
public class AS_Delete_ToBeSure extends JDialog implements InputKeyboardInterface{

	private static final long serialVersionUID = -2891059582463045183L;

	/** Accesible vertex that is going to be removed.*/
	private mxCell cell;
	
	/** Constructor.
	 *  @param cell accesible vertex that is going to be removed.
	 * @see mxCell */
	public AS_Delete_ToBeSure(mxCell cell) {
		this.cell=cell;
		// Registers this dialog as the receiver of keyboard input. Confirming and Escape hand it
		// back to UI.getInstance(); going back does not.
		ControlInputKeyboard.setInputKeyboardInterface(this);
	}
	
	/** Show the screen.
	 * @param text text shown to the user.*/
	public void showScreen(String text){
		Tools tools = new Tools();
				
		JLabel introduction = tools.configureLabelAccesibleScreen(text);
		introduction.setToolTipText(introduction.getText());
		// Strips the "<br/>" markup so the accessible name read aloud is plain text.
		introduction.getAccessibleContext().setAccessibleName(introduction.getText().replace("<br/>",""));
		
		JButton buttonOK=buttonWithListener(0);
		JButton buttonBACK=buttonWithListener(1);
		
		// "Atrás" is listed first and is also the initial value, so the default choice does not
		// delete anything.
		Object[] options = {buttonBACK,buttonOK};
		JOptionPane pane = new JOptionPane(introduction,JOptionPane.PLAIN_MESSAGE,JOptionPane.YES_NO_OPTION, null,options,options[0]);
		
		// Must follow the JOptionPane constructor, because the button has no parent until the pane
		// places it in its button row.
		buttonOK.getParent().setLayout(new FlowLayout());

		tools.configureAccesibleScreen(this, pane,"Eliminar",13,text,cell,-1);
	}
					
	/** Returns the button with the corresponding action linked to it.
	 * @param type type=0 indicates that the button is associated with action "OK". type=1 indicates that the button is associated with action "ATRAS".
	 * @return {@link JButton}.*/
	public JButton buttonWithListener(final int type){
		Font font= new Font(FontAccesibleScreens.getInstance().getFamilyTextButton(),FontAccesibleScreens.getInstance().getStyleTextButton(),FontAccesibleScreens.getInstance().getSizeTextButton());
		
		JButton button = new JButton();
		if(type==0){button.setText("Eliminar");}
		else if(type==1){button.setText("Atrás");}
		button.setToolTipText(button.getText());
		button.getAccessibleContext().setAccessibleName(button.getText());
		button.setFont(font);
		button.setForeground(FontAccesibleScreens.getInstance().getColorTextButton());
		button.setBackground(FontAccesibleScreens.getInstance().getColorBackgroundButton());
		
		button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if(type==0){actionOK();}
				else if(type==1){actionBACK();}				
			}
		});
		
		return button;
	}
	
	/** Associated action "OK".*/
	protected void actionOK(){
		setVisible(false);
		
		//Delete the selected element
		if(cell!=null){	
			JGraphModel graphModel=JGraphModel.getInstance();
			
			//If it is a total edge
			if(cell.getStyle().endsWith("Total")){
				// Assumes the cell has at least one port.
				mxCell portEntityWeak=graphModel.getPorts(cell).get(0);
				//Removes the weak entity linked through the port
				if(portEntityWeak.getEdgeCount()>0){
					mxCell edgeEntityWeak=(mxCell)portEntityWeak.getEdgeAt(0);
					mxCell cellEntityWeak=(mxCell)edgeEntityWeak.getTarget();
					graphModel.removeCell(cellEntityWeak);
				}	
			}
			
			graphModel.removeCell(cell);
		}			
		else {
			mxGraph graph=JGraphModel.getInstance().getGraphComponent().getGraph();
			Object[] objectsCell = graph.getChildVertices(graph.getDefaultParent());				
			graph.removeCells(objectsCell);
		}
		ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
	}
	
	/** Associated action "ATRAS".*/
	protected void actionBACK(){
		setVisible(false);
		// The screen to return to depends on the mode: delete all or delete one element.
		if(cell==null){
			AS_Delete_Select as=new AS_Delete_Select();
			as.showScreen();
		}
		else{
			AS_Delete_Element as=new AS_Delete_Element();
			as.showScreen();
		}
	}

	@Override
	public void analysisInputKeyboard(KeyEvent keyEvent) {
		// End confirms, Home goes back, and Escape closes without deleting.
		switch(keyEvent.getKeyCode()){
			case KeyEvent.VK_END:
				actionOK();				
				break;
			case KeyEvent.VK_HOME:
				actionBACK();			
				break;
			case KeyEvent.VK_ESCAPE:
				setVisible(false);
				ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());				
				break;
		}	
	}
}
