/*
 * Debug decoration that draws one line for each entry in keylines, across the carousel's parent
 * bounds as reported by the layout manager's q. keylines is fixed at construction as an
 * unmodifiable list.
 */
package carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CarouselDebugDecoration extends androidx.recyclerview.widget.g_2 {
    public final Paint debugPaint;
    public final List keylines;

    public CarouselDebugDecoration() {
        Paint paint = new Paint();
        this.debugPaint = paint;
        this.keylines = Collections.unmodifiableList(new ArrayList());
        paint.setStrokeWidth(5.0f);
        // The 5px stroke is replaced by the keyline width dimension on each draw.
        paint.setColor(-65281);
    }

    @Override
    public final void c(Canvas canvas, RecyclerView recyclerView) {
        Paint paint = this.debugPaint;
        paint.setStrokeWidth(recyclerView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width));
        for (Keyline keyline : (List<Keyline>) this.keylines) {
            // Blend the start colour (magenta) and the end colour (blue) channel by channel at ratio 0.
            float inverse = 1.0f - 0.0f;
            // Each channel is blue × 0 plus magenta × 1, e.g. red 0 × 0 + 255 × 1 = 255, so the
            // line is drawn opaque magenta.
            paint.setColor(Color.argb((int) ((((float) Color.alpha(-16776961)) * 0.0f) + (((float) Color.alpha(-65281)) * inverse)), (int) ((((float) Color.red(-16776961)) * 0.0f) + (((float) Color.red(-65281)) * inverse)), (int) ((((float) Color.green(-16776961)) * 0.0f) + (((float) Color.green(-65281)) * inverse)), (int) ((((float) Color.blue(-16776961)) * 0.0f) + (((float) Color.blue(-65281)) * inverse))));
            int i = 0;
            // When E0() is true, the line runs from (0, top) to (0, bottom) using q's parent top
            // and bottom. Otherwise it runs along y = 0 from q's parent left to right.
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).E0()) {
                float top = (float) ((CarouselLayoutManager) recyclerView.getLayoutManager()).q.getParentTop();
                float bottom = (float) ((CarouselLayoutManager) recyclerView.getLayoutManager()).q.getParentBottom();
                canvas.drawLine(0.0f, top, (float) i, bottom, paint);
            } else {
                float left = (float) ((CarouselLayoutManager) recyclerView.getLayoutManager()).q.getParentLeft();
                float right = (float) ((CarouselLayoutManager) recyclerView.getLayoutManager()).q.getParentRight();
                canvas.drawLine(left, (float) i, right, (float) i, paint);
            }
        }
    }
}
