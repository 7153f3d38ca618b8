package handlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.util.ApiUrls;
import app.util.BillerItem;

import com.fennotro.home.Service;

/**
 * Downloads an operator's logo (operator image URL + the item's logo path) into the item's image,
 * where the confirm screen and the payment dialog find it by operator id. kind 1 serves Service.
 */
@SuppressWarnings("deprecation")
public final class OperatorLogoTask extends AsyncTask<BillerItem, Void, Bitmap> {
    public final Service service;
    public final int kind;
    private BillerItem item;

    public OperatorLogoTask(Service service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    protected final Bitmap doInBackground(BillerItem... items) {
        item = items[0];
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrls.operatorImageUrl + item.logo).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            item.image = bitmap;
        }
    }
}
