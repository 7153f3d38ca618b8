package app.util;

import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.View;

/** Clickable part of a text: the pair's first is the linked text, its second the click listener run on a tap. */
public final class LinkSpan extends ClickableSpan {

    public final Pair tag;

    public LinkSpan(Pair tag) {
        this.tag = tag;
    }

    @Override
    public void onClick(View widget) {
        ((View.OnClickListener) tag.second).onClick(widget);
    }
}
