/*
 * Represents one node of a chart-of-accounts tree identified by a dotted numeric code, exposed to
 * Swing through TreeNode. The parent is fixed in the constructor, while children are added
 * afterwards with addFilho, so building a link needs both steps. compareTo orders nodes so that
 * parents come before their children.
 */
package cyradex.swing.supercombo.test;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class PlanoConta implements TreeNode, Comparable<PlanoConta> {

    /**
     * Children in insertion order; the TreeNode index methods and children() read this vector
     * directly.
     */
    private Vector<PlanoConta> filhos = new Vector<PlanoConta>();
    private Integer id;
    private PlanoConta pai;
    private String codigo;
    private String nome;

    public PlanoConta(Integer id, String codigo, String nome, PlanoConta pai) {
        this.id = id;
        this.pai = pai;
        this.codigo = codigo;
        this.nome = nome;
    }

    public void addFilho(PlanoConta filho) {
        this.filhos.add(filho);
    }

    public Integer getId() {
		return id;
	}


	public String getCodigo() {
		return codigo;
	}


	public String getNome() {
		return nome;
	}


	public PlanoConta getPai() {
		return pai;
	}


	@Override
	public Enumeration children() {
		return this.filhos.elements();
	}


	@Override
	public boolean getAllowsChildren() {
		return true;
	}


	@Override
	public TreeNode getChildAt(int childIndex) {
		return this.filhos.elementAt(childIndex);
	}


	@Override
	public int getChildCount() {
		return this.filhos.size();
	}


	@Override
	public int getIndex(TreeNode node) {
		return this.filhos.indexOf(node);
	}


	@Override
	public TreeNode getParent() {
		return this.pai;
	}


	@Override
	public boolean isLeaf() {
            // A node is a leaf only while it has no children, even though getAllowsChildren is
            // always true.
            if (this.filhos.size() == 0) {
                return true;
            } else {
                return false;
            }
	}


	/**
	 * Compares code segments numerically rather than as text: "1.2" vs "1.10" gives 2<10,
	 * negative; "1.2" vs "1.2.3" gives -1 after equal prefixes; "1.2.3" vs "1.2" gives 1 when the
	 * other code runs out.
	 */
	@Override
	public int compareTo(PlanoConta o) {
		String[] meuCodigo = this.getCodigo().split("\\.");
		String[] codigoComp = o.getCodigo().split("\\.");
		
		for(int idx = 0; idx < meuCodigo.length; idx++) {
			if(codigoComp.length <= idx) {
				return 1;
			}
			
			Integer meuCod = Integer.decode(meuCodigo[idx]);
			Integer cmpCod = Integer.decode(codigoComp[idx]);
			
			
			if(!meuCod.equals(cmpCod)) {
				return meuCod.compareTo(cmpCod);
			}
		}
		
		if(codigoComp.length == meuCodigo.length) {
			return 0;
		}
		
		return -1;
	}
	
	@Override
    public String toString() {
        return getCodigo() + " " + getNome();
    }
}
