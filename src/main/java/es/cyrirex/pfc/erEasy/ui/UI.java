/*
 * Builds and runs the main window of an accessible entity-relationship diagram editor: one JFrame
 * with a toolbar on top and a split pane below, holding information tabs on the left and the
 * diagram tab on the right. Toolbar buttons and Ctrl key shortcuts call the same action methods.
 * Those methods either show file choosers and pass the chosen path to OpenAndSave or
 * ExportAndPrint, or act directly on the graph held by the shared JGraphModel. Command text given
 * to analysisInputMicrophone starts with a three-digit code followed by dash-separated fields,
 * which helper methods split to find elements by name and then insert, link, relabel or remove
 * cells. The fileName field is shared by save, save-as, clear and rename, and an empty string
 * means the diagram has no file yet. The constructor sets the look and feel and the graph model
 * before it builds the panels and toolbar, and only then hooks up keyboard input.
 */
package es.cyrirex.pfc.erEasy.ui;

import com.mxgraph.model.mxCell;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.view.mxGraph;

import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_AssociateInterrelation;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_ChangeCardinality;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_ChangeNameElement;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_ConfigureHierarchy_Select;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_ConfigureLinks_SelectSource;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_ConnectAttribute;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_Customize_Select;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_Delete_Select;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_Export;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_Insert;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_Open_Select;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_Save_Select;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_Summary;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_Validate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.Painter;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The single application frame. It implements InputKeyboardInterface, and the constructor
 * registers this frame with ControlInputKeyboard so that analysisInputKeyboard can be handed key
 * events.
 */
public class UI extends JFrame implements InputKeyboardInterface {

	// Eliminar warning
	private static final long serialVersionUID = -2649431281981210962L;

	/**
	 * Nimbus background painter that floods the component with one fixed colour whatever its
	 * state. configureLookAndFeel installs it for the mouse-over states of buttons, combo boxes,
	 * toolbar buttons and tabs.
	 */
	public class FillPainter implements Painter<JComponent> {
		private final Color color;
		
		public FillPainter(Color c) {
			color = c;
		}

		public void paint(Graphics2D g, JComponent object, int width, int height) {
			g.setColor(color);
			// Fills from the origin to width - 1 by height - 1, so a 100 by 30 area is painted as
			// 99 by 29, leaving the last column and row untouched.
			g.fillRect(0, 0, width - 1, height - 1);
		}

		public Color getColor() {
			return color;
		}
	}

	// Instancia de la clase interfaz de usuario
	private static UI instance = null;
	
	/**
	 * Path of the current diagram file. An empty string means no file is chosen yet and makes
	 * actionSaveDiagram prompt. changeNameDiagram also overwrites it with the tab name, so callers
	 * that rename to a placeholder reset it afterwards.
	 */
	private String fileName;
	
	/**
	 * Set to false by the constructor; this class only stores it and exposes it through
	 * getAccesibleScreenWithScrollBar and its setter.
	 */
	boolean accesibleScreenWithScrollBar;
		
	// Panel que muestra el diagrama
	private JTabbedPane tp_diagram;
	
	/**
	 * Flag kept for other code through getSoundChangeFocus and setSoundChangeFocus; it starts
	 * false.
	 */
	private boolean soundChangeFocus;
	
	// Se almacena el grafo que se muestra
	private JGraphModel graphModel;
	
	// Divisor del programa
	private JSplitPane sp_general;
	
	/**
	 * Point size last given to a label by changeSizeUI, which is the label's current size plus the
	 * step. It starts at 12, the smallest size changeSizeUI shrinks to, and getSizeFont reports
	 * it.
	 */
	private int sizeFont;
	
	/*
	 * Método para devolver la instancia de la interfaz de usuario.
	 * Si la instancia no está generada se llama al constructor crenado la
	 * instancia y posteriormente es devuelta la intancia generada.
	 */
	public static UI getInstance(){
	    // The frame is built on the first call only, and every later call returns the same
	    // instance; the private constructor keeps other code from making a second one.
	    if(instance == null)
	      instance = new UI();
	    
	    return instance;
	}
	
	public JSplitPane getSplitPane(){
		return sp_general;
	}
	
	/*
	 * Constructor de la clase, únicamente se llama desde la clase desde el método getInstance
	 * si la instancia no está creada.
	 */
	private UI(){
		// Passes the window title to JFrame; the frame then takes the full screen size reported by
		// the default toolkit.
		super("erEASY - Editor accesible de diagramas entidad-relación");
		
		// Establecer tamaño de la ventana
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		
		try {
			// The icon path is resolved relative to this class's package on the classpath. If
			// reading fails, the stack trace is printed and the frame keeps its default icon.
			BufferedImage bufferedImage = ImageIO.read(getClass().getResource("images/others/iconoLogotipo.png"));
			this.setIconImage(bufferedImage);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		this.toFront();
		this.setResizable(true);
		// Closing the window ends the JVM at once, without the save and confirm prompts that
		// actionExit shows.
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		//Set Accessible Values		
		configureLookAndFeel();
		
		//Configure the principal panels
		graphModel = JGraphModel.getInstance();
		// Needs graphModel, assigned on the line above, because it places the model's graph
		// component in the diagram tab. The look and feel was set earlier, so the new components
		// are created with Nimbus and the custom painters.
		configureDistribution();
		configureToolBar();
		
		//Initialize the input controller and the text reader
		ControlInputKeyboard.setInputKeyboardInterface(this);		
		KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// A dispatcher on the current focus manager receives key events before the focused
		// component does, so shortcuts reach ControlInputKeyboard whatever has focus. This frame
		// was given to it just before as its InputKeyboardInterface.
		manager.addKeyEventDispatcher(ControlInputKeyboard.getInstance());
		ControlInputKeyboard.setInputMicrophone();
		
		// Estilo de accesibilidad por defecto
		FontAccesibleScreens.getInstance().defaultValuesText();
		FontAccesibleScreens.getInstance().defaultValuesTextButton();
		FontAccesibleScreens.getInstance().defaultValueBackground();
		
		//Configure filename of File Chooser
		this.fileName = "";
		
		//Action if screen with scrollbar selected
		this.accesibleScreenWithScrollBar = false;
		
		//Robot Enabled
		ControlInputKeyboard.setRobotEnabled(true);
		
		soundChangeFocus = false;
		// 12 matches the lower bound that changeSizeUI uses when shrinking labels.
		sizeFont = 12;
	}
	
	public boolean getSoundChangeFocus(){
		return soundChangeFocus;
	}
	
	public void setSoundChangeFocus(boolean soundChangeFocus){
		this.soundChangeFocus = soundChangeFocus;
	}
	
	// Getter y setter del booleano de pantalla con scrollbar
	public boolean getAccesibleScreenWithScrollBar(){
		return accesibleScreenWithScrollBar;
	}
	public void setAccesibleScreenWithScrollBar(boolean accesibleScreenWithScrollBar){
		this.accesibleScreenWithScrollBar = accesibleScreenWithScrollBar;
	}
	
	/**
	 * Lays out the window: information tabs on the left and the diagram tab on the right, both in
	 * a horizontal split pane in the centre of the frame.
	 */
	public void configureDistribution(){
		mxGraphComponent graphComponent = graphModel.getGraphComponent();
		JTabbedPane tp_info = new TabbedPaneInfo(graphModel);
		
		tp_diagram = new JTabbedPane();
		// The diagram is tab index 0, and changeNameDiagram renames that index, so no tab must be
		// inserted before it.
		tp_diagram.addTab("Sin titulo", null, graphComponent, "Sin titulo");
		
		sp_general = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tp_info, tp_diagram);
		sp_general.setOneTouchExpandable(true);
		// The divider starts 390 pixels from the left edge; the one-touch arrows let the user
		// collapse either side.
		sp_general.setDividerLocation(390);
		setLayout(new BorderLayout());
		add(sp_general, BorderLayout.CENTER);
	}
	
	/**
	 * Builds a chooser for opening files that lists only directories and files whose names end
	 * with fileType, under the description fileTypeName. Unlike getFileChooser, it has no
	 * overwrite check.
	 */
	public JFileChooser getFileChooserOpen(final String fileType, final String fileTypeName){	
		final JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileFilter(new javax.swing.filechooser.FileFilter() {
			@Override
			public boolean accept(File f) {
				// Directories must pass the filter, or the user could not navigate into them.
				if (f.isDirectory())
					return true;
				String name = f.getName();
				// endsWith is case-sensitive, so with fileType ".ere" a file named plan.ERE is
				// hidden.
				return name.endsWith(fileType);
			}
			@Override
			public String getDescription() {
				return fileTypeName;
			}
		});
		
		// Removes the All Files entry so the custom filter is the only choice.
		fileChooser.setAcceptAllFileFilterUsed(false);
		
		return fileChooser;
	}
	
	/**
	 * Uses the same filtering as getFileChooserOpen, but the chooser asks before approving a save
	 * onto an existing file.
	 */
	public JFileChooser getFileChooser(final String fileType, final String fileTypeName){	
		JFileChooser fileChooser = new JFileChooser(){
			private static final long serialVersionUID = 1L;
			
			@Override
			public void approveSelection()
	        {
	            File f = getSelectedFile();
	            // Open dialogs, and saves to files that do not exist yet, skip the question and
	            // are approved at once by the last line.
	            if (f.exists() && getDialogType() == SAVE_DIALOG)
	            {
	                // Yes approves and closes the chooser. No, or closing the question, returns
	                // without approving, which leaves the chooser open so the user can pick
	                // another name.
	                int result = JOptionPane.showConfirmDialog(this, "El fichero ya existe. ¿Quiere sobreescribirlo?", "Sobreescribir", JOptionPane.YES_NO_OPTION);
	                switch (result)
	                {
	                case JOptionPane.YES_OPTION:
	                    super.approveSelection();
	                    return;
	                case JOptionPane.NO_OPTION:
	                    return;
	                case JOptionPane.CLOSED_OPTION:
	                    return;
	                }
	            }
	            // Reached when the file is new or the dialog is not a save dialog.
	            super.approveSelection();
	        }        
	    };
		fileChooser.setFileFilter(new javax.swing.filechooser.FileFilter() {
			@Override
			public boolean accept(File f) {
				if (f.isDirectory())
					return true;
				String name = f.getName();
				return name.endsWith(fileType);
			}
			@Override
			public String getDescription() {
				return fileTypeName;
			}
		});
		
		fileChooser.setAcceptAllFileFilterUsed(false);
		
		return fileChooser;
	}
	
	/**
	 * Asks for a .ere file and hands its absolute path to OpenAndSave; nothing happens if the user
	 * cancels.
	 */
	public void actionOpenDiagram(){
		JFileChooser fileChooser = getFileChooserOpen(".ere", "erEasy Diagram - *.ere");
		if(fileChooser.showOpenDialog(getInstance()) == JFileChooser.APPROVE_OPTION){
			// The user can type a name that does not exist, so existence is checked before opening
			// and a message is shown otherwise.
			if(fileChooser.getSelectedFile().exists()){
				File file = fileChooser.getSelectedFile();
				(new OpenAndSave()).openDiagram(file.getAbsolutePath(), false);
			}
			else
				JOptionPane.showMessageDialog(getInstance(), "El fichero no existe", "No existe", JOptionPane.OK_OPTION);
		}
	}
	
	public void actionSaveDiagram(){
		// With no file yet this behaves like save-as; once a path is stored, later saves write to
		// it without a dialog.
		if(fileName.equals("")){
			JFileChooser fileChooser = getFileChooser(".ere", "erEasy Diagram - *.ere");
			if(fileChooser.showSaveDialog(getInstance()) == JFileChooser.APPROVE_OPTION){
				File file = fileChooser.getSelectedFile();
				String filename = file.getAbsolutePath();
				// Adds the extension when it is missing: typing diagrama gives diagrama.ere, while
				// diagrama.ere is kept as it is.
				if(!filename.endsWith(".ere")) filename += ".ere";
				(new OpenAndSave()).saveDiagram(filename, false);
				// The path is remembered only after an approved dialog, so a cancelled dialog
				// leaves fileName empty.
				this.fileName = filename;
			}
		}
		else
			(new OpenAndSave()).saveDiagram(fileName, false);
	}
	
	/**
	 * Always asks for a path, even when one is stored, and makes the new path the current file.
	 */
	public void actionSaveLikeDiagram(){
		JFileChooser fileChooser = getFileChooser(".ere", "erEasy Diagram - *.ere");
		if(fileChooser.showSaveDialog(getInstance()) == JFileChooser.APPROVE_OPTION){
			File file = fileChooser.getSelectedFile();
			String filename = file.getAbsolutePath();
			if(!filename.endsWith(".ere")) filename += ".ere";
			(new OpenAndSave()).saveDiagram(filename, false);
			this.fileName = filename;
		}
	}
	
	/**
	 * Loads an accessibility font configuration (.aff) through OpenAndSave and checks existence
	 * the same way as actionOpenDiagram.
	 */
	public void actionOpenAccesibility(){
		JFileChooser fileChooser = getFileChooserOpen(".aff", "Accesible Fonts File - *.aff");
		if(fileChooser.showOpenDialog(getInstance()) == JFileChooser.APPROVE_OPTION){
			if(fileChooser.getSelectedFile().exists()){
				File file = fileChooser.getSelectedFile();
				(new OpenAndSave()).openAccesible(file.getAbsolutePath(), false);
			}
			else
				JOptionPane.showMessageDialog(getInstance(), "El fichero no existe", "No existe", JOptionPane.OK_OPTION);
		}
	}
	
	/**
	 * Saves the accessibility configuration. The chosen path is not stored, because fileName
	 * tracks only the diagram.
	 */
	public void actionSaveAccesibility(){
		JFileChooser fileChooser = getFileChooser(".aff", "Accesible Fonts File - *.aff");
		if(fileChooser.showSaveDialog(getInstance()) == JFileChooser.APPROVE_OPTION){
			File file = fileChooser.getSelectedFile();
			String filename = file.getAbsolutePath();
			if(!filename.endsWith(".aff")) filename += ".aff";
			(new OpenAndSave()).saveAccesible(filename, false);
		}
	}
	
	/**
	 * Printing is fully delegated to a new ExportAndPrint.
	 */
	public void actionPrint(){
		(new ExportAndPrint()).print();
	}
	
	/**
	 * Exports the diagram as a JPG image after the same extension handling as saving; an
	 * IOException reaching here is only printed to the error stream.
	 */
	public void actionExportJPG(){
		JFileChooser fileChooser = getFileChooser(".jpg", "Imagen JPG - *.jpg");
		if(fileChooser.showSaveDialog(getInstance()) == JFileChooser.APPROVE_OPTION){
			File file = fileChooser.getSelectedFile();
			String filename = file.getAbsolutePath();
			if(!filename.endsWith(".jpg")) filename += ".jpg";
			try {
				(new ExportAndPrint()).exportToJPG(filename, false);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Exports to PDF in the same way as actionExportJPG, adding .pdf when the name lacks it; the
	 * export receives a File rather than a path string.
	 */
	public void actionExportPDF(){
		JFileChooser fileChooser = getFileChooser(".pdf", "Fichero PDF - *.pdf");
		if(fileChooser.showSaveDialog(getInstance()) == JFileChooser.APPROVE_OPTION){
			File file = fileChooser.getSelectedFile();
			String filename = file.getAbsolutePath();
			if(!filename.endsWith(".pdf")) filename += ".pdf";
			try {
				(new ExportAndPrint()).exportToPDF(new File(filename), false);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public void actionSelectAll(){
		mxGraph graph = graphModel.getGraphComponent().getGraph();
		// getChildCells with both flags true returns the vertices and the edges directly under the
		// default parent, so the whole top-level diagram becomes selected.
		graph.setSelectionCells(graph.getChildCells(graph.getDefaultParent(), true, true));
	}
	
	/**
	 * After confirmation, clears the diagram and returns the window to the unsaved state.
	 */
	public void actionDeleteAll(){
		int option = JOptionPane.showConfirmDialog(getInstance(), "¿Está seguro de eliminar todo el diagrama?", "Limpiar diagrama", JOptionPane.YES_NO_OPTION);
		if(option == JOptionPane.YES_OPTION){
			mxGraph graph = JGraphModel.getInstance().getGraphComponent().getGraph();
			// Only top-level vertices are passed; mxGraph's removeCells also removes edges
			// connected to them by default.
			graph.removeCells(graph.getChildVertices(graph.getDefaultParent()));
			this.changeNameDiagram("Sin titulo");
			// changeNameDiagram has just stored the placeholder title in fileName, so it is reset
			// here to make the next save ask for a path.
			this.setFilename("");
		}
	}
	
	/**
	 * Offers save-as first, then asks separately whether to quit. Answering No to the second
	 * question keeps the program running, even if it has just saved.
	 */
	public void actionExit(){
		int option = JOptionPane.showConfirmDialog(getInstance(), "¿Antes de salir quiere guardar el diagrama actual?", "Finalizar ejecución", JOptionPane.YES_NO_OPTION);
		if(option == JOptionPane.YES_OPTION)
			actionSaveLikeDiagram();
		
		option = JOptionPane.showConfirmDialog(getInstance(), "¿Está seguro de salir del programa?", "Finalizar ejecución", JOptionPane.YES_NO_OPTION);
		if(option == JOptionPane.YES_OPTION){
			System.exit(0);
		}
	}
	
	/**
	 * Undo and redo go straight to the undo manager that JGraphModel holds.
	 */
	public void actionUndo(){
		JGraphModel.getInstance().getUndoManager().undo();
	}
	
	public void actionRedo(){
		JGraphModel.getInstance().getUndoManager().redo();
	}
	
	/**
	 * Cut and copy share one action instance. The flag is set first so the shared action runs in
	 * cut mode, and the event argument is null because the call does not come from a Swing event.
	 */
	public void actionCut(){
		CutAndCopyAction.getInstance().setActionCut(true);
		CutAndCopyAction.getInstance().actionPerformed(null);
	}
	
	public void actionCopy(){
		CutAndCopyAction.getInstance().setActionCut(false);
		CutAndCopyAction.getInstance().actionPerformed(null);
	}
	
	/**
	 * Pasting delegates to the PasteAction singleton with a null event.
	 */
	public void actionPaste(){
		PasteAction.getInstance().actionPerformed(null);
	}
	
	/**
	 * Builds the icon toolbar. Each button runs the same action method as its keyboard shortcut in
	 * analysisInputKeyboard, and separators group the file, accessibility, output, history,
	 * clipboard, selection and exit buttons.
	 */
	public void configureToolBar(){
		JToolBar toolbar = new JToolBar();
		
		// Configure the principal ToolBar
		JButton openButton = new JButton(new ImageIcon(getClass().getResource("images/iconsToolBar/Abrir.png")));
		openButton.setToolTipText("Abrir diagrama");
		// Icons are loaded relative to this class's package, and the tooltip carries the
		// description of each icon-only button; every button below follows the same pattern.
		openButton.getAccessibleContext().setAccessibleName(openButton.getText());
	    openButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionOpenDiagram();
			}
	    });
	    toolbar.add(openButton);

	    JButton saveButton = new JButton(new ImageIcon(getClass().getResource("images/iconsToolBar/Guardar.png")));
	    saveButton.setToolTipText("Guardar diagrama");
	    saveButton.getAccessibleContext().setAccessibleName(saveButton.getText());
	    saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionSaveDiagram();
			}
	    });
	    toolbar.add(saveButton);
	    
	    JButton saveAsButton = new JButton(new ImageIcon(getClass().getResource("images/iconsToolBar/GuardarComo.png")));
	    saveAsButton.setToolTipText("Guardar diagrama como");
	    saveAsButton.getAccessibleContext().setAccessibleName(saveAsButton.getText());
	    saveAsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionSaveLikeDiagram();
			}
	    });
	    toolbar.add(saveAsButton);
		
	    toolbar.addSeparator();
	    
	    JButton loadFontsButton = new JButton(new ImageIcon(getClass().getResource("images/iconsToolBar/CargarFuentes.png")));
	    loadFontsButton.setToolTipText("Cargar configuración accesible");
	    loadFontsButton.getAccessibleContext().setAccessibleName(loadFontsButton.getText());
	    loadFontsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionOpenAccesibility();
			}
	    });
	    toolbar.add(loadFontsButton);
	    
	    JButton saveFontsButton = new JButton(new ImageIcon(getClass().getResource("images/iconsToolBar/GuardarFuentes.png")));
	    saveFontsButton.setToolTipText("Guardar configuración accesible");
	    saveFontsButton.getAccessibleContext().setAccessibleName(saveFontsButton.getText());
	    saveFontsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionSaveAccesibility();
			}
	    });
	    toolbar.add(saveFontsButton);
	    
	    toolbar.addSeparator();
	    
	    JButton printButton = new JButton(new ImageIcon(getClass().getResource("images/iconsToolBar/Imprimir.png")));
	    printButton.setToolTipText("Imprimir");
	    printButton.getAccessibleContext().setAccessibleName(printButton.getText());
	    printButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionPrint();
			}
	    });
	    toolbar.add(printButton);
	    
	    JButton jpgButton = new JButton(new ImageIcon(getClass().getResource("images/iconsToolBar/ExportarJPG.png")));
	    jpgButton.setToolTipText("Exportar a JPG");
	    jpgButton.getAccessibleContext().setAccessibleName(jpgButton.getText());
	    jpgButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionExportJPG();
			}
	    });
	    toolbar.add(jpgButton);
	    
	    JButton pdfButton = new JButton(new ImageIcon(getClass().getResource("images/iconsToolBar/ExportarPDF.png")));
	    pdfButton.setToolTipText("Exportar a PDF");
	    pdfButton.getAccessibleContext().setAccessibleName(pdfButton.getText());
	    pdfButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionExportPDF();
			}
	    });
	    toolbar.add(pdfButton);
	    
	    toolbar.addSeparator();
	    
	    JButton undoButton = new JButton(new ImageIcon(getClass().getResource("images/iconsToolBar/Deshacer.png")));
	    undoButton.setToolTipText("Deshacer");
	    undoButton.getAccessibleContext().setAccessibleName(undoButton.getText());
	    undoButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionUndo();
			}
	    });
	    toolbar.add(undoButton);
	    
	    JButton redoButton = new JButton(new ImageIcon(getClass().getResource("images/iconsToolBar/Rehacer.png")));
	    redoButton.setToolTipText("Rehacer");
	    redoButton.getAccessibleContext().setAccessibleName(redoButton.getText());
	    redoButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionRedo();
			}
	    });
	    toolbar.add(redoButton);
	    
	    toolbar.addSeparator();

	    JButton cutButton = new JButton(new ImageIcon(getClass().getResource("images/iconsToolBar/Cortar.png")));
	    cutButton.setToolTipText("Cortar");
	    cutButton.getAccessibleContext().setAccessibleName(cutButton.getText());
	    cutButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionCut();
			}
	    });
	    toolbar.add(cutButton);
	    
	    JButton copyButton = new JButton(new ImageIcon(getClass().getResource("images/iconsToolBar/Copiar.png")));
	    copyButton.setToolTipText("Copiar");
	    copyButton.getAccessibleContext().setAccessibleName(copyButton.getText());
	    copyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionCopy();
			}
	    });
	    toolbar.add(copyButton);
	    
	    JButton pasteButton = new JButton(new ImageIcon(getClass().getResource("images/iconsToolBar/Pegar.png")));
	    pasteButton.setToolTipText("Pegar");
	    pasteButton.getAccessibleContext().setAccessibleName(pasteButton.getText());
	    pasteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionPaste();
			}
	    });
	    toolbar.add(pasteButton);

	    toolbar.addSeparator();

	    JButton selectAllButton = new JButton(new ImageIcon(getClass().getResource("images/iconsToolBar/SeleccionarTodo.png")));
	    selectAllButton.setToolTipText("Seleccionar todo");
	    selectAllButton.getAccessibleContext().setAccessibleName(selectAllButton.getText());
	    selectAllButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionSelectAll();
			}
	    });
	    toolbar.add(selectAllButton);
	    
	    JButton clearButton = new JButton(new ImageIcon(getClass().getResource("images/iconsToolBar/Limpiar.png")));
	    clearButton.setToolTipText("Limpiar");
	    clearButton.getAccessibleContext().setAccessibleName(clearButton.getText());
	    clearButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionDeleteAll();
			}
	    });
	    toolbar.add(clearButton);
	    
	    toolbar.addSeparator();
	    
	    JButton exitButton = new JButton(new ImageIcon(getClass().getResource("images/iconsToolBar/Salir.png")));
	    exitButton.setToolTipText("Salir");
	    exitButton.getAccessibleContext().setAccessibleName(exitButton.getText());
	    exitButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionExit();
			}
	    });
	    toolbar.add(exitButton);
	    
	    // The toolbar goes north of the split pane that configureDistribution placed in the centre
	    // of the same BorderLayout.
	    add(toolbar, BorderLayout.NORTH);	
	}
	
	/**
	 * Switches to Nimbus when it is installed, then overrides Nimbus defaults. The constructor
	 * calls it before building any panel, so the panels start with these settings.
	 */
	public void configureLookAndFeel(){
		// Establecer LookAndFeel a Nimbus
		try {
			// Scans the installed look and feels by name; if Nimbus is absent, the loop ends
			// without a change and the default look and feel stays.
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} catch (Exception e) {
			// A failure to switch is only printed; the window is still built.
			e.printStackTrace();
		}
		
		// Change Default Behaviour
        UIManager.put("nimbusFocus", Color.RED);

        // Fondo cyan al pasar el ratón por encima
        UIManager.getLookAndFeelDefaults().put("Button[Default+Focused+MouseOver].backgroundPainter", new FillPainter(Color.cyan));
        // Each mouse-over state key, focused or not and default or not, gets its own cyan
        // FillPainter, so a hovered button looks the same in every combination.
        UIManager.getLookAndFeelDefaults().put("Button[Default+MouseOver].backgroundPainter", new FillPainter(Color.cyan));
        UIManager.getLookAndFeelDefaults().put("Button[Focused+MouseOver].backgroundPainter", new FillPainter(Color.cyan));
        UIManager.getLookAndFeelDefaults().put("Button[MouseOver].backgroundPainter", new FillPainter(Color.cyan));
        
        // Combo boxes use the same four mouse-over states as buttons.
        UIManager.getLookAndFeelDefaults().put("ComboBox[Default+Focused+MouseOver].backgroundPainter", new FillPainter(Color.cyan));
        UIManager.getLookAndFeelDefaults().put("ComboBox[Default+MouseOver].backgroundPainter", new FillPainter(Color.cyan));
        UIManager.getLookAndFeelDefaults().put("ComboBox[Focused+MouseOver].backgroundPainter", new FillPainter(Color.cyan));
        UIManager.getLookAndFeelDefaults().put("ComboBox[MouseOver].backgroundPainter", new FillPainter(Color.cyan));

        // Toolbar buttons have their own keys under the ToolBar prefix, so they need separate
        // entries to turn cyan on hover.
        UIManager.getLookAndFeelDefaults().put("ToolBar:Button[Default+Focused+MouseOver].backgroundPainter", new FillPainter(Color.cyan));
        UIManager.getLookAndFeelDefaults().put("ToolBar:Button[Default+MouseOver].backgroundPainter", new FillPainter(Color.cyan));
        UIManager.getLookAndFeelDefaults().put("ToolBar:Button[Focused+MouseOver].backgroundPainter", new FillPainter(Color.cyan));
        UIManager.getLookAndFeelDefaults().put("ToolBar:Button[MouseOver].backgroundPainter", new FillPainter(Color.cyan));
        
        // Tabs get only the enabled, selected and focused-selected hover states.
        UIManager.getLookAndFeelDefaults().put("TabbedPane:TabbedPaneTab[Enabled+MouseOver].backgroundPainter", new FillPainter(Color.cyan));
        UIManager.getLookAndFeelDefaults().put("TabbedPane:TabbedPaneTab[Focused+MouseOver+Selected].backgroundPainter", new FillPainter(Color.cyan));
        UIManager.getLookAndFeelDefaults().put("TabbedPane:TabbedPaneTab[MouseOver+Selected].backgroundPainter", new FillPainter(Color.cyan));
	}	
	
	/**
	 * Changes the fonts of the direct children of container by size points, where a positive size
	 * enlarges and a negative one shrinks. It does not descend into nested panels, only into
	 * menus.
	 */
	public void changeSizeUI(Container container, int size){
        Component[] components = container.getComponents();
        int n = components.length;
        for (int i = 0; i < n; i++){
            if (components[i] instanceof JLabel){
            	int sizeNow = ((JLabel)components[i]).getFont().getSize();
            	// Labels grow only while below 40 points and shrink only while above 12. With a
            	// step of 1, a 39-point label becomes 40 and one at 40 is left alone; with a step
            	// of -1, a 12-point label is left alone too.
            	if((size > 0 && sizeNow < 40) || (size < 0 && sizeNow > 12)){
	            	Font font = new Font(((JLabel)components[i]).getFont().getFamily(), ((JLabel)components[i]).getFont().getStyle(), ((JLabel)components[i]).getFont().getSize() + size);
	                ((JLabel)components[i]).setFont(font);
	                // Records the new size of the last label changed; trees and text areas never
	                // update it.
	                sizeFont = sizeNow + size;
            	}
            }
            
            // Trees and text areas use the same bounds as labels.
            if (components[i] instanceof JTree){
            	int sizeNow = ((JTree)components[i]).getFont().getSize();
            	if((size > 0 && sizeNow < 40) || (size < 0 && sizeNow > 12)){
	            	Font font = new Font(((JTree)components[i]).getFont().getFamily(), ((JTree)components[i]).getFont().getStyle(), ((JTree)components[i]).getFont().getSize() + size);
	                ((JTree)components[i]).setFont(font);
            	}
            }
            
            if (components[i] instanceof JTextArea){
            	int sizeNow = ((JTextArea)components[i]).getFont().getSize();
            	if((size > 0 && sizeNow < 40) || (size < 0 && sizeNow > 12)){
	            	Font font = new Font(((JTextArea)components[i]).getFont().getFamily(), ((JTextArea)components[i]).getFont().getStyle(), ((JTextArea)components[i]).getFont().getSize() + size);
					((JTextArea)components[i]).setFont(font);
            	}			
            }
            
            if (components[i] instanceof JMenuItem){
				Font font = new Font(((JMenuItem)components[i]).getFont().getFamily(), ((JMenuItem)components[i]).getFont().getStyle(), size);
	            ((JMenuItem)components[i]).setFont(font);
            }
            
            // JMenu is a subclass of JMenuItem, so a menu first gets the branch above and then
            // this one, which also reaches its submenus and items through changeSizeUIAux.
            if (components[i] instanceof JMenu){
            	Font font = new Font(((JMenu)components[i]).getFont().getFamily(), ((JMenu)components[i]).getFont().getStyle(), size);
            	changeSizeUIAux(font, (JMenu)components[i], size);
            }
        }
	}
	
	/**
	 * Applies one font to menu and, recursively, to every submenu and item inside it.
	 */
	public void changeSizeUIAux(Font font, JMenu menu, int size){
        menu.setFont(font);
        Component[] comp = menu.getMenuComponents();
        for(int i = 0; i < comp.length; i++) {
        	if(comp[i] instanceof JMenu){
        		changeSizeUIAux(font, (JMenu)comp[i], size);
        	}
        	// A nested JMenu also passes this test, so its font is set again after the recursion,
        	// with the same result.
        	if(comp[i] instanceof JMenuItem){
        		((JMenuItem)comp[i]).setFont(font);
        	}
        }
    }
	
	public int getSizeFont(){
		return sizeFont;
	}
	
	/**
	 * Shows the user manual: the PDF bundled with the classes is copied to manualUsuario.pdf in
	 * the working directory and opened with the desktop's default viewer.
	 */
	public void help(){
		try{
			String archivo = "manualUsuario.pdf";
			File temp = new File(archivo);
			try (InputStream is = getClass().getResourceAsStream("images/others/manualUsuario.pdf");
					FileOutputStream archivoDestino = new FileOutputStream(temp)) {
				// Copies in 512 KiB chunks (524,288 bytes). read returns -1 at the end of the
				// stream, and each pass writes only the count actually read.
				byte[] buffer = new byte[512 * 1024]; 
				int nbLectura;
				while ((nbLectura = is.read(buffer)) != -1){
					archivoDestino.write(buffer, 0, nbLectura);
				}
			}
			// The file is opened after the try-with-resources block has closed both streams, so
			// the viewer sees the complete file.
			Desktop.getDesktop().open(temp);
		}catch (IOException ex){
			// Copy or open failures only print this message to standard output.
			System.out.println("Problema abriendo el pdf de erfc");
		}
	}
	
	/**
	 * Handles one key event. Ctrl with letters runs file and edit actions, Ctrl with digits and
	 * some symbol keys opens accessible screens, and a few plain keys change fonts, zoom, move
	 * focus or delete the selection.
	 */
	@Override
	public void analysisInputKeyboard(KeyEvent keyEvent){
		switch (keyEvent.getKeyCode()){
		case (KeyEvent.VK_PAGE_UP):
			help();
			break;
		case (KeyEvent.VK_END):
			// End enlarges by one point the fonts in the insert, summary, error and notes panels,
			// within the limits of changeSizeUI; Home below does the reverse.
			changeSizeUI(TabbedPaneInfoInsertPanel.getInstance(), 1);
			changeSizeUI(TabbedPaneInfoSummaryPanel.getInstance(), 1);
			changeSizeUI(TabbedPaneInfoErrorPanel.getInstance(), 1);
			changeSizeUI(TabbedPaneInfoNotesPanel.getInstance(), 1);
			break;
		case (KeyEvent.VK_HOME):
			changeSizeUI(TabbedPaneInfoInsertPanel.getInstance(), -1);
			changeSizeUI(TabbedPaneInfoSummaryPanel.getInstance(), -1);
			changeSizeUI(TabbedPaneInfoErrorPanel.getInstance(), -1);
			changeSizeUI(TabbedPaneInfoNotesPanel.getInstance(), -1);
			break;
		// Sin Ctrl se continúa con los casos siguientes hasta VK_DOWN
		case (KeyEvent.VK_A):
			// Each case in this group breaks only inside its Ctrl test, so a plain key from A
			// through the dead acute key ends with nothing but the VK_DOWN focus step.
			if(keyEvent.isControlDown()){
				actionOpenDiagram();
				break;
			}
		case (KeyEvent.VK_S):
			if(keyEvent.isControlDown()){
				actionSaveDiagram();
				break;
			}
		case (KeyEvent.VK_D):
			if(keyEvent.isControlDown()){
				actionSaveLikeDiagram();
				break;
			}
		case (KeyEvent.VK_F):
			if(keyEvent.isControlDown()){
				actionOpenAccesibility();
				break;
			}
		case (KeyEvent.VK_G):
			if(keyEvent.isControlDown()){
				actionSaveAccesibility();
				break;
			}
		case (KeyEvent.VK_H):
			if(keyEvent.isControlDown()){
				actionPrint();
				break;
			}
		case (KeyEvent.VK_J):
			if(keyEvent.isControlDown()){
				actionExportJPG();
				break;
			}
		case (KeyEvent.VK_K):
			if(keyEvent.isControlDown()){
				actionExportPDF();
				break;
			}
		case (KeyEvent.VK_L):
			if(keyEvent.isControlDown()){
				actionSelectAll();
				break;
			}
		case (KeyEvent.VK_DEAD_ACUTE):
			if(keyEvent.isControlDown()){
				actionDeleteAll();
				break;
			}
		case (KeyEvent.VK_DOWN):
			// Pressing Down while the diagram tab strip has focus moves focus into the graph
			// component, so the keyboard then works on the diagram.
			if(tp_diagram.hasFocus()){
				JGraphModel.getInstance().getGraphComponent().requestFocus();
			}
			break;
		// Ctrl with a digit opens a new accessible screen each time; the digit keys do nothing
		// without Ctrl.
		case (KeyEvent.VK_0):
			if(keyEvent.isControlDown()){
				AS_Open_Select screen = new AS_Open_Select();
				screen.showScreen();
			}
			break;
		case (KeyEvent.VK_1):
			if(keyEvent.isControlDown()){
				AS_ConnectAttribute screen = new AS_ConnectAttribute();
				screen.showScreen(0);
			}
			break;
		case (KeyEvent.VK_2):
			if(keyEvent.isControlDown()){
				AS_AssociateInterrelation screen = new AS_AssociateInterrelation();
				screen.showScreen(0);
			}
			break;
		case (KeyEvent.VK_3):
			if(keyEvent.isControlDown()){
				AS_ConfigureHierarchy_Select screen = new AS_ConfigureHierarchy_Select();
				screen.showScreen();
			}
			break;
		case (KeyEvent.VK_4):
			if(keyEvent.isControlDown()){
				AS_ConfigureLinks_SelectSource screen = new AS_ConfigureLinks_SelectSource();
				screen.showScreen();
			}
			break;
		case (KeyEvent.VK_5):
			if(keyEvent.isControlDown()){
				AS_ChangeNameElement screen = new AS_ChangeNameElement();
				screen.showScreen(0);
			}
			break;
		case (KeyEvent.VK_6):
			if(keyEvent.isControlDown()){
				AS_ChangeCardinality screen = new AS_ChangeCardinality();
				screen.showScreen();
			}
			break;
		case (KeyEvent.VK_7):
			if(keyEvent.isControlDown()){
				AS_Delete_Select screen = new AS_Delete_Select();
				screen.showScreen();
			}
			break;
		case (KeyEvent.VK_8):
			if(keyEvent.isControlDown()){
				AS_Summary screen = new AS_Summary();
				screen.showScreen();
			}
			break;
		case (KeyEvent.VK_9):
			if(keyEvent.isControlDown()){
				AS_Validate screen = new AS_Validate();
				screen.showScreen();
			}
			break;
		case (KeyEvent.VK_C):
			if(keyEvent.isControlDown())
				actionCopy();
			break;
		case (KeyEvent.VK_V):
			if(keyEvent.isControlDown())
				actionPaste();
			break;
		case (KeyEvent.VK_X):
			if(keyEvent.isControlDown())
				actionCut();
			break;
		case (KeyEvent.VK_Y):
			if(keyEvent.isControlDown())
				actionRedo();
			break;
		case (KeyEvent.VK_Z):
			if(keyEvent.isControlDown())
				actionUndo();
			break;
		// Keypad plus and minus zoom the diagram without needing Ctrl.
		case (KeyEvent.VK_ADD):
			JGraphModel.getInstance().getGraphComponent().zoomIn();
			break;
		case (KeyEvent.VK_SUBTRACT):
			JGraphModel.getInstance().getGraphComponent().zoomOut();
			break;
		// This key and the quote, inverted exclamation mark and plus keys below open the insert,
		// save, export and customise screens, each only with Ctrl.
		case (KeyEvent.VK_DEAD_GRAVE):
			if(keyEvent.isControlDown()){
				AS_Insert screen = new AS_Insert();
				screen.showScreen();
			}
			break;
		case (KeyEvent.VK_QUOTE):
			if(keyEvent.isControlDown()){
				AS_Save_Select screen = new AS_Save_Select();
				screen.showScreen();
			}
			break;
		case (KeyEvent.VK_INVERTED_EXCLAMATION_MARK):
			if(keyEvent.isControlDown()){
				AS_Export screen = new AS_Export();
				screen.showScreen(0);
			}
			break;
		case (KeyEvent.VK_PLUS):
			if(keyEvent.isControlDown()){
				AS_Customize_Select screen = new AS_Customize_Select();
				screen.showScreen();
			}
			break;
		// Delete removes the selection, then tidies up elements that are left with the wrong
		// number of connections.
		case (KeyEvent.VK_DELETE):
			Object[] oldList = JGraphModel.getInstance().getGraphComponent().getGraph().getSelectionCells();
			// Selected cells whose type contains Port are left out. Ports are children of their
			// element (changeCardinality reaches the element through a port's getParent), so they
			// go when the element goes.
			ArrayList<Object> newList = new ArrayList<Object>();
			for(int i =0; i < oldList.length; i++){
				mxCell cell = (mxCell)oldList[i];
				if(JGraphModel.getInstance().getTypeElement(cell).contains("Port") == false)
					newList.add(cell);
			}
			// With mxGraph's defaults, removeCells also removes edges attached to the removed
			// cells.
			JGraphModel.getInstance().getGraphComponent().getGraph().removeCells(newList.toArray());
			
			// After the removal, each cell from getElementsIntoGraph(5) is removed too unless its
			// joined cells in both directions add up to exactly two; for example, one left with a
			// single link after its partner was deleted goes as well.
			ArrayList<mxCell> list = JGraphModel.getInstance().getElementsIntoGraph(5);
			for(int i=0; i<list.size(); i++){
				ArrayList<mxCell> cellsJoined = JGraphModel.getInstance().getJoinedCells(list.get(i), true);
				cellsJoined.addAll(JGraphModel.getInstance().getJoinedCells(list.get(i), false));
				if(cellsJoined.size()!=2){
					JGraphModel.getInstance().removeCell(list.get(i));
				}
			}
			break;
		}
	}
	
	/*
	 * Permite actualizar el frame haciendo, que los componentes
	 * del UI sean actualizados.
	 */
	public void updateFrame(){
		// Meant for use after look-and-feel or font defaults change: updateComponentTreeUI
		// re-creates every component's UI delegate from UIManager, and validateTree lays the frame
		// out again. Any exception is caught and ignored.
		try {
			SwingUtilities.updateComponentTreeUI(this);
			validateTree();
		} catch(Exception ex) {
			
		}
	}
	
	/**
	 * Dispatches command text by its leading code through an if-else chain. Codes 001 to 009
	 * insert an entity, interrelation or hierarchy named by everything after the first dash, so
	 * 001-Cliente inserts an entity named Cliente. Codes 010 to 016 pass the whole text to
	 * insertAttributeByMicrophone, and 017 to 023 join, configure, disjoin, remove, clear or
	 * change cardinality. Text with no known code is ignored.
	 */
	public void analysisInputMicrophone(String text){
		if(text.startsWith("001-")){
			//Insertar entidad normal
			String name = text.substring(text.indexOf("-")+1);
			// New vertices go in at 0,0, and reorganizeGraph is then called, leaving their final
			// position to the model's layout.
			graphModel.insertVertex("images/elementsIntoPanel/entidadNormal.png", 0, 0, "Entidad Normal", name);
			graphModel.reorganizeGraph();
		}
		else if(text.startsWith("002-")){
			//Insertar entidad debil
			String name = text.substring(text.indexOf("-")+1);
			graphModel.insertVertex("images/elementsIntoPanel/entidadDebil.png", 0, 0, "Entidad Debil", name);
			graphModel.reorganizeGraph();
		}
		else if(text.startsWith("003-")){
			//Insertar interrelacion normal
			String name = text.substring(text.indexOf("-")+1);
			mxCell cell = graphModel.insertVertex("images/elementsIntoPanel/interrelacionNormal.png", 0, 0, "Interrelación Normal", name);
			// Interrelations, and the hierarchies below, get a set of ports right after insertion;
			// changeCardinality and configureRemove later reach edges through these ports.
			graphModel.addPorts(graphModel.portsInterrelationship(), cell);
			graphModel.reorganizeGraph();
		}
		else if(text.startsWith("004-")){
			//Insertar interrelacion exclusiva
			String name = text.substring(text.indexOf("-")+1);
			mxCell cell = graphModel.insertVertex("images/elementsIntoPanel/interrelacionExclusiva.png", 0, 0, "Interrelación exclusiva", name);
			graphModel.addPorts(graphModel.portsInterrelationship(), cell);
			graphModel.reorganizeGraph();
		}
		else if(text.startsWith("005-")){
			//Insertar interrelacion id
			String name = text.substring(text.indexOf("-")+1);
			mxCell cell = graphModel.insertVertex("images/elementsIntoPanel/interrelacionId.png", 0, 0, "Interrelación ID", name);
			graphModel.addPorts(graphModel.portsInterrelationship(), cell);
			graphModel.reorganizeGraph();
		}
		else if(text.startsWith("006-")){
			//Insertar jerarquia exclusiva total
			String name = text.substring(text.indexOf("-")+1);
			// The total and partial variants share one image and differ only in the type string,
			// which configureSuperclassHierarchy checks for Total.
			mxCell cell = graphModel.insertVertex("images/elementsIntoDiagram/jerarquiaExclusiva.png", 0, 0, "Jerarquía Exclusiva Total", name);
			graphModel.addPorts(graphModel.portsHierarchy(), cell);
			graphModel.reorganizeGraph();
		}
		else if(text.startsWith("007-")){
			//Insertar jerarquia exclusiva parcial
			String name = text.substring(text.indexOf("-")+1);
			mxCell cell = graphModel.insertVertex("images/elementsIntoDiagram/jerarquiaExclusiva.png", 0, 0, "Jerarquía Exclusiva Parcial", name);
			graphModel.addPorts(graphModel.portsHierarchy(), cell);
			graphModel.reorganizeGraph();
		}
		else if(text.startsWith("008-")){
			//Insertar jerarquia solapada total
			String name = text.substring(text.indexOf("-")+1);
			mxCell cell = graphModel.insertVertex("images/elementsIntoDiagram/jerarquiaSolapada.png", 0, 0, "Jerarquía Solapada Total", name);
			graphModel.addPorts(graphModel.portsHierarchy(), cell);
			graphModel.reorganizeGraph();
		}
		else if(text.startsWith("009-")){
			//Insertar jerarquia solapada parcial
			String name = text.substring(text.indexOf("-")+1);
			mxCell cell = graphModel.insertVertex("images/elementsIntoDiagram/jerarquiaSolapada.png", 0, 0, "Jerarquía Solapada Parcial", name);
			graphModel.addPorts(graphModel.portsHierarchy(), cell);
			graphModel.reorganizeGraph();
		}	
		else if(text.startsWith("010-")){
			//Insertar atributo identificador primario
			insertAttributeByMicrophone(text);
		}
		else if(text.startsWith("011-")){
			//Insertar atributo identificador secundario
			insertAttributeByMicrophone(text);
		}
		else if(text.startsWith("012-")){
			//Insertar atributo normal
			insertAttributeByMicrophone(text);
		}
		else if(text.startsWith("013-")){
			//Insertar atributo opcional
			insertAttributeByMicrophone(text);
		}
		else if(text.startsWith("014-")){
			//Insertar atributo compuesto
			insertAttributeByMicrophone(text);
		}
		else if(text.startsWith("015-")){
			//Insertar atributo multivaluado
			insertAttributeByMicrophone(text);
		}
		else if(text.startsWith("016-")){
			//Insertar atributo multivaluado compuesto
			insertAttributeByMicrophone(text);
		}
		else if(text.startsWith("017-")){
			//Unir entidad con interrelacion
			joinEntityInterrelationship(text);
		}
		else if(text.startsWith("018-")){
			//Configurar superclase jerarquía
			configureSuperclassHierarchy(text);
		}
		else if(text.startsWith("019-")){
			//Configurar subclase jerarquía
			configureSubclassHierarchy(text);
		}
		else if(text.startsWith("020-")){
			//Disjoin elements
			configureDisjoin(text);
		}
		else if(text.startsWith("021-")){
			//Eliminar elemento
			configureRemove(text);
		}
		else if(text.startsWith("022")){
			//Eliminar todo el diagrama
			configureRemoveAll();
		}
		else if(text.startsWith("023")){
			//Cambiar cardinalidad
			changeCardinality(text.substring(text.indexOf("-")+1));
		}
	}
	
	/**
	 * Sets the cardinality label on existing edges between an interrelation and an entity. info is
	 * the command without its code, in the form entity-interrelation-[side-]cardinality.
	 * Cliente-Compra-norte-1 varios gives 1:N on the edge leaving the north port, while
	 * Cliente-Compra-1 varios has no side and relabels every matching edge.
	 */
	public void changeCardinality(String info){
		String nameEntity = info.substring(0, info.indexOf("-"));
		info = info.substring(info.indexOf("-")+1);
		
		String nameInterrelation = info.substring(0, info.indexOf("-"));
		info = info.substring(info.indexOf("-")+1);
		
		String situation = "";
		// The side is present only when a dash remains after the two names, so a cardinality must
		// not itself contain a dash. Each name must be followed by a dash, since substring throws
		// when indexOf returns -1.
		if(info.contains("-")){
			situation = info.substring(0, info.indexOf("-"));
			info = info.substring(info.indexOf("-")+1);
		}
		
		String cardinality = info;
		
		// The entity is looked up with code 0 and the interrelation with code 2, the codes
		// configureDisjoin gives to entidad and relación.
		mxCell cellA = graphModel.getElementWithName(nameEntity, 0);
		mxCell cellB = graphModel.getElementWithName(nameInterrelation, 2);
		
		ArrayList<mxCell> list = JGraphModel.getInstance().getAllEdgesRelations();
		for(int i=0;i<list.size(); i++){
			mxCell source = (mxCell)list.get(i).getSource();
			mxCell target = (mxCell)list.get(i).getTarget();
			// A matching edge leaves from a port whose parent is the interrelation and ends at the
			// entity; joinEntityInterrelationship likewise passes the interrelation first and the
			// entity second to addEdge.
			if(source.getParent().equals(cellB) && target.equals(cellA)){
				boolean found = true;
				
				// The side words norte, sur, oeste and este select ports 0 to 3 of the
				// interrelation, and the edge counts only if it leaves from that port.
				if(!situation.equals("")){
					int numPort = -1;
					if(situation.equals("norte")) numPort = 0;
					if(situation.equals("sur")) numPort = 1;
					if(situation.equals("oeste")) numPort = 2;
					if(situation.equals("este")) numPort = 3;
					
					if(!graphModel.getPorts((mxCell)source.getParent()).get(numPort).equals(source))
						found = false;
				}
				
				// The spoken pair maps to a label: 1 1 to 1:1, 1 varios to 1:N, varios 1 to N:1,
				// varios varios to N:M, 0 1 to 0:1 and 0 varios to 0:N. Any other text leaves the
				// label as it was, though the graph is still refreshed.
				if(found){
					if(cardinality.equals("1 1"))
						list.get(i).setValue("1:1");
					if(cardinality.equals("1 varios"))
						list.get(i).setValue("1:N");
					if(cardinality.equals("varios 1"))
						list.get(i).setValue("N:1");
					if(cardinality.equals("varios varios"))
						list.get(i).setValue("N:M");
	
					if(cardinality.equals("0 1"))
						list.get(i).setValue("0:1");
					if(cardinality.equals("0 varios"))
						list.get(i).setValue("0:N");
	
					JGraphModel.getInstance().getGraphComponent().getGraph().refresh();
				}
			}
		}
	}
	
	/**
	 * Inserts an attribute and links it to its owner. info is the full command, in the form
	 * code-attributeName-ownerCode/ownerName. 012-nombre-0/Cliente gives code 012, name nombre,
	 * owner code 0 and owner Cliente, so a normal attribute nombre is joined to the element
	 * Cliente found with code 0.
	 */
	public void insertAttributeByMicrophone(String info){
		String attributeType = info.substring(0, info.indexOf("-"));
		info = info.substring(info.indexOf("-")+1);
		
		String attributeName = info.substring(0, info.indexOf("-"));
		info = info.substring(info.indexOf("-")+1);
		
		// The owner code ends at a slash, not a dash, so the owner's name may contain dashes while
		// the attribute name may not.
		String elementType = info.substring(0, info.indexOf("/"));
		info = info.substring(info.indexOf("/")+1);
		
		String elementName = info;
		
		// parseInt throws NumberFormatException when the text before the slash is not a number.
		mxCell cellElement = graphModel.getElementWithName(elementName, Integer.parseInt(elementType));
		
		mxCell cellAttribute = null;
		int type = 2;
		// The edge kind passed to addEdge is 2, unless the owner code is 3, in which case it is 0.
		if(elementType.equals("3")) type = 0;
		
		if(attributeType.equals("010")){
			cellAttribute = graphModel.insertVertex("images/elementsIntoDiagram/atributoIdentificadorPrimario.png", 0, 0, "Atributo Primario", attributeName);
		}
		else if(attributeType.equals("011")){
			cellAttribute = graphModel.insertVertex("images/elementsIntoDiagram/atributoIdentificadorSecundario.png", 0, 0, "Atributo Secundario", attributeName);
		}
		else if(attributeType.equals("012")){
			// From 012 on, every attribute kind shares one image, and only the type string tells
			// them apart.
			cellAttribute = graphModel.insertVertex("images/elementsIntoDiagram/otroAtributos.png", 0, 0, "Atributo Normal", attributeName);
		}
		else if(attributeType.equals("013")){
			cellAttribute = graphModel.insertVertex("images/elementsIntoDiagram/otroAtributos.png", 0, 0, "Atributo Opcional", attributeName);
		}
		else if(attributeType.equals("014")){
			cellAttribute = graphModel.insertVertex("images/elementsIntoDiagram/otroAtributos.png", 0, 0, "Atributo Compuesto", attributeName);
		}
		else if(attributeType.equals("015")){
			cellAttribute = graphModel.insertVertex("images/elementsIntoDiagram/otroAtributos.png", 0, 0, "Atributo Multivaluado", attributeName);
		}
		else if(attributeType.equals("016")){
			cellAttribute = graphModel.insertVertex("images/elementsIntoDiagram/otroAtributos.png", 0, 0, "Atributo Mul.Compuesto", attributeName);
		}
		else if(attributeType.equals("017")){
			cellAttribute = graphModel.insertVertex("images/elementsIntoDiagram/otroAtributos.png", 0, 0, "Atributo Opcional Multivaluado", attributeName);
		}
		else if(attributeType.equals("018")){
			cellAttribute = graphModel.insertVertex("images/elementsIntoDiagram/otroAtributos.png", 0, 0, "Atributo Opcional Compuesto", attributeName);
		}
		else if(attributeType.equals("019")){
			cellAttribute = graphModel.insertVertex("images/elementsIntoDiagram/otroAtributos.png", 0, 0, "Atributo Opcional Mul.Compuesto", attributeName);
		}
		// The owner is passed as the edge source and the new attribute as its target, followed by
		// the layout pass.
		graphModel.addEdge(cellElement, cellAttribute, type, -1);
		graphModel.reorganizeGraph();
	}
	
	/**
	 * Creates an edge from an interrelation to an entity and labels it. The code and its dash are
	 * dropped first, so 017-Cliente-Compra-0 varios yields entity Cliente, interrelation Compra
	 * and the label 0:N, using the same mapping as changeCardinality.
	 */
	public void joinEntityInterrelationship(String info){
		info = info.substring(info.indexOf("-")+1);
		
		String entityName = info.substring(0, info.indexOf("-"));
		info = info.substring(info.indexOf("-")+1);
		
		String interrelationshipName = info.substring(0, info.indexOf("-"));
		info = info.substring(info.indexOf("-")+1);
		
		String cardinality = info;
		
		mxCell entity = graphModel.getElementWithName(entityName, 0);
		mxCell interrelationship = graphModel.getElementWithName(interrelationshipName, 2);
		// addEdge returns the new edge, which receives the label below.
		mxCell cell = graphModel.addEdge(interrelationship, entity, 2, -1);
		
		if(cardinality.equals("1 1"))
			cell.setValue("1:1");
		if(cardinality.equals("1 varios"))
			cell.setValue("1:N");
		if(cardinality.equals("varios 1"))
			cell.setValue("N:1");
		if(cardinality.equals("varios varios"))
			cell.setValue("N:M");

		if(cardinality.equals("0 1"))
			cell.setValue("0:1");
		if(cardinality.equals("0 varios"))
			cell.setValue("0:N");

		// refresh repaints the new label before reorganizeGraph lays the diagram out again.
		JGraphModel.getInstance().getGraphComponent().getGraph().refresh();
		graphModel.reorganizeGraph();
	}
	
	/**
	 * Attaches an entity as the superclass of a hierarchy, from text of the form
	 * code-hierarchy-entity. 018-Jer1-Persona gives hierarchy Jer1 and entity Persona; only the
	 * first dash after the code splits them, so the entity name may contain dashes.
	 */
	public void configureSuperclassHierarchy(String info){
		info = info.substring(info.indexOf("-")+1);
		
		String hierarchyName = info.substring(0, info.indexOf("-"));
		info = info.substring(info.indexOf("-")+1);
		
		String entityName = info;
		
		mxCell entity = graphModel.getElementWithName(entityName, 0);
		mxCell hierarchy = graphModel.getElementWithName(hierarchyName, 3);
		// A hierarchy whose type string contains Total gets an extra TotalBall vertex between it
		// and the superclass; other hierarchies link straight to the entity.
		if(graphModel.getTypeElement(hierarchy).contains("Total"))	{
			// The ball is centred horizontally on the hierarchy and placed 50 units above its top:
			// for a hierarchy with centre x 150 and y 200, it is inserted at 150,150.
			mxCell cellTotal = graphModel.insertVertex("images/elementsIntoDiagram/bolaJerarquiaTotal.png", (int)hierarchy.getGeometry().getCenterX(), (int)(hierarchy.getGeometry().getY()-50.0), "TotalBall", "");
			graphModel.addEdge(hierarchy, cellTotal, 1, -1);
			graphModel.addEdge(cellTotal, entity, 2, -1);
		}
		else
			graphModel.addEdge(hierarchy, entity, 1, -1);
		graphModel.reorganizeGraph();
	}
	
	/**
	 * Links the entity as a subclass with edge kind 0, using the same code-hierarchy-entity layout
	 * as configureSuperclassHierarchy.
	 */
	public void configureSubclassHierarchy(String info){
		info = info.substring(info.indexOf("-")+1);
		
		String hierarchyName = info.substring(0, info.indexOf("-"));
		info = info.substring(info.indexOf("-")+1);
		
		String entityName = info;
		
		mxCell entity = graphModel.getElementWithName(entityName, 0);
		mxCell hierarchy = graphModel.getElementWithName(hierarchyName, 3);
		graphModel.addEdge(hierarchy, entity, 0, -1);
		graphModel.reorganizeGraph();
	}
	
	/**
	 * Separates two named elements, from text of the form code-typeA nameA-typeB nameB.
	 * 020-entidad Cliente-relación Compra gives entidad/Cliente and relación/Compra. Each type
	 * ends at its first space, so nameA may contain spaces but not a dash, and nameB may contain
	 * both.
	 */
	public void configureDisjoin(String info){
		String typeA = info.substring(info.indexOf("-")+1, info.indexOf(" "));
		info = info.substring(info.indexOf(" ")+1);
		
		String nameA = info.substring(0, info.indexOf("-"));
		info = info.substring(info.indexOf("-")+1);
		
		String typeB = info.substring(0, info.indexOf(" "));
		info = info.substring(info.indexOf(" ")+1);
		
		String nameB = info;
		
		int type = -1;
		
		// Type words map, ignoring case, to entidad 0, atributo 1, relación 2 and jerarquía 3; any
		// other word leaves -1.
		if(typeA.equalsIgnoreCase("entidad"))
			type = 0;
		else if(typeA.equalsIgnoreCase("atributo"))
			type = 1;
		else if(typeA.equalsIgnoreCase("relación"))
			type = 2;
		else if(typeA.equalsIgnoreCase("jerarquía"))
			type = 3;
		
		mxCell cellA = graphModel.getElementWithName(nameA, type);
		
		type = -1;
		
		if(typeB.equalsIgnoreCase("entidad"))
			type = 0;
		else if(typeB.equalsIgnoreCase("atributo"))
			type = 1;
		else if(typeB.equalsIgnoreCase("relación"))
			type = 2;
		else if(typeB.equalsIgnoreCase("jerarquía"))
			type = 3;
		
		mxCell cellB = graphModel.getElementWithName(nameB, type);
		
		graphModel.disjoinElements(cellA, cellB);
	}
	
	/**
	 * Removes one element named in text of the form code-type name, for example 021-jerarquía
	 * Jer1, using the same type words as configureDisjoin.
	 */
	public void configureRemove(String info){
		String typeName = info.substring(info.indexOf("-")+1, info.indexOf(" "));
		info = info.substring(info.indexOf(" ")+1);
		
		String name = info;
		
		int type = -1;
		if(typeName.equalsIgnoreCase("entidad"))
			type = 0;
		else if(typeName.equalsIgnoreCase("atributo"))
			type = 1;
		else if(typeName.equalsIgnoreCase("relación"))
			type = 2;
		else if(typeName.equalsIgnoreCase("jerarquía"))
			type = 3;
		
		mxCell cell = this.graphModel.getElementWithName(name, type);
		
		// From here on, this local variable shadows the field of the same name; both come from
		// JGraphModel.getInstance().
		JGraphModel graphModel = JGraphModel.getInstance();
		// For a cell whose style ends in Total, the target of the first edge on its first port is
		// removed first, so the cell at the far end of that edge goes along with the element.
		if(cell.getStyle().endsWith("Total")){
			mxCell port = graphModel.getPorts(cell).get(0);
			if(port.getEdgeCount() > 0){
				mxCell edge = (mxCell) port.getEdgeAt(0);
				graphModel.removeCell((mxCell) edge.getTarget());
			}
		}
		graphModel.removeCell(cell);
	}
	
	/**
	 * Removes every top-level vertex, and by mxGraph's default their edges, without the
	 * confirmation, retitling or fileName reset that actionDeleteAll performs.
	 */
	public void configureRemoveAll(){
		mxGraph graph = JGraphModel.getInstance().getGraphComponent().getGraph();
		graph.removeCells(graph.getChildVertices(graph.getDefaultParent()));
	}
	
	public JGraphModel getJGraphModel(){
		return graphModel;
	}
	
	/**
	 * Entry point: creates the single frame and makes it visible.
	 */
	public static void main(String[] args) {
		//Show principal container
		UI ui = UI.getInstance();
		ui.setVisible(true);
	}

	/**
	 * Renames the diagram tab at index 0 and its tooltip, and stores the same text in fileName, so
	 * callers must reset fileName when the name is only a title.
	 */
	public void changeNameDiagram(String name){
		this.fileName = name;
		tp_diagram.setTitleAt(0, name);
		tp_diagram.setToolTipTextAt(0, name);
	}
	
	public String getFilename(){
		return fileName;
	}
	
	/**
	 * Sets the stored path without touching the tab title; actionDeleteAll uses it to return to
	 * the empty, unsaved state.
	 */
	public void setFilename(String fileName){
		this.fileName = fileName;
	}
}
