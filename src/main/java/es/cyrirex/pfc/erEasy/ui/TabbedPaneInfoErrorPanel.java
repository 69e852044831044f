/*
 * Validates the entity-relationship diagram held by JGraphModel and shows the result as a vertical
 * column of icon labels in one shared white panel. init checks entities, attributes,
 * interrelations and hierarchies in turn, collecting messages tagged "ERROR/" or "WARNING/" in the
 * errors list, then adds one label per message, errors before warnings. A listener on the graph
 * model's CHANGE event calls clear and then init, so the list and the labels are rebuilt from
 * scratch after every edit.
 */
package es.cyrirex.pfc.erEasy.ui;

import com.mxgraph.model.mxCell;
import com.mxgraph.util.mxEvent;
import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class TabbedPaneInfoErrorPanel extends JPanel{

	private static final long serialVersionUID = 2375368744075004028L;

	/**
	 * Single shared panel, built on the first getInstance call.
	 */
	private static TabbedPaneInfoErrorPanel instance = null;
	/**
	 * Messages from the last init run, each tagged ERROR/ or WARNING/ except the success text;
	 * clear assigns a new list instead of emptying this one.
	 */
	private ArrayList<String> errors;

	public static TabbedPaneInfoErrorPanel getInstance(){
		if(instance == null)
			instance = new TabbedPaneInfoErrorPanel();
		return instance;
	}

	private TabbedPaneInfoErrorPanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(Color.WHITE);
		
		errors = new ArrayList<String>();
		
		// The first validation runs before the listener is registered, so JGraphModel must already
		// hold a graph component when the panel is first requested.
		init();
		JGraphModel.getInstance().getGraphComponent().getGraph().getModel().addListener(mxEvent.CHANGE, new mxEventSource.mxIEventListener() {
		

			public void invoke(Object source, mxEventObject evt) {
				// clear must run first because init only appends, both to the list and to the
				// panel.
				TabbedPaneInfoErrorPanel.this.clear();
				TabbedPaneInfoErrorPanel.this.init();

				// New labels carry the default font, so each one is resized here to the size kept
				// by UI, keeping its family and style.
				Component[] components = TabbedPaneInfoErrorPanel.getInstance().getComponents();
				for(Component c:components){
					if(c instanceof JLabel){
						Font font = new Font(((JLabel)c).getFont().getFamily(),((JLabel)c).getFont().getStyle(), UI.getInstance().getSizeFont());
						((JLabel)c).setFont(font);
					}
				}
			}
			
		});
	}
	/**
	 * Appends messages and labels without removing earlier ones, so a rebuild needs clear first,
	 * as the change listener does.
	 */
	public void init(){
		JGraphModel graphModel = JGraphModel.getInstance();
		ArrayList<mxCell> listEntities = graphModel.getEntitiesIntoGraph();
		for( int i=0 ; i<listEntities.size() ; i++){

			mxCell entity = listEntities.get(i);
			if(graphModel.getPrimaryKeyEntity(entity)==null)
				errors.add("ERROR/La entidad "+entity.getValue()+" no tiene identificador principal.");

			// For a weak entity, the cells joined in both directions are merged, and for each one
			// whose type contains Port, its parent is the interrelation checked. One message is
			// added per matching port, so an entity linked twice gets the same message twice.
			if (JGraphModel.getInstance().getTypeElement(entity).equals("Entidad Debil")) {
				ArrayList<mxCell> elementsJoined = JGraphModel.getInstance().getJoinedCells(entity, true);
				elementsJoined.addAll(JGraphModel.getInstance().getJoinedCells(entity, false));
				for (int j = 0; j < elementsJoined.size(); j++) {
					mxCell element = elementsJoined.get(j);
					if (JGraphModel.getInstance().getTypeElement(element).contains("Port")) {
						mxCell father = (mxCell) element.getParent();
						if (JGraphModel.getInstance().getTypeElement(father).equals("Interrelación Normal")) {
							errors.add("ERROR/La entidad débil " + entity.getValue() + " debe estar unida a una interrelación en existencia o en identificación.");
						}else if (JGraphModel.getInstance().getTypeElement(father).equals("Interrelación ID")) {
							// The primary-key null case was already reported above, so it is
							// skipped here. A key with a single own attribute gives a list size of
							// 1 and triggers the error.
							mxCell primary = graphModel.getPrimaryKeyEntity(entity);
							if(primary!=null){
								ArrayList<mxCell> list = JGraphModel.getInstance().getAllAttributesElement(primary, false);
								if(list.size()<2)
									errors.add("ERROR/La entidad débil " + entity.getValue() + " al estar unida a una interrelación en identificación, debe de tener un identificador principal compuesto por al menos dos atributos (el suyo y el que referencia a la entidad padre).");
							}
						}
					}
				}
			}

			// Cardinality check for any entity linked through a port to an exclusive or ID
			// interrelation. The edge label must be 0:N or 1:N for a weak entity and exactly 1:1
			// otherwise. When there is no edge, no check is made.
			ArrayList<mxCell> elementsJoined = JGraphModel.getInstance().getJoinedCells(entity, true);
			elementsJoined.addAll(JGraphModel.getInstance().getJoinedCells(entity, false));
			for (int j = 0; j < elementsJoined.size(); j++) {
				mxCell element = elementsJoined.get(j);
				if (JGraphModel.getInstance().getTypeElement(element).contains("Port")) {
					mxCell father = (mxCell) element.getParent();
					if (JGraphModel.getInstance().getTypeElement(father).equals("Interrelación exclusiva") || JGraphModel.getInstance().getTypeElement(father).equals("Interrelación ID")) {
						mxCell edge = JGraphModel.getInstance().getEdgeBetweenInterrelationShipsAndEntity(entity,father);
						if (edge!=null) {
							String value = (String) edge.getValue();
							if (JGraphModel.getInstance().getTypeElement(entity).equals("Entidad Debil")) {
								if (!value.equals("0:N") && !value.equals("1:N")) {
									errors.add("ERROR/La entidad débil " + entity.getValue() + " debe estar unida a una interrelación en existencia o en identificación con una cardinalidad de 0:N o 1:N");
								}
							} else {
								if (!value.equals("1:1")) {
									errors.add("ERROR/La entidad fuerte " + entity.getValue() + " debe estar unida a una interrelación en existencia o en identificación con una cardinalidad de 1:1");
								}
							}
						}
					}
				}
			}
		}

		ArrayList<mxCell> listAttributes = graphModel.getAttributesIntoGraph();
		for(int i=0 ; i<listAttributes.size() ; i++){
			mxCell attribute = listAttributes.get(i);
			// An attribute with nothing joined in the true direction is reported unconnected. Only
			// otherwise is a composite attribute with at most one cell in the false direction
			// given a warning.
			if(graphModel.getJoinedCells(attribute,true).size()==0)
				errors.add("ERROR/El atributo "+attribute.getValue()+" no esta conectado a ningún elemento.");
			else if(graphModel.getJoinedCells(attribute,false).size()<=1 && graphModel.getTypeElement(attribute).contains("Compuesto"))
				errors.add("WARNING/El atributo compuesto "+attribute.getValue()+" debe de estar formado por más de un atributo.");
		}

		ArrayList<mxCell> listInterrelations = graphModel.getInterrelationShipsIntoGraph();
		for(int i=0 ; i<listInterrelations.size() ; i++){
			mxCell interrelation = listInterrelations.get(i);
			// Types are matched with contains, so an Entidad Debil also counts as an entity. A
			// weak entity on any port sets hasEntityWeak.
			ArrayList<mxCell> ports = graphModel.getPorts(interrelation);
			boolean hasEntity = false;
			boolean hasEntityWeak = false;
			for(int j=0 ; j<ports.size() ; j++){
				mxCell port  = ports.get(j);
				ArrayList<mxCell> listCells = graphModel.getJoinedCells(port,false);
				for(int z=0 ; z<listCells.size() ; z++){
					mxCell cell = listCells.get(z);
					if(graphModel.getTypeElement(cell).contains("Entidad")){
						hasEntity = true;
						if(graphModel.getTypeElement(cell).contains("Debil"))
							hasEntityWeak = true;
					}
				}
			}
			// The weak-entity rule is only checked once some entity is found, so an empty ID
			// interrelation reports only the missing entity.
			if(!hasEntity)
				errors.add("ERROR/La interrelación "+interrelation.getValue()+" no tiene ninguna clase asociada.");
			else if((graphModel.getTypeElement(interrelation).contains("ID") || graphModel.getTypeElement(interrelation).contains("exclusiva")) && !hasEntityWeak){
				errors.add("ERROR/La interrelación "+interrelation.getValue()+" debe estar unida a una entidad débil.");
			}
		}

		ArrayList<mxCell> listHierarchies = graphModel.getHierarchiesIntoGraph();
		for(int i=0 ; i<listHierarchies.size() ; i++){
			boolean hasSuperclass = true;
			mxCell hierarchy = listHierarchies.get(i);
			if(!graphModel.isHierarchyHasSuperclass(hierarchy)){
				errors.add("ERROR/La jerarquía "+hierarchy.getValue()+" no tiene una superclase asociada.");hasSuperclass=false;
			}
			ArrayList<mxCell> ports = graphModel.getPorts(hierarchy);
			boolean hasSubclass = false;
			// The first entity found is the superclass and is not counted as a subclass
			int numEntities=0;
			// Example: a non-Total hierarchy with a superclass whose ports reach entities A, B and
			// C. numEntities starts at 1, A brings it to 0, then B and C give numSubclass 2. With
			// Total or no superclass, every entity counts as a subclass.
			if(hasSuperclass && !hierarchy.getStyle().contains("Total"))
				numEntities=1;
			boolean thereIsAttribute = false;
			int numSubclass =0;
			for(int j=0 ; j<ports.size() ; j++){
				mxCell port  = ports.get(j);
				// A single port carrying any attribute is enough to count as the discriminator.
				if(graphModel.getAllAttributesElement(port, true).size()>0)
					thereIsAttribute=true;
				ArrayList<mxCell> listCells = graphModel.getJoinedCells(port,false);
				for(int z=0 ; z<listCells.size() ; z++){
					mxCell cell = listCells.get(z);
					if(graphModel.getTypeElement(cell).contains("Entidad")){
						if(numEntities==0){
							hasSubclass = true;	
							numSubclass++;
						}else
							numEntities--;
					}

				}

			}
			// Only styles containing Exclusiva need two subclasses. For example, a superclass plus
			// one subclass gives numSubclass 1 and this error.
			if(numSubclass<2 && hierarchy.getStyle().contains("Exclusiva")){
				errors.add("ERROR/La jerarquía "+hierarchy.getValue()+" debe tener al menos 2 subclases asociadas.");
			}
			if(!thereIsAttribute)
				errors.add("ERROR/La jerarquía "+hierarchy.getValue()+" no tiene ningún atributo asociado que permite la discriminación.");
			if(!hasSubclass)
				errors.add("ERROR/La jerarquía "+hierarchy.getValue()+" no tiene ninguna subclase asociada.");
		}
		if(errors.size()>0){
			// Two passes over the same list place every error label above every warning label,
			// whatever the order in which the checks found them.
			for(int i=0 ; i<errors.size() ; i++){
				String error = errors.get(i);
				BufferedImage bufferedImage = null;
				if(error.startsWith("ERROR")){
					// Drops the tag and its slash, so "ERROR/X" becomes "X".
					error = error.substring(error.indexOf("/")+1);
					try {
						// The relative path is resolved by getResource against this class's
						// package.
						bufferedImage = ImageIO.read(getClass().getResource("images/others/error.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					JLabel label = new JLabel("ERROR: "+error, new ImageIcon(bufferedImage), SwingConstants.CENTER);
					add(label);
				}
			}
			for(int i=0 ; i<errors.size() ; i++){
				String error = errors.get(i);
				BufferedImage bufferedImage = null;
				if(error.startsWith("WARNING")){
					error = error.substring(error.indexOf("/")+1);
					try {
						bufferedImage = ImageIO.read(getClass().getResource("images/others/warning.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					JLabel label = new JLabel("ADVERTENCIA: "+error, new ImageIcon(bufferedImage), SwingConstants.CENTER);
					add(label);
				}
			}
		}else{
			BufferedImage bufferedImage = null;
			try {
				bufferedImage = ImageIO.read(getClass().getResource("images/others/valid.png"));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The success text is also stored, so getErrors is never empty after init. This entry
			// carries no ERROR/ or WARNING/ tag.
			errors.add("El diagrama es correcto.");
			JLabel label = new JLabel("El diagrama es correcto.", new ImageIcon(bufferedImage), SwingConstants.CENTER);
			add(label);
		}
	}

	public ArrayList<String> getErrors() {
		return errors;
	}	

	public void clear(){
		// A list obtained earlier from getErrors keeps its old messages, because a new list is
		// assigned here. updateUI then refreshes the emptied panel.
		errors = new ArrayList<String>();
		removeAll();
		updateUI();
	}
}
