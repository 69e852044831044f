package es.cyrirex.pfc.erEasy.ui;

import com.mxgraph.layout.mxOrganicLayout;
import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxGraphModel;
import com.mxgraph.model.mxGraphModel.mxGeometryChange;
import com.mxgraph.model.mxGraphModel.mxValueChange;
import com.mxgraph.swing.handler.mxGraphTransferHandler;
import com.mxgraph.swing.handler.mxRubberband;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.swing.util.mxGraphTransferable;
import com.mxgraph.util.mxEvent;
import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource;
import com.mxgraph.util.mxEventSource.mxIEventListener;
import com.mxgraph.util.mxUndoManager;
import com.mxgraph.util.mxUndoableEdit;
import com.mxgraph.view.mxGraph;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Single shared holder of the diagram component, its undo history and the modelling rules. Element
 * kinds are recognised by the last segment of a cell's style.
 */
public class JGraphModel {

	private static JGraphModel instance = null;
	
	private mxGraphComponent graphComponent;
	private mxUndoManager undoManager;
	private int numElements;
	
	/**
	 * Package-visible, and set to true in the constructor.
	 */
	boolean reorganizeActive;
	/**
	 * Contains the id's used into the diagram
	 */
	private ArrayList<String> idUsed;
	/**
	 * Manage all events about undo
	 */
	protected mxEventSource.mxIEventListener undoHandler = new mxEventSource.mxIEventListener()
	{
		@Override
		public void invoke(Object source, mxEventObject evt)
		{
			undoManager.undoableEditHappened((mxUndoableEdit) evt.getProperty("edit"));
		}
	};
	
	/**
	 * Constructor
	 */
	private JGraphModel(){
		mxGraph graph = new mxGraph();
		graph.setCellsBendable(true);
		graph.setCellsCloneable(false);
		// Rules to the model
		graph.getModel().addListener(mxEvent.CHANGE, new mxIEventListener() {
			@Override
			public void invoke(Object sender, mxEventObject evt) {
				Object changes = evt.getProperties().get("changes");
				
				// "changes" is the list of atomic changes in one model update. Only geometry and
				// value changes are handled.
				if (changes instanceof ArrayList<?>){
					// Control each event about model
					ArrayList<Object> list = (ArrayList<Object>) changes;
					for (Object obj : list) {
						// Event - The cell moves out of graph
						if (obj instanceof mxGeometryChange){ 
							mxGeometryChange change = (mxGeometryChange) obj;
							mxCell cell = (mxCell) change.getCell();
							mxGeometry geometry = change.getGeometry();
							int x = (int) geometry.getX();
							int y = (int) geometry.getY();
							
							// Negative positions are pulled back to 0 so cells cannot be dragged
							// above or left of the canvas origin.
							if (geometry.getX() < 0 || geometry.getY() < 0){
								if (x < 0)
									geometry.setX(0); 
								if (y < 0)
									geometry.setY(0); 
								
								cell.setGeometry(geometry);
							}
							
							graph.refresh();
						}
						// Event - Edit text of a cell or an edge
						if (obj instanceof mxValueChange){
							mxValueChange valueChange = (mxValueChange) obj;
							mxCell cell = (mxCell) valueChange.getCell();
							String oldValue = (String) valueChange.getPrevious();
							// The value is cast to String and trimmed, so text made only of spaces
							// counts as empty and goes to the final else branch.
							String newValue = ((String) cell.getValue()).trim();
							if (!newValue.equals("")){
								if (cell.isVertex()){ // Modify text of an element
									// The value is cleared before the name lookup so that
									// getElementWithName and the attribute scans cannot match this
									// cell against its own new name. Every branch below then sets
									// either the new or the old value.
									cell.setValue("");
									/* If an element has the edit dialog text disabled like attributes that
									 * only have text with drag and resize */
									int type = -1;
									String style = getTypeElement(cell);
									// These codes match the type parameter of getElementWithName.
									// A style matching none of them leaves -1, which that method
									// never matches, so the new name is accepted.
									if (style.contains("Entidad"))
										type = 0;
									else if (style.contains("Atributo"))
										type = 1;
									else if (style.contains("Interrelación"))
										type = 2;
									else if (style.contains("Jerarquía"))
										type = 3;

									// If is a attribute then change name between relation
									if (type != 1){
										if (getElementWithName(newValue, type) == null){
											cell.setValue(newValue);
										}
										else{ // Already exist
											cell.setValue(oldValue);
											JOptionPane.showMessageDialog(UI.getInstance(), "Ya existe un elemento con el mismo tipo y nombre. Se utilizará el antiguo nombre", "Nombre existente", JOptionPane.ERROR_MESSAGE);
										}
									}
									else{
										// The first source of an incoming edge is taken as the
										// owner. The new name must differ, ignoring accents and
										// case, from every attribute of that owner, including
										// nested ones.
										ArrayList<mxCell> cellsJoined = getJoinedCells(cell, true);
										if (cellsJoined.size() > 0){
											mxCell cellJoined = cellsJoined.get(0);
											ArrayList<mxCell> attributes = getAllAttributesElement(cellJoined, true);
											boolean found = false;
											for (int i = 0; i < attributes.size() && !found; i++){
												if (removeAccentsAndUppercase((String)attributes.get(i).getValue()).equals(removeAccentsAndUppercase(newValue))){
													found=true;
												}
											}
											if (!found){
												cell.setValue(newValue);
											}
											else{ // Already exist
												cell.setValue(oldValue);
												JOptionPane.showMessageDialog(UI.getInstance(), "Ya existe un atributo con el mismo tipo y nombre en el mismo entorno. Se utilizará el antiguo nombre", "Nombre existente", JOptionPane.ERROR_MESSAGE);

											}
										}
										else{ // Attribute Alone
											// Attributes with no incoming edge share a single
											// namespace for this uniqueness check.
											ArrayList<mxCell> listAttributesAlone = getAttributesAlone();
											boolean found = false;
											for (int i = 0; i < listAttributesAlone.size() && !found; i++){
												if (removeAccentsAndUppercase((String)listAttributesAlone.get(i).getValue()).equals(removeAccentsAndUppercase(newValue))){
													found=true;
												}
											}
											if (!found){
												cell.setValue(newValue);
											}
											else{ // Already exist
												cell.setValue(oldValue);
												JOptionPane.showMessageDialog(UI.getInstance(), "Ya existe un atributo con el mismo tipo y nombre en el mismo entorno. Se utilizará el antiguo nombre", "Nombre existente", JOptionPane.ERROR_MESSAGE);

											}
										}// Attribute Alone
									}// else
								}
								else{ // Edge
									// Only edges from an interrelationship port to an entity are
									// checked for cardinality. Other edges keep the edited label
									// as typed.
									ArrayList<mxCell> relations = JGraphModel.getInstance().getAllEdgesRelations();
									if (relations.contains(cell)){
										// This is an exact, case-sensitive match on the trimmed
										// text, so "n:m" is rejected.
										if (newValue.equals("1:1") || newValue.equals("1:N") || newValue.equals("N:1") || 
												newValue.equals("N:M") || newValue.equals("0:1") || newValue.equals("0:N"))
											cell.setValue(newValue);
										else{
											cell.setValue(oldValue);
											JOptionPane.showMessageDialog(UI.getInstance(), "La cardinalidad debe ser válida (1:1 - 1:N - N:1 - N:M - 0:1 - 0:N). \nSe utilizará la antigua cardinalidad", "Cardinalidad inválida", JOptionPane.ERROR_MESSAGE);
										}
									}
								}
							}
							else{
								// An empty name, after trimming, brings back the previous value.
								cell.setValue(oldValue);
								JOptionPane.showMessageDialog(UI.getInstance(), "No se permiten nombres vacios. Se utilizará el nombre antiguo", "Nombre vacio", JOptionPane.ERROR_MESSAGE);
							}
							graph.refresh();
						}
					}// for
				}
			} // void
		}  // mxIEventListener
		); // graph.getModel().addListener(mxEvent.CHANGE
		graph.setAllowDanglingEdges(false);
		graph.setCellsResizable(false);

		graphComponent = new mxGraphComponent(graph); // Initial Controller
		mxGraphTransferHandler transferHandler = new mxGraphTransferHandler(){
			private static final long serialVersionUID = -8393280199492324384L;

			@Override
			protected Object[] importCells(final mxGraphComponent graphComponent, 
					mxGraphTransferable gt, double dx, 
					double dy) { 
				// Drop offsets are clamped to 0 for the same reason as the geometry rule: pasted
				// or dragged cells stay at non-negative coordinates.
				if (dx < 0){
					dx = 0;
				}
				if (dy < 0){
					dy = 0;
				}
				Object target = getDropTarget(graphComponent, gt);            
				mxGraph graph = graphComponent.getGraph();               
				Object[] cells = gt.getCells();
				cells = graphComponent.getImportableCells(cells);               
				if (graph.isSplitEnabled() && graph.isSplitTarget(target, cells)) {                   
					graph.splitEdge(target, cells, dx, dy);               
				}                 
				else {                   
					// "location" is the drop point field inherited from mxGraphTransferHandler.
					cells = graphComponent.importCells(cells, dx, dy, target, location);
					graph.setSelectionCells(cells);              
				}                
				return cells;           
			}
		};
		graphComponent.setTransferHandler(transferHandler);
		graphComponent.getAccessibleContext().setAccessibleName("Lienzo del diagrama. Para usuarios con problemas de visión utilizar ventanas accesibles. Vease manual de usuario.");
		graphComponent.getGraphControl().addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e){
				showPopupMenu(e);
			}
		});
		graph.setEdgeLabelsMovable(true); // To edit labels into edges
		graphComponent.getGraphControl().addMouseWheelListener(new MouseWheelListener() { // Change Zoom
			public void mouseWheelMoved(MouseWheelEvent e) { 
				// Only single-notch rotations of exactly -1 or 1 zoom. Larger rotation values are
				// ignored.
				if (e.getWheelRotation()==-1){
					graphComponent.zoomIn();
				}
				else if (e.getWheelRotation()==1){
					graphComponent.zoomOut();
				}
			}
		});
		graphComponent.setGridVisible(true);
		graphComponent.setToolTips(false); // To disable tooltips
		graphComponent.getViewport().setOpaque(true);
		graphComponent.getViewport().setBackground(Color.WHITE);
		
		// Set undo manager
		undoManager = new mxUndoManager();
		// add all commands from graph which are relative to undo functions
		graph.getModel().addListener(mxEvent.UNDO, undoHandler);
		// Both model and view edits feed the same undo history.
		graph.getView().addListener(mxEvent.UNDO, undoHandler);
		// Keeps the selection in sync with the command history
		mxEventSource.mxIEventListener undoHandler = new mxEventSource.mxIEventListener()
		{
			@Override
			public void invoke(Object source, mxEventObject evt)
			{
				List<mxUndoableEdit.mxUndoableChange> changes = ((mxUndoableEdit) evt.getProperty("edit")).getChanges();
				graph.setSelectionCells(graph.getSelectionCellsForChanges(changes));
			}
		};
		undoManager.addListener(mxEvent.UNDO, undoHandler);
		undoManager.addListener(mxEvent.REDO, undoHandler);
		
		// Initial arraylist that holding all id's
		idUsed = new ArrayList<String>();
		new mxRubberband(graphComponent);
		// Active Reorganization
		reorganizeActive = true;
	}
	
	/**
	 * Set activation/desactivation for reorganize graph
	 * @param reorganizeActive Activation or desactivation
	 */
	public void setReorganizeActive(boolean reorganizeActive) {
		this.reorganizeActive = reorganizeActive;
	}
	
	/**
	 * Return if reorganize graph is active or not
	 * @return true if is active, false otherwise
	 */
	public boolean getReorganizeActive() {
		return reorganizeActive;
	}
	
	/**
	 * This method returns all attributes that are alone type into the graph
	 * @return All alone attributes
	 */
	public ArrayList<mxCell> getAttributesAlone() {
		ArrayList<mxCell> attributesAlone = new ArrayList<mxCell>();
		ArrayList<mxCell> allAttributtes = getAttributesIntoGraph();
		for (int i = 0; i < allAttributtes.size(); i++){
			// An attribute counts as alone when no edge has it as the target.
			if (getJoinedCells(allAttributtes.get(i), true).size() == 0){
				attributesAlone.add(allAttributtes.get(i));
			}
		}
		return attributesAlone;
	}
	
	/** 
	 * This method returns an instance of class
	 * @return Instance
	 */
	public static JGraphModel getInstance(){
		// This is lazily created and not synchronized. The first call builds Swing components, so
		// it belongs on the event dispatch thread.
		if (instance == null)
			instance = new JGraphModel();
		return instance;
	}
	
	/**
	 * This method changes the graph component
	 * @param graphComponent Graph Component
	 */
	public void setGraphComponent(mxGraphComponent graphComponent) {
		this.graphComponent = graphComponent;
		graphComponent.getGraph().refresh();
	}
	
	/**
	 * This method returns the undo manager
	 * @return undo manager
	 */
	public mxUndoManager getUndoManager() {
		return undoManager;
	}
	
	/**
	 * This method changes the undo manager
	 * @param undoManager Undo Manager
	 */
	public void setUndoManager(mxUndoManager undoManager) {
		this.undoManager = undoManager;
	}

	/**
	 * This method return graph component of graph model
	 * @return Graph component of graph model
	 */
	public mxGraphComponent getGraphComponent(){
		return graphComponent;
	}

	/**
	 * This method return how many cells there are into the graph
	 * @return number of all cells
	 */
	public int numTotalElements() {
		// Counts every cell in the model, including the root, the default layer, ports and edges.
		return ((mxGraphModel) graphComponent.getGraph().getModel()).getCells().size();
	}
	
	/**
	 * Show a pop up menu when user click in some point of graph
	 */
	public void showPopupMenu(MouseEvent e){
		// Right button only. The cell is null when the click hits empty canvas, and it is passed
		// on as null.
		if(e.getButton() == MouseEvent.BUTTON3) {
			Object cell = graphComponent.getCellAt(e.getX(), e.getY());
			Point pt = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), graphComponent);
			JPopupMenu popup = new PopupMenu((mxCell)cell);
			UI.getInstance().changeSizeUI(popup, UI.getInstance().getSizeFont());
			popup.show(graphComponent, pt.x, pt.y);
		}
	}
	
	/**
	 * This method obtains all entities into the graph
	 * The element type is 0
	 * @return list elements
	 */
	public ArrayList<mxCell> getEntitiesIntoGraph(){
		return getElementsIntoGraph(0);
	}
	
	/**
	 * This method obtains all attributes into the graph
	 * The element type is 1
	 * @return list elements
	 */
	public ArrayList<mxCell> getAttributesIntoGraph(){
		return getElementsIntoGraph(1);
	}

	
	/**
	 * This method obtains all interrelationships into the graph
	 * The element type is 2
	 * @return list elements
	 */
	public ArrayList<mxCell> getInterrelationShipsIntoGraph(){
		return getElementsIntoGraph(2);
	}
	
	/**
	 * This method obtains all hierarchies into the graph
	 * The element type is 3
	 * @return list elements
	 */
	public ArrayList<mxCell> getHierarchiesIntoGraph(){
		return getElementsIntoGraph(3);
	}
	
	/**
	 * This method obtains all composite attributes
	 * The element type is 4
	 * @return list elements
	 */
	public ArrayList<mxCell> getCompositeAttributesIntoGraph(){
		return getElementsIntoGraph(4);
	}
	
	/**
	 * This method returns the primary key attribute
	 * 
	 * @param entity Entity
	 * @return Primary key
	 */
	public mxCell getPrimaryKeyEntity(mxCell entity){
		ArrayList<mxCell> listAttributes = getAttributeEntity(entity, "Atributo Primario");
		if (listAttributes.size() > 0)
			return listAttributes.get(0);
		else
			return null;
	}

	/**
	 * This method returns the secondary key attribute
	 * 
	 * @param entity Entity
	 * @return Secondary key
	 */
	public mxCell getSecondaryKeyEntity(mxCell entity){
		ArrayList<mxCell> listAttributes = getAttributeEntity(entity, "Atributo Secundario");
		if (listAttributes.size() > 0)
			return listAttributes.get(0);
		else
			return null;
	}
	
	/**
	 * This method returns all attributes that is into some entity
	 * @param entity Entity
	 * @param type Type of attribute returned
	 * @return List with all attributes
	 */
	public ArrayList<mxCell> getAttributeEntity(mxCell entity, String type){
		ArrayList<mxCell> listAttributes = new ArrayList<mxCell>();
		int numEdges = entity.getEdgeCount();
		for (int i = 0; i < numEdges; i++){
			mxCell edge = (mxCell) entity.getEdgeAt(i);
			// The entity must be the source of each edge, and every target must have a non-null
			// style.
			mxCell cellTarget = (mxCell) edge.getTarget();
			String style = cellTarget.getStyle();
			if (style.endsWith(type))
				listAttributes.add(cellTarget);
		}
		return listAttributes;
	}
	
	/**
	 * This method returns the all attributes' element
	 * @param element Element
	 * @param recursion if True, that returns the attributes of 
	 * each composite attribute
	 * @return list of attributes
	 */
	public ArrayList<mxCell> getAllAttributesElement(mxCell element, boolean recursion){
		ArrayList<mxCell> listAttributes = new ArrayList<mxCell>();
		int numEdges = element.getEdgeCount();
		for (int i = 0; i < numEdges; i++){
			mxCell edge = (mxCell) element.getEdgeAt(i);
			mxCell cellTarget = (mxCell) edge.getTarget();
			// Is parent?
			if (!cellTarget.equals(element)){
				String style = cellTarget.getStyle();
				if ((style.endsWith("Atributo Primario")) || (style.endsWith("Atributo Secundario")) ||
						(style.endsWith("Atributo Normal") || (style.endsWith("Atributo Opcional")) || 
						(style.endsWith("Atributo Compuesto")) || (style.endsWith("Atributo Multivaluado")) || 
						(style.endsWith("Atributo Mul.Compuesto")) || (style.endsWith("Atributo Opcional Multivaluado")) ||
						(style.endsWith("Atributo Opcional Compuesto")) || (style.endsWith("Atributo Opcional Mul.Compuesto")))){
					listAttributes.add(cellTarget);
	
					// Key attributes are descended into as well as composite ones, so their
					// sub-attributes are included.
					if (((style.endsWith("Atributo Compuesto")) || (style.endsWith("Atributo Mul.Compuesto")) ||
							(style.endsWith("Atributo Opcional Compuesto")) || (style.endsWith("Atributo Opcional Mul.Compuesto")) ||
							(style.endsWith("Atributo Primario") ) || (style.endsWith("Atributo Secundario"))) && (recursion)){
						// Obtain composite attribute's attributes
						listAttributes.addAll(getAllAttributesElement(cellTarget, recursion));
					}
				}
			}
		}
		return listAttributes;	
	}
	
	/**
	 * This method returns if an element exists into the graph
	 * @param cell Cell
	 */
	public boolean existElementIntoGraph(mxCell cell){
		Map<String, Object> list = ((mxGraphModel) graphComponent.getGraph().getModel()).getCells();
		Set set = list.entrySet();// Get a set of the entries
		Iterator i = set.iterator();// Get an iterator
		while(i.hasNext()){
			Map.Entry me = (Map.Entry)i.next();
			if (((mxCell)me.getValue()).equals(cell)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This method returns the type of an element
	 * @param cell Cell
	 * @return Type of element
	 */
	public String getTypeElement(mxCell cell){
		// Returns the text after the last ';'. For example, "shape=image;fontSize=14;Atributo
		// Normal" gives "Atributo Normal". A style with no ';' is returned whole.
		String style = cell.getStyle();
		while (style.indexOf(";") != -1){
			style = style.substring(style.indexOf(";")+1);
		}
		return style;
	}
	
	/**
	 * This method gives all interrelationships about an entity
	 * @param entity Entity
	 * @return All interrelationships
	 */
	public ArrayList<mxCell> getInterrelationShipsAboutAEntity(mxCell entity){
		ArrayList<mxCell> listInterrelationShips = new ArrayList<mxCell>();
		int numEdges = entity.getEdgeCount();
		for (int i = 0; i < numEdges; i++){
			mxCell edge = (mxCell) entity.getEdgeAt(i);
			// Only edges whose source is a port of an interrelationship count. The port is
			// replaced by its parent before the style test.
			mxCell cellTarget = (mxCell) edge.getSource();
			String style = cellTarget.getStyle();
			if (cellTarget.getStyle().endsWith("Port")){
				cellTarget = (mxCell) cellTarget.getParent();
				style = cellTarget.getStyle();
			}
			if ((style.endsWith("Interrelación Normal")) || (style.endsWith("Interrelación exclusiva")) || (style.endsWith("Interrelación ID")))
				listInterrelationShips.add(cellTarget);
		}
		return listInterrelationShips;
	}
	/**
	 * This method gives the edge between an interrelationship and an entity
	 * @param entity Entity
	 * @param interrelationShip Interrelationship
	 * @return Edge between them, or null if they are not joined
	 */
	public mxCell getEdgeBetweenInterrelationShipsAndEntity(mxCell entity, mxCell interrelationShip){
		int numEdges = entity.getEdgeCount();
		for (int i = 0; i < numEdges; i++){
			mxCell edge = (mxCell) entity.getEdgeAt(i);
			mxCell cellTarget = (mxCell) edge.getSource();
			String style = cellTarget.getStyle();
			if (cellTarget.getStyle().endsWith("Port")){
				cellTarget = (mxCell) cellTarget.getParent();
				style = cellTarget.getStyle();
			}
			if ((style.endsWith("Interrelación Normal")) || (style.endsWith("Interrelación exclusiva")) || (style.endsWith("Interrelación ID"))){
				if (cellTarget.equals(interrelationShip)){
					return edge;
				}
			}
		}
		return null;
	}
	
	/**
	 * This method gives all hierarchies about an entity
	 * @param entity Entity
	 * @param superClass If true connections between super class it returns, 
	 * otherwise connections between sub cla sses
	 * @return All hierarchies
	 */
	public ArrayList<mxCell> getHierarchyAboutAEntity(mxCell entity, boolean superClass){
		ArrayList<mxCell> listHierarchies = new ArrayList<mxCell>();
		int numEdges = entity.getEdgeCount();
		for (int i = 0; i < numEdges; i++){
			mxCell edge = (mxCell) entity.getEdgeAt(i);
			mxCell cellTarget = (mxCell) edge.getSource();
			String style = cellTarget.getStyle();
			// A TotalBall sits between a hierarchy port and the entity. The source of the ball's
			// first edge is the hierarchy port, so the walk continues from there.
			if (style.endsWith("TotalBall")){
				cellTarget = (mxCell)((mxCell) cellTarget.getEdgeAt(0)).getSource();
				style = cellTarget.getStyle();
			}
			if (style.endsWith("Port")){
				style = cellTarget.getParent().getStyle();
				// Check if it is the same as superClass (super connections with true, sub connections with false)
				if (getPorts((mxCell) cellTarget.getParent()).get(0).equals(cellTarget) == superClass){
					if ((style.endsWith("Jerarquía Exclusiva Parcial")) || (style.endsWith("Jerarquía Exclusiva Total")) || 
							(style.endsWith("Jerarquía Solapada Parcial")) || (style.endsWith("Jerarquía Solapada Total"))){
						listHierarchies.add((mxCell) cellTarget.getParent());
					}
				}
			}
		}
		return listHierarchies;
	}
	
	/**
	 * This method obtains all elements that a type discriminated into the graph
	 * @param type Type
	 * @return list elements
	 */
	public ArrayList <mxCell> getElementsIntoGraph(int type){
		ArrayList<mxCell> listElements = new ArrayList<mxCell>();
		Map<String, Object> list = ((mxGraphModel) graphComponent.getGraph().getModel()).getCells();
		Set set = list.entrySet();// Get a set of the entries
		Iterator i = set.iterator();// Get an iterator
		while(i.hasNext()){
			Map.Entry entry = (Map.Entry)i.next();
			// Cells with no style, such as the root and layer, are skipped. Type 4 is a subset of
			// type 1, and type 5 selects TotalBall cells.
			String style = ((mxCell) entry.getValue()).getStyle();
			if (style != null){
				if ((type == 0)&&((style.endsWith("Entidad Normal")) || (style.endsWith("Entidad Debil"))))
					listElements.add((mxCell) entry.getValue());
				if ((type == 1)&&((style.endsWith("Atributo Primario")) || (style.endsWith("Atributo Secundario")) ||
						(style.endsWith("Atributo Normal") || (style.endsWith("Atributo Opcional")) || 
						(style.endsWith("Atributo Compuesto")) || (style.endsWith("Atributo Multivaluado")) || 
						(style.endsWith("Atributo Mul.Compuesto")) || (style.endsWith("Atributo Opcional Multivaluado")) ||
						(style.endsWith("Atributo Opcional Compuesto")) || (style.endsWith("Atributo Opcional Mul.Compuesto"))))) // Atribute
					listElements.add((mxCell) entry.getValue());
				if ((type == 2)&&((style.endsWith("Interrelación Normal")) || (style.endsWith("Interrelación exclusiva")) || (style.endsWith("Interrelación ID"))))
					listElements.add((mxCell) entry.getValue());
				if ((type == 3)&&((style.endsWith("Jerarquía Exclusiva Parcial")) || (style.endsWith("Jerarquía Exclusiva Total")) || 
						(style.endsWith("Jerarquía Solapada Parcial")) || (style.endsWith("Jerarquía Solapada Total"))))
					listElements.add((mxCell) entry.getValue());
				if ((type == 4)&&((style.endsWith("Atributo Primario")) || (style.endsWith("Atributo Secundario")) ||
						(style.endsWith("Atributo Compuesto")) || 
						(style.endsWith("Atributo Mul.Compuesto")) || (style.endsWith("Atributo Opcional Compuesto")) || 
						(style.endsWith("Atributo Opcional Mul.Compuesto"))))
					listElements.add((mxCell) entry.getValue());
				if ((type == 5)&&(style.endsWith("TotalBall")))
					listElements.add((mxCell) entry.getValue());
			}
		}
		return listElements;
	}
	
	/**
	 * This method checks if two elements have any connection
	 * @param cellOne Element one
	 * @param cellTwo Element two
	 * @param times Number to discriminate if there are double connection
	 * @return true if elements are joined, false otherwise 
	 */
	public boolean isJoined(mxCell cellOne, mxCell cellTwo, int times){
		// Obtain all ports of cellOne
		ArrayList<mxCell> ports = getPorts(cellOne);
		// If cellTwo is cellOne (eg: One to One relation)
		if (cellOne.equals(cellTwo)){
			return false;
		}
		else{
			if (ports.size() > 0){
				// Relations
				for (int i = 0; i < ports.size(); i++){
					// In a "Total" hierarchy, port 0 leads to a ball cell rather than straight to
					// the entity. The entity is the target of the ball's edge at index 1, so this
					// needs port 0 to hold exactly one edge and the ball to hold at least two.
					if ((cellOne.getStyle().endsWith("Total"))&&(i==0)){
						int numEdges = ports.get(0).getEdgeCount();
						if (numEdges == 1){
							mxCell edge = (mxCell) ports.get(0).getEdgeAt(0);
							mxCell ball = (mxCell) edge.getTarget();
							edge = (mxCell) ball.getEdgeAt(1);
							mxCell target = (mxCell) edge.getTarget();
							if (target.equals(cellTwo)){
								// "times" skips that many earlier matches. With times 1 the result
								// is true only when a second connection to cellTwo exists, which
								// is how reflexive relations are detected.
								if (times == 0)
									return true;
								else
									// If times is not 0. Now, if times is 0 then the method returns true
									times--;
							}
						}
					}
					else{
						int numEdges = ports.get(i).getEdgeCount();
						for (int a = 0; a < numEdges; a++){
							mxCell edge = (mxCell) ports.get(i).getEdgeAt(a);
							if (edge.getTarget().equals(cellTwo) || edge.getSource().equals(cellTwo)){
								if (times == 0)
									return true;
								else
									// If times is not 0. Now, if times is 0 then the method returns true
									times--;				
							}
						}
					}
				}
			}// if (ports.size() > 0){
			else{
				// Attribute intended for other elements that no cannot have ports
				
				int numEdges = cellOne.getEdgeCount();
				for (int i = 0; i < numEdges; i++){
					mxCell edge = (mxCell) cellOne.getEdgeAt(i);
					if (edge.getTarget().equals(cellTwo) || edge.getSource().equals(cellTwo)){
						if (times == 0)
							return true;
						else
							times--;
					}
				}
			}
			return false;
		}		
	}
	
	/**
	 * This method returns all edges of reflexive relation
	 * @param interrelation Reflexive relation
	 * @param entity Element joined
	 * @return All edges between relation and entity
	 */
	public ArrayList<mxCell> getEdgesJoinedReflexiveRelation(mxCell interrelation, mxCell entity){
		// Obtain all ports of cellOne
		ArrayList<mxCell> ports = getPorts(interrelation);
		ArrayList<mxCell> portsUsed = new ArrayList<mxCell>();
		// Relations
		for (int i = 0; i < ports.size(); i++){
			int numEdges = ports.get(i).getEdgeCount();
			for (int a = 0; a < numEdges; a++){
				mxCell edge = (mxCell) ports.get(i).getEdgeAt(a);
				// Collects edges, not ports, whose target is the given entity. A reflexive
				// relation yields one edge per joined port.
				if (edge.getTarget().equals(entity)){
					portsUsed.add(edge);
				}
			}
		}		
		return portsUsed;
	}
	
	/**
	 * Return owner element of attribute
	 * @param attribute to obtain owner
	 * @return The owner element 
	 */
	public mxCell getOwnerAttribute(mxCell attribute){
		int numEdges = attribute.getEdgeCount();
		for (int i = 0; i < numEdges; i++){
			// Left port not target cell
			mxCell edge = (mxCell) attribute.getEdgeAt(i);
			// This climbs from the attribute through the sources of its edges. A port resolves to
			// its parent, an entity is returned, and a composite attribute recurses. It returns
			// null when every edge starts at the attribute itself.
			mxCell cell = (mxCell) edge.getSource();
			
			if (!cell.equals(attribute)){
				String styleCell = getTypeElement(cell);
				if (styleCell.contains("Port"))
					return (mxCell) cell.getParent();
				else if (styleCell.contains("Entidad"))
					return cell;
				else // If is composite attribute
					return getOwnerAttribute(cell);
			}
		}
		return null;
	}
	
	/**
	 * This method gives all cell's joined
	 * @param cell Cell
	 * @param sources If sources equals true, cell gets all source cells else cell get all target cells joined
	 * @return List cells joined
	 */
	public ArrayList<mxCell> getJoinedCells(mxCell cell, boolean sources){
		ArrayList<mxCell> listCells = new ArrayList<mxCell>();
		int numEdges = cell.getEdgeCount();
		if (numEdges > 0){
			for (int i = 0; i < numEdges; i++){
				mxCell edge = (mxCell) cell.getEdgeAt(i);
				if (sources){
					// With sources true, the list holds the source of each edge ending at this
					// cell. Otherwise it holds the target of each edge starting at it.
					if (edge.getTarget().equals(cell)){
						listCells.add((mxCell) edge.getSource());
					}
				}
				else{
					if (edge.getSource().equals(cell)){
						listCells.add((mxCell) edge.getTarget());
					}
				}
			}
			return listCells;
		}
		else
			return listCells;

	}

	/**
	 * This method Remove one cell of the graph 
	 * @param cell element that will be removed
	 */
	public void removeCell(mxCell cell){
		mxGraph graph = graphComponent.getGraph();
		// Edge removal and cell removal are grouped in one update. removeEdges opens its own
		// nested update, and only this outer endUpdate fires the change event, so undo treats both
		// steps as one.
		graph.getModel().beginUpdate();
		removeEdges(cell);
		graph.getModel().remove(cell);
		graph.getModel().endUpdate();
	}
	
	/**
	 * This method generate identifier for attributes, entity or interrelationships
	 * @return Identifier generated
	 */
	public String generateId(){
		// Ten characters drawn from 37 symbols. Collisions with ids already issued are retried,
		// and ids are only ever added to idUsed.
		char []text = new char[10];
		String characters = "abcdefghijklmnñopqrstuvwxyz1234567890";
		String id ="";
		for (int i=0; i<10; i++) {
			text[i] = characters.charAt(new Random().nextInt(characters.length()));
		};
		id = new String(text);
		if (idUsed.contains(id))
			return generateId();
		idUsed.add(id); // Add id to controller
		return id;
	}
	
	/**
	 * This method add the ports to cell element
	 * @param ports List with the coordinates where
	 * the ports will be inserted
	 * @param cell Cell element where ports will be inserted
	 */
	public void addPorts(ArrayList<String> ports, mxCell cell){
		for (int i = 0; i < ports.size(); i++){
			String coordinates = ports.get(i);
			// The format is "x-y", split at the first '-', so neither coordinate may be negative.
			// For example, "0.5-1" gives x 0.5 and y 1.
			double x = Double.parseDouble(coordinates.substring(0, coordinates.indexOf("-")));
			double y = Double.parseDouble(coordinates.substring(coordinates.indexOf("-")+1));
			// A relative geometry places the port at fractions of the parent's width and height.
			// Insertion order is the index order that getPorts returns and that the port numbers
			// 0..3 rely on.
			mxGeometry geo = new mxGeometry(x, y, 0.5, 0.5);
			geo.setRelative(true);
			String style = "Port";
			// The style is exactly "Port", which getPorts and the port checks detect with
			// endsWith("Port").
			mxCell port = new mxCell(null, geo, style);
			port.setVertex(true);
			// Ports are not connectable, so users cannot drag edges onto them. addEdge attaches
			// edges to them directly.
			port.setConnectable(false);
			cell.insert(port);
		}
		
	}

	/**
	 * Give coordinates of ports of interrelationship
	 * Ports can be in North, South, East or West
	 * The relative coordinates of ports is:
	 * 0.5-0 --> North
	 * 0.5-1 --> South
	 * 0-0.5 --> West
	 * 1-0.5 --> East
	 * @return List coordinates
	 */
	public ArrayList<String> portsInterrelationship(){
		ArrayList<String> ports = new ArrayList<String>();
		ports.add("0.5-0");
		ports.add("0.5-1");
		ports.add("0-0.5");
		ports.add("1-0.5");
		return ports;
	}
	
	/**
	 * Give coordinates of ports of hierarchy
	 * Ports can be in North and South
	 * The relative coordinates of ports is:
	 * 0.5-0 --> North
	 * 0-0 --> North Left
	 * 1-0 --> North Right
	 * 0.5-1 --> South
	 * @return List coordinates
	 */
	public ArrayList<String> portsHierarchy(){
		ArrayList<String> ports = new ArrayList<String>();
		ports.add("0.5-0");
		ports.add("0-0");
		ports.add("1-0");
		ports.add("0.5-1");
		return ports;
	}
	
	/**
	 * Add Edge to graph (connections)
	 * @param cellSource First element
	 * @param cellTarget Second element
	 * @param type Type of connection, used to choose the source port
	 * @param specificSourcePort Specific port of source is modified. Specific port is 0..3
	 * (N, S, W, E); -1 means that source port is chosen automatically
	 * A example is when new super class needs join between a hierarchy to add the formed
	 * hierarchy to a port always in the same place in order not to create confusion
	 * @return Edge created
	 */
	public mxCell addEdge(mxCell cellSource, mxCell cellTarget, int type, int specificSourcePort){
		mxGraph graph = graphComponent.getGraph();
		graph.getModel().beginUpdate();
		ArrayList<mxCell> cellSourcePorts = getPorts(cellSource);
		ArrayList<mxCell> cellTargetPorts = getPorts(cellTarget);
		mxCell startCell = cellSource;
		mxCell endCell = cellTarget;
		boolean port = false;
		if (cellSourcePorts.size()  > 0){	
			if (specificSourcePort == -1){
				boolean isJoined = false;
				// Check if cell is source of the relation for the case of attributes
				for (int i = 0; i < cellSourcePorts.size() && !isJoined; i++){
					// If isJoined return true disable that cell to be the source port cell
					if (isJoined(cellSourcePorts.get(i), cellTarget, 0)){
						isJoined = true;
					}
				}
				if (!isJoined){
					// If is attribute doesn't check inferior ports
					int numChildren = cellSourcePorts.get(0).getEdgeCount();
					// Port 0 (north) is the default start, and type 0 starts from port 1 (south).
					// Type 1 keeps that default. Other types take the port with the fewest edges,
					// and ties keep the lower index. For example, edge counts [2, 0, 1, 0] pick
					// port 1.
					int portLessChildren = 0; // Put for default north port
					if (type == 0)
					{
						numChildren = cellSourcePorts.get(1).getEdgeCount();
						portLessChildren = 1; // Put for default south port
					}
					if (type != 1){
						for (int i = 1; i < cellSourcePorts.size(); i++){
							if (cellSourcePorts.get(i).getEdgeCount() < numChildren){
								numChildren = cellSourcePorts.get(i).getEdgeCount(); 
								portLessChildren = i;
							}
						}
					}
					startCell = cellSourcePorts.get(portLessChildren);
				}
				else{ // If is joined
					for (int i = 0; i < cellSourcePorts.size(); i++){
						if (!isJoined(cellSourcePorts.get(i), cellTarget, 0)){
							startCell = cellSourcePorts.get(i);
						}
					}
				}
			}
			else{ // If hierarchy has the source port specified
				startCell = cellSourcePorts.get(specificSourcePort);
			}
			port = true;
		}
		if (cellTargetPorts.size() > 0){
			// Relations and generalizations
			int numChildren = cellTargetPorts.get(0).getEdgeCount();
			int portLessChildren = 0; // Put for default north port
			for (int i = 1; i < cellTargetPorts.size(); i++){
				if (cellTargetPorts.get(i).getEdgeCount() < numChildren){
					numChildren = cellTargetPorts.get(i).getEdgeCount(); 
					portLessChildren = i;
				}
			}
			endCell = cellTargetPorts.get(portLessChildren);
		}
		// Multivalued attributes get a "classic" arrow and optional ones a dashed line. For
		// example, "Atributo Opcional Multivaluado" gives "classic;dashed=1".
		String endArrow = "none";
		String style = cellTarget.getStyle();
		if ((style.endsWith("Atributo Multivaluado")) || (style.endsWith("Atributo Mul.Compuesto")) ||
				(style.endsWith("Atributo Opcional Multivaluado")) || (style.endsWith("Atributo Opcional Mul.Compuesto"))){
			endArrow = "classic";
		}
		if ((style.endsWith("Atributo Opcional")) || (style.endsWith("Atributo Opcional Multivaluado")) || (style.endsWith("Atributo Opcional Compuesto")) || 
				(style.endsWith("Atributo Opcional Mul.Compuesto"))){
			endArrow += ";dashed=1";
		}
		
		// The trailing "relation" token is the last style segment, so getTypeElement on such an
		// edge returns "relation".
		String edgeRelation = "";
		if (getTypeElement(cellSource).contains("Interrelación")){
			edgeRelation = "relation";
		}
		mxCell edge = (mxCell) graph.insertEdge(graph.getDefaultParent(),
				generateId(),
				"", 
				startCell,
				endCell, "startArrow=none;endArrow="+endArrow+";verticalAlign=bottom;strokeWidth=2;strokeColor=#000000;fontSize=14;fontColor=#000000;"+edgeRelation);

		// New edges from an interrelationship to a non-attribute start with "N:M", one of the
		// cardinalities the change listener accepts.
		if (getTypeElement(cellSource).contains("Interrelación") && !getTypeElement(cellTarget).contains("Atributo")){
			edge.setValue("N:M");
		}
		// Sets the source terminal to the chosen port explicitly whenever the source has ports.
		if (port)
			graph.getModel().setTerminal(edge, startCell, true);
		edge.setEdge(true); // To set that cell is edge
		edge.setConnectable(false);
		graph.refresh();
		graph.repaint();
		graph.getModel().endUpdate();
		return edge;
	}
	
	/**
	 * Returns all ports of element (Note that only will maximum four ports*
	 * @param cell Element cell to find all ports
	 * @return List with all ports of element
	 */
	public ArrayList<mxCell> getPorts(mxCell cell){
		ArrayList<mxCell> cellPorts = new ArrayList<mxCell>();
		for (int i = 0; i < cell.getChildCount(); i++){
			// Ports are children whose style ends in "Port", returned in child order. A child with
			// a null style would throw here.
			if (cell.getChildAt(i).getStyle().endsWith("Port"))
				cellPorts.add((mxCell) cell.getChildAt(i));
		}
		return cellPorts;
	}
	
	/**
	 * Removes the first edge between two cells
	 * @param cellSource Element cell to find edge
	 * @param cellTarget Element cell to find edge
	 */
	public void removeEdgeBetween(mxCell cellSource, mxCell cellTarget){
		mxGraph graph = graphComponent.getGraph();
		graph.getModel().beginUpdate();
		// This throws ArrayIndexOutOfBoundsException when no edge joins the two cells, so callers
		// must check isJoined first.
		graph.getModel().remove(graph.getEdgesBetween(cellSource, cellTarget)[0]);
		graph.getModel().endUpdate();
	}
	
	
	/**
	 * Remove all edges of cell
	 * @param cell Cell
	 */
	public void removeEdges(mxCell cell){
		mxGraph graph = graphComponent.getGraph();
		graph.getModel().beginUpdate();
		ArrayList <mxCell> ports = getPorts(cell);
		if (ports.size() > 0){
			for (int i = 0; i < ports.size(); i++){
				Object[] cells = graph.getEdges(ports.get(i));
				for (int a = 0; a < cells.length; a++){
					graph.getModel().remove((mxCell) cells[a]);
				}
			}
		}
		else{
			Object[] cells = graph.getEdges(cell);
			for (int a = 0; a < cells.length; a++){
				mxCell edge = (mxCell) cells[a];
				mxCell source = (mxCell)edge.getSource();
				// If is TotalBall. Remove cell only in one of the cells
					if (source.getStyle().endsWith("TotalBall") && !cell.getStyle().endsWith("TotalBall")){
							removeCell(source);
					}
					graph.getModel().remove((mxCell) cells[a]);
			}
		}
		graph.getModel().endUpdate();
	}
	
	/**
	 * This method insert one vertex to graph
	 * @param pathImage Path of the image of element (drawing)
	 * @param x Position inserted with number of pixels from left screen
	 * @param y position inserted with number of pixels from top screen
	 * @param type type of the element
	 * @param value Value of the element
	 * @return Inserted vertex
	 */
	public mxCell insertVertex(String pathImage, int x, int y, String type, String value){
		// The image must be a resource next to this class, since a missing one leaves no URL to
		// load. Its pixel size becomes the vertex size.
		ImageIcon imageIconPanel = new ImageIcon(this.getClass().getResource(pathImage));
		mxGraph graph = graphComponent.getGraph();
		graph.getModel().beginUpdate();
		String attributeStyle = "";
		// If is attribute
		if (type.contains("Atributo"))
			attributeStyle = "verticalLabelPosition=top;";
		// The type goes last in the style so that getTypeElement returns it.
		mxCell cell = (mxCell) graph.insertVertex(graph.getDefaultParent(), generateId(), value, 
				x, y, imageIconPanel.getIconWidth(), imageIconPanel.getIconHeight(), "shape=image;image="+this.getClass().getResource(pathImage)+";foldable=0;"+attributeStyle+"fontSize=14;fontColor=#000000;"+type);
		cell.setVertex(true);
		cell.setConnectable(false);
		graph.getModel().endUpdate();
		return cell;
	}
	
	/**
	* Reorganize layout in graphic
	*/
	public void reorganizeGraph(){
		// Does nothing while reorganization is disabled.
		if (reorganizeActive){
			mxGraph graph = graphComponent.getGraph();
			mxOrganicLayout layout = new mxOrganicLayout(graph);
			layout.setDisableEdgeStyle(false); //false
			
			Object cell = graph.getSelectionCell();
			// Lays out the children of the selected cell if it has any, and otherwise the whole
			// diagram.
			if (cell == null || graph.getModel().getChildCount(cell) == 0)
				cell = graph.getDefaultParent();
			
			layout.setRadiusScaleFactor(1.0);
			layout.setApproxNodeDimensions(false); //false
			// The cost factors are tuned relative to the layout's own defaults.
			layout.setEdgeCrossingCostFactor(8000);
			layout.setNodeDistributionCostFactor(layout.getNodeDistributionCostFactor()*5);
			layout.setEdgeDistanceCostFactor(layout.getEdgeDistanceCostFactor()*5); //5
			layout.setEdgeLengthCostFactor(layout.getEdgeLengthCostFactor()/ 10); //10
			graph.getModel().beginUpdate();
			layout.execute(cell);
			graph.getModel().endUpdate();
		}
	}
	
	/**
	 * Check if it has an entity with the same name
	 * @param name Name Entity
	 */
	public boolean existEntityWithName(String name){
		ArrayList<mxCell> entities = getEntitiesIntoGraph();
		for (int i = 0; i < entities.size(); i++){
			// This check is case-insensitive but keeps accents, unlike getElementWithName.
			if (((String)entities.get(i).getValue()).equalsIgnoreCase(name))
				return true;
		}
		return false;
	}
	
	/**
	 * This method returns an element with a determinated name and type
	 * @param name Name
	 * @param type Type. 0 --> Entity, 1 --> Attribute, 2 --> Interrelationship, 3 --> Hierarchy
	 * @return Element with same name
	 */
	public mxCell getElementWithName(String name, int type){
		// Returns the first match in entity, attribute, interrelationship, hierarchy order. A type
		// outside 0-3 always gives null.
		ArrayList<mxCell> elements = getEntitiesIntoGraph();
		elements.addAll(getAttributesIntoGraph());
		elements.addAll(getInterrelationShipsIntoGraph());
		elements.addAll(getHierarchiesIntoGraph());
		for (int i = 0; i < elements.size(); i++){
			if (removeAccentsAndUppercase((String)elements.get(i).getValue()).equals(removeAccentsAndUppercase(name))){ 
				if (((type == 0) && (getTypeElement(elements.get(i)).contains("Entidad")))){
						return elements.get(i);
				}
				else if (((type == 1) && (getTypeElement(elements.get(i)).contains("Atributo")))){
					return elements.get(i);
				}
				else if (((type == 2) && (getTypeElement(elements.get(i)).contains("Interrelación")))){
					return elements.get(i);
				}
				else if (((type == 3) && (getTypeElement(elements.get(i)).contains("Jerarquía")))){
					return elements.get(i);
				}
			}
		}
		return null;
	}
	
	/**
	 * This method returns same element into the graph with the same name
	 * @param cell Cell
	 * @return Cell with same name
	 */
	public mxCell getElementWithSameName(mxCell cell){
		String typeText = getTypeElement(cell);
		int type = -1;
		if (typeText.contains("Entidad"))
			type = 0;
		else if (typeText.contains("Atributo"))
			type = 1;
		else if (typeText.contains("Interrelación"))
			type = 2;
		else if (typeText.contains("Jerarquía"))
			type = 3;
		
		return getElementWithName((String)cell.getValue(), type);
	}
	
	/**
	 * This method remove all accents and convert to lower string
	 * @param name Name where accents are removed
	 * @return String without accents and uppercase
	 */
	public String removeAccentsAndUppercase(String name){
		// Lowercasing first lets uppercase acute vowels be folded too. Other letters, such as ñ,
		// are kept. For example, " Relación " becomes "relacion".
		name = name.trim().toLowerCase();
		
		name = name.replaceAll("á", "a");
		name = name.replaceAll("é", "e");
		name = name.replaceAll("í", "i");
		name = name.replaceAll("ó", "o");
		name = name.replaceAll("ú", "u");
		return name.toLowerCase();
	}
	
	/**
	 * This method returns if a hierarchy has a superclass connection
	 * @param hierarchy Hierarchy where it checks if a superclass connection
	 * @return If it has superclass or not
	 */
	public boolean isHierarchyHasSuperclass(mxCell hierarchy){
		mxGraph graph = graphComponent.getGraph();
		// Port 0 is the superclass port, so any edge on it means a superclass is attached.
		if (getPorts(hierarchy).size() > 0){
			mxCell cell = getPorts(hierarchy).get(0);
			if (graph.getEdges(cell).length > 0)
				return true;
		}
		return false;
	}
	
	/**
	 * This method returns all elements into the graph 
	 * (entities, attributes, hierarchies, interrelationships)
	 * @param joined If is true returns all joined elements, otherwise returns all elements into the graph
	 * @return List with all elements
	 */
	public ArrayList<mxCell> getAllElementsIntoGraph(boolean joined){
		ArrayList<mxCell> list = new ArrayList<mxCell>();
		ArrayList<mxCell> listElements = getEntitiesIntoGraph();
		listElements.addAll(getAttributesIntoGraph());
		listElements.addAll(getInterrelationShipsIntoGraph());
		listElements.addAll(getHierarchiesIntoGraph());
		for (int i = 0; i < listElements.size(); i++){
			if (joined){
				// Elements with ports count as joined only through edges on their ports.
				ArrayList<mxCell> ports = getPorts(listElements.get(i));
				if (ports.size() > 0){
					boolean isJoined = false;
					for (int j = 0; j < ports.size() && !isJoined; j++){
						if (ports.get(j).getEdgeCount() > 0){
							list.add(listElements.get(i));
							isJoined = true;
						}
					}
				}
				else
				{
					if (listElements.get(i).getEdgeCount() > 0){
						list.add(listElements.get(i));
					}
				}
			}
			else{ // Return all elements
				list.add(listElements.get(i));
			}
		}
		return list;
	}
	
	/**
	 * Disjoin two elements regardless of its ports 
	 * and disassociating its associated ball
	 * @param cellA Element A
	 * @param cellB Element B
	 */
	public void disjoinElements(mxCell cellA, mxCell cellB){
		ArrayList<mxCell> portCellA = getInstance().getPorts(cellA);
		ArrayList<mxCell> portCellB = getInstance().getPorts(cellB);
		if (portCellA.size() > 0){
			for (int i = 0; i < portCellA.size(); i++){
				// For "Total" hierarchies, port 0 reaches cellB through a ball. The ball is
				// removed when it is joined to cellB, and removing it also removes its edges.
				if ((getInstance().getTypeElement(cellA).contains("Total")) && (i == 0)){
					ArrayList<mxCell> list = getJoinedCells(portCellA.get(0), false);
					if (list.size() > 0){
						if (getInstance().isJoined(list.get(0), cellB, 0)){
							getInstance().removeCell(list.get(0));
						}
					}
				}
				if (getInstance().isJoined(portCellA.get(i), cellB, 0))
					getInstance().removeEdgeBetween(portCellA.get(i), cellB);
			}
		}
		else if (portCellB.size() > 0){
			for (int i = 0; i < portCellB.size(); i++){
				if ((getInstance().getTypeElement(cellB).contains("Total")) && (i == 0)){
					ArrayList<mxCell> list = getJoinedCells(portCellB.get(0), false);
					if (list.size() > 0){
						if (getInstance().isJoined(list.get(0), cellA, 0))
							getInstance().removeCell(list.get(0));
					}
				}
				if (getInstance().isJoined(cellA, portCellB.get(i), 0))
					getInstance().removeEdgeBetween(cellA, portCellB.get(i));
			}
		}
		else
			getInstance().removeEdgeBetween(cellA, cellB);
	}
	
	/**
	 * Return how many elements existing into graph
	 * @return Number total of elements into the graph
	 */
	public int getNumTotalElements(){
		// Counts only the four element kinds, unlike numTotalElements, which counts every model
		// cell.
		ArrayList<mxCell> list = getEntitiesIntoGraph();
		list.addAll(getAttributesIntoGraph());
		list.addAll(getInterrelationShipsIntoGraph());
		list.addAll(getHierarchiesIntoGraph());
		return list.size();
	}
	
	
	/**
	 * Return how many elements were inserted
	 * @return Numbers of inserted elements
	 */
	public int getNumElements() {
		return numElements;
	}

	/**
	 * Set the numbers of elements inserted
	 * @param numElements numbers of elements
	 */
	public void setNumElements(int numElements) {
		this.numElements = numElements;
	}
	
	/**
	 * Return number of port provided by port
	 * @param port to obtain number of port
	 * @return Number of port
	 */
	public int getNumPortFromPort(mxCell port){
		// The index follows getPorts order, and -1 means the port is not a child of its parent's
		// port list.
		ArrayList<mxCell> listPorts = getPorts((mxCell) port.getParent());
		for (int i = 0; i < listPorts.size(); i++){
			if (listPorts.get(i).equals(port))
				return i;
		}
		return -1;
	}
	
	/**
	 * Obtain where element is inserted
	 * @param element to check if it is inserted
	 * @param where Cell to check if it is inserted
	 * @param reflexiveSecondOption If true, returns the second joined port (reflexive relations)
	 * @return Number of port (0-3), or -1 if not inserted
	 */
	public int whereElementIsInserted(mxCell element, mxCell where, boolean reflexiveSecondOption){
		ArrayList<mxCell> ports = new ArrayList<mxCell>();
		ports = getPorts(where);

		// For reflexive relations, the first joined port is passed over and the second is
		// returned.
		boolean firstOptionPassed = false;
		for (int i = 0; i < ports.size(); i++){
			if (isJoined(element, ports.get(i), 0)){
				// To obtain two different edges to a reflexive relation 
				if (!reflexiveSecondOption){
					return i;
				}
				else if (firstOptionPassed){
					return i;
				}
				else{
					firstOptionPassed = true;
				}
			}
		}
		
		return -1; // False
	}

	/**
	 * Give the cardinal points about situation port of interrelationship
	 * @param numSituation Number to transform to cardinal point
	 * @return Cardinal point
	 */
	public String situationPortInterrelationship(int numSituation){
		// These indexes follow the order of portsInterrelationship: north, south, west, east.
		if (numSituation == 0)
			return "Norte";
		else if (numSituation == 1)
			return "Sur";
		else if (numSituation == 2)
			return "Oeste";
		else if (numSituation == 3)
			return "Este";
		return null;
	}
	
	
	/**
	 * Give the cardinal points about situation port of hierarchy
	 * @param numSituation Number to transform to cardinal point
	 * @return Cardinal point
	 */
	public String situationPortHierarchy(int numSituation){
		// These indexes follow portsHierarchy. Port 0 is the superclass port and has no name here,
		// so it gives null.
		if (numSituation == 1)
			return "Oeste";
		else if (numSituation == 2)
			return "Este";
		else if (numSituation == 3)
			return "Sur";
		return null;
	}

	/**
	 * Return the real name of elements
	 * @param nameElement Name to change
	 * @return New name
	 */
	public String getTrueName(String nameElement) {
		String name = nameElement;
		// Names without a mapping are returned unchanged.
		if (nameElement.equals("Entidad Normal"))
			name = "Entidad fuerte";
		else if (nameElement.equals("Atributo Primario"))
			name = "Identificador Principal";
		else if (nameElement.equals("Atributo Secundario"))
			name = "Identificador Alternativo";
		else if (nameElement.equals("Atributo Normal"))
			name = "Atributo";
		else if (nameElement.equals("Interrelación Normal"))
			name = "Interrelación";
		else if (nameElement.equals("Interrelación exclusiva"))
			name = "Interrelación en existencia";
		else if (nameElement.equals("Interrelación ID"))
			name = "Interrelacion en id";
		return name;
	}
	
	/**
	 * Get all edges between entities and relations
	 * @return All edges
	 */
	public ArrayList<mxCell> getAllEdgesRelations() {
		ArrayList<mxCell> listEdges = new ArrayList<mxCell>();
		// Obtain all interrelationships
		ArrayList<mxCell> listInterrelations = getInterrelationShipsIntoGraph();
		for (int i = 0; i < listInterrelations.size(); i++){
			// Get all ports of element
			ArrayList<mxCell> ports = getPorts(listInterrelations.get(i));
			for (int j = 0; j < ports.size(); j++){
				int numEdges = ports.get(j).getEdgeCount();
				for (int z = 0; z < numEdges; z++){
					mxCell edge = (mxCell) ports.get(j).getEdgeAt(z);
					// Only edges ending at an entity count, so attribute edges leaving the same
					// ports are left out.
					mxCell cell = (mxCell) edge.getTarget();
					if (getTypeElement(cell).contains("Entidad")){
						listEdges.add(edge);
					}
				}
			}
		}
		return listEdges;
	}
}
