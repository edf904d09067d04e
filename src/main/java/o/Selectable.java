package o;

/**
 * Objects that can be selected.
 */

public interface Selectable {
    /**
     * Whether this object is selected or not.
     *
     * @return <code>true</code> if this object is selected, <code>false</code> otherwise.
     */
    boolean isSelected();

    /**
     * Set the selected state of this object.
     *
     * @param selected Whether this object should be selected or not.
     */
    void setSelected(boolean selected);
}
