package cyradex.swing.supercombo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.Entity;
import javax.persistence.EntityManager;

import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projections;

import cyradex.swing.supercombo.datamodels.SuperComboDataModel;

/**
 * A persistence enabled model for our SuperCombo.
 *
 * This model is fully lazy loading
 *
 * This model is inspired by the DefaultComboBox* model provided with Swing.
 */
public class SuperComboThreadedPersistModel extends SuperComboModel {

    private long recordCount = 0;
    private String findAllQuery = "";
    private String countAllQuery = "";
    private String filterQuery = "";
    private String filterCountQuery = "";
    private int listPageOffset = 0;
    private EntityManager myEM = null;
    Class<? extends SuperComboDataModel> entityClass;
    QueryThread qThread = null;

    /**
     * Unfiltered rows come from a QueryThread started here. The constructor waits for the count
     * and the first 1000 rows, and no named queries are needed.
     */
    public SuperComboThreadedPersistModel(Class<? extends SuperComboDataModel> entityClass, SuperCombo comboBox, EntityManager em) {
        super(comboBox);
        this.entityClass = entityClass;

        // Make sure entity is designated as entity
        if (!entityClass.isAnnotationPresent(Entity.class)) {
            throw new IllegalArgumentException("SuperComboPersistModel must be passed an Entity class");
        }

        // Get the entity manager
        myEM = em;

        // Get hibernate session from EM
        Session mySession = (Session) myEM.getDelegate();

        

        // Start query thread
        qThread = new QueryThread(mySession, entityClass);
        // The unfiltered size is taken once from the thread's count.
        recordCount = qThread.recordCount();
        Thread t = new Thread(qThread);
        t.start();
    }

    @Override
    public int getSize() {
        // Get the total record count
        return (int) recordCount;
    }

    /**
     * With a filter, rows come from the in-memory filteredList. Without one, the call may block
     * until QueryThread has loaded the index.
     */
    @Override
    public Object getElementAt(int index) {
        if (!lastFilter.equals("")) {
            return filteredList.elementAt(index);
        }
        return qThread.getElement(index);
    }

    @Override
    public void filter(String criteria) {
        // Save last filter
        lastFilter = criteria;

        Vector<SuperComboDataModel> filteredCopy = new Vector<SuperComboDataModel>();
        Method getCriterionMethod = null;
        Criterion crit = null;
        try {
            // Get criterion for the new filter
            Class[] params = {String.class};
            getCriterionMethod = entityClass.getDeclaredMethod("getCriterion", params);
            crit = (Criterion) getCriterionMethod.invoke(null, criteria);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(SuperComboThreadedPersistModel.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            Logger.getLogger(SuperComboThreadedPersistModel.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(SuperComboThreadedPersistModel.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoSuchMethodException ex) {
            Logger.getLogger(SuperComboThreadedPersistModel.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(SuperComboThreadedPersistModel.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Get the filtered copy from the DB
        // Run two criteria, one for the count and one for the data.
        Session s = (Session) myEM.getDelegate();

        // The time taken by each query is printed to stdout.
        long start = System.currentTimeMillis();
        Integer rCount = (Integer) s.createCriteria(entityClass).add(crit).setProjection(Projections.rowCount()).uniqueResult();
        long end = System.currentTimeMillis();
        System.out.println((end - start));

        recordCount = rCount.intValue();

        start = System.currentTimeMillis();
        // There is no row limit here: every matching row is loaded into memory, unlike the paged
        // model.
        List c = s.createCriteria(entityClass).add(crit).list();
        end = System.currentTimeMillis();
        System.out.println((end - start));
        filteredCopy.addAll(c);


        // Set new filtered list and tell the UI about it
        int previousLastIndex = Math.max(filteredList.size() - 1, 0);
        filteredList = filteredCopy;
        int currentLastIndex = Math.max(filteredList.size() - 1, 0);


        // Preserve the editor text across the list change events
        Object currSel = comboBox.getEditor().getItem();
        if (previousLastIndex > currentLastIndex) {
            fireIntervalRemoved(this, currentLastIndex, previousLastIndex);
        } else {
            fireIntervalAdded(this, previousLastIndex, currentLastIndex);
        }
        comboBox.getEditor().setItem(currSel);
    }
}
