package html;

import android.text.Html;
import android.text.Spanned;

/** HTML to styled text, in the legacy mode (API 24 and up), with the given image getter. */
public final class HtmlHelper {

    private HtmlHelper() {
    }

    public static Spanned fromHtml(String html, Html.ImageGetter imageGetter) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
    }
}
