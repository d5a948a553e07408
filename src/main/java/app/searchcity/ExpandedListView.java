package app.searchcity;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

public final class ExpandedListView extends ExpandableListView {
    public ExpandedListView(Context context) {
        super(context);
    }

    // Measure with an AT_MOST height so the nested list shows all of its rows
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightSpec) {
        // 999999 fits within the 30 size bits of a measure spec, so it passes unchanged.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(999999, View.MeasureSpec.AT_MOST));
    }
}
