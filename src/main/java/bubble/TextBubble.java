/*
 * Renders a text view inside a speech bubble to a Bitmap for use as a map icon. The constructor
 * inflates the bubble layout, finds the RotationLayout and its text view, and applies a white
 * BubbleBackgroundDrawable and a dark text style. setBubbleContent can swap the content before
 * toBitmap draws it.
 */
package bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.maps.android.R;
import com.google.maps.android.ui.RotationLayout;

public final class TextBubble {
    public final Context context;
    public final ViewGroup bubbleView;
    public final RotationLayout rotationLayout;
    public TextView textView;

    public TextBubble(Context context) {
        this.context = context;
        BubbleBackgroundDrawable bubbleBackgroundDrawable = new BubbleBackgroundDrawable(context);
        this.bubbleView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.amu_text_bubble, null);
        this.rotationLayout = (RotationLayout) this.bubbleView.getChildAt(0);
        this.textView = (TextView) this.rotationLayout.findViewById(R.id.amu_text);
        bubbleBackgroundDrawable.tintColor = -1;
        setBubbleBackground(bubbleBackgroundDrawable);
        int i = R.style.amu_Bubble_TextAppearance_Dark;
        TextView textView = this.textView;
        // The text style is applied only when the layout has a view with id amu_text.
        if (textView != null) {
            textView.setTextAppearance(context, i);
        }
    }

    public final Bitmap toBitmap() {
        // A spec of size 0 and mode 0 is UNSPECIFIED, so the bubble measures at its natural size.
        // A zero width or height makes createBitmap throw IllegalArgumentException.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        ViewGroup viewGroup = this.bubbleView;
        viewGroup.measure(makeMeasureSpec, makeMeasureSpec);
        int measuredWidth = viewGroup.getMeasuredWidth();
        int measuredHeight = viewGroup.getMeasuredHeight();
        viewGroup.layout(0, 0, measuredWidth, measuredHeight);
        Bitmap createBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
        // The bitmap starts fully transparent, so only the bubble's pixels show in the icon.
        createBitmap.eraseColor(0);
        viewGroup.draw(new Canvas(createBitmap));
        return createBitmap;
    }

    public final void setBubbleBackground(Drawable drawable) {
        View view = this.bubbleView;
        view.setBackgroundDrawable(drawable);
        if (drawable != null) {
            Rect rect = new Rect();
            drawable.getPadding(rect);
            // Copying the drawable's padding keeps the content inside the bubble shape; a null
            // background clears the padding to zero.
            view.setPadding(rect.left, rect.top, rect.right, rect.bottom);
        } else {
            view.setPadding(0, 0, 0, 0);
        }
    }

    public final void setBubbleContent(View view) {
        RotationLayout rotationLayout = this.rotationLayout;
        rotationLayout.removeAllViews();
        rotationLayout.addView(view);
        View findViewById = rotationLayout.findViewById(R.id.amu_text);
        // textView becomes null when the new content has no TextView with id amu_text.
        this.textView = findViewById instanceof TextView ? (TextView) findViewById : null;
    }
}
