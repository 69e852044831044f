package es.cyrirex.pfc.erEasy.ui;

import com.mxgraph.model.mxCell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Representa los menus emergentes que aparecen en todo el área de trabajo.
 * Dependiendo de las celdas sobre las que se este seleccionara un menu u otro.
 */
public class PopupMenu extends JPopupMenu {
	
	private static final long serialVersionUID = 1117305042608391586L;
	/**
	 * Each PopupMenu is built fresh, and the cells, port lists and styles captured by its
	 * listeners are those from when the menu was built. Listeners act on the shared model at click
	 * time.
	 */
	private JGraphModel graphModel = JGraphModel.getInstance();

	/**
	 * Crea el popUpMenu y lo asigna a su padre como "PopupMenu" con los elementos
	 * para el componente indicado
	 * 
	 * @param cell celda sobre la que se ha solicitado este menu (puede ser null)
	 */
	public PopupMenu (mxCell cell) {
		// si la celda es distinta a null es una celda sobre la que se va a buscar su tipo y situación
		if (cell != null) {
			// se obtiene el estilo
			String style = cell.getStyle();
			// The element kind is chosen by the style's suffix. A style matching none of these
			// suffixes yields an empty menu, while a null cell yields the background menu.
			if (style.endsWith("Entidad Normal") || style.endsWith("Entidad Debil")) 
				entityPopupMenu(cell);
			else if (style.endsWith("Atributo Primario") || style.endsWith("Atributo Secundario") || 
					style.endsWith("Atributo Normal") || style.endsWith("Atributo Opcional") || 
					style.endsWith("Atributo Compuesto") || style.endsWith("Atributo Multivaluado") ||
					style.endsWith("Atributo Mul.Compuesto") || style.endsWith("Atributo Opcional Multivaluado") ||
					style.endsWith("Atributo Opcional Compuesto") || style.endsWith("Atributo Opcional Mul.Compuesto"))
				attributePopupMenu(cell);
			else if (style.endsWith("Interrelación Normal") || style.endsWith("Interrelación exclusiva") || 
					style.endsWith("Interrelación ID"))
				interrelationShipPopupMenu(cell);
			else if (style.endsWith("Jerarquía Exclusiva Parcial") || style.endsWith("Jerarquía Exclusiva Total") ||
					style.endsWith("Jerarquía Solapada Parcial") || style.endsWith("Jerarquía Solapada Total"))
				hierarchyPopupMenu(cell);
		}
		else backgroundPopupMenu();
	}
	
	/**
	 * Crea el popUpMenu y lo asigna a su padre como "PopupMenu" para poder ser mostrado.
	 * El popupMenu es para una entidad que ya esta insertada
	 * 
	 * @param cellEntity celda de la entidad
	 */
	public void entityPopupMenu (mxCell cellEntity) {
		// se crea el popupMenu de Vincular, para que siempre este en primer lugar
		boolean showedAdd = entityPopupMenuAdd(cellEntity);
		// seguidamente se crea el popupMenu de Desvincular
		boolean showedRemove = entityPopupMenuRemoveTo(cellEntity);
		// The separator is added only when a link or unlink submenu was shown, so the menu never
		// starts with a separator.
		if (showedAdd || showedRemove)
			// se ha insertado opciones de Vincular o desvincular y se añade un separador
			addSeparator();
		// This builder adds its own separator when it shows anything, so none is added here.
		entityPopupMenuChangeStyleEdge(cellEntity);
		// se crea el popupMenu de Cortar
		popupMenuCut();
		// se crea el popupMenu de Copiar
		popupMenuCopy();
		addSeparator();
		// se crea el popupMenu de Eliminar
		popupMenuRemoveElement(cellEntity);
	}
	
	/**
	 * Crea el popUpMenu y lo asigna a su padre como "PopupMenu" para poder ser mostrado.
	 * El popupMenu es para un atributo que ya esta insertado
	 * 
	 * @param cellAttribute celda del atributo
	 */
	public void attributePopupMenu (mxCell cellAttribute) {
		// se obtiene las aristas asociadas al atributo
		ArrayList<mxCell> listCells = graphModel.getJoinedCells(cellAttribute, true);
		// An empty list means the attribute is not linked to anything. Otherwise only the first
		// joined cell gets a Desvincular entry.
		if (listCells.size() == 0) 
			// el elemento no esta vinculado con ninguna elemento
			attributePopupMenuAddTo(cellAttribute);
		else {
			// se añade un popup Desvincular al inicio
			attributePopupMenuRemoveTo(listCells.get(0), cellAttribute);
			addSeparator();
			attributePopupMenuChangeStyleEdge(cellAttribute);
			// se añade un separador
			addSeparator();
		}
		// The label-position menu is built in both branches. The separator before it comes from
		// attributePopupMenuAddTo when that added anything, or from the else branch.
		attributePopupChangeLabelPosition(cellAttribute);
		addSeparator();
		// se crea el popupMenu de Cortar
		popupMenuCut();
		// se crea el popupMenu de Copiar
		popupMenuCopy();
		addSeparator();
		// se crea el popupMenu de Eliminar
		popupMenuRemoveElement(cellAttribute);
	}
	
	/**
	 * Crea el popUpMenu y lo asigna a su padre como "PopupMenu" para poder ser mostrado.
	 * El popupMenu es para una interrelacion que ya esta insertada
	 * 
	 * @param cellInterrelationShip celda de la interrelacion
	 */
	public void interrelationShipPopupMenu (mxCell cellInterrelationShip) {
		// se crea el popupMenu de Vincular, para que siempre este en primer lugar
		boolean showedAdd = interrelationShipPopupMenuAdd(cellInterrelationShip);
		// seguidamente se crea el popupMenu de Desvincular
		boolean showedRemove = popupMenuRemoveTo(cellInterrelationShip);
		if (showedAdd || showedRemove)
			// se ha insertado opciones de Vincular o desvincular y se añade un separador
			addSeparator();
		// Move and style submenus share one separator, added only when at least one of them was
		// shown.
		boolean showedMove = interrelationShipPopupMenuMoveEdge(cellInterrelationShip);
		boolean showedStyle = popupMenuChangeStyleEdge(cellInterrelationShip);
		if (showedMove || showedStyle) 
			addSeparator();
		// se crea el popupMenu de Cortar
		popupMenuCut();
		// se crea el popupMenu de Copiar
		popupMenuCopy();
		addSeparator();
		// se crea el popupMenu de Eliminar
		popupMenuRemoveElement(cellInterrelationShip);
	}
	
	/**
	 * Crea el popUpMenu y lo asigna a su padre como "PopupMenu" para poder ser mostrado.
	 * El popupMenu es para una jerarquia que ya esta insertada
	 * 
	 * @param cellHierarchy celda de la jerarquia
	 */
	public void hierarchyPopupMenu (mxCell cellHierarchy) {
		// se crea el popupMenu de Vincular, para que siempre este en primer lugar
		boolean showedAdd = hierarchyPopupMenuAdd(cellHierarchy);
		// seguidamente se crea el popupMenu de Desvincular
		boolean showedRemove = popupMenuRemoveTo(cellHierarchy);
		if (showedAdd || showedRemove)
			// se ha insertado opciones de Vincular o desvincular y se añade un separador
			addSeparator();
		boolean showedMove=hierarchyPopupMenuMoveEdge(cellHierarchy);
		boolean showedStyle=popupMenuChangeStyleEdge(cellHierarchy);
		if (showedMove || showedStyle)
			addSeparator();
		// se crea el popupMenu de Cortar
		popupMenuCut();
		// se crea el popupMenu de Copiar
		popupMenuCopy();
		addSeparator();
		// se crea el popupMenu de Eliminar
		popupMenuRemoveElement(cellHierarchy);
	}
	
	/**
	 * Crea el popUpMenu y lo asigna a su padre como "PopupMenu" para poder ser mostrado.
	 * El popupMenu es para cuando no se haya seleccionado ningún elemento, el fondo
	 */
	public void backgroundPopupMenu () {
		// se crea el popupMenu de "Deshacer"
		add(new JMenuItem("Deshacer",
		new ImageIcon(getClass().getResource("images/others/Deshacer.png")))).addActionListener(new ActionListener() {
			
			public void actionPerformed (ActionEvent e) {
				UI.getInstance().actionUndo();
			}
		});
		// se crea el popupMenu de "Rehacer"
		add(new JMenuItem("Rehacer",
		new ImageIcon(getClass().getResource("images/others/Rehacer.png")))).addActionListener(new ActionListener() {
			
			public void actionPerformed (ActionEvent e) {
				UI.getInstance().actionRedo();
			}
		});
		addSeparator();
		// se crea el popupMenu de "Imprimir"
		add(new JMenuItem("Imprimir",
		new ImageIcon(getClass().getResource("images/others/Imprimir.png")))).addActionListener(new ActionListener() {
			
			public void actionPerformed (ActionEvent e) {
				UI.getInstance().actionPrint();
			}
		});
		// se crea el popupMenu de "Exportar a PDF"
		add(new JMenuItem("Exportar a PDF",
		new ImageIcon(getClass().getResource("images/others/ExportarPDF.png")))).addActionListener(new ActionListener() {
			
			public void actionPerformed (ActionEvent e) {
				UI.getInstance().actionExportPDF();
			}
		});
		// se crea el popupMenu de "Exportar a JPG"
		add(new JMenuItem("Exportar a JPG",
		new ImageIcon(getClass().getResource("images/others/ExportarJPG.png")))).addActionListener(new ActionListener() {
			
			public void actionPerformed (ActionEvent e) {
				UI.getInstance().actionExportJPG();
			}
		});
		addSeparator();
		// se crean el popupMenu de "Guardar" y "Guardar Como"
		add(new JMenuItem("Guardar",
		new ImageIcon(getClass().getResource("images/others/Guardar.png")))).addActionListener(new ActionListener() {
					
			public void actionPerformed (ActionEvent e) {
				UI.getInstance().actionSaveDiagram();
			}
		});
		add(new JMenuItem("Guardar como",
		new ImageIcon(getClass().getResource("images/others/GuardarComo.png")))).addActionListener(new ActionListener() {
					
			public void actionPerformed (ActionEvent e) {
				UI.getInstance().actionSaveLikeDiagram();
			}
		});
		addSeparator();
		// se crea el popupMenu de "Seleccionar todo"
		add(new JMenuItem("Seleccionar todo",
		new ImageIcon(getClass().getResource("images/others/SeleccionarTodo.png")))).addActionListener(new ActionListener() {
			
			public void actionPerformed (ActionEvent e) {
				UI.getInstance().actionSelectAll();
			}
		});
		// se crea el popupMenu de "Eliminar todo"
		add(new JMenuItem("Eliminar todo",
		new ImageIcon(getClass().getResource("images/others/Limpiar.png")))).addActionListener(new ActionListener() {
			
			public void actionPerformed (ActionEvent e) {
				UI.getInstance().actionDeleteAll();
			}
		});
		addSeparator();
		// se crea el popupMenu de "Pegar"
		add(new JMenuItem("Pegar",
		new ImageIcon(getClass().getResource("images/others/Pegar.png")))).addActionListener(new ActionListener() {
			
			public void actionPerformed (ActionEvent e) {
				UI.getInstance().actionPaste();
			}
		});
		addSeparator();
		// se crea el popupMenu de "Salir"
		add(new JMenuItem("Salir",
		new ImageIcon(getClass().getResource("images/others/Salir.png")))).addActionListener(new ActionListener() {
			
			public void actionPerformed (ActionEvent e) {
				UI.getInstance().actionExit();
			}
		});
	}
	
	/**
	 * Crea el popupMenu de Cortar y lo asigna a su padre como "PopupMenu" para poder ser mostrado
	 */
	public void popupMenuCut () {
		// getResource with a relative path resolves against this class's package, so the image
		// folders must sit under that package on the classpath.
		add(new JMenuItem("Cortar",
		new ImageIcon(getClass().getResource("images/others/Cortar.png")))).addActionListener(new ActionListener() {
			
			public void actionPerformed (ActionEvent e) {
				UI.getInstance().actionCut();
			}
		});
	}

	/**
	 * Crea el popupMenu de Copiar y lo asigna a su padre como "PopupMenu" para poder ser mostrado
	 */
	public void popupMenuCopy () {
		add(new JMenuItem("Copiar",
		new ImageIcon(getClass().getResource("images/others/Copiar.png")))).addActionListener(new ActionListener() {
			
			public void actionPerformed (ActionEvent e) {
				UI.getInstance().actionCopy();
			}
		});
	}
	
	/**
	 * Crea el popupMenu de Pegar y lo asigna a su padre como "PopupMenu" para poder ser mostrado.
	 */
	public void popupMenuPaste () {
		add(new JMenuItem("Pegar",
		new ImageIcon(getClass().getResource("images/others/Pegar.png")))).addActionListener(new ActionListener() {
			
			public void actionPerformed (ActionEvent e) {
				UI.getInstance().actionPaste();
			}
		});
	}

	/**
	 * Crea el popUpMenu y lo asigna a su padre como "PopupMenu" para poder ser mostrado.
	 * El popupMenu es para una entidad que ya ha sido insertada
	 * Añade un menu popup de Vincular, con las diferentes opciones
	 * 
	 * @param entity celda de la entidad
	 * @return true si se ha insertado alguna celda para vincular con, false en caso contrario
	 */
	public boolean entityPopupMenuAdd (mxCell entity) {
		// se crea el menu para cuando se quiere vincular una entidad con otra
		JMenu menu = new JMenu ("Vincular con");
		menu.setIcon(new ImageIcon(getClass().getResource("images/others/vincular.png")));
		ArrayList<mxCell> listElements = new ArrayList<mxCell>();
		// se crea el menu para cuando se quiere vincular una entidad con un atributo
		JMenu menuAttribute = new JMenu ("Atributo");
		// se obtienen los atributos aislados
		listElements = graphModel.getAttributesAlone();
		// se recorre el vector creando el menu para vincular la entidad con un atributo
		for (int i = 0 ; i < listElements.size(); i++) {
			// se obtiene la celda 
			final mxCell attribute = listElements.get(i);
			// A hierarchy-free rule: an entity holds at most one primary and one secondary key
			// attribute. A key attribute is offered only when the entity lacks that kind of key.
			boolean noMoreUnique = false;
			// comprobar si ya existen claves primarias o secundaria, solo una podra existir de cada una
			if (graphModel.getTypeElement(attribute).contains("Primario")) {
				if (graphModel.getPrimaryKeyEntity(entity) != null)
					noMoreUnique = true;
			}
			if (graphModel.getTypeElement(attribute).contains("Secundario")) {
				if (graphModel.getSecondaryKeyEntity(entity) != null)
					noMoreUnique = true;
			}
			if (!noMoreUnique) {
				// se comprueba de que todavia no se ha vinculado con entidad
				boolean found = false;
				// Duplicate check by name. Both names go through removeAccentsAndUppercase before
				// comparing, so names that become equal after that count as already linked and are
				// not offered.
				ArrayList<mxCell> listAttributes = graphModel.getAllAttributesElement(entity, true);
				for (int z = 0; z < listAttributes.size() && !found; z++) {
					// se extrae el valor, se quitan los acentos, lo espacios y se pone en mayusculas toda la cadena
					if (graphModel.removeAccentsAndUppercase((String) listAttributes.get(z).getValue())
									.equals(graphModel.removeAccentsAndUppercase((String) attribute.getValue())))
						found = true;
				}
				// si no estan vinculados
				if (!found) {
					menuAttribute.add((String) attribute.getValue() + " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(attribute)) + ")")
						.addActionListener(new ActionListener() {
				
							public void actionPerformed (ActionEvent e) {
								graphModel.addEdge(entity, attribute, 2, -1);
							}
						});
				}
			}
		}
		// si se ha insertado algun atributo
		if (menuAttribute.getSubElements().length != 0)
			menu.add(menuAttribute);
		// se crea el menu para cuando se quiere vincular una entidad con una interrelacion
		JMenu menuInterrelationship = new JMenu ("Interrelación");
		// se obtienen todos las celdas que son interrelaciones
		listElements = graphModel.getInterrelationShipsIntoGraph();
		// se recorre el vector creando el menu para las interrelaciones
		for (int i = 0 ; i < listElements.size(); i++) {
			// se obtiene la celda 
			final mxCell interrelationship = listElements.get(i);
			// se comprueba de que todavia no se ha vinculado con entidad
			if (!graphModel.isJoined(interrelationship, entity, 1)) {
				// se añade el elemento
				menuInterrelationship.add((String) interrelationship.getValue() + " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(interrelationship)) + ")")
					.addActionListener(new ActionListener() {
						
						public void actionPerformed (ActionEvent e) {
							graphModel.addEdge(interrelationship, entity, 2, -1);
						}
					});
			}
		}
		// A JMenu creates its popup only on its first add, so getSubElements() stays empty until
		// at least one item has been added. Every submenu in this class uses that emptiness test
		// to decide whether it is shown at all.
		if (menuInterrelationship.getSubElements().length != 0)
			menu.add(menuInterrelationship);
		// se crea el menu para cuando se quiere vincular una entidad con una jerarquia (superclase)
		JMenu menuHierarchyFather = new JMenu ("Jerarquía (Superclase)");
		// se crea el menu para cuando se quiere vincular una entidad con una jerarquia (subclase)
		JMenu menuHierarchyChild = new JMenu ("Jerarquía (Subclase)");
		// se obtienen todos las celdas que son jerarquias
		listElements = graphModel.getHierarchiesIntoGraph();
		// se recorre el vector creando el menu para las jerarquias
		for (int i = 0 ; i < listElements.size(); i++) {
			// se obtiene la celda 
			final mxCell hierarchy = listElements.get(i);
			// se comprueba de que todavia no se ha vinculado con entidad
			if (!graphModel.isJoined(hierarchy, entity, 0)) {
				// se añade el elemento como superclase si la jerarquia todavia no tiene
				if (!graphModel.isHierarchyHasSuperclass(hierarchy)) {
					menuHierarchyFather.add((String) hierarchy.getValue() + " (" + graphModel.getTypeElement(hierarchy) + ")")
						.addActionListener(new ActionListener() {
					
							public void actionPerformed (ActionEvent e) {
								// A total hierarchy reaches its superclass through an extra
								// "TotalBall" vertex, centred horizontally and 50 units above the
								// hierarchy's top. For a hierarchy with centreX 300 and y 200, the
								// ball goes at (300, 150).
								if (hierarchy.getStyle().endsWith("Total")) {
									// si es total hay que unir la jerarquia con la entidad por medio de una bola
									mxCell cellTotal = graphModel.insertVertex(
																				"images/elementsIntoDiagram/bolaJerarquiaTotal.png", 
																				(int) hierarchy.getGeometry().getCenterX(),
																				(int) (hierarchy.getGeometry().getY() - 50.0), 
																				"TotalBall", "");
									// The hierarchy-to-ball edge is added before the
									// ball-to-entity edge. The unlink menus read the ball's edges
									// by index, 0 toward the hierarchy and 1 toward the entity, so
									// this order has to be kept.
									graphModel.addEdge(hierarchy, cellTotal, 1, -1);
									graphModel.addEdge(cellTotal, entity, 2, -1);
								}
								else
									graphModel.addEdge(hierarchy, entity, 1, -1);
							}
						});
				}
				// The subclass option does not depend on the superclass check, so an entity can
				// appear under both submenus at once.
				menuHierarchyChild.add((String) hierarchy.getValue() + " (" + graphModel.getTypeElement(hierarchy) + ")")
					.addActionListener(new ActionListener() {
				
						public void actionPerformed (ActionEvent e) {
							graphModel.addEdge(hierarchy, entity, 0, -1);
						}
					});
			}
		}
		if (menuHierarchyFather.getSubElements().length!=0)
			menu.add(menuHierarchyFather);
		if (menuHierarchyChild.getSubElements().length!=0)
			menu.add(menuHierarchyChild);
		// se inserta el menu si existe algun elemento disponible para vincular con
		if (menu.getSubElements().length != 0) {
			add(menu);
			// The return value lets callers decide whether a separator is needed.
			return true;
		}
		else return false;
	}
	
	/**
	 * Crea el popUpMenu y lo asigna a su padre como "PopupMenu" para poder ser mostrado.
	 * El popupMenu es para una interrelacion que ya esta insertada.
	 * Añade un sub menu por cada atributo y entidad vinculados a la interrelacion,
	 * que permite mover su arista a otra posicion del diamante
	 * 
	 * @param vertice celda de la interrelacion
	 * @return true si se ha insertado el menu Mover aritas de, false en caso contrario
	 */
	public boolean interrelationShipPopupMenuMoveEdge (final mxCell vertice) {
		// se crea el menu para cuando se quiere mover las aristas de una interrelacion
		JMenu menu = new JMenu ("Mover arista de");
		menu.setIcon(new ImageIcon(getClass().getResource("images/others/Mover.png")));
		
		ArrayList<mxCell> ports = graphModel.getPorts(vertice);
		// puede estar asignado con mas de una entidad o atributo, lo meteremos en un arraylist
		ArrayList<mxCell> entitiesAsocied = new ArrayList<mxCell>();
		ArrayList<mxCell> attributesAsocied = new ArrayList<mxCell>();
		ArrayList<mxCell> reflexiveRelations = new ArrayList<mxCell>();
		// se obtiene todos los elementos vinculados a los puertos del vertice
		for (int i = 0; i < ports.size(); i++) {
			// en una jerarquia no se tiene en cuenta el primer puerto
			if (i != 0 || !graphModel.getTypeElement(vertice).contains("Jerarquía")) {
				// se obtienen los atributos vinculados a este puerto
				attributesAsocied.addAll(graphModel.getAllAttributesElement(ports.get(i), false));
				// se obtiene todas los celdas unidas a este puerto
				ArrayList<mxCell> listCells = new ArrayList<mxCell>();
				listCells.addAll(graphModel.getJoinedCells(ports.get(i), false));
				// se recorre el vector y se guarda todas las entidades vinculadas
				for (int j = 0; j < listCells.size(); j++) {
					// se obtiene la celda final desde el puerto
					mxCell element = listCells.get(j);
					// se obtiene el tipo de elemento
					String type = JGraphModel.getInstance().getTypeElement(element);
					// An entity joined on two ports of the same diamond is found twice here. Its
					// second sighting is also stored in reflexiveRelations so the two listings can
					// be told apart below.
					if (type.contains("Entidad")) {
						// se guarda la entidad
						if (entitiesAsocied.contains(element))
							// si contiene ya esa entidad es una interrelacion reflexiva
							reflexiveRelations.add(element);
						entitiesAsocied.add(element);
					}
				}
			}
		}
		
		// se crea el popupMenu si existe mas de un atributo vinculado a interrelacion
		// se crea el popupMenu si existe mas de una entidad vinculada a interrelacion
		
		JMenu menuAttribute = new JMenu("Atributo");
		// se crea el sub menu para mover atributos
		for (int i = 0; i<attributesAsocied.size(); i++) {
			// para cada atributo se muestra donde esta colocado y permite cambiar su posicion
			final mxCell attribute = attributesAsocied.get(i);
			// se obtiene la posicion del puerto donde esta colocado el atributo
			final int whereIsInsert = graphModel.whereElementIsInserted(attribute, vertice, false);
			// se crea el menu con el nombre del atributo y la situacion en la que esta
			JMenu menuSubAttribute = new JMenu((String) attribute.getValue() + "(" + graphModel.situationPortInterrelationship(whereIsInsert) + ")");
			// se muestran todas las opciones posibles de este menu(las que no coincidan con la posicion que tiene vinculado el atributo)
			if (whereIsInsert != 0) {
				// se puede vincular al norte del diamante
				menuSubAttribute.add("Norte").addActionListener(new ActionListener() {
					
					public void actionPerformed (ActionEvent e) {
						// Port indices on the diamond are 0 north, 1 south, 2 west and 3 east,
						// matching the option labels. The edge is removed from the port list built
						// with the menu before the new one is added on the chosen index.
						graphModel.removeEdgeBetween(ports.get(whereIsInsert), attribute);
						graphModel.addEdge(vertice, attribute, 2, 0);
					}
				});
			}
			if (whereIsInsert != 1) {
				// se puede vincular al sur del diamante
				menuSubAttribute.add("Sur").addActionListener(new ActionListener() {
					
					public void actionPerformed (ActionEvent e) {
						graphModel.removeEdgeBetween(ports.get(whereIsInsert), attribute);
						graphModel.addEdge(vertice, attribute, 2, 1);
					}
				});
			}
			if (whereIsInsert != 2) {
				// se puede vincular al oeste del diamante
				menuSubAttribute.add("Oeste").addActionListener(new ActionListener() {
					
					public void actionPerformed (ActionEvent e) {
						graphModel.removeEdgeBetween(ports.get(whereIsInsert), attribute);
						graphModel.addEdge(vertice, attribute, 2, 2);
					}
				});
			}
			if (whereIsInsert != 3) {
				// se puede vincular al este del diamante
				menuSubAttribute.add("Este").addActionListener(new ActionListener() {
					
					public void actionPerformed (ActionEvent e) {
						graphModel.removeEdgeBetween(ports.get(whereIsInsert), attribute);
						graphModel.addEdge(vertice, attribute, 2, 3);
					}
				});
			}
			// se inserta el menu despues
			menuAttribute.add(menuSubAttribute);
		}
		// si se ha insertado algun atributo
		if (attributesAsocied.size() > 0)
			menu.add(menuAttribute);
		
		JMenu menuEntity = new JMenu("Entidad");
		for (int i = 0; i<entitiesAsocied.size(); i++) {
			// para cada entidad se muestra donde esta colocado y permite cambiar su posicion
			mxCell entity = entitiesAsocied.get(i);
			// se obtiene la posicion del puerto donde esta colocado la entidad
			int whereIsInsert = -1;
			// For a reflexive entity, the first listing queries whereElementIsInserted with true
			// and then drops the entity from reflexiveRelations. The second listing therefore
			// queries with false. Without the removal both listings would resolve the same way.
			if (reflexiveRelations.contains(entity)) {
				whereIsInsert = graphModel.whereElementIsInserted(entity, vertice, true);
				// se elimina el elemento de las relaciones reflexivas, pues ya no se necesita
				reflexiveRelations.remove(entity);
			}
			else
				whereIsInsert = graphModel.whereElementIsInserted(entity, vertice, false);
			final int where = whereIsInsert;
			final mxCell finalEntity = entity;
			// se crea el menu con el nombre de la entidad y la situacion en la que esta
			JMenu menuSubEntity = new JMenu((String) entity.getValue() + "(" + graphModel.situationPortInterrelationship(where) + ")");
			// se muestran todas las opciones posibles de este menu(las que no coincidan con la posicion de la entidad)
			if (whereIsInsert != 0 && !graphModel.isJoined(ports.get(0), finalEntity, 0)) {
				// se puede vincular al norte del diamante
				menuSubEntity.add("Norte").addActionListener(new ActionListener() {
					
					public void actionPerformed (ActionEvent e) {
						graphModel.removeEdgeBetween(ports.get(where), finalEntity);
						graphModel.addEdge(vertice, finalEntity, 2, 0);
					}
				});
			}
			if (whereIsInsert != 1 && !graphModel.isJoined(ports.get(1), finalEntity, 0)) {
				// se puede vincular al sur del diamante
				menuSubEntity.add("Sur").addActionListener(new ActionListener() {
					
					public void actionPerformed (ActionEvent e) {
						graphModel.removeEdgeBetween(ports.get(where), finalEntity);
						graphModel.addEdge(vertice, finalEntity, 2, 1);
					}
				});
			}
			if (whereIsInsert != 2 && !graphModel.isJoined(ports.get(2), finalEntity, 0)) {
				// se puede vincular al oeste del diamante
				menuSubEntity.add("Oeste").addActionListener(new ActionListener() {
					
					public void actionPerformed (ActionEvent e) {
						graphModel.removeEdgeBetween(ports.get(where), finalEntity);
						graphModel.addEdge(vertice, finalEntity, 2, 2);
					}
				});
			}
			if (whereIsInsert != 3 && !graphModel.isJoined(ports.get(3), finalEntity, 0)) {
				// se puede vincular al este del diamante
				menuSubEntity.add("Este").addActionListener(new ActionListener() {
					
					public void actionPerformed (ActionEvent e) {
						graphModel.removeEdgeBetween(ports.get(where), finalEntity);
						graphModel.addEdge(vertice, finalEntity, 2, 3);
					}
				});
			}
			// se inserta el menu despues
			menuEntity.add(menuSubEntity);
		}
		// si se ha insertado alguna entidad
		if (entitiesAsocied.size() > 0)
			menu.add(menuEntity);
		// si se ha insertado alguna entidad o atributo, se inserta el menu completo
		if (entitiesAsocied.size() > 0 || attributesAsocied.size() > 0) {
			add(menu);
			return true;
		}
		else return false;
	}

	/**
	 * Crea el popUpMenu y lo asigna a su padre como "PopupMenu" para poder ser mostrado.
	 * El popupMenu es para un atributo que todavia no esta vinculado
	 * Añade un menu popup de Vincular, con las diferentes opciones
	 * 
	 * @param attribute celda de la atributo
	 */
	public void attributePopupMenuAddTo (mxCell attribute) {
		JMenu menu = new JMenu ("Vincular con");
		menu.setIcon(new ImageIcon(getClass().getResource("images/others/vincular.png")));
		String style = attribute.getStyle();
		// Primary and secondary key attributes can only be linked to entities. When unique is
		// true, the interrelation, hierarchy and composite loops below stop before their first
		// pass.
		boolean unique = false;
		// comprobar si el atributo es clave primaria o secundaria, para indicar que solo puede estar vinculado a una entidad
		if (style.endsWith("Atributo Primario") ||
				style.endsWith("Atributo Secundario")) {
			unique = true;
		}
		// menus
		ArrayList<mxCell> listElements = new ArrayList<mxCell>();
		// se obtienen las entidades que contiene todo el diagrama
		listElements.addAll(graphModel.getEntitiesIntoGraph());
		// se crea el menu para cuando se quiere vincular un atributo con una entidad
		JMenu menuEntity = new JMenu ("Entidad");
		// se recorre el vector de celdas
		for (int i = 0; i < listElements.size(); i++) {
			// se obtiene la celda 
			final mxCell entity = listElements.get(i);
			// se comprueba de que todavia no se ha vinculado con entidad
			boolean found = false;
			ArrayList<mxCell> listAttributes = graphModel.getAllAttributesElement(entity, true);
			for (int j = 0; j < listAttributes.size() && !found; j++) {
				// se extrae el valor, se quitan los acentos, lo espacios y se pone en mayusculas toda la cadena
				if (graphModel.removeAccentsAndUppercase((String) listAttributes.get(j).getValue())
								.equals(graphModel.removeAccentsAndUppercase((String) attribute.getValue())))
					found = true;
			}
			if (!found) {
				mxCell key = null;
				if (unique) {
					// atributo clave y en una entidad ya puede existir una clave primaria o clave secundaria
					if (style.endsWith("Atributo Primario"))
						key = graphModel.getPrimaryKeyEntity(entity);
					else key = graphModel.getSecondaryKeyEntity(entity);
				}
				// key stays null for a non-key attribute, or when the entity has no key of that
				// kind yet; only then is the entity offered.
				if (key == null) {
					// se añade la entidad si no tiene ya esa clave
					menuEntity.add((String) entity.getValue()).addActionListener(new ActionListener() {
						
						public void actionPerformed (ActionEvent e) {
							graphModel.addEdge(entity, attribute, 2, -1);
						}
					});
				}
			}
		}
		// se crea el menu para cuando se quiere vincular un atributo con una interrelacion
		JMenu menuInterrelationShip = new JMenu ("Interrelacion");
		// se obtienen las interrelaciones que contiene todo el diagrama
		listElements.clear();
		listElements.addAll(graphModel.getInterrelationShipsIntoGraph());
		// The !unique condition empties this menu for key attributes.
		for (int i = 0; i < listElements.size() && !unique; i++) {
			// se obtiene la celda 
			final mxCell interrelationShipCell = listElements.get(i);
			ArrayList<mxCell> ports = graphModel.getPorts(interrelationShipCell);
			boolean found = false;
			// se comprueba de que todavia no se ha vinculado con atributo
			for (int j = 0; j < ports.size() && !found; j++) {
				ArrayList<mxCell> listAttributes = graphModel.getAllAttributesElement(ports.get(j), true);
				for (int z = 0; z < listAttributes.size() && !found; z++) {
					// se extrae el valor, se quitan los acentos, lo espacios y se pone en mayusculas toda la cadena
					if (graphModel.removeAccentsAndUppercase((String) listAttributes.get(z).getValue())
									.equals(graphModel.removeAccentsAndUppercase((String) attribute.getValue())))
						found = true;
				}
			}
			if (!found) {
				// se añade la interrelacion
				menuInterrelationShip.add((String) interrelationShipCell.getValue()).addActionListener(new ActionListener() {
					
					public void actionPerformed (ActionEvent e) {
						graphModel.addEdge(interrelationShipCell, attribute, 2, -1);
					}
				});
			}
		}
		// se crea el menu para cuando se quiere vincular un atributo con una jerarquia
		listElements.clear();
		listElements.addAll(graphModel.getHierarchiesIntoGraph());
		
		JMenu menuHierarchy = new JMenu("Jerarquia");
		// se recorre el vector de jerarquias
		for (int i=0; i<listElements.size() && !unique; i++) {
			// se obtiene la celda 
			final mxCell hierarchyCell = listElements.get(i);
			ArrayList<mxCell> ports = graphModel.getPorts(hierarchyCell);
			// se recorre los atributos que estan vinculados con este puerto
			boolean found = false;
			// se comprueba de que todavia no se ha vinculado con atributo
			for (int j = 0; j < ports.size() && !found; j++) {
				ArrayList<mxCell> listAttributes = graphModel.getAllAttributesElement(ports.get(j), true);
				for (int z = 0; z < listAttributes.size() && !found; z++) {
					// se extrae el valor, se quitan los acentos, lo espacios y se pone en mayusculas toda la cadena
					if (graphModel.removeAccentsAndUppercase((String) listAttributes.get(z).getValue())
									.equals(graphModel.removeAccentsAndUppercase((String) attribute.getValue())))
						found = true;
				}
			}
			if (!found)
				// se añade la jerarquia
				menuHierarchy.add((String) hierarchyCell.getValue()).addActionListener(new ActionListener() {
					
					public void actionPerformed (ActionEvent e) {
						graphModel.addEdge(hierarchyCell, attribute, 0, -1);
					}
				});
		}
		
		listElements.clear();
		listElements.addAll(graphModel.getCompositeAttributesIntoGraph());
		
		// se crea el menu para cuando se quiere vincular un atributo con un atributo compuesto
		JMenu menuCompositeAttribute = new JMenu("Atributo compuesto");
		// se recorre el vector de atributos compuestos
		for (int i = 0; i < listElements.size() && !unique; i++) {
			// se obtiene la celda 
			final mxCell compositeAttributeCell = listElements.get(i);
			// se comprueba de que no este vinculado con el, ni tampoco el sea el actual (o coincida en nombre)
			if (!attribute.equals(compositeAttributeCell) &&
					!graphModel.isJoined(attribute, compositeAttributeCell, 0) &&
					!graphModel.removeAccentsAndUppercase((String) attribute.getValue())
						.equals(graphModel.removeAccentsAndUppercase((String) compositeAttributeCell.getValue()))) {
				// se comprueba si esta vinculado directamente o indirectamente con el atributo
				// si coincide el actual con alguno de sus atributos asociados, no se añade
				boolean found = false;
				// A composite that already holds an attribute with the same normalised name is
				// also excluded.
				ArrayList<mxCell> listAttributes = graphModel.getAllAttributesElement(compositeAttributeCell, true);
				for (int z = 0; z < listAttributes.size() && !found; z++) {
					// se extrae el valor, se quitan los acentos, lo espacios y se pone en mayusculas toda la cadena
					if (graphModel.removeAccentsAndUppercase((String) listAttributes.get(z).getValue())
									.equals(graphModel.removeAccentsAndUppercase((String) attribute.getValue())))
						found = true;
				}
				if (!found) {
					// se añade el atributo compuesto
					menuCompositeAttribute.add((String) compositeAttributeCell.getValue()).addActionListener(new ActionListener() {
						
						public void actionPerformed (ActionEvent e) {
							graphModel.addEdge(compositeAttributeCell, attribute, 2, -1);
						}
					});
				}
			}
		}
		boolean someInformation = false;
		
		// si hay alguna entidad disponible
		if (menuEntity.getSubElements().length != 0) {
			menu.add(menuEntity);
			someInformation = true;
		}
		// si hay alguna interrelacion disponible
		if (menuInterrelationShip.getSubElements().length != 0) {
			menu.add(menuInterrelationShip);
			someInformation = true;
		}
		// si hay alguna jerarquia disponible
		if (menuHierarchy.getSubElements().length != 0) {
			menu.add(menuHierarchy);
			someInformation = true;
		}
		// si hay algun atributo compuesto disponible
		if (menuCompositeAttribute.getSubElements().length != 0) {
			menu.add(menuCompositeAttribute);
			someInformation = true;
		}
		if (someInformation) {
			add(menu);
			// Unlike most builders here, this one adds its own trailing separator, and only when
			// the Vincular menu was shown.
			addSeparator();
		}
	}

	/**
	 * Crea el popUpMenu y lo asigna a su padre como "PopupMenu" para poder ser mostrado.
	 * El popupMenu es para una interrelacion que ya esta insertado y para el componente indicado
	 * 
	 * @param sourceCell celda de la original
	 * @return true si se ha insertado el menu Vincular con, false en caso contrario
	 */
	public boolean interrelationShipPopupMenuAdd (mxCell sourceCell) {
		JMenu menu=new JMenu("Vincular con");
		menu.setIcon(new ImageIcon(getClass().getResource("images/others/vincular.png")));
		
		JMenu menuEntity = new JMenu("Entidad");
		// se obtienen las entidades que contiene todo el diagrama
		ArrayList<mxCell> listElements = graphModel.getEntitiesIntoGraph();
		// se recorre el vector de entidades
		for (int i=0; i<listElements.size(); i++) {
			// se obtiene la celda 
			final mxCell entity = listElements.get(i);
			if (!graphModel.isJoined(sourceCell, entity, 1)) {
				// se añade la opcion de vincular con entidad
				menuEntity.add((String) entity.getValue()).addActionListener(new ActionListener() {
					
					public void actionPerformed (ActionEvent e) {
						graphModel.addEdge(sourceCell, entity, 2, -1);
					}
				});
			}
		}
		// se comprueba que exista alguna entidad vinculada y se añade el menu
		if (menuEntity.getSubElements().length != 0)
			menu.add(menuEntity);
		
		// se recorre el vector de atributos
		JMenu menuAttribute = new JMenu("Atributo");
		listElements = graphModel.getAttributesIntoGraph();
		for (int i=0; i<listElements.size(); i++)  {
			// se obtiene la celda 
			final mxCell attribute = listElements.get(i);
			// se va a mirar si la celda esta vinculada con algo en caso de que no añadirlo al menu
			if ((graphModel.getJoinedCells(attribute, true).size() == 0) && 
					(!graphModel.getTypeElement(attribute).contains("Primario")) && 
					(!graphModel.getTypeElement(attribute).contains("Secundario"))) {
				ArrayList<mxCell> ports = graphModel.getPorts(sourceCell);
				// se recorre los atributos que estan vinculados con este puerto
				boolean found = false;
				for (int j = 0; j < ports.size() && !found; j++) {
					ArrayList<mxCell> listAttributes = graphModel.getAllAttributesElement(ports.get(j), true);
					for (int z = 0; z < listAttributes.size() && !found; z++) {
						// se extrae el valor, se quitan los acentos, lo espacios y se pone en mayusculas toda la cadena
						if (graphModel.removeAccentsAndUppercase((String) listAttributes.get(z).getValue())
										.equals(graphModel.removeAccentsAndUppercase((String) attribute.getValue())))
							found = true;
					}
				}
				if (!found) {
					// si no hay atributos con el mismo nombre vinculados con la interrelación
					// se añade la opcion de vincular con atributo
					menuAttribute.add((String) attribute.getValue()).addActionListener(new ActionListener() {
						
						public void actionPerformed (ActionEvent e) {
							graphModel.addEdge(sourceCell, attribute, 2, -1);
						}
					});
				}
			}
		}
		// se comprueba que exista alguna atributo vinculado y se añade el menu
		if (menuAttribute.getSubElements().length != 0)
			menu.add(menuAttribute);
			
		if (menu.getSubElements().length != 0) {
			add(menu);
			return true;
		}
		else return false;
	}

	/**
	 * Crea el popUpMenu y lo asigna a su padre como "PopupMenu" para poder ser mostrado.
	 * El popupMenu es para una interrelacion o jerarquia que ya esta insertada.
	 * Añade el popupMenu para desvincularla de los elementos unidos a sus puertos.
	 * 
	 * @param cell celda cuyos puertos se recorren
	 * @return true si se ha insertado el menu Desvincular de, false en caso contrario
	 */
	public boolean popupMenuRemoveTo (mxCell cell) {
		// se obtienen todas las aristas
		JMenu menu = new JMenu("Desvincular de");
		menu.setIcon(new ImageIcon(getClass().getResource("images/others/desvincular.png")));
		
		ArrayList<mxCell> listCells = new ArrayList<mxCell>();
		
		ArrayList<mxCell> listPorts = graphModel.getPorts(cell);
		// se recorre cada puerto para ver con quien tiene vinculado
		for (int i = 0; i < listPorts.size(); i++) {
			listCells = graphModel.getJoinedCells(listPorts.get(i), false);
			// se recorre las celdas conectada
			for (int j = 0; j < listCells.size(); j++) {
				// se obtiene la celda 
				mxCell sourcePortCell = listPorts.get(i);
				final mxCell targetCell = listCells.get(j);
				// se coge el nombre de la celda y se muestra un sub menu con la celda o puerto
				String text = "";
				// se añade el nombre del tipo de dato a la etiqueta
				if (targetCell.getStyle().endsWith("TotalBall")) {
					// hay que mostrar la entidad no la bola
					mxCell edge = (mxCell) targetCell.getEdgeAt(1);
					text = (String) edge.getTarget().getValue() + " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement((mxCell) edge.getTarget())) + ")";
				}
				else {
					// se añade cual es el nombre de la celda
					text = (String) targetCell.getValue();
					// se añade el nombre del tipo de dato a la etiqueta
					text += " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(targetCell)) + ")";
					// se añade la cardinalidad a la etiqueta
					if (graphModel. getTypeElement(cell).contains("Interrelación")) {
						// en caso de ser una interrelación hay que ver con que entidad se ha unido y si tiene cardinalidad
						if (graphModel.getTypeElement(targetCell).contains("Entidad") && graphModel.isJoined(cell,targetCell,1)) {
							// hay alguna entidad, por tanto se añade la posicion
							text += "(" + graphModel.situationPortInterrelationship(i) + ")";
						}
					}
				}
				// se añade el sub menu al menu
				menu.add(text).addActionListener(new ActionListener() {
					
					public void actionPerformed (ActionEvent e) {
						// Unlinking through a ball removes the ball cell itself rather than a
						// single edge. The check is repeated at click time against the captured
						// cell.
						if (targetCell.getStyle().endsWith("TotalBall"))
							graphModel.removeCell(targetCell);
						else graphModel.removeEdgeBetween(sourcePortCell, targetCell);
					}
				});
			}
		}
		if (menu.getSubElements().length != 0) {
			// se añade el menu con todos los elementos al principal
			add(menu);
			return true;
		}
		else return false;
	}
	
	/**
	 * Crea el popUpMenu y lo asigna a su padre como "PopupMenu" para poder ser mostrado.
	 * El popupMenu es para una entidad que ya esta insertado y para el componente indicado
	 * 
	 * @param cell celda a la que se les busca su cordialidad.
	 * @return true si se ha insertado el menu Desvincular de, false en caso contrario
	 */
	public boolean entityPopupMenuRemoveTo (final mxCell cell) {
		// se obtienen todas las arista
		JMenu menu = new JMenu("Desvincular de");
		menu.setIcon(new ImageIcon(getClass().getResource("images/others/desvincular.png")));
		
		// Cells from both lookup modes are merged, so edges in either direction appear in the
		// menu.
		ArrayList<mxCell> listCells = graphModel.getJoinedCells(cell, true);
		listCells.addAll(graphModel.getJoinedCells(cell, false));
		
		// se recorre las celdas conectada
		for (int i = 0; i < listCells.size(); i++) {
			// se obtiene la celda 
			final mxCell actCell = listCells.get(i);
			// se coge el nombre de la celda y se muestra un sub menu con la celda o puerto
			String text = "";
			// se añade cual es el nombre del elemento
			// se añade el nombre del tipo de dato a la etiqueta
			if (graphModel.getTypeElement(actCell).contains("Port")) {
				// se añade la cardinalidad a la etiqueta
				// en este caso siempre sera una jerarquia/interrelacion
				// se comprueba si esta vinculada esa entidad a ese puerto
				if (graphModel.isJoined((mxCell) actCell.getParent(), cell, 1)) {
					// se obtiene todos los puertos que tiene asignada la cardinalidad
					ArrayList<mxCell> ports = graphModel.getPorts((mxCell) actCell.getParent());
					for (int j = 0; j < ports.size(); j++) {
						if (ports.get(j).equals(actCell)) {
							// se añade la cardinalidad
							if (graphModel.getTypeElement((mxCell) actCell.getParent()).contains("Interrelación"))
								// se añade cual es el nombre de la padre
								text = (String) actCell.getParent().getValue() + 
									 " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement((mxCell) actCell.getParent())) + ") (" + 
									 graphModel.situationPortInterrelationship(j) + ")";
							else 
								// se añade cual es el nombre de la padre
								text = (String) actCell.getParent().getValue() +
									 " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement((mxCell) actCell.getParent())) + ") (" + 
									 graphModel.situationPortHierarchy(j) + ")";
						}
					}
				}
				else 	
					// se añade cual es el nombre de la padre
					text = (String) actCell.getParent().getValue() + 
					" (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement((mxCell) actCell.getParent())) + ")";
			}
			else if (graphModel.getTypeElement(actCell).contains("TotalBall")) {
				// el valor no se ve para la bola, se muestra la jerarquia
				// se coge la arista
				mxCell edge = (mxCell) actCell.getEdgeAt(0);
				// se añade el nombre del tipo de dato a la etiqueta
				text = (String) edge.getSource().getParent().getValue() + " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement((mxCell) edge.getSource().getParent())) + ")";
			}
			else {
				// se añade cual es el nombre de la celda
				// se añade el nombre del tipo de dato a la etiqueta
				text = (String) actCell.getValue() + " (" + JGraphModel.getInstance().getTrueName(graphModel.getTypeElement(actCell)) + ")";
			}
			// se añade el sub menu al menu
			menu.add(text).addActionListener(new ActionListener() {
				
				public void actionPerformed (ActionEvent e) {
					// The cell type is checked again at click time to choose between removing an
					// edge and removing a ball.
					if (graphModel.getTypeElement(actCell).contains("Port"))
						graphModel.removeEdgeBetween(actCell, cell);
					else if (graphModel.getTypeElement(actCell).contains("TotalBall"))
						graphModel.removeCell(actCell);
					else graphModel.removeEdgeBetween(cell, actCell);
				}
			});
		}
		if (menu.getSubElements().length != 0) {
			// se añade el menu con todos los elementos al principal
			add(menu);
			return true;
		}
		else return false;
	}

	/**
	 * Crea el popUpMenu y lo asigna a su padre como "PopupMenu" para poder ser mostrado.
	 * Añade el popupMenu para cambiar el estilo de las aristas de una interrelacion o jerarquia
	 * 
	 * @param sourceCell celda de la interrelacion o jerarquia
	 * @return true si se ha insertado el menu Cambiar estilo arista de, false en caso contrario
	 */
	public boolean popupMenuChangeStyleEdge (mxCell sourceCell) {
		// se obtienen todas las arista
		JMenu menu = new JMenu("Cambiar estilo arista de");
		menu.setIcon(new ImageIcon(getClass().getResource("images/others/estilo.png")));

		ArrayList<mxCell> ports = graphModel.getPorts(sourceCell);
		// puede estar asignado con mas de una entidad o atributo, lo meteremos en un arraylist
		ArrayList<mxCell> entitiesAsocied = new ArrayList<mxCell>();
		ArrayList<mxCell> attributesAsocied = new ArrayList<mxCell>();
		ArrayList<mxCell> reflexiveRelations = new ArrayList<mxCell>();
		// se obtiene todos los elementos vinculados a los puertos del vertice
		for (int i = 0; i < ports.size(); i++) {
			// se obtienen los atributos vinculados a este puerto
			attributesAsocied.addAll(graphModel.getAllAttributesElement(ports.get(i), false));
			// se obtiene todas los celdas unidas a este puerto
			ArrayList<mxCell> listCells = new ArrayList<mxCell>();
			listCells.addAll(graphModel.getJoinedCells(ports.get(i), false));
			// se recorre el vector y se guarda todas las entidades vinculadas
			for (int j = 0; j < listCells.size(); j++) {
				// se obtiene la celda final desde el puerto
				mxCell element = listCells.get(j);
				// se obtiene el tipo de elemento
				String type = JGraphModel.getInstance().getTypeElement(element);
				if (type.contains("Entidad")) {
					// se guarda la entidad
					if (entitiesAsocied.contains(element))
						// si contiene ya esa entidad es una interrelacion reflexiva
						reflexiveRelations.add(element);
					entitiesAsocied.add(element);
				}
			}
		}
		
		JMenu menuAttribute = new JMenu("Atributo");
		// se crea el sub menu para cambiar el estilo de los atributos
		for (int i = 0; i < attributesAsocied.size(); i++) {
			final mxCell attribute = attributesAsocied.get(i);
			// se obtiene la posicion del puerto donde esta colocado el atributo
			int whereIsInsert = graphModel.whereElementIsInserted(attribute, sourceCell, false);
			// se obtiene la arista con el mismo puerto y el atributo
			final mxCell edge = (mxCell) graphModel.getGraphComponent().getGraph().getEdgesBetween(ports.get(whereIsInsert), attribute)[0];
			String style = "";
			// se calcula el tipo de estilo
			if (edge.getStyle().contains("edgeStyle=elbowEdgeStyle;"))
				style = "Flexible";
			else style = "Rígida";
			final int where = whereIsInsert;
			// se crea el menu con el nombre del atributo y su estilo
			final JMenu menuSubAttribute = new JMenu((String) attribute.getValue() + "(" + style + ")");
			// se obtiene si es rigido o no, para mostrar en el menu
			if (style.equals("Flexible"))
				// es una arista flexible, por tanto, se cambia el estilo
				menuSubAttribute.add("Rigido").addActionListener(new ActionListener() {
					
					public void actionPerformed (ActionEvent e) {
						// Going back to rigid deletes the edge and adds a new one, because the
						// elbow token is not stripped from the style. This relies on addEdge
						// creating the edge without that token.
						graphModel.removeEdgeBetween(ports.get(where), attribute);
						// se reinserta la arista con el mismo elemento origen y destino para que cambie su estilo
						graphModel.addEdge(ports.get(where), attribute, 2, -1);
						// se refresca el grafo
						graphModel.getGraphComponent().getGraph().refresh();
					}
				});
			else
				// es una arista rigida, por tanto se cambia el estilo
				menuSubAttribute.add("Flexible").addActionListener(new ActionListener() {
					
					public void actionPerformed (ActionEvent e) {
						// Going to flexible prefixes the elbow token onto the edge captured when
						// the menu was built.
						edge.setStyle("edgeStyle=elbowEdgeStyle;" + edge.getStyle());
						// se refresca el grafo
						graphModel.getGraphComponent().getGraph().refresh();
					}
				});
			// se inserta el menu despues
			menuAttribute.add(menuSubAttribute);
		}
		// si se ha insertado algun atributo
		if (attributesAsocied.size() > 0)
			menu.add(menuAttribute);
		
		JMenu menuEntity = new JMenu("Entidad");
		for (int i = 0; i < entitiesAsocied.size(); i++) {
			mxCell entity = entitiesAsocied.get(i);
			// se obtiene la posicion del puerto donde esta colocado la entidad
			int whereIsInsert = -1;
			if (reflexiveRelations.contains(entity)) {
				whereIsInsert = graphModel.whereElementIsInserted(entity, sourceCell, true);
				// se elimina el elemento de las relaciones reflexivas, pues ya no se necesita
				reflexiveRelations.remove(entity);
			}
			else whereIsInsert = graphModel.whereElementIsInserted(entity, sourceCell, false);
			final int where = whereIsInsert;
			// se obtiene la arista con el mismo puerto y la entidad
			final mxCell edge = (mxCell) graphModel.getGraphComponent().getGraph().getEdgesBetween(ports.get(whereIsInsert), entity)[0];
			String style = "";
			// se calcula el tipo de estilo
			if (edge.getStyle().contains("edgeStyle=elbowEdgeStyle;"))
				style = "Flexible";
			else style = "Rígida";
			final mxCell finalEntity = entity;
			JMenu menuSubEntity = null;
			// se obtiene si tiene la cardinalidad vinculada o no
			if (graphModel.isJoined(sourceCell, finalEntity, 1))
				menuSubEntity = new JMenu((String) entity.getValue() + "(" + style + ")(" + graphModel.situationPortInterrelationship(whereIsInsert) + ")");
			else menuSubEntity = new JMenu((String) entity.getValue() + "(" + style + ")"); 
			// se obtiene si es rigido o no, para mostrar en el menu
			if (style.equals("Flexible"))
				// es una arista flexible, por tanto, se cambia el estilo
				menuSubEntity.add("Rigido").addActionListener(new ActionListener() {
					
					public void actionPerformed (ActionEvent e) {
						graphModel.removeEdgeBetween(ports.get(where), finalEntity);
						// se reinserta la arista con el mismo elemento origen y destino para que cambie su estilo
						graphModel.addEdge(ports.get(where), finalEntity, 2, -1);
						// se refresca el grafo
						graphModel.getGraphComponent().getGraph().refresh();
					}
				});
			else
				// es una arista rigida, por tanto se cambia el estilo
				menuSubEntity.add("Flexible").addActionListener(new ActionListener() {
					
					public void actionPerformed (ActionEvent e) {
						edge.setStyle("edgeStyle=elbowEdgeStyle;"+edge.getStyle());
						// se refresca el grafo
						graphModel.getGraphComponent().getGraph().refresh();
					}
				});
			// se inserta el menu despues
			menuEntity.add(menuSubEntity);
		}
		// si se ha insertado alguna entidad
		if (entitiesAsocied.size() > 0)
			menu.add(menuEntity);
		// si se ha insertado alguna entidad o atributo, se inserta el menu completo
		if (entitiesAsocied.size() > 0 || attributesAsocied.size() > 0) {
			add(menu);
			return true;
		}
		else return false;
	}

	/**
	 * Crea el popUpMenu y lo asigna a su padre como "PopupMenu" para poder ser mostrado.
	 * Añande el pupupMenu para cambiar el estilo de las aristas de una entidad
	 * El popupMenu es para una entidad que ya esta insertado y para el componente indicado
	 * 
	 * @param cell celda de la entidad
	 */
	public void entityPopupMenuChangeStyleEdge (final mxCell cell) {
		
		ArrayList<mxCell> listCellJoined = graphModel.getJoinedCells(cell, true);
		listCellJoined.addAll(graphModel.getJoinedCells(cell, false));
		
		// menu general, se compone de los menus Atributo, Interrelacion y Jerarquia
		JMenu menuGeneral = new JMenu("Cambiar estilo arista hacia ");
		menuGeneral.setIcon(new ImageIcon(getClass().getResource("images/others/estilo.png")));
		// menu para atributo
		final JMenu menuAttribute = new JMenu ("Atributo");
		// menu para interrelaciones
		final JMenu menuInterrelation = new JMenu ("Interrelación");
		// menu para jerarquia
		final JMenu menuHierarchy = new JMenu ("Jerarquía");
		for (int i = 0; i < listCellJoined.size(); i++) {
			// se obtiene la celda 
			mxCell cellJoined = listCellJoined.get(i);
			// se coge el tipo de la celda
			String typeCellJoined = graphModel.getTypeElement(cellJoined);
			if (typeCellJoined.contains("Atributo")) {
				final mxCell edge = (mxCell) graphModel.getGraphComponent().getGraph().getEdgesBetween(cell, cellJoined)[0];
				String style = "";
				if (edge.getStyle().contains("edgeStyle=elbowEdgeStyle;"))
					style = "Flexible";
				else style = "Rígida";
				final mxCell attribute = cellJoined;
				// se crea el menu con el nombre del atributo
				final JMenu menu = new JMenu(cellJoined.getValue() + " (" + style + ")");
				// se obtiene si es rigido o no, para mostrar en el menu
				if (style.equals("Flexible"))
					// es una arista flexible, por tanto, se cambia el estilo
					menu.add("Rigido").addActionListener(new ActionListener() {
						
						public void actionPerformed (ActionEvent e) {
							graphModel.removeEdgeBetween(cell, attribute);
							// se reinserta la arista con el mismo elemento origen y destino para que cambie su estilo
							graphModel.addEdge(cell, attribute, 2, -1);
							// se refresca el grafo
							graphModel.getGraphComponent().getGraph().refresh();
						}
					});
				else
					// es una arista rigida, por tanto se cambia el estilo
					menu.add("Flexible").addActionListener(new ActionListener() {
						
						public void actionPerformed (ActionEvent e) {
							edge.setStyle("edgeStyle=elbowEdgeStyle;"+edge.getStyle());
							// se refresca el grafo
							graphModel.getGraphComponent().getGraph().refresh();
						}
					});
				// se añade el menu
				menuAttribute.add(menu);
			}
			// tiene cardinalidad
			else if (typeCellJoined.contains("Port")) {
				JMenu menu = null;
				// se crea un menu con el nombre de la interrelacion y su situacion
				final mxCell cellParent = (mxCell) cellJoined.getParent();
				// se obtiene el estilo de la arista 
				final mxCell edge = (mxCell) graphModel.getGraphComponent().getGraph().getEdgesBetween(cellJoined, cell)[0];
				String style = "";
				// se calcula el tipo de estilo
				if (edge.getStyle().contains("edgeStyle=elbowEdgeStyle;"))
					style = "Flexible";
				else style = "Rígida";
				ArrayList<mxCell> ports = graphModel.getPorts(cellParent);
				int numPortJoined = -1;
				// se comprueba que algun puerto es el que vincula con la otra entidad
				loop:
				for (int j = 0; j < ports.size(); j++) {
					// numPortJoined remains -1 when the joined port is not among the parent's
					// ports.
					if (ports.get(j).equals(cellJoined)) {
						numPortJoined = j;
						break loop;
					}
				}
				final int numPortJoinedFinal = numPortJoined;
				if (graphModel.isJoined(cellParent, cell, 1))
					// tiene cardinalidad y se muestra este nombre con la situacion en la que esta
					menu = new JMenu (cellParent.getValue() + " (" + (graphModel.getTypeElement(cellParent).contains("Interrelación") ? graphModel.situationPortInterrelationship(numPortJoined) : graphModel.situationPortHierarchy(numPortJoined)) + ") (" + style + ")");
				else 		
					menu = new JMenu (cellParent.getValue() + " (" + style + ")");
				// se obtiene si es rigido o no, para mostrar en el menu
				if (style.equals("Flexible"))
					// es una arista flexible, por tanto, se cambia el estilo
					menu.add("Rigido").addActionListener(new ActionListener() {
						
						public void actionPerformed (ActionEvent e) {
							graphModel.removeEdgeBetween(cellJoined, cell);
							// se reinserta la arista con el mismo elemento origen y destino para que cambie su estilo
							graphModel.addEdge(cellJoined, cell, 2, numPortJoinedFinal);
							// se refresca el grafo
							graphModel.getGraphComponent().getGraph().refresh();
						}
					});
				else
					// es una arista rigida, por tanto se cambia el estilo
					menu.add("Flexible").addActionListener(new ActionListener() {
						
						public void actionPerformed (ActionEvent e) {
							edge.setStyle("edgeStyle=elbowEdgeStyle;"+edge.getStyle());
							// se refresca el grafo
							graphModel.getGraphComponent().getGraph().refresh();
						}
					});
				// se pregunta si el padre es una interrelacion para añadirlo al menu correcto o a jerarquia
				if (graphModel.getTypeElement(cellParent).contains("Interrelación"))
					menuInterrelation.add(menu);
				else menuHierarchy.add(menu);
			}
		}
		// se añade los menu con elementos al menu general
		if (menuAttribute.getSubElements().length != 0)
			menuGeneral.add(menuAttribute);
		if (menuInterrelation.getSubElements().length != 0)
			menuGeneral.add(menuInterrelation);
		if (menuHierarchy.getSubElements().length != 0)
			menuGeneral.add(menuHierarchy);
		// This entity variant adds its own separator, whereas popupMenuChangeStyleEdge reports
		// through its return value instead.
		if (menuGeneral.getSubElements().length != 0) {
			add(menuGeneral);
			addSeparator();
		}
	}
	
	/**
	 * Crea el popUpMenu y lo asigna a su padre como "PopupMenu" para poder ser mostrado.
	 * Añade el popup que permite el posicionamiento de la etiqueta encima o debajo.
	 * El popupMenu es para una atributo y para el componente indicado
	 * 
	 * @param cell celda vertice a mover su etiqueta
	 */
	public void attributePopupChangeLabelPosition (final mxCell cell) {
		JMenu menuGeneral = new JMenu ("Posicionar etiqueta");
		menuGeneral.setIcon(new ImageIcon(getClass().getResource("images/others/PosicionarEtiqueta.png")));
		final String style = cell.getStyle();
		// The option offered is the opposite of the current position. A style without the top
		// token always gets "Arriba".
		if (style.contains("verticalLabelPosition=top;")) {
			// se muestra como seleccion la opcion Abajo
			menuGeneral.add("Abajo").addActionListener(new ActionListener() {
				
				public void actionPerformed (ActionEvent e) {
					// The replacement works on the style string as it was when the menu was built.
					// A style containing neither token is left unchanged by the Arriba action.
					cell.setStyle(style.replace("verticalLabelPosition=top;", "verticalLabelPosition=bottom;"));
					// se refresca el grafo
					graphModel.getGraphComponent().getGraph().refresh();
				}
			});
		}
		else {
			// se muestra como seleccion la opcion Arriba
			menuGeneral.add("Arriba").addActionListener(new ActionListener() {
			
				public void actionPerformed (ActionEvent e) {
					cell.setStyle(style.replace("verticalLabelPosition=bottom;", "verticalLabelPosition=top;"));
					// se refresca el grafo
					graphModel.getGraphComponent().getGraph().refresh();
				}
			});
		}
		add(menuGeneral);
	}

	/**
	 * Crea el popUpMenu y lo asigna a su padre como "PopupMenu" para poder ser mostrado.
	 * Añade el popupMenu para cambiar el estilo de las aristas de un atributo
	 * 
	 * @param cell celda del atributo
	 */
	public void attributePopupMenuChangeStyleEdge (final mxCell cell) {
		// se obtienen todas las arista
		ArrayList<mxCell> listCellJoined = graphModel.getJoinedCells(cell, true);
		listCellJoined.addAll(graphModel.getJoinedCells(cell, false));
		
		// menu general, hay un menu por cada tipo de componente: entidad, atributo, interrelacion y jerarquia
		JMenu menuGeneral = new JMenu("Cambiar estilo arista hacia ");
		menuGeneral.setIcon(new ImageIcon(getClass().getResource("images/others/estilo.png")));
		// se define el menu para cada elemento
		final JMenu menuEntity = new JMenu ("Entidad");
		final JMenu menuAttribute = new JMenu ("Atributo");
		final JMenu menuInterrelation = new JMenu ("Interrelación");
		final JMenu menuHierarchy = new JMenu ("Jerarquía");
		if (listCellJoined.size() > 0) {
			// se recorre las celdas conectada
			for (int i = 0; i < listCellJoined.size(); i++) {
				// se obtiene la celda 
				mxCell cellJoined = listCellJoined.get(i);
				// se coge el tipo de la celda
				String typeCellJoined = graphModel.getTypeElement(cellJoined);
				if (typeCellJoined.contains("Entidad") || typeCellJoined.contains("Atributo")) {
					// se añade cual es el nombre de la celda
					final mxCell edge = (mxCell) graphModel.getGraphComponent().getGraph().getEdgesBetween(cellJoined, cell)[0];
					String style = "";
					if (edge.getStyle().contains("edgeStyle=elbowEdgeStyle;"))
						style = "Flexible";
					else style = "Rígida";
					final mxCell finalCellJoined = cellJoined;
					// se crea el menu con el nombre del elemento
					JMenu menu = new JMenu(cellJoined.getValue() + " (" + style + ")");
					// se obtiene si es rigido o no, para mostrar en el menu
					if (style.equals("Flexible"))
						// es una arista flexible, por tanto, se cambia el estilo
						menu.add("Rigido").addActionListener(new ActionListener() {
							
							public void actionPerformed (ActionEvent e) {
								graphModel.removeEdgeBetween(finalCellJoined, cell);
								// se reinserta la arista con el mismo elemento origen y destino para que cambie su estilo
								graphModel.addEdge(finalCellJoined, cell, 2, -1);
								// se refresca el grafo
								graphModel.getGraphComponent().getGraph().refresh();
							}
						});
					else
						// es una arista rigida, por tanto se cambia el estilo
						menu.add("Flexible").addActionListener(new ActionListener() {
							
							public void actionPerformed (ActionEvent e) {
								edge.setStyle("edgeStyle=elbowEdgeStyle;"+edge.getStyle());
								// se refresca el grafo
								graphModel.getGraphComponent().getGraph().refresh();
							}
						});
					// se añade el menu segun su tipo
					if (typeCellJoined.contains("Entidad"))
						menuEntity.add(menu);
					else menuAttribute.add(menu);
				}
				// tiene cardinalidad
				else if (typeCellJoined.contains("Port")) {
					// se crea un menu con el nombre de la interrelacion
					final mxCell cellParent = (mxCell) cellJoined.getParent();
					// The attribute's port on the parent is looked up by whereElementIsInserted,
					// not taken from cellJoined's position.
					int whereIsInsert= -1;
					// se obtiene el puerto donde esta conectada la arista
					whereIsInsert = graphModel.whereElementIsInserted(cell, cellParent, false);
					// se obtiene el estilo de la arista 
					final mxCell edge = (mxCell) graphModel.getGraphComponent().getGraph().getEdgesBetween(graphModel.getPorts(cellParent).get(whereIsInsert), cell)[0];
					String style = "";
					// se calcula el tipo de estilo
					if (edge.getStyle().contains("edgeStyle=elbowEdgeStyle;"))
						style = "Flexible";
					else style = "Rígida";
					// se crea el menu con el nombre del elemento (padre)
					JMenu menu = new JMenu (cellParent.getValue() + " (" + style + ")");
					final int numPort = whereIsInsert;
					// se obtiene si es rigido o no, para mostrar en el menu
					if (style.equals("Flexible"))
						// es una arista flexible, por tanto se cambia el estilo
						menu.add("Rigido").addActionListener(new ActionListener() {
							
							public void actionPerformed (ActionEvent e) {
								graphModel.removeEdgeBetween(graphModel.getPorts(cellParent).get(numPort), cell);
								// se reinserta la arista con el mismo elemento origen y destino para que cambie su estilo
								graphModel.addEdge(cellJoined, cell, 2, numPort);
								// se refresca el grafo
								graphModel.getGraphComponent().getGraph().refresh();
							}
						});
					else
						// es una arista rigida, por tanto se cambia el estilo
						menu.add("Flexible").addActionListener(new ActionListener() {
							
							public void actionPerformed (ActionEvent e) {
								edge.setStyle("edgeStyle=elbowEdgeStyle;"+edge.getStyle());
								// se refresca el grafo
								graphModel.getGraphComponent().getGraph().refresh();
							}
						});
					// se pregunta si el padre es una interrelacion para añadirlo al menu correcto o a jerarquia
					if (graphModel.getTypeElement(cellParent).contains("Interrelación"))
						menuInterrelation.add(menu);
					else menuHierarchy.add(menu);
				}
			}
		}
		// se añaden los menu con elementos al menu principal
		if (menuEntity.getSubElements().length != 0)
			menuGeneral.add(menuEntity);
		if (menuAttribute.getSubElements().length != 0)
			menuGeneral.add(menuAttribute);
		if (menuInterrelation.getSubElements().length != 0)
			menuGeneral.add(menuInterrelation);
		if (menuHierarchy.getSubElements().length != 0)
			menuGeneral.add(menuHierarchy);
		// No separator is added here; attributePopupMenu adds one right after the call.
		if (menuGeneral.getSubElements().length != 0)
			add(menuGeneral);
	}
	
	/**
	 * Crea el popupMenu de Eliminar y lo asigna a su padre como "PopupMenu" para poder ser mostrado
	 * 
	 * @param cell celda a eliminar
	 */
	public void popupMenuRemoveElement (final mxCell cell) {
		// se crea el popupMenu Eliminar
		add(new JMenuItem("Eliminar",
		new ImageIcon(getClass().getResource("images/others/eliminar.png")))).addActionListener(new ActionListener() {
			
			public void actionPerformed (ActionEvent e) {
				// Deleting a total hierarchy first deletes the cell at the far end of the first
				// edge on port 0, which is the ball, so the ball does not outlive the hierarchy.
				// When port 0 has no edge, only the hierarchy is removed.
				if (cell.getStyle().endsWith("Total")) {
					mxCell port = graphModel.getPorts(cell).get(0);
					if (port.getEdgeCount()>0) {
						mxCell edge = (mxCell) port.getEdgeAt(0);
						// se eliminan las bolas que estan vinculadas con los puertos
						graphModel.removeCell((mxCell)edge.getTarget());
					}
				}
				graphModel.removeCell(cell);
			}
		});
	}

	/**
	 * Crea el popUpMenu y lo asigna a su padre como "PopupMenu" para poder ser mostrado.
	 * El popupMenu es para una jerarquia que ya esta insertado
	 * Añande el pupupMenu para mover las aristas de una jerarquia.
	 * 
	 * @param cellHierarchy celda de la jerarquia
	 * @return true si se ha insertado el menu de Mover artistas de, false en caso contrario
	 */
	public boolean hierarchyPopupMenuMoveEdge (final mxCell cellHierarchy) {
		// se crea el menu para cuando se quiere mover las aristas de una jerarquia
		JMenu menu = new JMenu("Mover arista de");
		menu.setIcon(new ImageIcon(getClass().getResource("images/others/Mover.png")));
		
		ArrayList<mxCell> ports = graphModel.getPorts(cellHierarchy);
		// puede estar asignado con mas de una entidad o atributo, lo meteremos en un arraylist
		ArrayList<mxCell> entitiesAsocied = new ArrayList<mxCell>();
		ArrayList<mxCell> attributesAsocied = new ArrayList<mxCell>();
		// se obtiene todos los elementos vinculados a los puertos del vertice, salvo el de la superclase
		for (int i = 1; i < ports.size(); i++) {
			if (i != 0 || !graphModel.getTypeElement(cellHierarchy).contains("Jerarquía")) {
				// se obtienen los atributos vinculados a este puerto
				attributesAsocied.addAll(graphModel.getAllAttributesElement(ports.get(i), false));
				// se obtiene todas los celdas unidas a este puerto
				ArrayList<mxCell> listCells = new ArrayList<mxCell>();
				listCells.addAll(graphModel.getJoinedCells(ports.get(i), false));
				// se recorre el vector y se guarda todas las entidades vinculadas
				for (int j = 0; j < listCells.size(); j++) {
					// se obtiene la celda final desde el puerto
					mxCell element = listCells.get(j);
					// se obtiene el tipo de elemento
					String type = JGraphModel.getInstance().getTypeElement(element);
					if (type.contains("Entidad"))
						// se guarda la entidad
						entitiesAsocied.add(element);
				}
			}
		}
		
		JMenu menuAttribute = new JMenu("Atributo");
		// se crea el sub menu para mover atributos
		for (int i = 0; i < attributesAsocied.size(); i++) {
			// para cada atributo se muestra donde esta colocado y permite cambiar su posicion
			final mxCell attribute = attributesAsocied.get(i);
			// se obtiene la posicion del puerto donde esta colocado el atributo
			final int whereIsInsert = graphModel.whereElementIsInserted(attribute, cellHierarchy, false);
			// se crea el menu con el nombre del atributo y la situacion en la que esta
			System.out.println(attribute.getValue() + "-" + whereIsInsert);
			JMenu menuSubAttribute = new JMenu((String) attribute.getValue() + "(" + graphModel.situationPortHierarchy(whereIsInsert) + ")");
			// se muestran todas las opciones posibles de este menu(las que no coincidan con la posicion que tiene vinculado el atributo)
			if (whereIsInsert != 1) {
				// se puede vincular al oeste de la jerarquia
				menuSubAttribute.add("Oeste").addActionListener(new ActionListener() {
					
					public void actionPerformed (ActionEvent e) {
						graphModel.removeEdgeBetween(ports.get(whereIsInsert), attribute);
						graphModel.addEdge(cellHierarchy, attribute, 2, 1);
					}
				});
			}
			if (whereIsInsert != 2) {
				// se puede vincular al este de la jerarquia
				menuSubAttribute.add("Este").addActionListener(new ActionListener() {
					
					public void actionPerformed (ActionEvent e) {
						graphModel.removeEdgeBetween(ports.get(whereIsInsert), attribute);
						graphModel.addEdge(cellHierarchy, attribute, 2, 2);
					}
				});
			}
			if (whereIsInsert != 3) {
				// se puede vincular al sur de la jerarquia
				menuSubAttribute.add("Sur").addActionListener(new ActionListener() {
					
					public void actionPerformed (ActionEvent e) {
						graphModel.removeEdgeBetween(ports.get(whereIsInsert), attribute);
						graphModel.addEdge(cellHierarchy, attribute, 2, 3);
					}
				});
			}
			// se inserta el menu despues
			menuAttribute.add(menuSubAttribute);
		}
		// si se ha insertado algun atributo
		if (attributesAsocied.size() > 0)
			menu.add(menuAttribute);
		
		JMenu menuEntity = new JMenu("Entidad");
		for (int i = 0 ; i < entitiesAsocied.size(); i++) {
			// para cada entidad se muestra donde esta colocado y permite cambiar su posicion
			mxCell entity = entitiesAsocied.get(i);
			// se obtiene la posicion del puerto donde esta colocado la entidad
			int whereIsInsert = graphModel.whereElementIsInserted(entity, cellHierarchy, false);
			final int where = whereIsInsert;
			final mxCell finalEntity = entity;
			// se crea el menu con el nombre de la entidad y la situacion en la que esta
			JMenu menuSubEntity = new JMenu((String) entity.getValue() + "(" + graphModel.situationPortHierarchy(where) + ")");
			// se muestran todas las opciones posibles de este menu(las que no coincidan con la posicion de la entidad)
			if (whereIsInsert != 1) {
				// se puede vincular al oeste de la jerarquia
				menuSubEntity.add("Oeste").addActionListener(new ActionListener() {
					
					public void actionPerformed (ActionEvent e) {
						graphModel.removeEdgeBetween(ports.get(where), finalEntity);
						graphModel.addEdge(cellHierarchy, finalEntity, 2, 1);
					}
				});
			}
			if (whereIsInsert != 2) {
				// se puede vincular al este de la jerarquia
				menuSubEntity.add("Este").addActionListener(new ActionListener() {
					
					public void actionPerformed (ActionEvent e) {
						graphModel.removeEdgeBetween(ports.get(where), finalEntity);
						graphModel.addEdge(cellHierarchy, finalEntity, 2, 2);
					}
				});
			}
			if (whereIsInsert != 3) {
				// se puede vincular al sur de la jerarquia
				menuSubEntity.add("Sur").addActionListener(new ActionListener() {
					
					public void actionPerformed (ActionEvent e) {
						graphModel.removeEdgeBetween(ports.get(where), finalEntity);
						graphModel.addEdge(cellHierarchy, finalEntity, 2, 3);
					}
				});
			}
			// se inserta el menu despues
			menuEntity.add(menuSubEntity);
		}
		// si se ha insertado alguna entidad
		if (entitiesAsocied.size() > 0)
			menu.add(menuEntity);
		// si se ha insertado alguna entidad o atributo, se inserta el menu completo
		if (entitiesAsocied.size() > 0 || attributesAsocied.size() > 0) {
			add(menu);
			return true;
		}
		else return false;
	}

	/**
	 * Crea el popUpMenu y lo asigna a su padre como "PopupMenu" para poder ser mostrado.
	 * El popupMenu es para una jerarquia que ya esta insertado
	 * Añade un menu popup de Vincular, con las diferentes opciones
	 * 
	 * @param hierarchy celda de la jerarquia
	 * @return true si se ha insertado el menu Vincular, false en caso contrario
	 */
	public boolean hierarchyPopupMenuAdd (mxCell hierarchy) {
		// se crea el menu para cuando se quiere vincular la jerarquia
		JMenu menu = new JMenu ("Vincular");
		menu.setIcon(new ImageIcon(getClass().getResource("images/others/vincular.png")));
		JMenu menuFather = new JMenu ("Superclase");
		JMenu menuChild = new JMenu ("Subclase");
		// se obtienen todos las celdas que son entidad
		ArrayList<mxCell> listElements = new ArrayList<mxCell>();
		listElements.addAll(graphModel.getEntitiesIntoGraph());
		// se recorre el vector creando el menu para vincular la jerarquia con una entidad
		for (int i = 0; i < listElements.size(); i++) {
			// se obtiene la celda 
			final mxCell entityCell = listElements.get(i);
			// superclase
			if (graphModel.getJoinedCells(graphModel.getPorts(hierarchy).get(0), false).isEmpty()) {
				// el puerto de superclase no tiene ninguna aristas vinculadas, por tanto añadimos una entidad
				if (!graphModel.isJoined(hierarchy, entityCell, 0)) {
					// se añade el elemento
					menuFather.add((String) entityCell.getValue()).addActionListener(new ActionListener() {
					
						public void actionPerformed (ActionEvent e) {
							// si es total hay que unir la jerarquia con la entidad por medio de una bola
							if (hierarchy.getStyle().endsWith("Total")) {
								mxCell cellTotal = graphModel.insertVertex(
																			"images/elementsIntoDiagram/bolaJerarquiaTotal.png", 
																			(int) hierarchy.getGeometry().getCenterX(),
																			(int) (hierarchy.getGeometry().getY() - 50.0), 
																			"TotalBall", "");
								graphModel.addEdge(hierarchy, cellTotal, 1, -1);
								graphModel.addEdge(cellTotal, entityCell, 2, -1);
							}
							else
								graphModel.addEdge(hierarchy, entityCell, 1, -1);
						}
					});
				}
			}
			// subclase
			if (!graphModel.isJoined(hierarchy, entityCell, 0)) {
				// se comprueba de que todavia no se ha vinculado con entidad
				// se añade el elemento
				menuChild.add((String) entityCell.getValue()).addActionListener(new ActionListener() {
					
					public void actionPerformed (ActionEvent e) {
						graphModel.addEdge(hierarchy, entityCell, 0, -1);
					}
				});
			}
		}
		if (menuFather.getSubElements().length != 0)
			menu.add(menuFather);
		if (menuChild.getSubElements().length != 0)
			menu.add(menuChild);
		// se obtienen todos las celdas que son atributos
		listElements = graphModel.getAttributesIntoGraph();
		// se crea el menu para cuando se quiere vincular un atributo con una jerarquia
		JMenu menuAttribute = new JMenu ("Atributo");
		for (int i = 0; i < listElements.size(); i++) {
			// se obtiene la celda 
			final mxCell attribute = listElements.get(i);
			// se va a mirar si la celda esta vinculada con algo en caso de que no añadirlo al menu
			if ((graphModel.getJoinedCells(attribute, true).size() == 0) && 
					(!graphModel.getTypeElement(attribute).contains("Primario")) && 
					(!graphModel.getTypeElement(attribute).contains("Secundario"))) {
				ArrayList<mxCell> ports = graphModel.getPorts(hierarchy);
				// se recorre los atributos que estan vinculados con los puertos, salvo el de la superclase
				boolean found = false;
				// The search starts at port 1, so attributes hanging from the superclass port do
				// not block a same-named attribute.
				for (int j = 1; j < ports.size() && !found; j++) {
					ArrayList<mxCell> listAttributes = graphModel.getAllAttributesElement(ports.get(j), true);
					for (int z = 0; z < listAttributes.size() && !found; z++) {
						// se extrae el valor, se quitan los acentos, lo espacios y se pone en mayusculas toda la cadena
						if (graphModel.removeAccentsAndUppercase((String) listAttributes.get(z).getValue())
										.equals(graphModel.removeAccentsAndUppercase((String) attribute.getValue())))
							found = true;
					}
				}
				if (!found)
					// se añade el atributo
					menuAttribute.add((String) attribute.getValue()).addActionListener(new ActionListener() {
						
						public void actionPerformed (ActionEvent e) {
							graphModel.addEdge(hierarchy, attribute, 0, -1);
						}
					});
			}
		}
		if (menuAttribute.getSubElements().length != 0)
			menu.add(menuAttribute);	
		// se inserta el menu si existe algun elemento disponible para vincular con
		if (menu.getSubElements().length != 0) {
			add(menu);
			return true;
		}
		else return false;
	}

	/**
	 * Crea el popUpMenu y lo asigna a su padre como "PopupMenu" para poder ser mostrado.
	 * El popupMenu es para un atributo ya vinculado
	 * Añade la opcion para desvincular el atributo del elemento al que esta unido
	 * 
	 * @param sourceCell celda original
	 * @param cell celda a desvincular
	 */
	public void attributePopupMenuRemoveTo (mxCell sourceCell, final mxCell cell) {
		// se obtiene el estilo de la celda original
		String style = sourceCell.getStyle();
		String text = "Desvincular de ";
		// si es un puerto se muestra el nombre del padre
		if (style.endsWith("Port"))
			text += ((mxCell) sourceCell.getParent()).getValue();
		else 
			// se añade cual es el nombre de la celda
			text += sourceCell.getValue();
		// se añade el sub menu al menu
		add(new JMenuItem(text, new ImageIcon(getClass().getResource("images/others/desvincular.png")))).addActionListener(new ActionListener() {
			
			public void actionPerformed (ActionEvent e) {
				graphModel.removeEdgeBetween(sourceCell, cell);
			}
		});
	}

}
