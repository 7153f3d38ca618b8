package app.util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A help topic: a title and its lines (Strings), shown by HelpDetails.
 */
public class HelpTopic implements Serializable {
    public String title;
    public ArrayList lines;

    public HelpTopic(String title, ArrayList lines) {
        this.title = title;
        this.lines = lines;
    }
}
