package es.cyrirex.pfc.erEasy.ui;

import com.mxgraph.model.mxCell;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Herramientas comunes de las pantallas accesibles: etiquetas con el estilo de
 * FontAccesibleScreens, configuración, muestra y liberación de los diálogos y validación
 * de nombres de fichero.
 */
public class Tools {

	/**
	 * Devuelve una etiqueta HTML con el texto dado, donde los saltos de línea
	 * pasan a ser <br/> y lo marcado entre <! y !> pasa a ser un encabezado.
	 * @param text Texto de la etiqueta.
	 * @return JLabel con la fuente y el color de las pantallas accesibles.
	 */
	public JLabel configureLabelAccesibleScreen(String text) {
		FontAccesibleScreens fonts = FontAccesibleScreens.getInstance();
		// Order matters: "!>" becomes "</b>\n" before newlines become <br/>, so a heading always
		// ends the line. "<!Title!>Text" gives "<b>Title</b><br/>Text".
		String html = text.replace("<!", "<b>").replace("!>", "</b>\n").replace("\n", "<br/>");
		JLabel label = new JLabel("<html>" + html + "</html>");
		label.setFont(new Font(fonts.getFamilyText(), fonts.getStyleText(), fonts.getSizeText()));
		label.setForeground(fonts.getColorText());
		return label;
	}

	/**
	 * Coloca el panel en el diálogo, le da el estilo de las pantallas
	 * accesibles, lo sitúa sobre la ventana principal y lo muestra.
	 * @param dialog Diálogo de la pantalla accesible.
	 * @param pane Panel con el mensaje y los botones.
	 * @param title Título del diálogo.
	 * @param numScreen Número de la pantalla accesible.
	 * @param text Texto de la pantalla, si lo tiene.
	 * @param cell Elemento del diagrama sobre el que actúa, si lo hay.
	 * @param error Error que muestra la pantalla, -1 si ninguno.
	 */
	public void configureAccesibleScreen(final JDialog dialog, JOptionPane pane, String title, int numScreen, String text, mxCell cell, int error) {
		dialog.setTitle(title);
		paintBackground(pane);
		dialog.setContentPane(pane);
		// pack comes first so that getSize gives the preferred size to compare against the screen.
		dialog.pack();

		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = dialog.getSize();
		// Each side larger than the screen is cut to the screen size. With the scroll bar setting
		// the panel is wrapped so the rest can be scrolled to; without it the overflow is cut off.
		if (size.width > screen.width || size.height > screen.height) {
			if (UI.getInstance().getAccesibleScreenWithScrollBar()) {
				dialog.setContentPane(new JScrollPane(pane));
			}
			dialog.setSize(Math.min(size.width, screen.width), Math.min(size.height, screen.height));
		}

		if (UI.getInstance().getSoundChangeFocus()) {
			final KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
			// The listener is on the global focus manager. It removes itself only on the first
			// focus change after the dialog is hidden, so until then it stays registered.
			manager.addPropertyChangeListener("focusOwner", new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent event) {
					if (!dialog.isVisible()) {
						manager.removePropertyChangeListener("focusOwner", this);
					} else if (event.getNewValue() != null && SwingUtilities.isDescendingFrom((Component) event.getNewValue(), dialog)) {
						ControlInputKeyboard.getInstance().playBeep(true);
					}
				}
			});
		}

		// Al ocultarse, la pantalla libera sus recursos
		dialog.addComponentListener(new ComponentAdapter() {
			public void componentHidden(ComponentEvent event) {
				// Any hide, including setVisible(false) from a screen, releases the dialog, so a
				// hidden screen is not shown again.
				dialog.dispose();
			}
		});

		dialog.setLocationRelativeTo(UI.getInstance());
		dialog.setVisible(true);
	}

	/**
	 * Pinta el fondo del panel y de sus paneles interiores con el color de
	 * fondo de las pantallas accesibles.
	 * @param container Panel a pintar.
	 */
	private void paintBackground(Container container) {
		// Only JOptionPane and JPanel get the background. The recursion still reaches panels
		// nested inside other containers.
		if (container instanceof JOptionPane || container instanceof JPanel) {
			((JComponent) container).setOpaque(true);
			container.setBackground(FontAccesibleScreens.getInstance().getColorBackground());
		}
		for (Component component : container.getComponents()) {
			if (component instanceof Container) {
				paintBackground((Container) component);
			}
		}
	}

	/**
	 * Indica si el nombre de fichero dado, sin ruta ni extensión, es válido.
	 * @param name Nombre del fichero.
	 * @return false si está vacío o contiene caracteres no permitidos.
	 */
	public boolean isValidName(String name) {
		// Rejects \ / : * ? " < > | and control characters: "a:b" is false and "informe 1" is
		// true. Only characters are checked, so "   " passes. A null name throws.
		return !name.isEmpty() && !name.matches(".*[\\\\/:*?\"<>|\\p{Cntrl}].*");
	}
}
