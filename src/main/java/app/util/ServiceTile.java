package app.util;

/**
 * A tile of the money transfer hub: an icon and a title.
 */
public class ServiceTile {
    public final int icon;
    public final String title;

    public ServiceTile(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }
}
