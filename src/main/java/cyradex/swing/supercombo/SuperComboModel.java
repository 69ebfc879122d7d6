package cyradex.swing.supercombo;

import java.awt.Dimension;
import java.awt.Insets;
import java.io.Serializable;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.JScrollPane;
import javax.swing.MutableComboBoxModel;
import javax.swing.border.Border;
import javax.swing.event.ListDataListener;
import javax.swing.plaf.basic.BasicComboPopup;

import cyradex.swing.supercombo.datamodels.SuperComboDataModel;

/**
 * Model for our SuperCombo.
 *
 * This model is a simplified model and does not support lazy loading.
 * Consider using {@link cyradex.swing.supercombo.SuperComboPersistModel} as it
 * works much better and has much better UI performance.
 *
 * This model is inspired by the DefaultComboBox* model provided with Swing.
 */
public class SuperComboModel extends AbstractListModel implements MutableComboBoxModel, Serializable {
    /**
     * ListModel indices refer to filteredList, which holds the entries of objects that match
     * lastFilter. Selection checks use objects.
     */
    Vector objects; // Unfiltered list
    Vector filteredList; // Filtered list
    Object selectedObject;  // Currently selected object
    SuperCombo comboBox;
    String lastFilter = "";


    public SuperComboModel(SuperCombo comboBox){
        filteredList = new Vector();
        objects=new Vector();
        this.comboBox = comboBox;
    }

    public SuperComboModel(Object[] items, SuperCombo comboBox) {
        objects = new Vector();
        objects.ensureCapacity(items.length);
        filteredList = new Vector();

        int c = items.length;
        for (int i = 0; i < c; i++) {
            objects.addElement(items[i]);
        }
        filteredList.addAll(objects);
        this.comboBox = comboBox;
    }

    /**
     * The caller's Vector becomes objects itself, so adding or removing through this model changes
     * that Vector.
     */
    public SuperComboModel(Vector<?> v, SuperCombo comboBox) {
        objects=v;
        filteredList = new Vector();
        filteredList.addAll(objects);
        this.comboBox = comboBox;
    }

    /**
     * A value is accepted only if it is in the unfiltered list. An empty string clears the
     * selection without firing an event. Any other unknown value is ignored. The range -1,-1
     * signals a selection change.
     */
    public void setSelectedItem(Object anObject) {
        if ((selectedObject != null && !selectedObject.equals( anObject )) ||
            selectedObject == null && anObject != null) {
            // If the object exists then we set it as the selected item
            if (objects.indexOf(anObject) > -1){
                selectedObject = anObject;
                fireContentsChanged(this, -1, -1);
            }
            else if (anObject == null){
                // If the object is null then clear the selection
                selectedObject = null;
                fireContentsChanged(this, -1, -1);
            }
            else if (anObject.equals("")){
                // If the new value is empty unselect the current object if needed
                selectedObject = null;
            }
        }
    }

    public Object getSelectedItem() {
        return selectedObject;
    }

    public int getSize() {
        return filteredList.size();
    }

    public Object getElementAt(int index) {
        if ( index >= 0 && index < filteredList.size() ) {
            return filteredList.elementAt(index);
        } else {
            return null;
        }
    }

    public int getIndexOf(Object anObject) {
        return filteredList.indexOf(anObject);
    }

    /**
     * Each mutation refilters with lastFilter, so filteredList stays a subset of objects.
     */
    public void addElement(Object anObject) {
        objects.addElement(anObject);
        filter(lastFilter);
        if ( objects.size() == 1 && selectedObject == null && anObject != null ) {
            setSelectedItem( anObject );
        }
    }

    public void insertElementAt(Object anObject,int index) {
        objects.insertElementAt(anObject, index);
        filter(lastFilter);
    }

    public void removeElementAt(int index) {
        if ( getElementAt( index ) == selectedObject ) {
            if ( index == 0 ) {
                setSelectedItem( getSize() == 1 ? null : getElementAt( index + 1 ) );
            } else {
                setSelectedItem( getElementAt( index - 1 ) );
            }
        }

        objects.removeElementAt(index);
        filter(lastFilter);
    }

    public void removeElement(Object anObject) {
        int index = objects.indexOf(anObject);
        if ( index != -1 ){
            removeElementAt(index);
        }
    }

    public void removeAllElements() {
        if ( objects.size() > 0 ) {
            int firstIndex = 0;
            int lastIndex = filteredList.size() - 1;
            objects.removeAllElements();
            filteredList.removeAllElements();
            selectedObject = null;
            fireIntervalRemoved(this, firstIndex, lastIndex);
        } else {
            selectedObject = null;
        }
    }


    /**********************
     * ----- MODEL ADDITIONS
     *********************/


    /**
     * Filters the list using the 'criteria' passed
     * 
     * @param criteria a String to find matches.
     */
    public void filter(String criteria){
        lastFilter = criteria;
        Vector<SuperComboDataModel> filteredCopy = new Vector<SuperComboDataModel>();        

        // Filter according to field criteria
        ListIterator<SuperComboDataModel> i = objects.listIterator();
        while (i.hasNext()) {
            SuperComboDataModel datum = i.next();
            if (datum.matches(criteria)){
                filteredCopy.add(datum);
            }
        }

        // Set new filtered list and tell the UI about it
        int previousLastIndex = Math.max(filteredList.size() - 1, 0);
        filteredList = filteredCopy;
        int currentLastIndex = Math.max(filteredList.size() - 1, 0);

        if (previousLastIndex > currentLastIndex)
            fireIntervalRemoved(this, currentLastIndex, previousLastIndex);
        else
            fireIntervalAdded(this, previousLastIndex, currentLastIndex);
        
        // The popup opens only for user typing, and only if the combo sits in a top-level
        // container that is showing.
        if(!comboBox.isPopupVisible() && comboBox.isEdited() && comboBox.getTopLevelAncestor().isShowing()){
               comboBox.setPopupVisible(true);
         }

        // The popup is sized to min(matches, max row count) times the cell height, plus the
        // scroll-pane border insets. For example, 3 matches of 20px cells gives 60 plus insets.
        // With no matches the combo height is used instead.
        BasicComboPopup popup = ((BasicComboPopup) comboBox.getUI().getAccessibleChild(comboBox, 0));
      
        // Force popup to a maxsize so it doesn't fly off
        if (popup != null) {
            JScrollPane sc = ((JScrollPane) popup.getComponent(0));
                      
            int rows = Math.min(filteredList.size(), comboBox.getMaximumRowCount());
            int height = popup.getList().getFixedCellHeight() * rows;
            if (height == 0) {
                height = comboBox.getHeight();
            }
            Border border = sc.getViewportBorder();

            if (border != null) {
                Insets insets = border.getBorderInsets(null);
                height += insets.top + insets.bottom;
            }

            border = sc.getBorder();
            if (border != null) {
                Insets insets = border.getBorderInsets(null);
                height += insets.top + insets.bottom;
            }

            Dimension newSize = new Dimension(sc.getPreferredSize().width, height);

            sc.setMaximumSize(newSize);
            sc.setPreferredSize(newSize);
            sc.setMinimumSize(newSize);

            popup.pack();
        }
        System.gc();                
    }

    /**
     * Ignores listeners registered by BasicComboBoxUI.
     * @param l listData Listener to add.
     */
    @Override
    public void addListDataListener(ListDataListener l) {
        // Listeners whose class name contains BasicComboBoxUI, including its inner classes, are
        // never registered. Every other listener is.
        if (!l.getClass().getName().contains("BasicComboBoxUI")) {
            super.addListDataListener(l);
        }
    }


}
