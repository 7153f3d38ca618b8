package compat;

import android.text.Html;
import android.text.Spanned;

/** HTML to styled text, in the legacy mode (API 24 and up). */
public final class HtmlText {

    private HtmlText() {
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
