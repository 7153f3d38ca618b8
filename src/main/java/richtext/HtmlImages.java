package richtext;

import android.text.Html;
import android.text.Spanned;

/** HTML with images to styled text, in the legacy mode (API 24 and up). */
public final class HtmlImages {

    private HtmlImages() {
    }

    public static Spanned fromHtml(String html, Html.ImageGetter imageGetter) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
    }
}
