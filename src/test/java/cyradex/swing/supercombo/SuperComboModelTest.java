/*
 * Checks that the SuperComboModel built from a Vector of SimpleDataModel rows applies its filter
 * to every edit: new rows show only when they match, indexes and selection count only visible
 * rows, and removing or clearing acts on that view.
 */
package cyradex.swing.supercombo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.util.Vector;

import org.junit.Test;

import cyradex.swing.supercombo.datamodels.SimpleDataModel;

/**
 * Editing an in-memory list keeps the filter in force.
 */
public class SuperComboModelTest {

    static SimpleDataModel row(String text) {
        return new SimpleDataModel(Color.WHITE, text);
    }

    String rows(SuperComboModel model) {
        String s = "";
        for (int i = 0; i < model.getSize(); i++) {
            s += model.getElementAt(i) + " ";
        }
        // trim drops the trailing space, so an empty model gives an empty string.
        return s.trim();
    }

    @Test
    public void editingKeepsTheFilter() {
        Vector data = new Vector();
        SimpleDataModel alfa = row("alfa"), delta = row("delta");
        data.add(alfa);
        data.add(row("beta"));
        data.add(delta);
        SuperComboModel model = (SuperComboModel) new SuperCombo(data).getModel();

        model.filter("L");
        assertEquals("alfa delta", rows(model));
        // Past the end of the filtered view the model gives null.
        assertNull(model.getElementAt(2));

        model.addElement(row("zeta"));
        model.addElement(row("lima"));
        // zeta has no "l", so only lima joins the view.
        assertEquals("alfa delta lima", rows(model));

        model.insertElementAt(row("ola"), 0);
        assertEquals("ola alfa delta lima", rows(model));

        model.setSelectedItem(delta);
        assertSame(delta, model.getSelectedItem());
        // Index 2 counts visible rows only: ola, alfa, delta.
        assertEquals(2, model.getIndexOf(delta));

        model.removeElementAt(0);
        model.removeElement(alfa);
        assertEquals("delta lima", rows(model));

        model.removeAllElements();
        assertEquals(0, model.getSize());
        assertNull(model.getSelectedItem());
    }
}
