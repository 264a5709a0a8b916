package fast.boost.cleaner.battery.optimize.security.speed.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Decodes cached image bytes and releases images held by views.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** The decoded bitmap, or null for null, empty or undecodable bytes. */
    public static Bitmap fromBytes(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Detaches and drops the view's drawable; a null view is ignored. */
    public static void releaseImage(ImageView view) {
        if (view == null) {
            return;
        }
        Drawable drawable = view.getDrawable();
        if (drawable != null) {
            drawable.setCallback(null);
        }
        view.setImageDrawable(null);
    }
}
