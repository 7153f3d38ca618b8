package app.util;

import java.io.Serializable;

/** A notice card: title, message, its date as the server sends it, and an image URL ("" for none). */
public class NoticeItem implements Serializable {
    public String title = "";
    public String message = "";
    public String date = "";
    public String imageUrl = "";
}
