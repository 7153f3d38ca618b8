/*
 * A spinner entry whose toString returns label, so adapters display the label.
 */
package app.banking.ui;

public final class SpinnerItem {
    public String label;
    public String value;
    public String code;

    @Override // java.lang.Object
    public final String toString() {
        return this.label;
    }
}
