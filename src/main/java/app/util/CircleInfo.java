package app.util;

import java.io.Serializable;

/** A telecom circle for the circle picker; title is the text its row shows. */
public class CircleInfo implements Serializable {
    public String id;
    public String name;
    public String title;

    public CircleInfo(String id, String name) {
        this.id = id;
        this.name = name;
        this.title = name;
    }
}
