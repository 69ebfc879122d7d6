package cyradex.swing.supercombo.datamodels;

import cyradex.swing.supercombo.renders.RenderComponent;

/**
 * The data of each row of a SuperCombo.
 *
 * The row chooses the component that renders it and hands it the value of
 * each of the component's ids.
 */
public interface SuperComboDataModel {

    /**
     * @return the render component class SuperCombo instantiates for this row.
     */
    Class<? extends RenderComponent> getRenderComponent();

    /**
     * @param componentID an id from the render component's getComponentIDList().
     * @return the value to show in that component.
     */
    Object getField(int componentID);

    /**
     * @param criteria the text typed in the combo's editor.
     * @return true if this row stays in the filtered list.
     */
    boolean matches(String criteria);
}
