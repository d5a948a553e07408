/*
 * Speech-bubble background for map labels, built from two drawables that share the same bounds: a
 * mask filled with tintColor and a shadow drawn over it. tintColor -1 is opaque white.
 */
package bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.maps.android.R;

import compat.ContextDrawables;

public final class BubbleBackgroundDrawable extends Drawable {
    public int tintColor = -1;
    public final Drawable maskDrawable;
    public final Drawable shadowDrawable;

    public BubbleBackgroundDrawable(Context context) {
        this.maskDrawable = ContextDrawables.getDrawable(context, R.drawable.amu_bubble_mask);
        this.shadowDrawable = ContextDrawables.getDrawable(context, R.drawable.amu_bubble_shadow);
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        this.maskDrawable.draw(canvas);
        // SRC_IN keeps the tint only where the mask left pixels. This gives the bubble shape when
        // the canvas starts transparent, as in TextBubble.toBitmap.
        canvas.drawColor(this.tintColor, PorterDuff.Mode.SRC_IN);
        this.shadowDrawable.draw(canvas);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the bubble has see-through edges.
        return -3;
    }

    @Override // android.graphics.drawable.Drawable
    public final boolean getPadding(Rect rect) {
        // Padding comes from the mask, and TextBubble uses it to keep content inside the bubble.
        return this.maskDrawable.getPadding(rect);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int i) {
        // Alpha and colour filters are not supported; callers get UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override // android.graphics.drawable.Drawable
    public final void setBounds(int i, int i3, int i4, int i5) {
        this.maskDrawable.setBounds(i, i3, i4, i5);
        this.shadowDrawable.setBounds(i, i3, i4, i5);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        throw new UnsupportedOperationException();
    }

    @Override // android.graphics.drawable.Drawable
    public final void setBounds(Rect rect) {
        this.maskDrawable.setBounds(rect);
        this.shadowDrawable.setBounds(rect);
    }
}
