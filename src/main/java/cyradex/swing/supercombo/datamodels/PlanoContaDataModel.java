package cyradex.swing.supercombo.datamodels;

import java.awt.Color;

import cyradex.swing.supercombo.test.PlanoConta;
import cyradex.swing.supercombo.test.PlanoContaComboMenuTest;

/**
 * Uma conta do plano de contas: codigo e caminho, rendered by SimpleRenderComponent.
 */
public class PlanoContaDataModel extends SimpleDataModel {

    public PlanoContaDataModel(PlanoConta pConta) {
        // The text is the code followed by the path, for example "1.1 Receitas > Vendas". The
        // colour is always light grey.
        super(Color.LIGHT_GRAY, pConta.getCodigo() + " " + PlanoContaComboMenuTest.getCaminho(pConta));
    }
}
