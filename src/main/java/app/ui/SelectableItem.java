/*
 * Value and label pair whose toString gives the label, so a list shows the label while value holds
 * the code.
 */
package app.ui;

public final class SelectableItem {
    public String value;
    public String label;

    @Override
    public final String toString() {
        return this.label;
    }
}
