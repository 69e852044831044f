/*
 * Lets the user choose how to delete from the diagram and opens the matching screen. showScreen
 * collects entities, attributes, interrelationships and hierarchies from the JGraphModel
 * singleton. If none exist, it hides itself and shows AS_ScreenError; otherwise it shows two
 * buttons through Tools. Button or key 1 opens AS_Delete_Element, button or key 2 opens
 * AS_Delete_ToBeSure to confirm clearing the whole diagram, and Escape returns keyboard input to
 * UI.getInstance().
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Pantalla recuadro para seleccionar el tipo de borrado.
 * 
 * @see es.cyrirex.pfc.erEasy.ui.InputKeyboardInterface
 */
public class AS_Delete_Select extends JDialog implements InputKeyboardInterface {
	
	private static final long serialVersionUID = 8526288131131714113L;
	
	/**
	 * Constructor de la pantalla.
	 */
	public AS_Delete_Select(){
		// Makes this dialog the keyboard target as soon as it is created, before showScreen
		// decides whether the options are shown.
		ControlInputKeyboard.setInputKeyboardInterface(this);
	}

	/**
	 * Mostrar la pantalla.
	 */
	public void showScreen(){
		
		Tools tools=new Tools();
		
		// The merged list is used only to check that at least one element of any of the four kinds
		// is in the diagram.
		ArrayList<mxCell> listElements=JGraphModel.getInstance().getEntitiesIntoGraph();
		listElements.addAll(JGraphModel.getInstance().getAttributesIntoGraph());	
		listElements.addAll(JGraphModel.getInstance().getInterrelationShipsIntoGraph());	
		listElements.addAll(JGraphModel.getInstance().getHierarchiesIntoGraph());
		
		//Si hay algún tipo de elemento se permite el borrado
		if(listElements.size()>0){
		
			//Se muestra un mensaje
			JLabel text=tools.configureLabelAccesibleScreen(
					"Elija que acción de eliminación quiere realizar\n\n");
			text.setToolTipText(text.getText());
			text.getAccessibleContext().setAccessibleName(text.getText().replace("<br/>",""));
			
			//Se muestra un mensaje
			Object[] message = { text };
			
			//Se ofrecen opciones a la pantalla
			JButton buttonRemoveElement = buttonWithListener(1);
			JButton buttonRemoveAll = buttonWithListener(2);
			// The remove-element button comes first and is the initial value through options[0].
			Object[] options = { buttonRemoveElement, buttonRemoveAll };
			
			//Construcción de la pantalla final
			JOptionPane pane = new JOptionPane(message,JOptionPane.PLAIN_MESSAGE,
					JOptionPane.YES_NO_OPTION, null, options, options[0]);
			buttonRemoveElement.getParent().setLayout( new FlowLayout() );
			tools.configureAccesibleScreen(this,pane,"Seleccionar tipo eliminación",
			11,"",null,-1);
			
		}
		
		//Si no hay elementos en el diagrama
		else{
			// With an empty diagram the options pane is never built, and the user is told instead.
			setVisible(false);
			AS_ScreenError as_error=new AS_ScreenError();		
			as_error.showScreen("El diagrama está vacio");
		}		
	}
	
	/**
	 * Crear una botón de la modelo Label con la fuente apropiada,
	 * según distintas opciones. 
	 * 
	 * @param type Tipo de opción
	 * @return Botón generado.
	 */
	public JButton buttonWithListener(final int type){
		
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyTextButton(),
				FontAccesibleScreens.getInstance().getStyleTextButton(),FontAccesibleScreens.getInstance().getSizeTextButton());
				
		JButton button=new JButton();
		// Any type other than 1 is labelled as delete-all, but the listener acts only for types 1
		// and 2.
		if(type==1) button.setText("Eliminar elemento");
		else button.setText("Eliminar todo");
		button.setToolTipText(button.getText());
		button.getAccessibleContext().setAccessibleName(button.getText());
		
		button.setFont(font);
		button.setForeground(FontAccesibleScreens.getInstance().getColorTextButton());
		button.setBackground(FontAccesibleScreens.getInstance().getColorBackgroundButton());
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {				
				setVisible(false);
				if(type==1){
					AS_Delete_Element as_delete=new AS_Delete_Element();
					as_delete.showScreen();
				}
				else if(type==2){
					// Passes the same null argument as the key 2 path, and asks for confirmation
					// before the whole diagram is removed.
					AS_Delete_ToBeSure as_toBeSure=new AS_Delete_ToBeSure(null);
					as_toBeSure.showScreen("¿Está seguro de eliminar todo el diagrama?\n\n");
				}					
			}
		});
			
		return button;
	}
	
	@Override
	public void analysisInputKeyboard(KeyEvent keyEvent) {

		// Keys 1 and 2 match the two buttons; Escape closes without deleting and returns input to
		// the main UI; other keys are ignored.
		switch(keyEvent.getKeyCode()){		
		case KeyEvent.VK_ESCAPE:
			setVisible(false);
			ControlInputKeyboard.setInputKeyboardInterface(UI.getInstance());
			break;
		
		case KeyEvent.VK_1:
			setVisible(false);
			AS_Delete_Element as_delete=new AS_Delete_Element();
			as_delete.showScreen();
			break;
			
		case KeyEvent.VK_2:
			setVisible(false);
			AS_Delete_ToBeSure as_delete_all=new AS_Delete_ToBeSure(null);
			as_delete_all.showScreen("¿Está seguro de eliminar todo el diagrama?\n\n");
			break;			
		}
	}

}
