package com.brilevel.pelotard.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * A GridView that, once expanded, measures tall enough for all its rows, so it can sit inside a
 * scrolling parent.
 */
public class ExpandableHeightGridView extends GridView {

    private boolean expanded = false;

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // AT_MOST with the largest size a spec can carry lets the grid measure every row
            // instead of stopping at the parent's height.
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            // Writing the height into the layout params makes the parent lay the grid out at full
            // height. Layout params exist only once the view has a parent.
            params.height = getMeasuredHeight();
        } else {
            // When not expanded, the grid is an ordinary GridView that scrolls within its given
            // height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
