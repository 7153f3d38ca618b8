// Stand-in for the ScratchView library view (com.anupkumarpanwar.scratchview), which no registry
// serves: a plain view that reports to its reveal listener; only the members the app calls.
package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ScratchView extends View {

    public interface IRevealListener {
        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }

    private IRevealListener revealListener;

    public ScratchView(Context context) {
        super(context);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRevealListener(IRevealListener listener) {
        this.revealListener = listener;
    }

    /** Uncovers the whole view at once. */
    public void reveal() {
        setVisibility(View.INVISIBLE);
        if (revealListener != null) {
            revealListener.onRevealPercentChangedListener(this, 1f);
            revealListener.onRevealed(this);
        }
    }
}
