// Stand-in for com.jess.ui.TwoWayGridView (two-way-gridview): a small grid that scrolls sideways; it makes one
// cell per adapter item (numColumns cells across the visible width, numRows down, filled column by column) and
// reports a tap on a cell to the item-click listener.
package com.jess.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;

/**
 * Lays out every adapter item as a cell inside a sideways scroller and sends a tap on a cell to
 * the item-click listener. Unlike the library's grid, which reuses item views as it scrolls, this
 * stub builds every item view at once with no view to reuse and rebuilds them all on each data
 * change.
 */
public class TwoWayGridView extends TwoWayAdapterView<ListAdapter> {
    private ListAdapter adapter;
    private int numColumns = 1;
    private int numRows = 1;
    private int cellWidth;
    private int cellHeight;
    private final Cells cells;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public TwoWayGridView(Context context) {
        this(context, null);
    }

    public TwoWayGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoWayGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        cells = new Cells(context);
        scroller.addView(cells);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = Math.max(1, numColumns);
        requestLayout();
    }

    public void setNumRows(int numRows) {
        this.numRows = Math.max(1, numRows);
        requestLayout();
    }

    /**
     * Empty body in this stub, so the switch has no effect; the library's grid uses it to cache
     * drawing while scrolling.
     */
    public void setScrollingCacheEnabled(boolean enabled) {
    }

    private void fill() {
        cells.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View child = adapter.getView(i, null, cells);
            child.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    performItemClick(child, position, adapter.getItemId(position));
                }
            });
            cells.addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        cellWidth = Math.max(0, width / numColumns);
        cellHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? 0 : Math.max(0, height / numRows);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The row of columns inside the scroller: cell i sits in column i / numRows, row i % numRows. */
    private class Cells extends ViewGroup {
        Cells(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int count = getChildCount();
            int tallest = 0;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                int hs = cellHeight > 0 ? MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), hs);
                tallest = Math.max(tallest, child.getMeasuredHeight());
            }
            int rowHeight = cellHeight > 0 ? cellHeight : tallest;
            int columns = (count + numRows - 1) / numRows;
            setMeasuredDimension(columns * cellWidth, numRows * rowHeight);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int rowHeight = getMeasuredHeight() / numRows;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int left = (i / numRows) * cellWidth;
                int top = (i % numRows) * rowHeight;
                child.layout(left, top, left + cellWidth, top + child.getMeasuredHeight());
            }
        }
    }
}
