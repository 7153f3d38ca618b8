package app.util;

import java.io.Serializable;

/** A text notification from the profile reply: its HTML. */
public class NotificationItem implements Serializable {

    public String htmlCode = "";

    public String html = "";
}
