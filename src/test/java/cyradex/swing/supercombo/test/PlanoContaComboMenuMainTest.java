/*
 * Runs PlanoContaComboMenuTest.main on the import.sql accounts and checks what it leaves: a
 * warning sent to the root logger, the Nimbus look and feel, and a visible frame whose first
 * component is a SuperCombo whose rows are compared with the expected chart, each as code then
 * path.
 */
package cyradex.swing.supercombo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.ComboBoxModel;
import javax.swing.JFrame;
import javax.swing.UIManager;

import org.junit.Test;

import cyradex.swing.supercombo.SuperCombo;

/**
 * The chart-of-accounts program, from its main, on the sample rows of import.sql.
 */
public class PlanoContaComboMenuMainTest {

    @Test
    public void mainShowsActiveAccountsInCodeOrder() throws Exception {
        final StringBuilder warnings = new StringBuilder();
        // Keeps only each record's message, so every text logged during main can be searched.
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                warnings.append(record.getMessage());
            }
            public void flush() {
            }
            public void close() {
            }
        };
        Logger.getLogger("").addHandler(handler);
        try {
            PlanoContaComboMenuTest.main(new String[0]);
        } finally {
            // Removing it in finally stops it collecting records from later tests, even when main
            // throws.
            Logger.getLogger("").removeHandler(handler);
        }
        assertTrue(warnings.toString().contains("Existem plano de contas com pais invalidos."));
        assertEquals("Nimbus", UIManager.getLookAndFeel().getName());

        JFrame f = null;
        for (Frame frame : Frame.getFrames()) {
            if (frame.isVisible()) {
                f = (JFrame) frame;
            }
        }
        ComboBoxModel model = ((SuperCombo) f.getContentPane().getComponent(0)).getModel();
        String rows = "";
        for (int i = 0; i < model.getSize(); i++) {
            rows += model.getElementAt(i) + "\n";
        }
        // Disposed before the comparison, so a mismatch still closes the window; the expected list
        // puts 2.9 before 2.10, so codes sort by number in each segment, not as text.
        f.dispose();

        // 2.2 is inactive and 3.1 has no parent: both are left out
        assertEquals("1 Receitas\n"
                + "1.1 Receitas > Vendas\n"
                + "1.1.1 Receitas > Vendas > Produtos\n"
                + "1.1.2 Receitas > Vendas > Servicos\n"
                + "1.2 Receitas > Financeiras\n"
                + "2 Despesas\n"
                + "2.1 Despesas > Pessoal\n"
                + "2.9 Despesas > Impostos\n"
                + "2.9.1 Despesas > Impostos > ICMS\n"
                + "2.10 Despesas > Diversas\n", rows);
    }
}
