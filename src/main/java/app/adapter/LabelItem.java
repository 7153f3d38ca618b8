/*
 * Holds a label and a value; toString returns the label, so a default adapter shows the label.
 */
package app.adapter;

public final class LabelItem {

    public String label;
    public String value;

    @Override
    public final String toString() {
        return this.label;
    }
}
