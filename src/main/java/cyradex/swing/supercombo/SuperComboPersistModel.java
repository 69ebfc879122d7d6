package cyradex.swing.supercombo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Query;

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
public class SuperComboPersistModel extends SuperComboModel {
    /**
     * This is the page size. A fetched page spans up to twice this, 400 rows.
     */
    private static final int ROWS_TO_GET = 200;
    private long recordCount = 0;
    private String findAllQuery = "";
    private String countAllQuery = "";
    private String filterQuery = "";
    private String filterCountQuery = "";
    private int listPageOffset = 0;
    private EntityManager myEM = null;
    private Criterion lastCriterion = null;
    private long findAllTotal = 0;
    Class<? extends SuperComboDataModel> entityClass;

    public SuperComboPersistModel(Class<? extends SuperComboDataModel> entityClass, SuperCombo comboBox, EntityManager em) {
        super(comboBox);
        this.entityClass = entityClass;

        // Make sure entity is designated as entity
        if (!entityClass.isAnnotationPresent(Entity.class)) {
            throw new IllegalArgumentException("SuperComboPersistModel must be passed an Entity class");
        }

        // Get the query names from our annotation
        NamedQueries namedQueries = entityClass.getAnnotation(NamedQueries.class);
        NamedQuery[] queries = namedQueries.value();
        ListIterator<NamedQuery> i = Arrays.asList(queries).listIterator();
        while (i.hasNext()) {
            NamedQuery nq = i.next();
            // The findAll check comes first, so a name containing both words counts as findAll.
            if (nq.name().contains("findAll")) {
                findAllQuery = nq.name();
            } else if (nq.name().contains("countAll")) {
                countAllQuery = nq.name();
            }
        }

        // Make we have findAll Query
        if (findAllQuery.equals("")) {
            throw new IllegalArgumentException("Model must implement a findall query");
        }

        // Make sure there's a countAll named Query
        if (countAllQuery.equals("")) {
            throw new IllegalArgumentException("Model must implement a countall query");
        }

        // Get the entity manager
        myEM = em;


        // The countAll query must return a Long.
        Long totalRecords = ((Long) myEM.createNamedQuery(countAllQuery).getSingleResult());

        // Store total entities in class
        recordCount = totalRecords;
        // The unfiltered total is kept, so clearing the filter restores the size without a count
        // query.
        findAllTotal = totalRecords;

        // Get the initial datalist
        Query q = myEM.createNamedQuery(findAllQuery).setMaxResults(ROWS_TO_GET);
        List l = q.getResultList();
        filteredList.addAll(l);
    }

    /**
     * The size is the database row count for the current filter, not the number of cached rows.
     */
    @Override
    public int getSize() {
        // Get the total record count
        return (int) recordCount;
    }

    /**
     * filteredList is a window starting at listPageOffset. A miss refetches 400 rows starting 200
     * before the index, so index 1000 loads 800..1199 and returns cached entry 200. Indices below
     * 200 start at 0.
     */
    @Override
    public Object getElementAt(int index) {
        // Calculate index from the full list to the cached page
        int realIndex = index - listPageOffset;

        // Calculate a hard coded page
        int startIndex = Math.max(0, index - ROWS_TO_GET);


        // Return cached element if we have it
        if (realIndex >= 0 && realIndex < filteredList.size()) {
            return filteredList.elementAt(realIndex);

        } // Check if need to get next page from DB & it is justified to have a next page
        else if ((index < recordCount && realIndex >= filteredList.size()) // Need next
                || realIndex < 0) {                             // Need prev

            List results = null;
            if (lastCriterion == null) { // Original findall query
                Query q = myEM.createNamedQuery(findAllQuery).setFirstResult(startIndex).setMaxResults(ROWS_TO_GET * 2);
                results = q.getResultList();
            } else { // Filtered data
                // Filtered paging uses Hibernate Criteria, so the EntityManager delegate must be a
                // Hibernate Session.
                Session s = (Session) myEM.getDelegate();
                results = s.createCriteria(entityClass).add(lastCriterion).setFirstResult(startIndex).setMaxResults(ROWS_TO_GET * 2).list();
            }

            // Create the new page
            filteredList.removeAllElements();
            filteredList.addAll(results);

            // Set the list offset so it knows how to get the elements inside the page
            listPageOffset = startIndex;
            return filteredList.elementAt(index - listPageOffset);

        } else {
            return null;
        }
    }

    @Override
    public void filter(String criteria) {
        // If we don't have a criteria use orignal findall query
        if (criteria.equals("")) {
            recordCount = findAllTotal;
            // Set the initial datalist
            Query q = myEM.createNamedQuery(findAllQuery).setMaxResults(ROWS_TO_GET / 4);
            List l = q.getResultList();
            filteredList.removeAllElements();
            filteredList.addAll(l);
            listPageOffset = 0;

            lastCriterion = null;
            fireContentsChanged(this, 0, getSize() - 1);
            return;
        }

        Vector<SuperComboDataModel> filteredCopy = new Vector<SuperComboDataModel>();
        Method getCriterionMethod = null;
        Criterion crit = null;
        try {
            // Get criterion for the new filter
            Class[] params = {String.class};
            // The entity must declare a static getCriterion(String), because it is invoked with a
            // null target. On any failure the error is logged and crit stays null.
            getCriterionMethod = entityClass.getDeclaredMethod("getCriterion", params);
            crit = (Criterion) getCriterionMethod.invoke(null, criteria);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(SuperComboPersistModel.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            Logger.getLogger(SuperComboPersistModel.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(SuperComboPersistModel.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoSuchMethodException ex) {
            Logger.getLogger(SuperComboPersistModel.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(SuperComboPersistModel.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Get the filtered copy from the DB
        // Run two criteria, one for the count and one for the initial load of data.
        lastCriterion = crit;
        Session s = (Session) myEM.getDelegate();

        // The cast requires rowCount to come back as an Integer.
        Integer rCount = (Integer) s.createCriteria(entityClass).add(lastCriterion).setProjection(Projections.rowCount()).uniqueResult();

        recordCount = rCount.intValue();

        List c = s.createCriteria(entityClass).add(lastCriterion).setMaxResults(ROWS_TO_GET).list();
        filteredCopy.addAll(c);



        // Set new filtered list and tell the UI about it
        int previousLastIndex = Math.max(filteredList.size() - 1, 0);
        filteredList = filteredCopy;
        // The new page starts at index 0, so the offset is reset before any event lets the list
        // read rows.
        listPageOffset = 0;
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
