package app.callbacks;

/** Web pages the app opens in its WebView. */
public final class AppLinks {

    public static String PAGE_URL = AppConstants.baseUrl + "terms";

    public static String ABOUT_URL = AppConstants.baseUrl + "about";

    private AppLinks() {
    }
}
