/*
 * Drives the built-in sample SuperCombo in a real JFrame on the Swing event thread. It checks the
 * 100000 rows and their HTML rendering, that setting the editor text filters the list, opens the
 * popup and highlights the typed part, that a mouse click on a popup row selects it and puts it in
 * the editor, and that a text matching nothing empties the list yet opens the popup.
 */
package cyradex.swing.supercombo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import cyradex.swing.supercombo.renders.SimpleRenderComponent;

/**
 * The built-in sample, filtered by typing in its editor.
 */
public class SuperComboTest {
    JFrame frame;
    SuperCombo combo;

    @Before
    public void showCombo() throws Exception {
        // invokeAndWait runs the Swing work on the event thread and holds the test until the frame
        // is shown.
        SwingUtilities.invokeAndWait(() -> {
            combo = new SuperCombo();
            frame = new JFrame();
            frame.add(combo);
            frame.pack();
            frame.setVisible(true);
        });
    }

    @After
    public void dispose() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    void type(String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((JTextField) combo.getEditor().getEditorComponent()).setText(text));
    }

    String renderRow(int index) {
        // Accessible child 0 of the combo's UI is its popup, whose JList the renderer gets as in
        // real painting.
        JList list = ((ComboPopup) combo.getUI().getAccessibleChild(combo, 0)).getList();
        Component render = combo.getRenderer().getListCellRendererComponent(
                list, combo.getModel().getElementAt(index), index, false, false);
        assertTrue(render instanceof SimpleRenderComponent);
        return render.toString();
    }

    @Test
    public void sampleHasAllRowsWithSwatches() {
        assertEquals(100000, combo.getModel().getSize());
        assertEquals("i=99999", combo.getModel().getElementAt(99999).toString());
        assertEquals("<html>i=7</html>", renderRow(7));
    }

    @Test
    public void typingFiltersHighlightsAndClickSelects() throws Exception {
        type("I=99");
        // i=99, i=990..i=999, i=9900..i=9999, i=99000..i=99999
        assertEquals(1111, combo.getModel().getSize());
        for (int i = 0; i < 1111; i++) {
            assertTrue(combo.getModel().getElementAt(i).toString().startsWith("i=99"));
        }
        assertTrue(combo.isPopupVisible());
        // Row 6 of the filtered list is i=995, after i=99 and i=990 to i=994.
        assertEquals("<html><b><u>i=99</b</u>5</html>", renderRow(6));

        SwingUtilities.invokeAndWait(() -> {
            JList list = ((ComboPopup) combo.getUI().getAccessibleChild(combo, 0)).getList();
            // Row 1 is i=990; a press then release 5 pixels inside its cell acts as a click on it.
            Rectangle cell = list.getCellBounds(1, 1);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                list.dispatchEvent(new MouseEvent(list, id, 0, InputEvent.BUTTON1_DOWN_MASK,
                        cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1));
            }
        });
        assertEquals("i=990", combo.getSelectedItem().toString());
        assertEquals("i=990", combo.getEditor().getItem().toString());

        // a text that matches nothing, typed while the popup is closed
        type("");
        SwingUtilities.invokeAndWait(() -> combo.setPopupVisible(false));
        type("nothing");
        assertEquals(0, combo.getModel().getSize());
        assertTrue(combo.isPopupVisible());
    }
}
