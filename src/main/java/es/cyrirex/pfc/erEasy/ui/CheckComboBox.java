/*
 * A combo box whose popup lists one check box per item, so that several items can be ticked at
 * once, with an empty first item that closes the popup. What is ticked lives in an
 * insertion-ordered map from item to flag. reset rebuilds the check boxes, renderer, listeners and
 * the list of every item combination from that map, so any change to the items must go through
 * resetObjs. Clicks reach actionPerformed and toggle one box, while the Down arrow key steps
 * through the precomputed combinations and ticks exactly that combination. The closed box shows
 * the ticked items sorted, or a placeholder text.
 */
package es.cyrirex.pfc.erEasy.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;

public class CheckComboBox extends JComboBox {

	private static final long serialVersionUID = -6033310264945783946L;
	/**
	 * Check boxes in the same order as the map keys, so popup row i maps to cbs.get(i - 1).
	 */
	private List<ObjCheckBox> cbs;
	/**
	 * Holds what is ticked; both getters read it, and every change to a check box is mirrored
	 * here.
	 */
	private Map<Object, Boolean> mapObjSelected;
	private Object nullObject = new Object();
	/**
	 * Every combination the Down key cycles through, ordered by size and then by item position.
	 */
	private Vector<Vector<ObjCheckBox>> accesibleCombinatories;
	/**
	 * Position in accesibleCombinatories of the combination last chosen with the Down key.
	 */
	private int countRows;
	private boolean ninguna;
	/**
	 * Kept so that each reset can remove the previous listener before adding a new one, instead of
	 * stacking them.
	 */
	private KeyListener keyListener;

	public CheckComboBox(ArrayList objs, boolean ninguna) {
		this.ninguna = ninguna;
		this.resetObjs(objs, false);
	}

	/**
	 * All items start with the same flag; a duplicate item keeps one entry at its first position.
	 */
	public void resetObjs(ArrayList objs, boolean selected) {
		mapObjSelected = new LinkedHashMap<Object, Boolean>();
		for (Object obj : objs) {
			mapObjSelected.put(obj, selected);
		}
		this.reset();
	}

	/**
	 * Indexes count positions in insertion order, so with items a, b, c and only c ticked the
	 * result is [2].
	 */
	public ArrayList<Integer> getIndexSelected() {
		ArrayList<Integer> listIndexSelected = new ArrayList<Integer>();
		int i = 0;
		for (Map.Entry<Object, Boolean> entry : this.mapObjSelected.entrySet()) {
			Boolean selected = entry.getValue();
			if (selected) {
				listIndexSelected.add(i);
			}
			i++;
		}
		return listIndexSelected;
	}

	public Object[] getSelectedItems() {
		// The tree set sorts the ticked items, so they must be mutually comparable, and the order
		// can differ from getIndexSelected.
		Set ret = new TreeSet();
		for (Map.Entry<Object, Boolean> entry : this.mapObjSelected.entrySet()) {
			Object obj = entry.getKey();
			Boolean selected = entry.getValue();
			if (selected) {
				ret.add(obj);
			}
		}
		// The renderer treats null as nothing ticked and shows its placeholder text.
		if (ret.isEmpty()) {
			return null;
		}
		return ret.toArray(new Object[ret.size()]);
	}

	private void reset() {
		this.removeAllItems();
		this.initCBs();
		// Placeholder at index 0, which shifts every check box one place down in the list.
		this.addItem(new String());
		for (JCheckBox cb : this.cbs) {
			this.addItem(cb);
		}
		this.setRenderer(new CheckBoxRenderer(this.cbs));
		// Removing first keeps the box from being registered twice as its own listener when reset
		// runs again.
		this.removeActionListener(this);
		this.addActionListener(this);

		this.allCombinatories();
		countRows = 0;
		this.removeKeyListener(keyListener);
		this.addKeyListener(keyListener = new KeyListener() {

			@Override
			public void keyTyped(KeyEvent arg0) {
			}

			@Override
			public void keyReleased(KeyEvent arg0) {
			}

			@Override
			public void keyPressed(KeyEvent e) {
				switch (e.getKeyCode()) {
				case KeyEvent.VK_DOWN:
					// Wraps to the first combination after the last; since countRows starts at 0,
					// the first press selects the combination at index 1.
					if (countRows + 1 > accesibleCombinatories.size() - 1) {
						countRows = 0;
					} else {
						countRows++;
					}
					selectObjCheckBox(countRows);
					break;
				}

			}
		});
	}

	private void initCBs() {
		this.cbs = new Vector<ObjCheckBox>();
		for (Map.Entry<Object, Boolean> entry : this.mapObjSelected.entrySet()) {
			Object obj = entry.getKey();
			Boolean selected = entry.getValue();

			ObjCheckBox cb = new ObjCheckBox(obj);
			cb.setSelected(selected);
			this.cbs.add(cb);
		}
	}

	private void checkBoxSelectionChanged(int index) {

		int n = this.cbs.size();
		if (index < 0 || index >= n) {
			return;
		}
		ObjCheckBox cb = this.cbs.get(index);
		if (cb.getObj() == this.nullObject) {
			return;
		}
		if (cb.isSelected()) {
			cb.setSelected(false);
			this.mapObjSelected.put(cb.getObj(), false);
		} else {
			cb.setSelected(true);
			this.mapObjSelected.put(cb.getObj(), true);
		}
	}

	// Toggles the checkbox chosen in the list, or closes the popup when the
	// empty first item is chosen
	@Override
	public void actionPerformed(ActionEvent e) {
		int sel = this.getSelectedIndex();
		if (sel == 0) {
			this.getUI().setPopupVisible(this, false); // empty item selected: just close the popup
		} else if (sel > 0) {
			this.checkBoxSelectionChanged(sel - 1); // skip the empty first item
		}
		this.setSelectedIndex(-1); // and unselect everything
	}

	// Custom renderer, does all the work
	private class CheckBoxRenderer implements ListCellRenderer {

		private final DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();
		private JSeparator separator;
		private final List<ObjCheckBox> cbs;

		public CheckBoxRenderer(List<ObjCheckBox> cbs) {
			this.cbs = cbs;
			separator = new JSeparator(JSeparator.HORIZONTAL);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// Rows 1 to n are check boxes; index 0 and index -1, which Swing uses for the closed
			// box itself, fall through to the summary text.
			if (index > 0 && index <= this.cbs.size()) {
				ObjCheckBox cb = this.cbs.get(index - 1);
				if (cb.getObj() == CheckComboBox.this.nullObject) {
					return this.separator;
				}
				Font font = new Font(FontAccesibleScreens.getInstance().getFamilyText(), 
						FontAccesibleScreens.getInstance().getStyleText(), FontAccesibleScreens.getInstance().getSizeText());
				cb.setForeground(isSelected ? Color.black : Color.black);
				cb.setFont(font);
				return cb;
			}
			String str = "";
			Object[] objs = CheckComboBox.this.getSelectedItems();
			Vector<String> strs = new Vector<String>();
			if (objs != null) {
				for (Object obj : objs) {
					strs.add(obj.toString().replace("[", "").replace("]", "")); // Object to string, for example Integer...
				}
				// Vector.toString gives "[2, 5]", so stripping the brackets leaves "2, 5";
				// brackets inside item texts are stripped as well.
				str = strs.toString().replace("[", "").replace("]", "");
			} else if (!ninguna) {
				str = "Selecciona las destinos";
			} else {
				str = "Ninguna";
			}
			return defaultRenderer.getListCellRendererComponent(list, str, index, isSelected, cellHasFocus);
		}
	}

	private class ObjCheckBox extends JCheckBox {
		private static final long serialVersionUID = 9034515952026590465L;
		private final Object obj;

		public ObjCheckBox(Object obj) {
			super(obj.toString());
			this.obj = obj;
		}

		public Object getObj() {
			return obj;
		}
	}

	// do nothing, de-activate the original popup
	@Override
	public void setPopupVisible(boolean flag) {
	}

	// selecciona la combinatoria pasado el indice
	public void selectObjCheckBox(int num) {
		// Clears every box first, so that only the chosen combination stays ticked.
		for (int i = 0; i < this.cbs.size(); i++) {
			this.cbs.get(i).setSelected(false);
			this.mapObjSelected.put(this.cbs.get(i).getObj(), false);
		}

		Vector<ObjCheckBox> vector = accesibleCombinatories.get(num);
		for (int i = 0; i < vector.size(); i++) {
			for (int j = 0; j < this.cbs.size(); j++) {
				// Matches by check box identity, since the combinations hold the same objects as
				// cbs.
				if (this.cbs.get(j).equals(vector.get(i))) {
					this.cbs.get(j).setSelected(true);
					this.mapObjSelected.put(this.cbs.get(j).getObj(), true);
				}
			}
		}
	}
	
	public void allCombinatories() {
		int total = this.cbs.size();
		this.accesibleCombinatories = new Vector<Vector<ObjCheckBox>>();
		// With ninguna the first combination is empty, which lets the Down key reach a state with
		// nothing ticked.
		if (ninguna) {
			this.accesibleCombinatories.add(new Vector());
		}
		// For n items this adds 2^n - 1 combinations, so 3 items give 7, or 8 with the empty one.
		for (int i = 1; i <= total; i++) {
			this.accesibleCombinatories.addAll(combinatorial(this.cbs, i));
		}
	}

	// devuelve todas las combinaciones de k elementos de la lista
	public Vector<Vector<ObjCheckBox>> combinatorial(List<ObjCheckBox> elements, int k) {
		Vector<Vector<ObjCheckBox>> result = new Vector<Vector<ObjCheckBox>>();
		Vector<Integer> indexes = new Vector<Integer>();
		// indexes holds k increasing positions, and the first combination is 0 to k-1.
		if (k > elements.size()) {
			return result;
		}
		for (int i = 0; i < k; i++) {
			indexes.add(i);
		}

		boolean flag = true;
		while (flag) {
			Vector<ObjCheckBox> newset = new Vector<ObjCheckBox>();
			for (int i = 0; i < k; i++) {
				newset.add(elements.get(indexes.get(i)));
			}
			result.add(newset);

			// The last combination is reached when each index sits at its highest allowed value,
			// n-k+i for position i.
			Integer countOfFinals = 0;
			Integer finalIndex = elements.size() - 1;
			for (int i = k - 1; i >= 0; i--) {
				if (indexes.get(i) == finalIndex) {
					countOfFinals++;
				}
				finalIndex--;
			}
			if (countOfFinals == k) {
				flag = false;
			} else {
				// Finds the rightmost index below its maximum, raises it, and resets the indexes
				// after it to consecutive values. For n = 4 and k = 2, {0,3} becomes {1,2}, and
				// the whole run is {0,1} {0,2} {0,3} {1,2} {1,3} {2,3}.
				finalIndex = elements.size() - 1;
				for (int i = k - 1; i >= 0; i--) {
					if (indexes.get(i) == finalIndex) {
						finalIndex--;
					} else {
						indexes.set(i, indexes.get(i) + 1);
						for (int j = i + 1; j < k; j++) {
							indexes.set(j, indexes.get(j - 1) + 1);
						}
						break;
					}
				}
			}
		}

		return result;
	}
}
