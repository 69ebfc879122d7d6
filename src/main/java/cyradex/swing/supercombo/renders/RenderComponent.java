package cyradex.swing.supercombo.renders;

import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JPanel;

/**
 * The panel that draws one row of a SuperCombo.
 */
public abstract class RenderComponent extends JPanel {

    /**
     * @return the ids of the parts this component shows, passed to setComponentData.
     */
    public abstract List<Integer> getComponentIDList();

    public abstract void setComponentData(int componentID, Object data);

    public abstract void setSelected(boolean selected);

    /**
     * Marks the matches of the regex: group 1 is kept as it is (HTML tags),
     * group 2 is the typed text.
     */
    protected abstract void highlight(String regex);

    /**
     * Highlights the text typed in the combo's editor, ignoring case.
     *
     * @param criteria the typed text; an empty text leaves the row as it is.
     */
    public void setCriteria(String criteria) {
        // An empty criteria would let group 2 match the empty string at every position, so it is
        // skipped.
        if (criteria.length() > 0) {
            // (?i) makes the whole pattern ignore case. Tags are tried first as group 1, so typing
            // "b" never marks the b inside "<b>". Pattern.quote keeps "." or "*" literal.
            highlight("(?i)(<[^>]*>)|(" + Pattern.quote(criteria) + ")");
        }
    }
}
