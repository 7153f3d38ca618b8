/*
 * Opens the destinations of the profile tab's rows; one instance per row, with its kind fixed when
 * it is built. Every click first checks the fragment's context field; most rows then start an
 * activity, while logout builds a confirmation dialog whose buttons get their own callback
 * objects.
 */
package home;

import android.content.Intent;
import android.view.View;

import com.fennotro.R;
import com.fennotro.WebViewActivity;
import com.fennotro.profile.ChangePassword;
import com.fennotro.profile.Profile;
import com.fennotro.profile.ReferAndEarn;
import com.fennotro.settings.Support;
import com.fennotro.ui.ProfileFragment;

import app.callbacks.AppLinks;
import app.core.CallbackAdapter;
import dialogs.ConfirmDialogBuilder;
import dialogs.DialogCancelListener;

/**
 * The profile tab's rows: 0 the edit button and 1 the edit row (the profile form), 2 change
 * password, 3 refer and earn, 4 support, 5 logout (after a confirmation), 6 about us.
 */
public final class ProfileClickListener implements View.OnClickListener {

    public final ProfileFragment fragment;
    public final int kind;

    public ProfileClickListener(ProfileFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // A null context makes the click do nothing, which guards the requireContext and
        // requireActivity calls below.
        if (fragment.context == null)
            return;
        switch (kind) {
            // Kinds 0 and 1 fall through to the same profile screen.
            case 0:
            case 1:
                fragment.startActivity(new Intent(fragment.requireContext(), Profile.class));
                break;
            case 2:
                fragment.startActivity(new Intent(fragment.requireContext(), ChangePassword.class));
                break;
            case 3:
                fragment.startActivity(new Intent(fragment.requireContext(), ReferAndEarn.class));
                break;
            case 4:
                fragment.startActivity(new Intent(fragment.requireContext(), Support.class));
                break;
            case 5: {
                // Yes sends the logout and ends the session (CallbackAdapter's default confirm branch).
                ConfirmDialogBuilder builder = new ConfirmDialogBuilder(fragment.requireActivity());
                builder.setTitle(fragment.getResources().getString(R.string.logout));
                builder.setMessage(fragment.getResources().getString(R.string.are_you_sure_you_want_to_logout));
                // Set, like the buttons, before build() is called, so every option applies to the
                // dialog that is shown.
                builder.cancelable = true;
                builder.setPositiveButton(fragment.getResources().getString(R.string.yes), R.drawable.ic_logout, new CallbackAdapter(fragment, 0));
                // No only uses DialogCancelListener with its argument 2; nothing is sent for this
                // choice.
                builder.setNegativeButton(fragment.getResources().getString(R.string.no), R.drawable.ic_close, new DialogCancelListener(2));
                builder.build().show();
                break;
            }
            // Kind 6 and any other value open the web screen.
            default: {
                Intent intent = new Intent(fragment.requireContext(), WebViewActivity.class);
                intent.putExtra("Title", fragment.getResources().getString(R.string.about_us));
                // The page address is the constant AppLinks.ABOUT_URL, shown under the about us
                // title.
                intent.putExtra("Url", AppLinks.ABOUT_URL);
                fragment.startActivity(intent);
                break;
            }
        }
    }
}
