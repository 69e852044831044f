package es.cyrirex.pfc.erEasy.ui;

import com.mxgraph.model.mxCell;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.view.mxGraph;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;

// Esta clase contiene los objetos cortados o copiados del d'agrama. a estos objetos registrados pueden accerder otras clases
// como PasteActon para realizar el pegado de los objetos contenidos en esta clase. Tambi'en contiene un atributo para
// indicar si la operaci'on fue cortar (true) o copiar(false). Esta clase es un singleton.
public class CutAndCopyAction extends AbstractAction
{
	 private static final long serialVersionUID = -1354196290248200685L;
	 
	 private static CutAndCopyAction instance = null;
	 
	 private Object [] objects;
	 
	 private boolean actionCut = true;
	 
	 //Devuelve la instancia de la clase de forma est'atica
	 public static CutAndCopyAction getInstance()
	 {
		   if (instance==null)
		   {
		       instance = new CutAndCopyAction();
		   }
		   return instance;
	 }
	 //Constructor privado para patr'on singleton.
	 private CutAndCopyAction() {
		 
	 }
	 //Ejecuta sobre el diagrama una de las dos operaciones, cortar o copiar, seg'un actionCut.
	 //Se registran los objetos adicionalmente para su uso en la clase PasteAction.
	 public void actionPerformed(ActionEvent e) 
	 {
		 //Se obtiene el diagrama.
		 mxGraphComponent graphComponent = JGraphModel.getInstance().getGraphComponent();
		 mxGraph graph = graphComponent.getGraph();
		 
		 objects = graph.getSelectionCells();
		 
		 //Copiamos las nuevas celdas a un array auxiliar eliminando las celdas que aparecen por duplicado.
		 ArrayList<Object> objectsAux=new ArrayList<Object>();
		 for(int i=0;i<objects.length;i++)
		 {
			  if(!objectsAux.contains(objects[i]))
			  {
				  objectsAux.add(objects[i]);
			  }
		 }
		 
	
		 //Copiamos el array auxiliar a otro array auxiliar de nuevo, que omitr'a las relaciones cuando no es posible estas sean cortadas correctamente.
		 ArrayList<Object> objectsAuxAux=new ArrayList<Object>();
		 for(int i=0;i<objectsAux.size();i++)
		 {
			 mxCell cell=(mxCell)objectsAux.get(i);
			 
			 boolean insert=true;
			 //Aqui se determina si la relaci'on debe o no sr a~adida al array auxiliarauxiliar. Esta ser'a omitida si uno de sus extremos no est'a seleccionado.
			 if(cell.isEdge())
			 {
				 mxCell source=(mxCell)cell.getSource();
				 mxCell target=(mxCell)cell.getTarget();
				 if(source.getStyle().contains("Port"))
				 {
					 //Si el origen es un puerto se toma su celda padre
					 source=(mxCell)source.getParent();
				 }
				 if(!objectsAux.contains(source) || !objectsAux.contains(target))
				 {	
					 insert=false;
				 }
			 }
			 //Los puertos jam'as se cortan o copian. Estos seran omitidos
			 if(cell.getStyle().contains("Port"))
			 {	
				 insert=false;
			 }
			 if(insert)
			 	objectsAuxAux.add(objectsAux.get(i));
		
		}
		//Se sustituye el array con los objetos definitivos
		objects=objectsAuxAux.toArray();
		
		//si la operaci'on es cortar se ejecuta el borrado sobre las celdas del diagrama, si es copiar no.
		if(actionCut)
		 graph.removeCells(objects);

	  
	 }
	 //Retorna el array de objetos cortados o copiados.
	 public Object [] getObject()
	 {
		 return objects;
	 }
	 //establece el array de objetos cortados o copiados.
	 public void setObjects(Object [] cutObjects)
	 {
		 objects=cutObjects;
	 }
	 //Devuelve true si la operaci'on fue cortar y false si fue copiar, en cuyo caso no hay que eliminar las celdas.
	 public boolean getActionCut()
	 {
		 return actionCut;
	 }
	 //Establecera a true o false, seg'un la acci'on realizada sobre el diagrama.
	 public void setActionCut(boolean actionCut)
	 {
		 this.actionCut = actionCut;
	 }
	 

   
}
