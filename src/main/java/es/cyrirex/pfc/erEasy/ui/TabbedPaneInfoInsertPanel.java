/*
 * Builds a palette of labelled icons for ER diagram elements (entities, attributes, relationships
 * and hierarchies) that the user can drag onto, or click into, the graph held by JGraphModel. The
 * constructor calls createDragDropLabel once per element, and each call builds a template mxCell
 * with an image style and optional relative port children, then wires a drag listener and a click
 * listener to the label. Both listeners pick a name of the form "Nombre N" from JGraphModel's
 * shared element counter, skipping any name already used in the same category, and then advance
 * the counter. A drag renames the template cell itself, while a click clones the template and adds
 * the clone to the graph.
 */
package es.cyrirex.pfc.erEasy.ui;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.swing.util.mxGraphTransferable;

import java.awt.GridLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TabbedPaneInfoInsertPanel extends JPanel {
	
	private static final long serialVersionUID = 4536167022187304541L;

	/**
	 * Created on the first getInstance call and reused on every later call, so every caller shares
	 * the same palette.
	 */
	private static TabbedPaneInfoInsertPanel instance = null;
	
	public static TabbedPaneInfoInsertPanel getInstance() {
		if (instance == null) {
			instance = new TabbedPaneInfoInsertPanel();
		}
		return instance;
	}

	private TabbedPaneInfoInsertPanel() {
		super();
		try{
			JLabel label;
			// There are 19 labels in all, so they fit the 10 x 2 grid of 20 slots; a further
			// element would make GridLayout add a column.
			setLayout(new GridLayout(10, 2));

			// The second argument is appended to the cell style, and its words ("Entidad",
			// "Atributo", "Interrelación", "Jerarquía") decide the category used for naming; the
			// first image path is the palette icon and the second is the diagram image, which also
			// sets the cell size.
			label = createDragDropLabel("Entidad fuerte", "Entidad Normal",
					"images/elementsIntoPanel/entidadNormal.png", "images/elementsIntoPanel/entidadNormal.png",null);
			label.setToolTipText("Entidad fuerte");
			add(label);

			label = createDragDropLabel("Entidad debil", "Entidad Debil",
					"images/elementsIntoPanel/entidadDebil.png", "images/elementsIntoPanel/entidadDebil.png",
					null);
			label.setToolTipText("Entidad Débil");
			add(label);
			
			label = createDragDropLabel("Identificador Principal", "Atributo Primario",
					"images/elementsIntoPanel/atributoIdentificadorPrimario.png",
					"images/elementsIntoDiagram/atributoIdentificadorPrimario.png", null);
			label.setToolTipText("Identificador Principal");
			add(label);

			label = createDragDropLabel("Identificador Alternativo", "Atributo Secundario",
					"images/elementsIntoPanel/atributoIdentificadorSecundario.png",
					"images/elementsIntoDiagram/atributoIdentificadorSecundario.png", null);
			label.setToolTipText("Identificador Alternativo");
			add(label);

			label = createDragDropLabel("Atributo", "Atributo Normal",
					"images/elementsIntoPanel/atributoNormal.png", "images/elementsIntoDiagram/otroAtributos.png",
					null);
			label.setToolTipText("Atributo");
			add(label);

			label = createDragDropLabel("Atributo Opcional", "Atributo Opcional",
					"images/elementsIntoPanel/atributoOpcional.png", "images/elementsIntoDiagram/otroAtributos.png",
					null);
			label.setToolTipText("Atributo Opcional");
			add(label);

			label = createDragDropLabel("Atributo Multivaluado", "Atributo Multivaluado",
					"images/elementsIntoPanel/AtributoMultivaluado.png", "images/elementsIntoDiagram/otroAtributos.png",
					null);
			label.setToolTipText("Atributo Multivaluado");
			add(label);

			label = createDragDropLabel("Atributo Opcional Multivaluado", "Atributo Opcional Multivaluado",
					"images/elementsIntoPanel/atributoOpcionalMultivaluado.png", "images/elementsIntoDiagram/otroAtributos.png",
					null);
			label.setToolTipText("Atributo Opcional Multivaluado");
			add(label);
			

			label = createDragDropLabel("Atributo Compuesto", "Atributo Compuesto",
					"images/elementsIntoPanel/atributoCompuesto.png", "images/elementsIntoDiagram/otroAtributos.png",
					null);
			label.setToolTipText("Atributo Compuesto");
			add(label);

			label = createDragDropLabel("Atributo Opcional Compuesto", "Atributo Opcional Compuesto",
					"images/elementsIntoPanel/atributoCompuesto.png", "images/elementsIntoDiagram/otroAtributos.png",
					null);
			label.setToolTipText("Atributo Opcional Compuesto");
			add(label);
			
			label = createDragDropLabel("Atributo Mul.Compuesto", "Atributo Mul.Compuesto",
					"images/elementsIntoPanel/atributoMultivaluadoCompuesto.png", "images/elementsIntoDiagram/otroAtributos.png",
					null);
			label.setToolTipText("Atributo Multivaluado Compuesto");
			add(label);

			label = createDragDropLabel("Atributo Opcional Mul.Compuesto", "Atributo Opcional Mul.Compuesto",
					"images/elementsIntoPanel/atributoMultivaluadoCompuesto.png", "images/elementsIntoDiagram/otroAtributos.png",
					null);
			label.setToolTipText("Atributo Opcional Multivaluado Compuesto");
			add(label);			

			
			// Each entry is "x-y" in fractions of the parent's bounds, so these four ports sit at
			// top centre, bottom centre, left middle and right middle. createDragDropLabel only
			// reads the list during the call and keeps no reference to it.
			ArrayList<String> coordinates = new ArrayList<String>();
			coordinates.add("0.5-0");
			coordinates.add("0.5-1");
			coordinates.add("0-0.5");
			coordinates.add("1-0.5");
			
			label = createDragDropLabel("Interrelación", "Interrelación Normal",
					"images/elementsIntoPanel/interrelacionNormal.png",
					"images/elementsIntoPanel/interrelacionNormal.png", coordinates);
			label.setToolTipText("Interrelación");
			add(label);

			label = createDragDropLabel("Interrelación en existencia", "Interrelación exclusiva",
					"images/elementsIntoPanel/interrelacionExclusiva.png",
					"images/elementsIntoPanel/interrelacionExclusiva.png", coordinates);
			label.setToolTipText("Interrelación en existencia");
			add(label);

			label = createDragDropLabel("Interrelación en id", "Interrelación ID",
					"images/elementsIntoPanel/interrelacionId.png",
					"images/elementsIntoPanel/interrelacionId.png", coordinates);
			label.setToolTipText("Interrelación en identificación");
			add(label);

			// Clearing the list leaves the relationship cells unchanged because their ports
			// already exist. The hierarchy ports are top centre, the top-left and top-right
			// corners, and bottom centre.
			coordinates.clear();
			coordinates.add("0.5-0");
			coordinates.add("0-0");
			coordinates.add("1-0");
			coordinates.add("0.5-1");
			
			label = createDragDropLabel("Jerarquía Exclusiva Parcial", "Jerarquía Exclusiva Parcial",
					"images/elementsIntoPanel/jerarquiaExclusivaParcial.png",
					"images/elementsIntoDiagram/JerarquiaExclusiva.png", coordinates);
			label.setToolTipText("Jerarquía Exclusiva Parcial");
			add(label);

			label = createDragDropLabel("Jerarquía Exclusiva Total", "Jerarquía Exclusiva Total",
					"images/elementsIntoPanel/jerarquiaExclusivaTotal.png",
					"images/elementsIntoDiagram/JerarquiaExclusiva.png", coordinates);
			label.setToolTipText("Jerarquía Exclusiva Total");
			add(label);
			
			
			label = createDragDropLabel("Jerarquía Solapada Parcial", "Jerarquía Solapada Parcial",
					"images/elementsIntoPanel/jerarquiaSolapadaParcial.png",
					"images/elementsIntoDiagram/jerarquiaSolapada.png", coordinates);
			label.setToolTipText("Jerarquía Solapada Parcial");
			add(label);

			label = createDragDropLabel("Jerarquía Solapada Total", "Jerarquía Solapada Total",
					"images/elementsIntoPanel/jerarquiaSolapadaTotal.png",
					"images/elementsIntoDiagram/jerarquiaSolapada.png", coordinates);
			label.setToolTipText("Jerarquía Solapada Total");
			add(label);
			
		} catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Returns a label showing the palette icon with its text below it, backed by one template cell
	 * that its drag and click handlers share for the label's lifetime.
	 */
	public JLabel createDragDropLabel(String standardName, final String type,String pathPanel, String pathDiagram,ArrayList<String> coordinates)
			throws Exception {
		
		final ImageIcon imageIconPanel = new ImageIcon(TabbedPaneInfoInsertPanel.this.getClass().getResource(pathPanel));
		JLabel label = new JLabel(standardName, imageIconPanel, JLabel.CENTER);
		label.setHorizontalTextPosition(JLabel.CENTER);
		label.setVerticalTextPosition(JLabel.BOTTOM);
		
		final ImageIcon imageIconDiagram = new ImageIcon(TabbedPaneInfoInsertPanel.this.getClass().getResource(pathDiagram));
		
		// Any type containing "Atributo" gets its label drawn above the image; the other types
		// keep the default position.
		String attributeStyle = "";
		if(type.contains("Atributo")){
			attributeStyle = "verticalLabelPosition=top;";
		}
		
		// For "Atributo Normal" the style becomes
		// "shape=image;image=<url>;foldable=0;verticalLabelPosition=top;fontSize=14;fontColor=#000000;Atributo
		// Normal". The geometry sits at the origin and has the width and height of the diagram
		// image.
		final mxCell cell = new mxCell("Nombre", new mxGeometry(0, 0,
				imageIconDiagram.getIconWidth(),
				imageIconDiagram.getIconHeight()),
				"shape=image;image="+this.getClass().getResource(pathDiagram)+";"
						+ "foldable=0;"+attributeStyle+"fontSize=14;fontColor=#000000;"+type);

		cell.setVertex(true);
		cell.setConnectable(false);

		
		if (coordinates != null) {
			for (int i = 0; i < coordinates.size(); i++) {
				String coordinate = coordinates.get(i);
				
				// The string is split at the first '-', so "0.5-1" gives x=0.5 and y=1, and a
				// coordinate must not itself contain a minus sign.
				double coordinateX = Double.parseDouble(coordinate.substring(0,coordinate.indexOf("-")));
				double coordinateY = Double.parseDouble(coordinate.substring(coordinate.indexOf("-") + 1));

				mxGeometry geo = new mxGeometry(coordinateX, coordinateY, 0.5, 0.5);
				// A relative geometry makes x and y fractions of the parent's bounds, so each port
				// follows the element when it is moved or resized.
				geo.setRelative(true);

				String style = "Port";
				mxCell port = new mxCell(null, geo, style);
				port.setVertex(true);
				port.setConnectable(false);
			
				// Passing the template as parent attaches the port as its child through the
				// graph's model while the palette is being built, so every copy of the template
				// carries its ports.
				JGraphModel.getInstance().getGraphComponent().getGraph().addCell(port, cell);
			}
		}
		
		// One transferable wraps the template cell itself, with a cloned geometry as bounds, and
		// is reused for every drag from this label.
		final mxGraphTransferable t = new mxGraphTransferable(
				new Object[] { cell }, (mxGeometry) cell.getGeometry().clone());

		
		
		DragGestureListener dragGestureListener = new DragGestureListener() {
			public void dragGestureRecognized(DragGestureEvent e) {
				e.startDrag(null, t);

				mxCell cell = (mxCell) t.getCells()[0];
			
				// Maps the type name to the category code used by getElementWithName. For example,
				// "Interrelación ID" gives 2, and a name matching none of the words leaves -1.
				String typeName = JGraphModel.getInstance().getTypeElement(cell);
				// 0 entity, 1 attribute, 2 interrelationship, 3 hierarchy
				int type = -1;
				
				if(typeName.contains("Entidad")){
					type = 0;
				}else if (typeName.contains("Atributo")){
					type = 1;
				}else if(typeName.contains("Interrelación")){
					type = 2;
				}else if (typeName.contains("Jerarquía")){
					type = 3;
				}
				
				// Names are unique per category but the counter is shared: if the counter is 3 and
				// "Nombre 3" already exists, the counter moves to 4, "Nombre 4" is used, and the
				// counter ends at 5.
				String nombre = "Nombre "+ JGraphModel.getInstance().getNumElements();
				
				while(JGraphModel.getInstance().getElementWithName(nombre, type) != null){
					JGraphModel.getInstance().setNumElements(JGraphModel.getInstance().getNumElements()+1);
					nombre = "Nombre "+ JGraphModel.getInstance().getNumElements();
				}
				
				// This renames the template cell carried by the transferable, so the template's
				// value changes with each drag.
				cell.setValue(nombre);
				JGraphModel.getInstance().setNumElements(JGraphModel.getInstance().getNumElements()+1);
			}
		};

		// The gesture is registered as a copy, so the palette label remains in place after a drop.
		DragSource dragSource = new DragSource();
		dragSource.createDefaultDragGestureRecognizer(label,
				DnDConstants.ACTION_COPY, dragGestureListener);
		
		label.addMouseListener(new MouseListener() {
			
			public void mouseReleased(MouseEvent arg0) {}
			public void mousePressed(MouseEvent arg0) {}
			public void mouseExited(MouseEvent arg0) {}
			public void mouseEntered(MouseEvent arg0) {}
			
			// Uses the same naming rule as a drag, but adds a clone of the template, with its port
			// children, at the template's origin geometry, so the template itself never enters the
			// graph.
			public void mouseClicked(MouseEvent arg0) {

				String typeName = JGraphModel.getInstance().getTypeElement(cell);
				// 0 entity, 1 attribute, 2 interrelationship, 3 hierarchy
				int type = -1;
				
				if(typeName.contains("Entidad")){
					type = 0;
				}else if (typeName.contains("Atributo")){
					type = 1;
				}else if(typeName.contains("Interrelación")){
					type = 2;
				}else if (typeName.contains("Jerarquía")){
					type = 3;
				}
				
				String nombre = "Nombre "+ JGraphModel.getInstance().getNumElements();
				
				while(JGraphModel.getInstance().getElementWithName(nombre, type) != null){
					JGraphModel.getInstance().setNumElements(JGraphModel.getInstance().getNumElements()+1);
					nombre = "Nombre "+ JGraphModel.getInstance().getNumElements();
				}
				
				// Cloning through the graph leaves the shared template untouched for later clicks
				// and drags.
				mxCell auxCell = (mxCell)JGraphModel.getInstance().getGraphComponent().getGraph().cloneCells(new Object[]{cell})[0];
				
				auxCell.setValue(nombre);
				JGraphModel.getInstance().setNumElements(JGraphModel.getInstance().getNumElements()+1);
				
				JGraphModel.getInstance().getGraphComponent().getGraph().addCell(auxCell);
			
			}
		});

		
		
		return label;
	}

}
