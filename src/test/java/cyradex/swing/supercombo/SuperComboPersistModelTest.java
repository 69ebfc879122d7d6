/*
 * Tests the model SuperCombo builds from an entity class and an EntityManager, on log_logradouro
 * with 500 extra streets. It expects the full count, rows at far indexes, a case-insensitive
 * filter, a single list event when the empty filter brings all rows back, and a refusal of a class
 * with no @Entity.
 */
package cyradex.swing.supercombo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.BeforeClass;
import org.junit.Test;

import cyradex.swing.supercombo.datamodels.LogLogradouro;
import cyradex.swing.supercombo.datamodels.SimpleDataModel;

/**
 * The lazy database combo on more streets than two pages.
 */
public class SuperComboPersistModelTest {
    static EntityManager em;

    @BeforeClass
    public static void fillStreets() {
        em = Persistence.createEntityManagerFactory("SuperComboPU").createEntityManager();
        // system_range(10, 509) yields 500 ids, so with the 5 imported streets the table holds 505
        // rows.
        em.getTransaction().begin();
        // import.sql has 5 streets (ids 1 to 5), 3 of them named "Rua ..." or "Avenida ..."
        em.createNativeQuery("insert into log_logradouro (id, nome) "
                + "select x, 'Rua ' || x from system_range(10, 509)").executeUpdate();
        em.getTransaction().commit();
    }

    @Test
    public void pagesFiltersAndResets() {
        SuperCombo combo = new SuperCombo(LogLogradouro.class, em);
        SuperComboPersistModel model = (SuperComboPersistModel) combo.getModel();
        assertEquals(505, model.getSize());
        assertEquals("Rua 509", model.getElementAt(504).toString());
        // The 5 imported ids take indexes 0 to 4, so Rua x sits at index x - 5: index 300 is Rua
        // 305.
        assertEquals("Rua 305", model.getElementAt(300).toString());

        // ids 1 and 3, then 10 and up
        model.filter("rua");
        assertEquals(502, model.getSize());
        // Filtered, only ids 1 and 3 come before the inserted ones, so Rua x sits at x - 8: index
        // 100 is Rua 108.
        assertEquals("Rua 108", model.getElementAt(100).toString());
        for (int i = 0; i < 502; i++) {
            assertTrue(model.getElementAt(i).toString().startsWith("Rua "));
        }
        model.filter("");
        assertEquals("Rua 205", model.getElementAt(200).toString());

        model.filter("SETE");
        assertEquals(2, model.getSize());
        assertEquals("Rua Sete de Setembro", model.getElementAt(0).toString());
        assertEquals("Avenida Sete de Abril", model.getElementAt(1).toString());

        // the list is told that the rows came back
        final int[] events = {0};
        model.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) { events[0]++; }
            public void intervalRemoved(ListDataEvent e) { events[0]++; }
            public void contentsChanged(ListDataEvent e) { events[0]++; }
        });
        model.filter("");
        // Each listener method counts the same, so any one kind of event passes.
        assertEquals(1, events[0]);
        assertEquals(505, model.getSize());
        // Index 1 holds an imported street again, so the unfiltered id order is back.
        assertEquals("Avenida Paulista", model.getElementAt(1).toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAClassThatIsNotAnEntity() {
        new SuperCombo(SimpleDataModel.class, em);
    }
}
