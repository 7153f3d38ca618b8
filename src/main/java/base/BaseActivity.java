package base;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The screens' base activity: gives the action bar as a {@link TitleBar} and routes the action
 * bar's up button to an overridable handler that finishes the screen by default.
 */
public class BaseActivity extends AppCompatActivity {

    /** The screen's action bar, under the names the screens use. */
    public TitleBar getTitleBar() {
        return new TitleBar(this, getSupportActionBar());
    }

    public TitleBar supportBar() {
        return getTitleBar();
    }

    public TitleBar getSupportBar() {
        return getTitleBar();
    }

    @Override
    public boolean onSupportNavigateUp() {
        return onToolbarNavigateUp();
    }

    /** Up pressed on the action bar: finishes the screen. */
    public boolean onToolbarNavigateUp() {
        return onUpPressed();
    }

    public boolean onUpPressed() {
        return onToolbarUp();
    }

    public boolean onToolbarUp() {
        finish();
        return true;
    }

    /**
     * The action bar (it may be absent under a theme without one; every call is then a no-op).
     * Setters apply at once, so applyChanges() and show() only make the bar visible.
     */
    public static final class TitleBar {
        private final AppCompatActivity activity;
        private final ActionBar bar;

        TitleBar(AppCompatActivity activity, ActionBar bar) {
            this.activity = activity;
            this.bar = bar;
        }

        public ActionBar getActionBar() {
            return bar;
        }

        public void setTitle(int titleRes) {
            setTitle(activity.getString(titleRes));
        }

        public void setTitle(CharSequence title) {
            if (bar != null) {
                bar.setTitle(title);
            }
        }

        public void setTitleRes(int titleRes) {
            setTitle(titleRes);
        }

        public void show() {
            if (bar != null) {
                bar.show();
            }
        }

        public void applyChanges() {
            show();
        }

        public void setDisplayHomeAsUpEnabled(boolean enabled) {
            if (bar != null) {
                bar.setDisplayHomeAsUpEnabled(enabled);
            }
        }

        public void setBackEnabled(boolean enabled) {
            setDisplayHomeAsUpEnabled(enabled);
        }

        public void setBackButtonEnabled(boolean enabled) {
            setDisplayHomeAsUpEnabled(enabled);
        }

        public void setHomeAsUp(boolean enabled) {
            setDisplayHomeAsUpEnabled(enabled);
        }
    }
}
