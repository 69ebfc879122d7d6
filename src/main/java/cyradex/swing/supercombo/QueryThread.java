/*
 * Holds every row of an entity in an array sized by a row count, and fills it page by page on a
 * background thread. The constructor counts the rows and loads up to 1000 of them. run then loads
 * 400-row pages forward. getElement, on a null slot, posts the index and sets waiting. run then
 * loads the page around that index, clears waiting and goes back to where it was. getElement spins
 * until then, so run must already be running.
 */
package cyradex.swing.supercombo;

import java.util.ListIterator;

import org.hibernate.Session;
import org.hibernate.criterion.Projections;

import cyradex.swing.supercombo.datamodels.SuperComboDataModel;

public class QueryThread implements Runnable {
    Object[] elements = null;
    int recordTotal = 0;
    int pageIndex = 0;
    Class<? extends SuperComboDataModel> entityClass = null;
    Session mySession = null;
    int requestPageIndex = 0;
    /**
     * Request handshake: getElement sets it and run clears it, and volatile lets the spin see
     * run's write.
     */
    volatile boolean waiting = false;

    public QueryThread(Session sess, Class<? extends SuperComboDataModel> entity){
        entityClass = entity;
        mySession = sess;
        recordTotal = (Integer) sess.createCriteria(entityClass).setProjection(Projections.rowCount()).uniqueResult();
        elements = new Object[recordTotal];

        // Initialize the first 1000 elements
        ListIterator i = sess.createCriteria(entityClass).setMaxResults(1000).list().listIterator();
        int idx = 0;
        while (i.hasNext()) elements[idx++] = i.next();
        // pageIndex holds the last filled slot, e.g. 1000 rows loaded gives 999.
        pageIndex = idx - 1;
    }

    public int recordCount(){
        return recordTotal;
    }

    public synchronized Object getElement(int index){
        if (elements[index] == null){
            requestPageIndex = index;
            waiting = true;

            System.out.println("Requesting " + index);

            // Wait for the query thread to get to the index
            while (waiting);

            // Get element
            return elements[index];
        }
        // Return existing element
        return elements[index];
    }

    @Override
    public void run(){
        System.out.println("INIT THREAD");
        // Keeps going until the last slot is filled and no request is pending.
        while (pageIndex < recordTotal - 1 || waiting){
            boolean waitingResp = false;
            int resumeIndex = pageIndex;
           
            // Retrieve info
            if (waiting){
                // Starts 200 rows before the request, e.g. request 5000 loads 4800 to 5199.
                pageIndex = requestPageIndex - 200;
                waitingResp = true;
            }

            ListIterator i = mySession.createCriteria(entityClass).setFirstResult(pageIndex).setMaxResults(400).list().listIterator();
            int idx = pageIndex;
            System.out.println(idx);
            while (i.hasNext()){ 
                elements[idx++] = i.next(); 
                Thread.yield();
            }
            // The next page starts at this slot, so one row is read twice per page.
            pageIndex = idx - 1;
            
            i = null;
            System.gc();
            
            if (waitingResp){
                System.out.println("Retrieved until " + pageIndex);
                // Go on loading from where it was before the jump
                pageIndex = resumeIndex;
                waiting = false;
            }

        }
        System.out.println("KILL THREAD");
    }
}
