/*
 * Id, name and description of an item. toString returns only the name, so an ArrayAdapter displays
 * the name.
 */
package app.ui;

public final class NamedItem {
    public String id;
    public String name;
    public String description;

    @Override
    public final String toString() {
        return this.name;
    }
}
