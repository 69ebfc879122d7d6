/*
 * Loads every CentroCusto row through the SuperComboPU persistence unit, unfiltered and unordered.
 */
package cyradex.swing.supercombo.test;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

public class CentroCustoJpaController {
    private EntityManagerFactory emf = null;

    public CentroCustoJpaController() {
        // Built once per controller and shared by each query.
        emf = Persistence.createEntityManagerFactory("SuperComboPU");
    }

    public List<CentroCusto> findCentroCustoEntities() {
        EntityManager em = emf.createEntityManager();
        try {
            return em.createQuery("select object(o) from CentroCusto as o").getResultList();
        } finally {
            // Closing in finally frees the EntityManager even when the query throws.
            em.close();
        }
    }
}
