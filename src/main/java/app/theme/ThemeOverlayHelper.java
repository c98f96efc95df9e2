package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import org.rallevel.craftmodsformcpe.R;

public class ThemeOverlayHelper {
    /**
     * Index 0 is android:theme and index 1 is the app theme; the reads below depend on this order.
     */
    public static final int[] themeAttrs = new int[]{android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

    /**
     * Helper method to reduce duplicate material overlay code.
     * <p>
     * Wraps the context with the theme overlay from {@code materialThemeOverlay},
     * unless it is already wrapped with that overlay.
     */
    public static Context wrapWithOverlay(Context originalContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray overlayAttributes = originalContext.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int themeOverlayId = overlayAttributes.getResourceId(0, 0);
        // Recycled at once, so the array must not be read after this line.
        overlayAttributes.recycle();

        // If we have an ID, and the current context isn't already wrapped with an overlay
        boolean isAlreadyWrapped = originalContext instanceof ContextThemeWrapper &&
                ((ContextThemeWrapper) originalContext).getThemeResId() == themeOverlayId;

        // Comparing the resource ID stops repeated calls on the same context from stacking the
        // same overlay twice.
        if (themeOverlayId != 0 && !isAlreadyWrapped) {
            // Create a context which is overridden by the theme
            Context wrappedContext = new ContextThemeWrapper(originalContext, themeOverlayId);

            TypedArray themeAttributes = originalContext.obtainStyledAttributes(attrs, themeAttrs);
            int theme = themeAttributes.getResourceId(0, 0);
            int specificTheme = themeAttributes.getResourceId(1, 0);
            themeAttributes.recycle();

            // If we have a specific theme on this view, apply it
            int themeId = theme != 0 ? theme : specificTheme;
            if (themeId != 0) {
                // The style is applied after the overlay with force true, so the view's own theme
                // overrides the overlay's values.
                wrappedContext.getTheme().applyStyle(themeId, true);
            }
            return wrappedContext;
        } else {
            // Else, we'll just return the original
            return originalContext;
        }
    }
}
