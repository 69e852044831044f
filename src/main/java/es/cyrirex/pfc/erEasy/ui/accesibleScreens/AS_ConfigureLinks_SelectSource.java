/*
 * Lets the user pick any element of the ER graph as the starting point for removing links, as the
 * first of two accessible dialogs. showScreen fills a combo box with one label per graph element
 * and keeps the cells in a list of the same order, so a selected index maps straight back to a
 * cell. Confirming, by the button or the End key, hides this dialog and passes the chosen cell to
 * AS_ConfigureLinks_SelectTarget, while Escape gives keyboard control back to the main UI. When
 * the graph has no elements an error screen is shown instead.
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
 * Clase que muestra la pantalla donde se puede desvincular un elemento dado a otro que seleccionara el usuario en la siguiente pantalla  
 */
public class AS_ConfigureLinks_SelectSource extends JDialog implements InputKeyboardInterface{

	private static final long serialVersionUID = 6596448327543407799L;
	private JComboBox<String> cb_listTargets;
	/**
	 * Holds the cells in the same order as the labels in cb_listTargets; each cell adds exactly
	 * one label, so index i of one is index i of the other.
	 */
	private ArrayList<mxCell> listTargets;
	
	/**
	 * Constructor, configura el modo de entrada por teclado 
	 */
	public AS_ConfigureLinks_SelectSource()
	{
		// Hands keyboard input to this dialog from construction on, so analysisInputKeyboard
		// handles keys even before showScreen runs.
		ControlInputKeyboard.setInputKeyboardInterface(this);
	}
	
	/**
	 * Muestra la pantalla 
	 */
	public void showScreen(){
		// TIPOGRAFIA
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyText(), FontAccesibleScreens.getInstance().getStyleText(), FontAccesibleScreens.getInstance().getSizeText());
		Tools tools = new Tools();
		// LISTA DE ELEMENTOS DEL GRAFO
		cb_listTargets = new JComboBox<String>();
		cb_listTargets.setFont(font);
		listTargets = JGraphModel.getInstance().getAllElementsIntoGraph(true);
		if(listTargets.size()>0)
		{
			for(int i = 0; i<listTargets.size(); i++) {
				// The label is chosen by a substring of the element's type text; anything that is
				// not an entity, attribute or relationship falls to the last branch and is
				// labelled as a hierarchy.
				String style = JGraphModel.getInstance().getTypeElement(listTargets.get(i));
				if (style.contains("Entidad"))
					cb_listTargets.addItem("Entidad: "+listTargets.get(i).getValue());
				else if (style.contains("Atributo"))
				{
					mxCell owner = JGraphModel.getInstance().getOwnerAttribute(listTargets.get(i));
					String text = "Atributo: "+listTargets.get(i).getValue()+" *(Independiente)";
					if (owner != null)
					{
						// For an owned attribute the label names the owner's type by its text up
						// to the first space, so that text must contain a space or substring(0,
						// -1) throws.
						String type = JGraphModel.getInstance().getTypeElement(owner);					
						text = "Atributo: "+listTargets.get(i).getValue()+" *("+type.substring(0, type.indexOf(" "))+" "+owner.getValue()+")";					
					}
					cb_listTargets.addItem(text);
				}
				else if (style.contains("Interrelación"))
					cb_listTargets.addItem("Interrelación: "+listTargets.get(i).getValue());
				else
					cb_listTargets.addItem("Jerarquía: "+listTargets.get(i).getValue());					
			}		
			// TEXTO INFORMATIVO
			JLabel introduction = tools.configureLabelAccesibleScreen("Elija el elemento a configurar sus desvinculaciones\n\n");
			introduction.setToolTipText(introduction.getText());			
			introduction.getAccessibleContext().setAccessibleName(introduction.getText().replace("<br/>", ""));
			// TEXTO CITATIVO
			JLabel element = tools.configureLabelAccesibleScreen("Elemento:");
			element.setToolTipText(element.getText());
			element.getAccessibleContext().setAccessibleName(element.getText().replace("<br/>", ""));
			// COLOCAMOS LOS ELEMENTOS EN LA VENTANA
			Object[] message = {introduction, element, cb_listTargets, "\n\n"};
			// CONFIGURAMOS EL BOTON Y SUS ACCIONES
			JButton buttonOK =buttonWithListener();
			// TEXTOS Y FUNCION DE LOS BOTONES
			Object[] options = { buttonOK };
			JOptionPane pane = new JOptionPane(message, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_OPTION, null, options, options[0]);	
			// AÑADIMOS LA CONFIGURACION AL DIALOG
			buttonOK.getParent().setLayout(new FlowLayout());
			tools.configureAccesibleScreen(this, pane, "Configurar desvinculaciones", 14, "", null, -1);
		}
		else
		{
			// Nothing can be listed, so the dialog stays hidden and only the error screen is
			// shown.
			this.setVisible(false);
			AS_ScreenError screen = new AS_ScreenError();
			screen.showScreen("No existen elementos para configurar desvinculaciones");
		}
	}
	
	
	/**
	 *  CONFIGURAMOS EL BOTON Y SUS ACCIONES
	 * @return
	 */
	public JButton buttonWithListener(){
		// TIPOGRAFIA
		Font font = new Font(FontAccesibleScreens.getInstance().getFamilyTextButton(), FontAccesibleScreens.getInstance().getStyleTextButton(), FontAccesibleScreens.getInstance().getSizeTextButton());
		JButton button = new JButton();
		button.setText("Desvincular de...");
		button.setToolTipText(button.getText());	
		// CONFIGURAMOS EL BOTON
		button.getAccessibleContext().setAccessibleName(button.getText());
		button.setFont(font);
		button.setForeground(FontAccesibleScreens.getInstance().getColorTextButton());
		button.setBackground(FontAccesibleScreens.getInstance().getColorBackgroundButton());
		button.addActionListener((new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		        actionOK();
		    }
		}));		
		return button;
	}
	
	/**
	 *  PASA A LA PANTALLA DE SELECCION DEL ELEMENTO A DESVINCULAR
	 */
	public void actionOK() {
		this.setVisible(false);
		AS_ConfigureLinks_SelectTarget screen = new AS_ConfigureLinks_SelectTarget();
		// A combo box selects its first item as soon as one is added, so with a non-empty list the
		// index is at least 0 and picks the matching cell from listTargets.
		screen.showScreen(listTargets.get(cb_listTargets.getSelectedIndex()));
	}
	
	/**
	 * 	FUNCION PARA LA EJECUCION DEL MODO POR TECLADO
	 */
	public void analysisInputKeyboard(KeyEvent keyEvent) {
		// Escape closes without moving on and gives keyboard control back to the main UI, End
		// confirms like the button, and other keys are ignored.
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
		}
	}
}
