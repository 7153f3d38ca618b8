/*
 * Forwards a click on a view to HomeActivity.onOptionsItemSelected with the menu item captured at
 * construction, so the view acts like choosing that item from the options menu; every mode value
 * takes this same path.
 */
package app.callbacks;

import android.view.MenuItem;
import android.view.View;

import com.fennotro.HomeActivity;

public final class MenuItemClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeActivity homeActivity;
    public final MenuItem menuItem;

    public MenuItemClickListener(HomeActivity homeActivity, MenuItem menuItem, int mode) {
        this.mode = mode;
        this.homeActivity = homeActivity;
        this.menuItem = menuItem;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                homeActivity.onOptionsItemSelected(menuItem);
                break;
            default:
                homeActivity.onOptionsItemSelected(menuItem);
                break;
        }
    }
}
