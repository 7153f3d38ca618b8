package home;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.fennotro.HomeActivity;
import com.fennotro.R;
import com.fennotro.ui.HomeFragment;

import app.dialog.ApiRequestTask;
import base.AlertDialogBuilder;

/**
 * Fetches an image for the home screen in the background. Kind 0 is the notification image: it
 * pops up once per session, with a choice not to show it again. Kind 1 is the profile picture.
 * Nothing is shown once the fragment has left its activity, or when the fetch fails.
 */
public final class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

    public final HomeFragment fragment;
    public final int kind;

    public ImageLoadTask(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        return ApiRequestTask.download(urls[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null || fragment.context == null)
            return;
        switch (kind) {
            case 0:
                showNotificationImage(bitmap);
                break;
            default:
                fragment.profileImage.setImageBitmap(bitmap);
                break;
        }
    }

    private void showNotificationImage(Bitmap bitmap) {
        Context context = fragment.requireContext();
        View view = LayoutInflater.from(context).inflate(R.layout.notification_image_dialog, null);
        ImageView image = view.findViewById(R.id.imgNotification);
        CheckBox dontShow = view.findViewById(R.id.chkDontShowAgain);
        Button close = view.findViewById(R.id.btnClose);
        image.setImageBitmap(bitmap);

        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setView(view);
        final Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        close.setOnClickListener(v -> {
            if (dontShow.isChecked()) {
                SharedPreferences.Editor editor = context.getSharedPreferences("image_pref", Context.MODE_PRIVATE).edit();
                editor.putBoolean("show_image", false);
                editor.apply();
            }
            dialog.dismiss();
        });
        dialog.show();
        // Shown once per session: later profile replies leave it alone.
        HomeActivity.showNotificationImage = false;
    }
}
