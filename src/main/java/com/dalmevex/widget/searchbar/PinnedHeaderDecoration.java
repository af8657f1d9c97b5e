/*
 * After the RecyclerView draws its rows, onDrawOver finds the nearest header row at or above the
 * first visible child. It binds that row into one cached view holder, measures it to the list's
 * content width and draws it at the top. When the next header row scrolls within that height, it
 * pushes the pinned one up. A row counts as a header only if its view type was registered and the
 * creator returns true for its position.
 */
package com.dalmevex.widget.searchbar;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Keeps the header row of the group at the top of a RecyclerView drawn over the list while the
 * group scrolls, pushed up by the next group's header. Header rows are the view types registered
 * with registerTypePinnedHeader whose creator agrees for that position.
 */
public class PinnedHeaderDecoration extends RecyclerView.ItemDecoration {

    public interface PinnedHeaderCreator {
        boolean create(RecyclerView parent, int adapterPosition);
    }

    /**
     * Keyed by view type. Types that were never registered are never pinned.
     */
    private final SparseArray<PinnedHeaderCreator> mTypes = new SparseArray<>();
    /**
     * One holder is reused across frames and recreated only when the pinned header's view type
     * changes.
     */
    private RecyclerView.ViewHolder mHeaderHolder;
    private int mHeaderType = -1;

    public void registerTypePinnedHeader(int viewType, PinnedHeaderCreator creator) {
        mTypes.put(viewType, creator);
    }

    private boolean isPinnedHeader(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        PinnedHeaderCreator creator = mTypes.get(adapter.getItemViewType(position));
        return creator != null && creator.create(parent, position);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        // Returns early when the first child has no adapter position or when data shrinking has
        // left it beyond the item count.
        if (first == RecyclerView.NO_POSITION || first >= adapter.getItemCount()) {
            return;
        }
        int headerPos = -1;
        // Scans backwards from the first visible position, possibly down to 0, for the header of
        // the group that is on top.
        for (int i = first; i >= 0; i--) {
            if (isPinnedHeader(parent, adapter, i)) {
                headerPos = i;
                break;
            }
        }
        // When no header lies above the first visible row, nothing is pinned.
        if (headerPos < 0) {
            return;
        }
        View header = headerView(parent, adapter, headerPos);
        // The next group's header, once it reaches the pinned one, pushes it up.
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos != RecyclerView.NO_POSITION && pos > headerPos && isPinnedHeader(parent, adapter, pos)) {
                // Example: header height 40 and next header top 25 give offset -15. The pinned
                // header is drawn 15 px higher, so its bottom meets the incoming header. Once the
                // next header's top is 40 or more, the offset stays 0.
                if (child.getTop() < header.getHeight()) {
                    offset = child.getTop() - header.getHeight();
                }
                break;
            }
        }
        int save = c.save();
        // Shifts by the list's padding so the header lines up with the content area.
        c.translate(parent.getPaddingLeft(), offset + parent.getPaddingTop());
        header.draw(c);
        c.restoreToCount(save);
    }

    @SuppressWarnings("unchecked")
    private View headerView(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        int type = adapter.getItemViewType(position);
        if (mHeaderHolder == null || mHeaderType != type) {
            mHeaderHolder = adapter.createViewHolder(parent, type);
            mHeaderType = type;
        }
        // Rebound every frame so the cached view shows the current group's text.
        adapter.bindViewHolder(mHeaderHolder, position);
        View view = mHeaderHolder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // The width is exactly the content width, clamped at 0 when the padding exceeds the list's
        // width. The height is unspecified, so the header takes its natural height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        // The view is not attached to the list, so it is laid out here by hand; otherwise draw and
        // getHeight would use a stale or zero size.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }
}
