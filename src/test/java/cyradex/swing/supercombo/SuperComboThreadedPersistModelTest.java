/*
 * Tests the model that loads log_logradouro rows in a background thread, expecting size, far
 * reads, filtering and reset to answer right within 20 seconds.
 */
package cyradex.swing.supercombo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

import org.junit.Test;

import cyradex.swing.supercombo.datamodels.LogLogradouro;

/**
 * The model that loads the rows in a background thread.
 */
public class SuperComboThreadedPersistModelTest {

    @Test(timeout = 20000)
    public void loadsInBackgroundAndServesTheFilter() {
        EntityManager em = Persistence.createEntityManagerFactory("SuperComboPU").createEntityManager();
        // system_range(10, 3004) gives 2995 ids; with the 5 imported streets the table has 3000
        // rows.
        em.getTransaction().begin();
        // 5 streets from import.sql, then Rua 10 .. Rua 3004
        em.createNativeQuery("insert into log_logradouro (id, nome) "
                + "select x, 'Rua ' || x from system_range(10, 3004)").executeUpdate();
        em.getTransaction().commit();

        SuperComboThreadedPersistModel model = new SuperComboThreadedPersistModel(
                LogLogradouro.class, new SuperCombo(LogLogradouro.class, em), em);
        assertEquals(3000, model.getSize());
        // The imported streets take indexes 0 to 4, so Rua x sits at x - 5.
        assertEquals("Rua 3004", model.getElementAt(2999).toString());
        // a row before the one the thread jumped to
        assertEquals("Rua 2005", model.getElementAt(2000).toString());

        model.filter("RUA 1");
        // Rua 10..19, Rua 100..199, Rua 1000..1999
        assertEquals(1110, model.getSize());
        for (int i = 0; i < model.getSize(); i++) {
            // Each kept row is checked with the entity's own in-memory matches.
            assertTrue(((LogLogradouro) model.getElementAt(i)).matches("rua 1"));
        }

        model.filter("");
        assertEquals(3000, model.getSize());
        // Index 0 is an imported street again, so the full list restarts from the lowest id.
        assertEquals("Rua Sete de Setembro", model.getElementAt(0).toString());
    }
}
