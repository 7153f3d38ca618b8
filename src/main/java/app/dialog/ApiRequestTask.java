package app.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.fennotro.banking.MoneyTransferAEPS;
import com.fennotro.reports.TodaysSalesReport;
import com.fennotro.ui.ProfileFragment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the image at the given URL in the background and shows it in the owner's image view:
 * kind 1 the DMT/AePS hub's banner, kind 4 the sales report's header image, kind 5 the profile
 * picture. A failed fetch leaves the view as it was.
 */
public final class ApiRequestTask extends AsyncTask<String, Void, Bitmap> {

    public final Object owner;
    public final int kind;

    public ApiRequestTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /** The image at url, or null when it cannot be fetched or decoded. */
    public static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoInput(true);
            connection.connect();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        return download(urls[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null)
            return;
        ImageView target;
        switch (kind) {
            case 1:
                target = ((MoneyTransferAEPS) owner).bannerImage;
                break;
            case 4:
                target = ((TodaysSalesReport) owner).loadingImage;
                break;
            case 5:
            default:
                ProfileFragment fragment = (ProfileFragment) owner;
                // Dropped once the fragment has left its activity.
                if (fragment.context == null)
                    return;
                target = fragment.profileImage;
                break;
        }
        if (target != null)
            target.setImageBitmap(bitmap);
    }
}
