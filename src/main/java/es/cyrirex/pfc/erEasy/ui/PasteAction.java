package es.cyrirex.pfc.erEasy.ui;

import com.mxgraph.model.mxCell;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.view.mxGraph;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class PasteAction extends AbstractAction
{
	private static final long serialVersionUID = 6616768231911118113L;
	
	 private static PasteAction instance = null;
	 
	 public static PasteAction getInstance()
	 {
		   if (instance==null)
		   {
		       instance = new PasteAction();
		   }
		   return instance;
	 }
	 
	 private PasteAction() {
		 
	 }

	 public void actionPerformed(ActionEvent e) 
	 {
		 //Se obtiene el diagrama
		  mxGraphComponent graphComponent = JGraphModel.getInstance().getGraphComponent();
		  mxGraph graph = graphComponent.getGraph();  
		  
		  //Se obtienen los objetos cortados o Copiados, si no hay objetos no se ejecutar'a nada.
		  Object [] cutOrCopyObjects = CutAndCopyAction.getInstance().getObject();
		
		  if(cutOrCopyObjects!=null)
		  {
			  //Caso de pegado de copia
			  if(!CutAndCopyAction.getInstance().getActionCut())
			  {
				  
				  graph.setCellsCloneable(true); 
				  Object[] copy = graph.cloneCells(cutOrCopyObjects);
				  graph.moveCells(copy, 50, 50);
				  graph.addCells(copy);
				  
				  //Se renombran los vertices copiados a~adiendo " Copia" y, si el nombre ya existe, un n'umero.
				  for(int i=0;i<copy.length;i++)
				  {
					  mxCell cell=(mxCell)copy[i];
					  if(cell.isVertex())
					  {
						  String typeText = JGraphModel.getInstance().getTypeElement(cell);
						  int type = -1;
						  if(typeText.contains("Entidad"))
						  {
							  type = 0;
						  }
						  else if(typeText.contains("Atributo"))
						  {
							  type = 1;
						  }
						  else if(typeText.contains("Interrelaci\u00f3n"))
						  {
							  type = 2;
						  }
						  else if(typeText.contains("Jerarqu\u00eda"))
						  {
							  type = 3;
						  }
						  String name = String.valueOf((String)cell.getValue()) + " Copia";
						  String baseName = name;
						  mxCell cellAux = JGraphModel.getInstance().getElementWithName(name, type);
						  int num = 1;
						  while(cellAux!=null)
						  {
							  name = baseName + num++;
							  cellAux = JGraphModel.getInstance().getElementWithName(name, type);
						  }
						  cell.setValue(name);
					  }
				  }
				  graph.refresh();
				  graph.setCellsCloneable(false);
			  }
			  else//Caso de pegado de corte
			  {
				  graph.addCells(cutOrCopyObjects);
			  }
			  //Se vac'ian los objetos cortados o copiados
			  CutAndCopyAction.getInstance().setObjects(null);
		  }
	 }

}
