package recycler;

import java.util.ArrayList;

/**
 * The rows a MultiTypeAdapter shows; pages are appended with addItems. data is the ArrayList of
 * rows.
 */
public final class ItemCollection {
    /**
     * Number of row sections; the report lists use one.
     */
    public final int sections;
    public ArrayList data = new ArrayList();

    public ItemCollection(int sections) {
        this.sections = sections;
    }

    public void addItems(ArrayList rows) {
        this.data.addAll(rows);
    }

    public int size() {
        return this.data.size();
    }

    public Object get(int position) {
        return this.data.get(position);
    }
}
