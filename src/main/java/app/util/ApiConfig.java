/*
 * Both addresses are joined to AppConstants.baseUrl once, when the class loads, so later changes
 * to it are not seen.
 */
package app.util;

import app.callbacks.AppConstants;

/** PIN and token endpoints. */
public final class ApiConfig {

    public static String TOKEN_URL = AppConstants.baseUrl + "api/regenerate_token";

    public static String forgotPinUrl = AppConstants.baseUrl + "api/forgot_pin";

    private ApiConfig() {
    }
}
