/*
 * Builds a Swing tree that summarizes the diagram held by the JGraphModel singleton and, alongside
 * it, a flat list of text lines describing the same content. The panel is a lazily created
 * singleton whose constructor runs init once and registers a listener on the graph model's CHANGE
 * event; that listener calls clear, then init, then reapplies the font size from UI, so the tree
 * is rebuilt after each model change. init reads entities, interrelationships, hierarchies and
 * unattached attributes from JGraphModel, adds one group node under a root labelled "Diagrama" for
 * each category that yields at least one item, and appends matching header and detail lines to the
 * static summaryLines list. The tree and the list are static state shared by init, clear,
 * getSummary and the listener.
 */
package es.cyrirex.pfc.erEasy.ui;

import com.mxgraph.model.mxCell;
import com.mxgraph.util.mxEvent;
import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource;

import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Clase que genera un arbol con todas las relaciones que hay en el diagrama.
 */
public class TabbedPaneInfoSummaryPanel extends JPanel {

    private static final long serialVersionUID = 7671123178415146941L;

    /**
     * Instancia del {@link TabbedPaneInfoSummaryPanel}.
     */
    private static TabbedPaneInfoSummaryPanel instance = null;


    /**
     * ARL con todas las lineas del resumen de datos.
     */
    private static ArrayList<String> summaryLines;

    /**
     * Método que retorna la instancia de la clase.
     *
     * @return instancia de la clase.
     */
    public static TabbedPaneInfoSummaryPanel getInstance() {
        // The instance is created on the first call and reused afterwards, so the change listener
        // registered in the constructor is added only once.
        if (instance == null) {
            instance = new TabbedPaneInfoSummaryPanel();
        }
        return instance;
    }

    /**
     * Arbol principal.
     */
    private static JTree tree;

    /**
     * Constructor privado de la clase
     */
    private TabbedPaneInfoSummaryPanel() {
        FontAccesibleScreens.getInstance().defaultValuesText();
        // A one-by-one grid makes the single child, the tree added at the end of init, fill the
        // whole panel.
        setLayout(new GridLayout(1, 1));
        init();
        summaryLines = new ArrayList<>();

        // Registers on the underlying graph model rather than on the component, so every CHANGE
        // event fired by the model triggers a full rebuild of the tree and of the summary lines.
        JGraphModel.getInstance().getGraphComponent().getGraph()
                .getModel().addListener(mxEvent.CHANGE, new mxEventSource.mxIEventListener() {
            // Runs clear before init so the rebuild starts from an empty panel and a new summary
            // list; otherwise the new lines would be appended after the old ones.
            @Override
            public void invoke(Object source, mxEventObject evt) {
                // Reinicia la ventana de informacion.
                clear();
                // Se regenera el árbol.
                init();
                // Se trata de la misma forma que el resto del texto de la APP.
                int currentSize = UI.getInstance().getSizeFont();
                // init always creates a new JTree with the default font, so the font is rebuilt
                // here with the same family and style but the size currently chosen in UI; without
                // this step every change would reset the text size.
                Font font = new Font(tree.getFont().getFamily(), tree.getFont().getStyle(), currentSize);
                tree.setFont(font);
            }
        });
    }


    /**
     * Método que genera el árbol con el nombre y tipo de cada una de las entidades y atributos en el diagrama. Así como las relaciones
     * existentes entre ellos, de referencial y jerarquia. Tambien se incluyen los datos adjuntos a cada atributo.
     */
    public void init() {
        // Instancia del modelo del diagrama.
        JGraphModel graphModel = JGraphModel.getInstance();

        // Each call builds a completely new root and model; nothing from the previous tree is
        // reused.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Diagrama");
        DefaultTreeModel model = new DefaultTreeModel(root);

        // The static tree field is reassigned here, which is why the listener can read tree right
        // after init and get the new instance.
        tree = new JTree(model);


        // Para cada una de las entidades en el diagrama.
        DefaultMutableTreeNode entities = new DefaultMutableTreeNode("Entidades");

        // Entities are processed first, so their group, when present, is always the first child of
        // the root.
        ArrayList<mxCell> listEntities = graphModel.getEntitiesIntoGraph();

        // Running child index for the root. It is incremented only when a group is actually
        // inserted, which keeps the indexes contiguous as insertNodeInto requires; for example,
        // with no entities but some interrelationships, the interrelationships group goes in at
        // index 0.
        int posGeneral = 0;

        // An empty category adds neither a group node nor any summary lines.
        if (listEntities.size() > 0) {
            model.insertNodeInto(entities, root, posGeneral++);
            for (int i = 0; i < listEntities.size(); i++) {
                // Tree labels follow the pattern "value (type name)", where the type name is
                // obtained by passing the cell's type string through getTrueName.
                DefaultMutableTreeNode entity = new DefaultMutableTreeNode(listEntities.get(i).getValue() + " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(listEntities.get(i))) + ")");
                // Header lines are wrapped in "<!" and "!>" and have no trailing newline, unlike
                // the detail lines that follow, which each end with "\n".
                summaryLines.add("<!" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(listEntities.get(i))) + " " + listEntities.get(i).getValue() + "!>");

                model.insertNodeInto(entity, entities, i);

                // One counter shared by the attribute, interrelationship, superclass and subclass
                // loops, so under each entity the children appear in that order with indexes 0, 1,
                // 2 and so on.
                int pos = 0;
                // Se obtienen los atributos que tiene cada una de las entidades.
                ArrayList<mxCell> attributes = graphModel.getAllAttributesElement(listEntities.get(i), true);
                for (int j = 0; j < attributes.size(); j++) {
                    // Only the first joined cell is inspected. The list is expected to be
                    // non-empty, since get(0) on an empty list throws IndexOutOfBoundsException.
                    ArrayList<mxCell> cell = graphModel.getJoinedCells(attributes.get(j), true);
                    // When the first joined cell is itself an attribute, the attribute hangs from
                    // another attribute and is reported as indirect, naming that intermediate
                    // attribute. Otherwise it is reported as directly attached.
                    if (graphModel.getTypeElement(cell.get(0)).contains("Atributo")) {
                        DefaultMutableTreeNode attribute = new DefaultMutableTreeNode("Tiene adjunto de forma indirecta (a través del atributo " + cell.get(0).getValue() + ") a " + attributes.get(j).getValue() + " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(attributes.get(j))) + ")");
                        summaryLines.add("Tiene adjunto de forma indirecta a un " + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(attributes.get(j))) + " llamado " + attributes.get(j).getValue() + ", a través del atributo " + cell.get(0).getValue() + "\n");
                        model.insertNodeInto(attribute, entity, pos++);
                    } else {
                        DefaultMutableTreeNode attribute = new DefaultMutableTreeNode("Tiene adjunto de forma directa a " + attributes.get(j).getValue() + " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(attributes.get(j))) + ")");
                        summaryLines.add("Tiene adjunto de forma directa a un " + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(attributes.get(j))) + " llamado " + attributes.get(j).getValue() + "\n");
                        model.insertNodeInto(attribute, entity, pos++);
                    }
                }

                // Se obtienen las interrelaciones que afectan a esa entidad.
                ArrayList<mxCell> interrelationShips = graphModel.getInterrelationShipsAboutAEntity(listEntities.get(i));
                // getInterrelationShipsAboutAEntity can return the same cell more than once, so
                // this list keeps only the first occurrence of each cell and preserves the
                // original order.
                ArrayList<mxCell> listInterrelationShips = new ArrayList<>();


                // Se borran las interrelaciones repetidas.
                for (int j = 0; j < interrelationShips.size(); j++) {
                    // contains compares with equals and scans linearly, so the deduplication costs
                    // quadratic time in the number of interrelationships.
                    if (!listInterrelationShips.contains(interrelationShips.get(j)))
                        listInterrelationShips.add(interrelationShips.get(j));
                }
                interrelationShips = listInterrelationShips;

                for (int j = 0; j < interrelationShips.size(); j++) {

                    // When isJoined holds for this pair with the argument 1, the interrelationship
                    // is labelled reflexive; otherwise it uses the plain "vinculado" wording.
                    if (graphModel.isJoined(interrelationShips.get(j), listEntities.get(i), 1)) {
                        DefaultMutableTreeNode interrelation = new DefaultMutableTreeNode("Esta vinculado de forma reflexiva a " + interrelationShips.get(j).getValue() + " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(interrelationShips.get(j))) + ")");
                        summaryLines.add("Esta vinculada de forma reflexiva a una " + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(interrelationShips.get(j))) + " llamada " + interrelationShips.get(j).getValue() + "\n");
                        model.insertNodeInto(interrelation, entity, pos++);

                    } else {
                        DefaultMutableTreeNode interrelation = new DefaultMutableTreeNode("Esta vinculado a " + interrelationShips.get(j).getValue() + " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(interrelationShips.get(j))) + ")");
                        summaryLines.add("Esta vinculada a una " + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(interrelationShips.get(j))) + " llamada " + interrelationShips.get(j).getValue() + "\n");
                        model.insertNodeInto(interrelation, entity, pos++);
                    }
                }

                // Se comprueba si tiene hierarquias asociadas y si es la clase principal de esas jerarquias.
                ArrayList<mxCell> hierarchiesSuperClass = graphModel.getHierarchyAboutAEntity(listEntities.get(i), true);

                for (int j = 0; j < hierarchiesSuperClass.size(); j++) {
                    DefaultMutableTreeNode hierarchy = new DefaultMutableTreeNode("Es superclase de " + hierarchiesSuperClass.get(j).getValue() + " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(hierarchiesSuperClass.get(j))) + ")");
                    summaryLines.add("Es superclase de una " + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(hierarchiesSuperClass.get(j))) + " llamada " + hierarchiesSuperClass.get(j).getValue() + "\n");
                    model.insertNodeInto(hierarchy, entity, pos++);
                }

                // Se comprueba si tiene hierarquias asociadas y si es la clase secundaria de esas jerarquias.
                ArrayList<mxCell> hierarchiesSubClass = graphModel.getHierarchyAboutAEntity(listEntities.get(i), false);

                for (int j = 0; j < hierarchiesSubClass.size(); j++) {
                    DefaultMutableTreeNode hierarchy = new DefaultMutableTreeNode("Es subclase de " + hierarchiesSubClass.get(j).getValue() + " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(hierarchiesSubClass.get(j))) + ")");
                    summaryLines.add("Es subclase de una " + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(hierarchiesSubClass.get(j))) + " llamada " + hierarchiesSubClass.get(j).getValue() + "\n");
                    model.insertNodeInto(hierarchy, entity, pos++);
                }

                // A blank line separates each entity's block from the next one in the summary.
                summaryLines.add("\n");
            }
        }

        // Para todas las interrelaciones.
        DefaultMutableTreeNode interrelationships = new DefaultMutableTreeNode("Interrelaciones");
        // Interrelationships come second, so their group is inserted at whatever index posGeneral
        // has reached after the entity group.
        ArrayList<mxCell> listInterrelationships = graphModel.getInterrelationShipsIntoGraph();

        if (listInterrelationships.size() > 0) {
            model.insertNodeInto(interrelationships, root, posGeneral++);
            for (int i = 0; i < listInterrelationships.size(); i++) {
                DefaultMutableTreeNode interrelatioship = new DefaultMutableTreeNode(listInterrelationships.get(i).getValue() + " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(listInterrelationships.get(i))) + ")");
                summaryLines.add("<!" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(listInterrelationships.get(i))) + " " + listInterrelationships.get(i).getValue() + "!>");

                model.insertNodeInto(interrelatioship, interrelationships, i);

                int pos = 0;
                // Se obtienen todos los puertos de esa interrelacion.
                ArrayList<mxCell> ports = graphModel.getPorts(listInterrelationships.get(i));
                ArrayList<mxCell> entitiesAsocied = new ArrayList<>();
                ArrayList<mxCell> attributesAsocied = new ArrayList<>();
                // Holds positions in entitiesAsocied of entities reached more than once through
                // the ports. A position can be added several times; only whether it is present is
                // checked later.
                ArrayList<Integer> reflexiveRelations = new ArrayList<>();

                // Se guardan todas las entidades conectadas a ellos y entidades sin repetidos ademas de sus atributos.
                for (int j = 0; j < ports.size(); j++) {
                    // Attributes from every port are appended without checking for duplicates.
                    attributesAsocied.addAll(graphModel.getAllAttributesElement(ports.get(j), true));

                    ArrayList<mxCell> listCells = new ArrayList<>();
                    listCells.addAll(graphModel.getJoinedCells(ports.get(j), false));

                    for (int z = 0; z < listCells.size(); z++) {
                        mxCell element = listCells.get(z);
                        String type = JGraphModel.getInstance().getTypeElement(element);
                        // Only joined cells whose type contains "Entidad" count; any other joined
                        // cell is ignored here.
                        if (type.contains("Entidad")) {
                            // A second encounter marks the first occurrence as reflexive instead
                            // of listing the entity again. For example, if ports A and B both join
                            // entity E, E is stored at index 0 and index 0 is recorded, so E
                            // appears once with the reflexive label.
                            if (entitiesAsocied.contains(element))
                                reflexiveRelations.add(entitiesAsocied.indexOf(element));
                            else {
                                entitiesAsocied.add(element);
                            }
                        }
                    }
                }

                // Se escriben los datos en el arbol
                for (int j = 0; j < entitiesAsocied.size(); j++) {
                    DefaultMutableTreeNode entity = null;

                    // j is autoboxed to Integer, so contains looks for the stored position value
                    // and not for an element index.
                    if (reflexiveRelations.contains(j)) {
                        entity = new DefaultMutableTreeNode("Esta vinculada de forma reflexiva a " + entitiesAsocied.get(j).getValue() + " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(entitiesAsocied.get(j))) + ")");
                        summaryLines.add("Esta vinculada de forma reflexiva a una " + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(entitiesAsocied.get(j))) + " llamada " + entitiesAsocied.get(j).getValue() + "\n");
                    } else {
                        entity = new DefaultMutableTreeNode("Esta vinculada a " + entitiesAsocied.get(j).getValue() + " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(entitiesAsocied.get(j))) + ")");
                        summaryLines.add("Esta vinculada a una " + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(entitiesAsocied.get(j))) + " llamada " + entitiesAsocied.get(j).getValue() + "\n");
                    }
                    // Entities take the first child positions under the interrelationship, and its
                    // attributes follow, continuing the same pos counter.
                    model.insertNodeInto(entity, interrelatioship, pos++);
                }

                // Se obtienen los atributos que tiene asociada la interrelacion.
                for (int j = 0; j < attributesAsocied.size(); j++) {

                    ArrayList<mxCell> cell = graphModel.getJoinedCells(attributesAsocied.get(j), true);
                    // Same direct and indirect rule as for entity attributes: the first joined
                    // cell decides, and it must exist.
                    if (graphModel.getTypeElement(cell.get(0)).contains("Atributo")) {
                        DefaultMutableTreeNode attribute = new DefaultMutableTreeNode("Tiene adjunto de forma indirecta (a través del atributo " + cell.get(0).getValue() + ") a " + attributesAsocied.get(j).getValue() + " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(attributesAsocied.get(j))) + ")");
                        summaryLines.add("Tiene adjunto de forma indirecta a un " + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(attributesAsocied.get(j))) + " llamado " + attributesAsocied.get(j).getValue() + ", a través del atributo " + cell.get(0).getValue() + "\n");
                        model.insertNodeInto(attribute, interrelatioship, pos++);
                    } else {
                        DefaultMutableTreeNode attribute = new DefaultMutableTreeNode("Tiene adjunto de forma directa a " + attributesAsocied.get(j).getValue() + " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(attributesAsocied.get(j))) + ")");
                        summaryLines.add("Tiene adjunto de forma directa a un " + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(attributesAsocied.get(j))) + " llamado " + attributesAsocied.get(j).getValue() + "\n");
                        model.insertNodeInto(attribute, interrelatioship, pos++);
                    }
                }

                // A blank line closes each interrelationship's block in the summary.
                summaryLines.add("\n");
            }
        }

        // Para todas las jerarquias.
        DefaultMutableTreeNode hierarchies = new DefaultMutableTreeNode("Jerarquias");
        // Hierarchies form the third group; its root index depends on how many of the earlier
        // groups were inserted.
        ArrayList<mxCell> listHierarchies = graphModel.getHierarchiesIntoGraph();

        if (listHierarchies.size() > 0) {
            model.insertNodeInto(hierarchies, root, posGeneral++);
            for (int i = 0; i < listHierarchies.size(); i++) {
                DefaultMutableTreeNode hierarchy = new DefaultMutableTreeNode(listHierarchies.get(i).getValue() + " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(listHierarchies.get(i))) + ")");
                summaryLines.add("<!" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(listHierarchies.get(i))) + " " + listHierarchies.get(i).getValue() + "!>");

                model.insertNodeInto(hierarchy, hierarchies, i);

                int pos = 0;
                // Se obtienen todos los puertos de esa jerarquia.
                ArrayList<mxCell> ports = graphModel.getPorts(listHierarchies.get(i));
                // Unlike the interrelationship case, entities are not deduplicated here, so an
                // entity joined through two ports is listed twice.
                ArrayList<mxCell> entitiesAsocied = new ArrayList<>();
                ArrayList<mxCell> attributesAsocied = new ArrayList<>();

                // Se guardan todas las entidades conectadas a ellos ademas de sus atributos.
                for (int j = 0; j < ports.size(); j++) {
                    attributesAsocied.addAll(graphModel.getAllAttributesElement(ports.get(j), true));

                    ArrayList<mxCell> listCells = new ArrayList<>();
                    listCells.addAll(graphModel.getJoinedCells(ports.get(j), false));

                    for (int z = 0; z < listCells.size(); z++) {
                        mxCell element = listCells.get(z);
                        String type = JGraphModel.getInstance().getTypeElement(element);
                        // As above, only joined cells whose type contains "Entidad" are collected.
                        if (type.contains("Entidad")) {
                            entitiesAsocied.add(element);
                        }
                    }
                }

                for (int j = 0; j < entitiesAsocied.size(); j++) {
                    DefaultMutableTreeNode entity = new DefaultMutableTreeNode("Esta vinculada a " + entitiesAsocied.get(j).getValue() + " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(entitiesAsocied.get(j))) + ")");
                    summaryLines.add("Esta vinculada a una " + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(entitiesAsocied.get(j))) + " llamada " + entitiesAsocied.get(j).getValue() + "\n");
                    // Entities fill the first child positions under the hierarchy node, and its
                    // attributes follow using the same counter.
                    model.insertNodeInto(entity, hierarchy, pos++);
                }

                // Se obtienen los atributos que tiene asociada la jerarquia.
                for (int j = 0; j < attributesAsocied.size(); j++) {

                    ArrayList<mxCell> cell = graphModel.getJoinedCells(attributesAsocied.get(j), true);
                    // The first joined cell decides between direct and indirect attachment, as in
                    // the other attribute loops.
                    if (graphModel.getTypeElement(cell.get(0)).contains("Atributo")) {
                        DefaultMutableTreeNode attribute = new DefaultMutableTreeNode("Tiene adjunto de forma indirecta (a través del atributo " + cell.get(0).getValue() + ") a " + attributesAsocied.get(j).getValue() + " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(attributesAsocied.get(j))) + ")");
                        summaryLines.add("Tiene adjunto de forma indirecta a un " + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(attributesAsocied.get(j))) + " llamado " + attributesAsocied.get(j).getValue() + ", a través del atributo " + cell.get(0).getValue() + "\n");
                        model.insertNodeInto(attribute, hierarchy, pos++);
                    } else {
                        DefaultMutableTreeNode attribute = new DefaultMutableTreeNode("Tiene adjunto de forma directa a " + attributesAsocied.get(j).getValue() + " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(attributesAsocied.get(j))) + ")");
                        summaryLines.add("Tiene adjunto de forma directa a un " + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(attributesAsocied.get(j))) + " llamado " + attributesAsocied.get(j).getValue() + "\n");
                        model.insertNodeInto(attribute, hierarchy, pos++);
                    }
                }

                // A blank line closes each hierarchy's block in the summary.
                summaryLines.add("\n");
            }
        }

        // The group node is created in any case but inserted only when at least one attribute has
        // no joined cells.
        DefaultMutableTreeNode attributes = new DefaultMutableTreeNode("Atributos independientes");
        ArrayList<mxCell> listAttributes = graphModel.getAttributesIntoGraph();

        if (listAttributes.size() > 0) {
            // Se obtienen los atributos que no están unidos a ningún elemento.
            ArrayList<mxCell> listAttributesAlone = new ArrayList<>();
            for (int i = 0; i < listAttributes.size(); i++) {
                // getJoinedCells with true returning an empty list is the test for an attribute
                // that hangs from no other element.
                if (graphModel.getJoinedCells(listAttributes.get(i), true).size() == 0) {
                    listAttributesAlone.add(listAttributes.get(i));
                }
            }

            if (listAttributesAlone.size() > 0) {
                model.insertNodeInto(attributes, root, posGeneral++);
                for (int j = 0; j < listAttributesAlone.size(); j++) {
                    DefaultMutableTreeNode attribute = new DefaultMutableTreeNode(listAttributesAlone.get(j).getValue() + " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(listAttributesAlone.get(j))) + ")");
                    // The header inserts the word "Independiente" between the type name and the
                    // value, and the two concatenated spaces leave a double space before the
                    // value.
                    summaryLines.add("<!" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(listAttributesAlone.get(j))) + " Independiente " + " " + listAttributesAlone.get(j).getValue() + "!>");

                    model.insertNodeInto(attribute, attributes, j);

                    // Collects the attributes that hang from this unattached attribute, whether
                    // they are joined to it directly or through another attribute.
                    ArrayList<mxCell> attributesAsocied = graphModel.getAllAttributesElement(listAttributesAlone.get(j), true);

                    int pos = 0;

                    for (int z = 0; z < attributesAsocied.size(); z++) {
                        ArrayList<mxCell> cell = graphModel.getJoinedCells(attributesAsocied.get(z), true);

                        // If the first joined cell is not the unattached attribute itself, the
                        // child hangs from an intermediate attribute and is reported as indirect.
                        // Otherwise it uses the plain "Tiene adjunto" wording without "directa".
                        if (!cell.get(0).equals(listAttributesAlone.get(j))) {
                            DefaultMutableTreeNode attributeIn = new DefaultMutableTreeNode("Tiene adjunto de forma indirecta (a través del atributo " + cell.get(0).getValue() + ") a " + attributesAsocied.get(z).getValue() + " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(attributesAsocied.get(z))) + ")");
                            summaryLines.add("Tiene adjunto de forma indirecta a un " + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(attributesAsocied.get(z))) + " llamado " + attributesAsocied.get(z).getValue() + ", a través del atributo " + cell.get(0).getValue() + "\n");
                            model.insertNodeInto(attributeIn, attribute, pos++);
                        } else {
                            DefaultMutableTreeNode attributeIn = new DefaultMutableTreeNode("Tiene adjunto a " + attributesAsocied.get(z).getValue() + " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(attributesAsocied.get(z))) + ")");
                            summaryLines.add("Tiene adjunto a un " + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(attributesAsocied.get(z))) + " llamado " + attributesAsocied.get(z).getValue() + "\n");
                            model.insertNodeInto(attributeIn, attribute, pos++);
                        }
                    }
                    // A blank line follows each unattached attribute's block in the summary.
                    summaryLines.add("\n");
                }

            }
        }

        // The panel holds at most one child, the previous tree, which is removed before the new
        // one is added. After clear the count is already 0, so nothing is removed.
        if (getComponentCount() > 0)
            remove(0);
        add(tree);
    }

    /**
     * Getter de la lista con todas las lineas del resumen de datos..
     *
     * @return listado con las líneas.
     */
    public ArrayList<String> getSummary() {
        // Returns the static list itself. Because clear assigns a new list, a reference obtained
        // before a rebuild keeps the old lines and does not see the new ones.
        return summaryLines;
    }


    /**
     * Elimina todos los componentes que contiene
     */
    public void clear() {
        //Reinicia la ventana.
        summaryLines = new ArrayList<>();
        // Removes the current tree, so the next init finds no child and simply adds the new tree.
        removeAll();
        // Refreshes the panel's look-and-feel delegate after its children have been removed.
        updateUI();
    }

}
