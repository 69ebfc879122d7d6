/*
 * Holds a fixed text and colour for an in-memory combo row: getField gives the text to component
 * id 0 and the colour to any other id, and matches keeps the row when its text contains the typed
 * criteria in any case.
 */
package cyradex.swing.supercombo.datamodels;

import java.awt.Color;

import cyradex.swing.supercombo.renders.RenderComponent;
import cyradex.swing.supercombo.renders.SimpleRenderComponent;

/**
 * A text with a colour swatch, rendered by SimpleRenderComponent.
 */
public class SimpleDataModel implements SuperComboDataModel {
    Color color;
    String text;

    public SimpleDataModel(Color color, String text) {
        this.color = color;
        this.text = text;
    }

    public Class<? extends RenderComponent> getRenderComponent() {
        return SimpleRenderComponent.class;
    }

    public Object getField(int componentID) {
        return componentID == 0 ? text : color;
    }

    public boolean matches(String criteria) {
        return text.toLowerCase().contains(criteria.toLowerCase());
    }

    @Override
    public String toString() {
        return text;
    }
}
