package cyradex.swing.supercombo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ListIterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.JTextComponent;

import cyradex.swing.supercombo.datamodels.LogLogradouro;
import cyradex.swing.supercombo.datamodels.SimpleDataModel;
import cyradex.swing.supercombo.datamodels.SuperComboDataModel;
import cyradex.swing.supercombo.renders.RenderComponent;

/**
 * SuperCombo: A combo that knows too much.
 *
 * > Lazy loads data as needed
 * > Filters data as typed in editor
 * > Renders data as needed
 * > Grows appropriately based on rendering
 */
public class SuperCombo<T> extends JComboBox {
    SuperComboModel myModel = null;
    boolean edited = false;

    /**
     * This builds 100000 generated rows, each with a colour and the label "i=<n>".
     */
    public SuperCombo() {
        Vector<SuperComboDataModel> dataList = new Vector(100000);
        for (int i = 0; i < 100000; i++) {
            SimpleDataModel m = new SimpleDataModel(
                                    Color.decode(
                                    "0x" + Integer.toHexString(0x1000000 | (i * (16777215 / 10000))).substring(1).toUpperCase()),
                                    "i=" + i);
            dataList.add(m);
        }
        init(dataList);
    }

    public SuperCombo(EntityManager em){
        initPersist(LogLogradouro.class, em);
    }

    public SuperCombo(Class<? extends SuperComboDataModel> entityClass, EntityManager em){
        initPersist(entityClass, em);
    }
    
    public SuperCombo(Vector data){
        init(data);
    }

    private void initPersist(Class<? extends SuperComboDataModel> entityClass, EntityManager em){
        myModel = new SuperComboPersistModel(entityClass, this, em);
        setModel(myModel);
        postInit();
    }

    private void init(Vector<SuperComboDataModel> data) {
        myModel = new SuperComboModel(data, this);
        setModel(myModel);
        postInit();
    }

    /**
     * This must run after setModel, because it reads element 0 from the model.
     */
    private void postInit() {
        setRenderer(new SuperComboRenderer());
        setEditable(true);

        // Fix the control height to the editor component's preferred height
        setPreferredSize(new Dimension(getWidth(), getEditor().getEditorComponent().getPreferredSize().height));

        JTextComponent cmbEditor = (JTextComponent) getEditor().getEditorComponent();
        // Swing fires "comboBoxEdited" when Enter is pressed in the editor. Clearing edited first
        // stops the refilter caused by setItem from reopening the popup.
        addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (e.getActionCommand().equals("comboBoxEdited")) {
                    edited = false;
                    getEditor().setItem(getSelectedItem());
                    setPopupVisible(false);
                    transferFocus();
                }
            }
        });
        // Every change to the editor text refilters on the whole text and marks the combo as
        // edited, so filter() may open the popup.
        cmbEditor.getDocument().addDocumentListener(new DocumentListener() {

            public void insertUpdate(DocumentEvent e) {
                edited = true;
                myModel.filter(getEditor().getItem().toString());
            }

            public void removeUpdate(DocumentEvent e) {
                edited = true;
                myModel.filter(getEditor().getItem().toString());
            }

            public void changedUpdate(DocumentEvent e) {
                edited = true;
                myModel.filter(getEditor().getItem().toString());
            }
        });

        // Generate a prototype object to calculate the display cell height
        SuperComboDataModel data = (SuperComboDataModel) myModel.getElementAt(0);
        try {
            ((ComboPopup) this.getUI().getAccessibleChild(this, 0)).getList().setFixedCellHeight(data.getRenderComponent().newInstance().getPreferredSize().height);
        } catch (InstantiationException ex) {
            Logger.getLogger(SuperCombo.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(SuperCombo.class.getName()).log(Level.SEVERE, null, ex);
        }
        ((ComboPopup) this.getUI().getAccessibleChild(this, 0)).getList().setFixedCellWidth(getPreferredSize().width);

        setPrototypeDisplayValue(data);
    }

    /**
     * This is the position in the model's current list. It is -1 when nothing is selected or the
     * selection is not in that list.
     */
    @Override
    public int getSelectedIndex() {
        Object sObject = dataModel.getSelectedItem();
        if (sObject == null) {
            return -1;
        }
        return myModel.getIndexOf(sObject);
    }

    /**
     * To keep track of when the user edited the combo or the filtering was done
     * while the popup was closed - only shows the popup if the user was editing.
     * 
     * @return true if the data currently displayed in the list is the result of
     * an editing.
     */
    public boolean isEdited() {
        return edited;
    }

    /**
     * To keep track of when the user edited the combo or the filtering was done
     * while the popup was closed - only shows the popup if the user was editing.
     * 
     * @param edited flag to preserve the user's typing activity.
     */
    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    /**
     * A new RenderComponent is created for every cell. It receives each of its field IDs' data,
     * the editor text as the criteria, and the selection state. If instantiation fails, the cell
     * falls back to a JLabel of toString().
     */
    private class SuperComboRenderer implements ListCellRenderer {

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            try {
                // The component the DataModel wants to use to render itself in our control
                SuperComboDataModel data = (SuperComboDataModel) value;
                Class<? extends RenderComponent> renderModel = data.getRenderComponent();

                // Create an instance of the rendering component and return it
                RenderComponent render = renderModel.newInstance();

                // Pass data to the render component
                ListIterator<Integer> i = render.getComponentIDList().listIterator();
                while (i.hasNext()) {
                    int cId = i.next();
                    render.setComponentData(cId, data.getField(cId));
                }
                render.setCriteria(getEditor().getItem().toString());
                render.setSelected(isSelected);

                return render;

            } catch (InstantiationException ex) {
                Logger.getLogger(SuperCombo.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(SuperCombo.class.getName()).log(Level.SEVERE, null, ex);
            }

            return new JLabel(value.toString());
        }
    }
    private boolean layingOut = false;

    @Override
    public void doLayout() {
        // Marks the layout pass; getSize() only widens to the current width outside of it

        try {
            layingOut = true;
            super.doLayout();
        } finally {
            layingOut = false;
        }
    }

    /**
     * The size is the preferred size of a render component for element 0. Outside doLayout the
     * width never shrinks below the current width, so only the layout pass sees the narrower size.
     */
    @Override
    public Dimension getSize() {
        // Size is taken from a render component of the first element
        SuperComboDataModel data = (SuperComboDataModel) getModel().getElementAt(0);
        if (data == null) {
            // No rows to take it from (nothing matches the filter)
            return super.getSize();
        }
        Class<? extends RenderComponent> renderModel = data.getRenderComponent();
        RenderComponent render = null;
        try {
            render = renderModel.newInstance();
        } catch (Exception e) {
        }
        Dimension dim = render.getPreferredSize();
        if (!layingOut) {
            dim.width = Math.max(dim.width, this.getWidth());
        }
        return dim;
    }
}
