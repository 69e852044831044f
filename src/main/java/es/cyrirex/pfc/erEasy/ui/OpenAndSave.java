package es.cyrirex.pfc.erEasy.ui;

import com.mxgraph.io.mxCodec;
import com.mxgraph.model.mxGraphModel;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxUtils;
import com.mxgraph.util.mxXmlUtils;
import com.mxgraph.view.mxGraph;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;

/**
 * Esta clase se hace responsable de las operaciones
 * de apertura y guardado de fichero de diagramas
 * o de configuraci'on.
 */
public class OpenAndSave{

	/**
     * Abre un diagrama.
     * @param filePath String con la ruta del fichero.
     * @param accesible Booleano fichero si se abrio en accesible o no.
     * @return boolean True si todo ok, false en otro caso.
     */
	public boolean openDiagram(String filePath, boolean accesible){
		mxGraphComponent graphComponent = JGraphModel.getInstance().getGraphComponent();
		mxGraph graph = graphComponent.getGraph();
		
		// Se limpia el modelo
		((mxGraphModel) graph.getModel()).clear();

		//Se limpia el undomanager
		JGraphModel.getInstance().getUndoManager().clear();
		
		// The model and the undo history are already cleared here, so a failed parse leaves an
		// empty diagram rather than the previous one.
		try{
			// Carga el fichero en el doc
			Document document = mxXmlUtils.parseXml(mxUtils.readFile(filePath));
			// Se decodifica la informacion en graph
			mxCodec codec = new mxCodec(document);
			codec.decode(document.getDocumentElement(), graph.getModel());
		}catch(Exception ex){
			// With accesible true no dialog is shown, and the caller only gets false.
			if(accesible == false){
				JOptionPane.showMessageDialog(UI.getInstance(),"El fichero esta corrupto","Fichero corrupto",JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}
		
		//Se actualiza el titulo del frame
		UI.getInstance().changeNameDiagram(filePath);
    	return true;
	}
	
	/**
     * Guarda un diagrama.
     * @param filePath String con la ruta del fichero.
     * @param accesible Booleano fichero si se guardo en accesible o no.
     * @return boolean True si todo ok, false en otro caso.
     */
	public boolean saveDiagram(String filePath, boolean accesible){
		mxGraphComponent graphComponent = JGraphModel.getInstance().getGraphComponent();
		mxGraph graph = graphComponent.getGraph();
		// Codifica el grafico por completo en una cadena de caracteres
		mxCodec codec = new mxCodec();
		
		// Encoding runs outside the try, so its exceptions reach the caller instead of returning
		// false.
		String xml = mxXmlUtils.getXml(codec.encode(graph.getModel()));
		
		try{
			// Crea lo objetos para escribir en un archivo
			FileWriter fstream = new FileWriter(filePath);
			BufferedWriter out = new BufferedWriter(fstream);
			// Escribe la representacion como un archivo de texto
			out.write(xml);
			// Cierra el archivo
			out.close();
		}catch(FileNotFoundException e){
			if(accesible == false){
				JOptionPane.showMessageDialog(UI.getInstance(),
						"Error en el guardado\nPuede tratarse por permisos o por una ruta o nombre de fichero no v\u00e1lido.",
						"Error", JOptionPane.ERROR_MESSAGE);
			}
			return false;		
		}catch(Exception e){
			// Other write errors return false without any dialog, whatever the value of accesible.
			return false;
		}
		
		//Se actualiza el titulo del frame
		UI.getInstance().changeNameDiagram(filePath);
		
		return true;
	}
	
	/**
     * Guarda la resolucion accesible activa.
     * @param filePath String con la ruta del fichero.
     * @param accesible Booleano fichero si se guardo en accesible o no.
     * @return boolean True si todo ok, false en otro caso.
     */
	public boolean saveAccesible(String filePath, boolean accesible){
		
		try {
		
			ObjectOutputStream oos ;
			
			// FileOutputStream truncates an existing file before the object is written.
			oos = new ObjectOutputStream(new FileOutputStream(filePath));
			
			oos.writeObject(FontAccesibleScreens.getInstance());
	
			oos.close();
			
		} catch (FileNotFoundException e) {
			if(accesible == false){
				JOptionPane.showMessageDialog(UI.getInstance(),
						"Error en el guardado\nPuede tratarse por permisos o por una ruta o nombre de fichero no v\u00e1lido.",
						"Error", JOptionPane.ERROR_MESSAGE);
			}
			return false;
		} catch (Exception e){
			
			return false;
		}
		
		return true;
		
	}
	
	/**
     * Abre la resolucion accesible
     * @param filePath String con la ruta del fichero.
     * @param accesible Booleano fichero si se abrio en accesible o no.
     * @return boolean True si todo ok, false en otro caso.
     */
	public boolean openAccesible(String filePath, boolean accesible){
		
		try (FileInputStream fis = new FileInputStream(filePath)) {
		
			ObjectInputStream ois;
			
			ois = new ObjectInputStream(fis){
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					Class<?> cls = super.resolveClass(desc);
					// Only allow-listed classes may be instantiated while reading. Any other class
					// aborts the read with InvalidClassException, which the catch below reports as
					// a corrupt file.
					if(!isSettingsClass(cls)){
						throw new InvalidClassException(desc.getName(), "Clase no permitida");
					}
					return cls;
				}
			};
			
			// A file whose root object is another allowed type fails this cast and is also
			// reported as corrupt.
			FontAccesibleScreens font = (FontAccesibleScreens) ois.readObject();
			
			// The settings that were read are handed to the existing singleton instead of
			// replacing it.
			FontAccesibleScreens.getInstance().setInstanceFont(font);
		
			ois.close();
				
		} catch(Exception e){
	
			if(accesible == false){
				JOptionPane.showMessageDialog(UI.getInstance(),"El fichero esta corrupto","Fichero corrupto",JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}
	
		return true;
	}
	
	/**
     * Indica si una clase puede formar parte de un fichero de resolucion accesible.
     */
	private static boolean isSettingsClass(Class<?> cls){
		Class<?> base = cls;
		// Arrays are checked by their element type, so float[] or String[] values pass through the
		// primitive and String rules.
		while(base.isArray()){
			base = base.getComponentType();
		}
		// Color and its subclasses are accepted, and so are ColorSpace and ICC_Profile, because a
		// serialized Color can carry its colour space, which can in turn carry a profile.
		return base.isPrimitive() || base == FontAccesibleScreens.class || base == String.class
				|| Color.class.isAssignableFrom(base) || ColorSpace.class.isAssignableFrom(base)
				|| ICC_Profile.class.isAssignableFrom(base);
	}
	
	
	/**
     * Dado el path de un fichero devuelve su nombre sin la ruta.
     * @param filePath String con la ruta del fichero.
     * @return String El nombre del fichero con la extensi'on sin ruta.
     */
	public String getNameFromPath(String filePath){
		
		File archivo = new File(filePath);
		return archivo.getName();
	}
	
}
