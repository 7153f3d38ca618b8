package app.callbacks;

/**
 * App-wide settings. {@link #baseUrl} is the one server setting: it is read from the system property
 * "app.server.url" when this class loads (tests and the start command set it first), every other
 * server address is built on it.
 */
public final class AppConstants {

    /** AES key shared with the server; AppUtils.encryptString/decryptString need 16, 24 or 32 characters. */
    public static String secretKey = "QPZpOAH7d5rr06HIxxP3jCkChvWFwNPu";

    public static String baseUrl = withSlash(System.getProperty("app.server.url", "http://localhost:8080/"));

    public static String storageBaseUrl = baseUrl + "storage/";

    public static String imageBaseUrl = baseUrl + "images/";

    public static String upiAppImageUrl = baseUrl + "images/";

    public static String termsUrl = baseUrl + "terms";

    private AppConstants() {
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
