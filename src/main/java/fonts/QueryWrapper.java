package fonts;

import android.database.Cursor;
import android.net.Uri;

/**
 * Queries a fonts content provider for a font request, then releases it.
 */
public interface QueryWrapper {
    Cursor query(Uri uri, String[] projection, String[] selectionArgs);

    void close();
}
