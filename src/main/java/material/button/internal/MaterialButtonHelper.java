/*
 * Builds and updates a MaterialButton's background. updateButtonBackground makes a main shape
 * carrying backgroundTint, tintMode and strokeColor, and a transparent toggled shape, stacks
 * toggled below main, wraps them in an InsetDrawable using the inset fields, and puts that in a
 * RippleDrawable whose mask shares the shape appearance. The ripple is kept in buttonLayers; the
 * getters dig back into it by layer index so setShapeAppearance and updateButtonColors can change
 * shapes in place, and return null until the first build.
 */
package material.button.internal;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import b5.f_2;
import b5.g_2;
import b5.k_2;
import b5.v_2;

import com.google.android.material.R;
import com.google.android.material.button.MaterialButton;

public final class MaterialButtonHelper {

  public static final boolean INSET_SUPPORTED = true;
  /**
   * True on API 22 and below, where setShapeAppearance rebuilds the whole background instead of
   * updating the shapes in place.
   */
  public static final boolean LEGACY_PADDING = Build.VERSION.SDK_INT <= 22;
  public final MaterialButton button;
  /**
   * When set, setShapeAppearance always updates in place and updateInsets moves the padding
   * without rebuilding the background.
   */
  public boolean suppressPaddingUpdate = false;
  public boolean hasPendingFlag = false;

  public k_2 shapeAppearance;

  public int insetTop;
  public int insetBottom;
  public int insetLeft;
  public int insetRight;

  public int cornerRadius;
  public int strokeWidth;

  public PorterDuff.Mode tintMode;
  public ColorStateList backgroundTint;
  public ColorStateList strokeColor;
  public ColorStateList rippleColor;
  public Drawable rippleMask;
  public LayerDrawable buttonLayers;

  public boolean pendingUpdate;
  public int textAlpha;

  public boolean useSurfaceColor = false;
  public boolean enabled = true;

  public MaterialButtonHelper(MaterialButton button, k_2 shapeAppearance) {
    this.button = button;
    this.shapeAppearance = shapeAppearance;
  }

  /**
   * The ripple built here has two layers, the inset content and the mask, so this returns layer 1,
   * the ripple mask; a third layer would be returned instead when present.
   */
  public final v_2 getTopShapeDrawable() {
    if (buttonLayers == null || buttonLayers.getNumberOfLayers() <= 1) {
      return null;
    }

    if (buttonLayers.getNumberOfLayers() > 2) {
      return (v_2) buttonLayers.getDrawable(2);
    }

    return (v_2) buttonLayers.getDrawable(1);
  }

  // Layer 1 holds the main shape, layer 0 the toggled one.
  public final g_2 getShapeDrawable(boolean toggled) {
    // Goes through ripple layer 0, the InsetDrawable, to the LayerDrawable it wraps; returns null
    // before any background exists.
    if (buttonLayers == null || buttonLayers.getNumberOfLayers() <= 0) {
      return null;
    }

    if (INSET_SUPPORTED) {
      return (g_2) ((LayerDrawable) ((InsetDrawable) buttonLayers.getDrawable(0)).getDrawable()).getDrawable(!toggled ? 1 : 0);
    }

    return (g_2) buttonLayers.getDrawable(!toggled ? 1 : 0);
  }

  public final void setShapeAppearance(k_2 shapeAppearance) {
    this.shapeAppearance = shapeAppearance;
    // Padding is read before and set again after the rebuild, so the new background leaves the
    // button's padding unchanged.
    if (LEGACY_PADDING && !suppressPaddingUpdate) {
      int paddingStart = button.getPaddingStart();
      int paddingTop = button.getPaddingTop();
      int paddingEnd = button.getPaddingEnd();
      int paddingBottom = button.getPaddingBottom();
      updateButtonBackground();
      button.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
    } else {
      if (getShapeDrawable(false) != null) {
        getShapeDrawable(false).setShapeAppearanceModel(shapeAppearance);
      }

      if (getShapeDrawable(true) != null) {
        getShapeDrawable(true).setShapeAppearanceModel(shapeAppearance);
      }

      if (getTopShapeDrawable() != null) {
        getTopShapeDrawable().setShapeAppearanceModel(shapeAppearance);
      }
    }
  }

  public final void updateInsets(int insetTop, int insetBottom) {
    int paddingStart = button.getPaddingStart();
    int paddingTop = button.getPaddingTop();
    int paddingEnd = button.getPaddingEnd();
    int paddingBottom = button.getPaddingBottom();
    // Padding moves by the inset change so content keeps its place inside the inset background:
    // top padding 10 with insetTop going from 4 to 6 becomes 12.
    int oldInsetTop = this.insetTop;
    int oldInsetBottom = this.insetBottom;
    this.insetBottom = insetBottom;
    this.insetTop = insetTop;
    // Insets are fixed into the InsetDrawable when it is built, so a rebuild is needed for the new
    // values to show.
    if (!suppressPaddingUpdate) {
      updateButtonBackground();
    }
    button.setPaddingRelative(
        paddingStart,
        paddingTop + insetTop - oldInsetTop,
        paddingEnd,
        paddingBottom + insetBottom - oldInsetBottom);
  }

  public final void updateButtonBackground() {
    g_2 shapeDrawable = new g_2(shapeAppearance);
    shapeDrawable.i(button.getContext());
    a0.a_2.h(shapeDrawable, backgroundTint);

    if (tintMode != null) {
      a0.a_2.i(shapeDrawable, tintMode);
    }

    // strokeWidth is written to j.k, and onStateChange runs only when j.d does not already hold
    // this strokeColor object.
    float strokeWidth = this.strokeWidth;
    ColorStateList strokeColor = this.strokeColor;
    shapeDrawable.j.k = strokeWidth;
    shapeDrawable.invalidateSelf();
    f_2 state = shapeDrawable.j;
    if (state.d != strokeColor) {
      state.d = strokeColor;
      shapeDrawable.onStateChange(shapeDrawable.getState());
    }

    g_2 toggledShapeDrawable = new g_2(shapeAppearance);
    toggledShapeDrawable.setTint(Color.TRANSPARENT);

    strokeWidth = this.strokeWidth;
    // colorSurface is read from the button's theme only when useSurfaceColor is set; otherwise the
    // toggled shape gets transparent where the main shape gets strokeColor.
    int surfaceColor = useSurfaceColor ? s4.a_2.b(button, R.attr.colorSurface) : Color.TRANSPARENT;
    toggledShapeDrawable.j.k = strokeWidth;
    toggledShapeDrawable.invalidateSelf();
    ColorStateList surfaceColors = ColorStateList.valueOf(surfaceColor);
    f_2 toggledState = toggledShapeDrawable.j;
    if (toggledState.d != surfaceColors) {
      toggledState.d = surfaceColors;
      toggledShapeDrawable.onStateChange(toggledShapeDrawable.getState());
    }

    Drawable background;
    if (INSET_SUPPORTED) {
      rippleMask = new g_2(shapeAppearance);
      a0.a_2.g(rippleMask, -1);

      ColorStateList sanitizedRippleColor = z4.d_2.a(rippleColor);
      // This order puts the toggled shape at index 0 and the main shape at 1, which
      // getShapeDrawable relies on, and draws the main shape over the toggled one.
      LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {toggledShapeDrawable, shapeDrawable});
      RippleDrawable rippleDrawable = new RippleDrawable(sanitizedRippleColor, new InsetDrawable(layerDrawable, insetLeft, insetTop, insetRight, insetBottom), rippleMask);
      background = rippleDrawable;
      // The RippleDrawable is itself a LayerDrawable, so the getters index into it directly.
      this.buttonLayers = rippleDrawable;
    } else {
      g_2 shapeDrawable1 = new g_2(shapeAppearance);
      z4.a_2 wrapperState = new z4.a_2();
      wrapperState.a = shapeDrawable1;
      wrapperState.b = false;
      rippleMask = new z4.b_2(wrapperState);

      ColorStateList sanitizedRippleColor = z4.d_2.a(rippleColor);
      a0.a_2.h(rippleMask, sanitizedRippleColor);
      this.buttonLayers = new LayerDrawable(new Drawable[] {toggledShapeDrawable, shapeDrawable, rippleMask});
      background = new InsetDrawable(buttonLayers, insetLeft, insetTop, insetRight, insetBottom);
    }

    button.setInternalBackground(background);

    // The new main shape is passed textAlpha and the button's current drawable state right after
    // it is installed.
    shapeDrawable = getShapeDrawable(false);
    if (shapeDrawable != null) {
      shapeDrawable.j(textAlpha);
      shapeDrawable.setState(button.getDrawableState());
    }
  }

  /**
   * Updates the existing shapes in place with the current strokeWidth, strokeColor and surface
   * setting; tint and tint mode are not reapplied, and the toggled shape is only touched when a
   * main shape exists.
   */
  public final void updateButtonColors() {
    g_2 shapeDrawable = getShapeDrawable(false);
    g_2 toggledShapeDrawable = getShapeDrawable(true);
    if (shapeDrawable != null) {
      float strokeWidth = this.strokeWidth;
      ColorStateList strokeColor = this.strokeColor;
      shapeDrawable.j.k = strokeWidth;
      shapeDrawable.invalidateSelf();
      f_2 state = shapeDrawable.j;
      if (state.d != strokeColor) {
        state.d = strokeColor;
        shapeDrawable.onStateChange(shapeDrawable.getState());
      }

      if (toggledShapeDrawable != null) {
        strokeWidth = this.strokeWidth;
        int surfaceColor = useSurfaceColor ? s4.a_2.b(button, R.attr.colorSurface) : Color.TRANSPARENT;
        toggledShapeDrawable.j.k = strokeWidth;
        toggledShapeDrawable.invalidateSelf();
        ColorStateList surfaceColors = ColorStateList.valueOf(surfaceColor);
        f_2 toggledState = toggledShapeDrawable.j;
        if (toggledState.d != surfaceColors) {
          toggledState.d = surfaceColors;
          toggledShapeDrawable.onStateChange(toggledShapeDrawable.getState());
        }
      }
    }
  }
}
