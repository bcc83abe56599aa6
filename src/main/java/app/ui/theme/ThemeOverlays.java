/*
 * Builds a themed Context for a view from its XML attributes and default style. wrapWithOverlays
 * first reads the materialThemeOverlay resource and wraps the context in a ContextThemeWrapper
 * with it. It then applies any extra overlay attributes resolved from the same attribute set.
 * Last, it applies the view's own theme attribute, so later styles override earlier ones. When
 * there is no overlay, or the context is already wrapped with it, the context is returned
 * unchanged.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import app.resources.appcompat.AppCompatAttrs;
import app.resources.dimens.MaterialAttrs;

public abstract class ThemeOverlays {
    /**
     * Order matters: readThemeResourceId reads index 0 as the platform theme attribute and index 1
     * as the AppCompat one.
     */
    private static final int[] themeAttrs;

    private static final int[] overlayAttrs;

    static {
        themeAttrs = new int[]{android.R.attr.theme, AppCompatAttrs.theme};
        overlayAttrs = new int[]{MaterialAttrs.materialThemeOverlay};
    }

    private static int readThemeResourceId(
            Context context,
            AttributeSet attributeSet
    ) {
        TypedArray attributes =
                context.obtainStyledAttributes(attributeSet, themeAttrs);
        int androidThemeId = attributes.getResourceId(0, 0);
        int appCompatThemeId = attributes.getResourceId(1, 0);
        attributes.recycle();
        // The platform theme wins. The AppCompat theme is used only when the platform value is 0,
        // and 0 is returned when neither is set.
        return androidThemeId != 0 ? androidThemeId : appCompatThemeId;
    }

    private static int[] readResourceIds(
            Context context,
            AttributeSet attributeSet,
            final int[] ids,
            int defStyleAttr,
            int defStyleRes
    ) {
        // Unset attributes stay 0. An empty ids array skips obtainStyledAttributes and returns an
        // empty array.
        final int[] resourceIds = new int[ids.length];
        if (ids.length > 0) {
            TypedArray attributes =
                    context.obtainStyledAttributes(
                            attributeSet,
                            ids,
                            defStyleAttr,
                            defStyleRes
                    );
            for (int i = 0; i < ids.length; i++) {
                resourceIds[i] = attributes.getResourceId(i, 0);
            }
            // Recycled only after every index has been read, since a TypedArray must not be used
            // once recycled.
            attributes.recycle();
        }
        return resourceIds;
    }

    private static int readOverlayId(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // overlayAttrs has exactly one entry, so element 0 is the materialThemeOverlay id, or 0
        // when it is unset.
        return readResourceIds(
                context,
                attributeSet,
                overlayAttrs,
                defStyleAttr,
                defStyleRes
        )[0];
    }

    public static Context wrap(
            final Context context,
            final AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes
    ) {
        // Passes no extra overlays, so only the material overlay and the view's theme are applied.
        return wrapWithOverlays(context, attrs, defStyleAttr, defStyleRes, new int[0]);
    }

    // Wraps the context in the material theme overlay, then applies the extra overlays and the view's own theme.
    public static Context wrapWithOverlays(
            final Context context,
            final AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes,
            final int[] overlays
    ) {
        int materialThemeOverlayId = readOverlayId(context, attrs, defStyleAttr, defStyleRes);
        // True when the context is a ContextThemeWrapper whose c() equals this overlay id. In that
        // case the context is returned unwrapped.
        boolean isContextThemeWrapper =
                context instanceof ContextThemeWrapper &&
                        ((ContextThemeWrapper) context).c() == materialThemeOverlayId;

        if (materialThemeOverlayId == 0 || isContextThemeWrapper) {
            return context;
        }

        Context wrappedContext = new ContextThemeWrapper(context, materialThemeOverlayId);

        // Extra overlays are resolved against the original context, not the wrapped one, using the
        // same default style.
        int[] overlayIds = readResourceIds(context, attrs, overlays, defStyleAttr, defStyleRes);

        for (int overlayId : overlayIds) {
            if (overlayId != 0) {
                // Zero ids are skipped. Each applied style forces its values over those already in
                // the theme.
                wrappedContext.getTheme().applyStyle(overlayId, true);
            }
        }

        // Applied last, so the view's theme attribute overrides both the material overlay and
        // every extra overlay.
        int themeId = readThemeResourceId(context, attrs);
        if (themeId != 0) {
            wrappedContext.getTheme().applyStyle(themeId, true);
        }
        return wrappedContext;
    }
}
