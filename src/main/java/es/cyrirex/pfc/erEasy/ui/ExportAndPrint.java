package es.cyrirex.pfc.erEasy.ui;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxCellRenderer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

/**
 * Esta clase se hace responsable de la exportaci'on
 * del diagrama a JPG y a PDF y de su impresi'on.
 */
public class ExportAndPrint{

	/**
     * Exporta el diagrama a una imagen JPG.
     * @param filePath String con la ruta del fichero.
     * @param accesible Booleano si se export'o en accesible o no.
     * @return boolean True si todo ok, false en otro caso.
     */
	public boolean exportToJPG(String filePath, boolean accesible) throws IOException{
		// For an empty diagram no file is written and false is returned; getImage has already
		// warned the user unless in accessible mode.
		BufferedImage image = getImage(accesible);
		if(image == null){
			return false;
		}
		try{
			// ImageIO.write returns false when no JPG writer takes the image, and no dialog is
			// shown in that case.
			return ImageIO.write(image, "jpg", new File(filePath));
		}catch(IOException e){
			// Write errors come back as false rather than being thrown.
			showError(accesible);
			return false;
		}
	}

	/**
     * Exporta el diagrama a un fichero PDF.
     * @param file Fichero PDF.
     * @param accesible Booleano si se export'o en accesible o no.
     * @return boolean True si todo ok, false en otro caso.
     */
	public boolean exportToPDF(File file, boolean accesible) throws IOException{
		BufferedImage image = getImage(accesible);
		if(image == null){
			return false;
		}
		try(FileOutputStream out = new FileOutputStream(file)){
			// The page is exactly the image size with zero margins, so the diagram fills a single
			// page.
			Document document = new Document(new Rectangle(image.getWidth(), image.getHeight()), 0, 0, 0, 0);
			PdfWriter.getInstance(document, out);
			document.open();
			document.add(Image.getInstance(image, null));
			document.close();
		}catch(IOException | DocumentException e){
			showError(accesible);
			return false;
		}
		return true;
	}

	/**
     * Abre el cuadro de impresi'on del sistema e imprime el diagrama.
     */
	public void print(){
		PrinterJob printerJob = PrinterJob.getPrinterJob();
		// The graph component itself is the Printable.
		printerJob.setPrintable(JGraphModel.getInstance().getGraphComponent());
		// Printing only happens when the user accepts the system dialog; cancelling does nothing.
		if(printerJob.printDialog()){
			try{
				printerJob.print();
			}catch(PrinterException e){
				JOptionPane.showMessageDialog(UI.getInstance(), "Error en la impresi\u00f3n", "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
     * Dibuja el diagrama tal como se muestra.
     * @param accesible Booleano si se pidi'o en accesible o no.
     * @return BufferedImage La imagen, o null si el diagrama est'a vac'io.
     */
	private BufferedImage getImage(boolean accesible){
		mxGraphComponent graphComponent = JGraphModel.getInstance().getGraphComponent();
		// Renders all cells at scale 1 on white with the component's antialias setting; the result
		// is null when there is nothing to draw.
		BufferedImage image = mxCellRenderer.createBufferedImage(graphComponent.getGraph(), null, 1, Color.WHITE,
				graphComponent.isAntiAlias(), null, graphComponent.getCanvas());
		// In accessible mode the caller gets only the null, with no dialog.
		if(image == null && accesible == false){
			JOptionPane.showMessageDialog(UI.getInstance(), "El diagrama est\u00e1 vac\u00edo", "Diagrama vac\u00edo", JOptionPane.ERROR_MESSAGE);
		}
		return image;
	}

	/**
     * Muestra el error de escritura si no se export'o en accesible.
     * @param accesible Booleano si se export'o en accesible o no.
     */
	private void showError(boolean accesible){
		if(accesible == false){
			JOptionPane.showMessageDialog(UI.getInstance(),
					"Error en el guardado\nPuede tratarse por permisos o por una ruta o nombre de fichero no v\u00e1lido.",
					"Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
