/*
 * Opens a window holding two SuperCombo fields: one built with no arguments and one built on an
 * EntityManager from the SuperComboPU unit.
 */
package cyradex.swing.supercombo.test;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JFrame;

import cyradex.swing.supercombo.SuperCombo;

/**
 * Exemplo: o combo de exemplo (i=0..) e o combo de logradouros do banco.
 */
public class SuperComboExample {

    public static void main(String[] args) {
        JFrame f = new JFrame();
        f.setLayout(new FlowLayout());

        SuperCombo simpleCombo = new SuperCombo();
        simpleCombo.setPreferredSize(new Dimension(500, 25));
        f.add(simpleCombo);

        // The persistence unit must be reachable here, before the window is shown.
        EntityManager em = Persistence.createEntityManagerFactory("SuperComboPU").createEntityManager();
        SuperCombo persistCombo = new SuperCombo(em);
        persistCombo.setPreferredSize(new Dimension(500, 25));
        f.add(persistCombo);

        f.pack();
        // setSize after pack replaces the packed size with a fixed 600x500 window.
        f.setSize(600, 500);
        f.setVisible(true);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
}
