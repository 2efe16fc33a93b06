/*
 * Wraps a context in the theme overlay named by materialThemeOverlay, resolved from the view
 * attributes, the default style attribute and the default style resource. c returns the context
 * unchanged when no overlay is set or when the context is already a ContextThemeWrapper with that
 * same theme. When it wraps, a theme from android:theme or the second theme attribute is applied
 * on top with force true, so its values override the overlay's.
 */
package com.google.android.material.theme.a;

import androidx.appcompat.view.ContextThemeWrapper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R;

public class a_2 {

  /**
   * Index 0 is android:theme and index 1 is the second theme attribute;
   * obtainAndroidThemeOverlayId() reads them by these positions.
   */
  private static final int[] ANDROID_THEME_OVERLAY_ATTRS =
      new int[]{android.R.attr.theme, R.attr.theme};
  private static final int[] MATERIAL_THEME_OVERLAY_ATTR =
      new int[]{R.attr.materialThemeOverlay};

  private static int obtainAndroidThemeOverlayId(Context context, AttributeSet attrs) {
    TypedArray themedAttrs = context.obtainStyledAttributes(attrs, ANDROID_THEME_OVERLAY_ATTRS);
    int currentStyle = themedAttrs.getResourceId(0, 0);
    int style = themedAttrs.getResourceId(1, 0);
    themedAttrs.recycle();
    // android:theme wins when set, the second attribute is the fallback, and 0 means neither is
    // set.
    return currentStyle == 0 ? style : currentStyle;
  }

  private static int obtainMaterialThemeOverlayId(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    TypedArray themedAttrs =
        context.obtainStyledAttributes(
            attrs, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);
    int overlayThemeRes = themedAttrs.getResourceId(0, 0);
    themedAttrs.recycle();
    return overlayThemeRes;
  }

  public static Context c(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    int overlayThemeRes = obtainMaterialThemeOverlayId(context, attrs, defStyleAttr, defStyleRes);
    // Comparing theme resource ids keeps repeated calls on an already wrapped context from nesting
    // another wrapper.
    boolean isAlreadyWrapped = context instanceof ContextThemeWrapper
        && ((ContextThemeWrapper) context).getThemeResId() == overlayThemeRes;

    if (overlayThemeRes != 0 && !isAlreadyWrapped) { // wrap
      ContextThemeWrapper wrapped = new ContextThemeWrapper(context, overlayThemeRes);
      int androidThemeRes = obtainAndroidThemeOverlayId(context, attrs);
      if (androidThemeRes != 0) {
        wrapped.getTheme().applyStyle(androidThemeRes, true);
      }
      return wrapped;
    }

    return context;
  }
}
