/*
 * Loads cost-centre entities, links them into a PlanoConta tree keyed by code, sorts the nodes,
 * and shows them in a SuperCombo beside a text field in a frame. Tree building runs in passes: an
 * entry whose parent code is not yet in the map is deferred to the next pass, until every entry is
 * placed or a pass places nothing. getCaminho renders a node's path from the root.
 */
package cyradex.swing.supercombo.test;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import cyradex.swing.supercombo.SuperCombo;
import cyradex.swing.supercombo.datamodels.PlanoContaDataModel;

public class PlanoContaComboMenuTest {

    public static void main(String[] args) {
        try {
            try {
                UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            } catch (InstantiationException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            }
        } catch (UnsupportedLookAndFeelException ex) {
            ex.printStackTrace();
        }

        JFrame f = new JFrame();
        f.setLayout(new FlowLayout());
        
        /** 
         * Receber vector de hierarquia de CentroCusto 
         * */
        CentroCustoJpaController control = new CentroCustoJpaController();
        
        
        List<CentroCusto> cCustoList = control.findCentroCustoEntities();
        List<CentroCusto> unresolved = new ArrayList<CentroCusto>();
        
        // Keyed by full code, so a child finds its parent by the code prefix.
        HashMap<String, PlanoConta> planoContaMap = new HashMap<String, PlanoConta>();

        while (cCustoList.size() > 0) {
            for (ListIterator<CentroCusto> iteratorCCL = cCustoList.listIterator(); iteratorCCL.hasNext();) {
                CentroCusto cCusto = iteratorCCL.next();
        
                // Entries whose status is true are dropped without being deferred. Any descendants
                // of such entries can never find their parent and end up in the invalid-parent
                // warning.
                if (cCusto.getStatus().equals(true)) {
					continue;                	
                }
                	
                String codigo = cCusto.getCodigo();
                String pai;
                
                // The parent code is the text before the last dot: "1.2.3" gives "1.2", and "1"
                // has no parent and becomes a root.
                if(codigo.lastIndexOf(".") == -1) {
                	pai = null;
                } else {
                	pai = codigo.substring(0, codigo.lastIndexOf("."));
                }
                
                if (pai == null) {
                    planoContaMap.put(codigo, new PlanoConta(cCusto.getId(), codigo, cCusto.getDescricao(), null));
                } else {
                	
                    // The parent must already be built; otherwise the entry waits for a later
                    // pass.
                    if (planoContaMap.containsKey(pai)) { 
                        PlanoConta paiPC = planoContaMap.get(pai);
                        PlanoConta novoPC = new PlanoConta(cCusto.getId(), codigo, cCusto.getDescricao(), paiPC);
                        paiPC.addFilho(novoPC);
                        planoContaMap.put(codigo, novoPC);
                    } else {
                        unresolved.add(cCusto);
                    }
                }
            }
            // A pass that placed nothing would repeat forever, so the loop stops and logs a
            // warning instead.
            if(unresolved.size() == cCustoList.size()) {
            	Logger.getAnonymousLogger().warning("Existem plano de contas com pais invalidos.");
            	break;
            }
            
            // The work list is replaced by the deferred entries, and unresolved is cleared for the
            // next pass.
            cCustoList.removeAll(cCustoList);
            cCustoList.addAll(unresolved);
            
            unresolved.removeAll(unresolved);
        }
        
        Collection<PlanoConta> pContas = planoContaMap.values();
        List<PlanoConta> contaList = new ArrayList<PlanoConta>();
        
        Iterator<PlanoConta> pContasIter = pContas.iterator();
        
        while(pContasIter.hasNext()) {
            PlanoConta pc = pContasIter.next();
            contaList.add(pc);
        }
        
        // Sorting by compareTo lists parents before children and siblings numerically, e.g. 1,
        // 1.2, 1.10, 2.
        Collections.sort(contaList);
        
        Vector<PlanoContaDataModel> pContaDM = new Vector<PlanoContaDataModel>();
        
        for(Iterator<PlanoConta> contaIter = contaList.iterator(); contaIter.hasNext(); ) {
            PlanoConta pc = contaIter.next();
            pContaDM.add(new PlanoContaDataModel(pc));
            
        }
        
        SuperCombo superCombo = new SuperCombo(pContaDM);

        superCombo.setPreferredSize(new Dimension(500, 25));
        
        f.add(superCombo);
        f.add(new JTextField("Eu sou um JTextField"));

        f.pack();
        f.setSize(600, 500);
        f.setVisible(true);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
    
    /**
     * Walks parent links up to the root, prefixing each name: a child "Caixa" under root "Ativo"
     * gives "Ativo > Caixa".
     */
    public static String getCaminho(PlanoConta pConta) {
    	String ret = pConta.getNome();
    	while(pConta.getPai() != null) {
    		pConta = pConta.getPai();
    		ret = pConta.getNome() + " > " +  ret;
    	}
    	
    	return ret;
    }
}
