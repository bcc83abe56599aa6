/*
 * Helpers for loading drawables from resources, finding the Lifecycle behind a Context and
 * checking a runtime permission. Both drawable loaders turn a null result into an
 * IllegalStateException that names the resource ID, so callers never receive null.
 */
package app.image;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class DrawableUtils {
    public static final Drawable loadDrawable(Context context, int resId) {
        // AppCompatResources resolves the ID against the context, including its theme, before the
        // null check.
        Drawable drawable = AppCompatResources.getDrawable(context, resId);
        if (drawable != null) {
            return drawable;
        }
        throw new IllegalStateException(("Invalid resource ID: " + resId).toString());
    }

    public static final Drawable loadDrawableWithTheme(Resources resources, int resId, Resources.Theme theme) {
        Drawable drawable = ResourcesCompat.getDrawable(resources, resId, theme);
        if (drawable != null) {
            return drawable;
        }
        throw new IllegalStateException(("Invalid resource ID: " + resId).toString());
    }

    /**
     * Unwraps ContextWrapper layers one base context at a time until it finds a LifecycleOwner. It
     * returns null as soon as a context is neither a LifecycleOwner nor a wrapper.
     */
    public static final Lifecycle getLifecycleOf(Context context) {
        while (!(context instanceof LifecycleOwner)) {
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return ((LifecycleOwner) context).getLifecycle();
    }

    /**
     * Checks that the XML resource contains at least one start tag before inflating it with the
     * context's theme. A document with none fails with XmlPullParserException instead of reaching
     * the loader.
     */
    public static final Drawable loadXmlDrawable(Context context, Resources resources, int resId) throws IOException, XmlPullParserException {
        XmlPullParser xml = resources.getXml(resId);
        // Advance to the first start tag or the end of the document.
        int next = xml.next();
        while (next != XmlPullParser.START_TAG && next != XmlPullParser.END_DOCUMENT) {
            next = xml.next();
        }
        if (next == XmlPullParser.START_TAG) {
            return loadDrawableWithTheme(resources, resId, context.getTheme());
        }
        throw new XmlPullParserException("No start tag found.");
    }

    public static final boolean hasPermission(Context context, String permission) {
        // True only for PERMISSION_GRANTED; any other result gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
