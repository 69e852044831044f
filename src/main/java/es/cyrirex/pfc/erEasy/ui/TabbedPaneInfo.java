/*
 * Builds the information area as a tabbed pane with four tabs, each a scroll pane wrapping the
 * panel returned by that panel class's getInstance. The constructor wraps each panel, gives each
 * scroll pane an accessible name, and then adds the tabs in a fixed order with no icon and the
 * title repeated as tooltip.
 */
package es.cyrirex.pfc.erEasy.ui;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class TabbedPaneInfo extends JTabbedPane 
{
	private static final long serialVersionUID = 805701961509344763L;
	private JScrollPane insertPanel;
   private JScrollPane summaryPanel;
   private JScrollPane errorPanel;
   private JScrollPane notesPanel;
   
   
   
   public TabbedPaneInfo(JGraphModel graphModel)
   {
      insertPanel = new JScrollPane(TabbedPaneInfoInsertPanel.getInstance()); 
      // The accessible name is set on the scroll pane because that is the component the tab holds,
      // and it directs screen-reader users to a separate accessible window.
      insertPanel.getAccessibleContext().setAccessibleName("Insertar. Para usuarios con problemas de visi\u00F3n utilizar ventana accesible asociada.");
      summaryPanel = new JScrollPane(TabbedPaneInfoSummaryPanel.getInstance());
      summaryPanel.getAccessibleContext().setAccessibleName("Resumen. Para usuarios con problemas de visi\u00F3n utilizar ventana accesible asociada.");
      errorPanel = new JScrollPane(TabbedPaneInfoErrorPanel.getInstance());
      errorPanel.getAccessibleContext().setAccessibleName("Errores. Para usuarios con problemas de visi\u00F3n utilizar ventana accesible asociada.");
      notesPanel = new JScrollPane(TabbedPaneInfoNotesPanel.getInstance());
      notesPanel.getAccessibleContext().setAccessibleName("Notas. Para usuarios con problemas de visi\u00F3n utilizar ventana accesible asociada.");
      // Tabs are added in this order, so Insertar gets index 0, Resumen 1, Errores 2 and Notas 3,
      // and any selection by index relies on it.
      addTab("Insertar", (Icon)null, insertPanel, "Insertar");
      addTab("Resumen", (Icon)null, summaryPanel, "Resumen");
      addTab("Errores", (Icon)null, errorPanel,"Errores");
      addTab("Notas", (Icon)null, notesPanel, "Notas");
   }
   
}
