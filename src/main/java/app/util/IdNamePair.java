package app.util;

import java.util.ArrayList;

/**
 * An id and a display name; list adapters show the name.
 */
public class IdNamePair {
    public String id;
    public String name;

    public IdNamePair(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * True when the list holds an entry with this id and this name.
     */
    public static boolean isInList(String id, String name, ArrayList list) {
        if (list == null) {
            return false;
        }
        for (Object o : list) {
            IdNamePair pair = (IdNamePair) o;
            if (pair.id.equals(id) && pair.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The chosen id and typed name must match one entry of the list.
     */
    public static boolean validate(String id, String name, ArrayList list) {
        return isInList(id, name, list);
    }

    @Override
    public String toString() {
        return name;
    }
}
