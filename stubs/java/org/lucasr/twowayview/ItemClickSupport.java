// Stand-in for twowayview's ItemClickSupport (org.lucasr.twowayview), which no registry serves:
// item taps and long presses of a RecyclerView, found from the touch position, without taking the
// touches from the item views.
package org.lucasr.twowayview;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, View view, int position, long id);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        final GestureDetector detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = ItemClickSupport.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    clickListener.onItemClick(ItemClickSupport.this.recyclerView, child,
                            ItemClickSupport.this.recyclerView.getChildAdapterPosition(child),
                            ItemClickSupport.this.recyclerView.getChildItemId(child));
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = ItemClickSupport.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && longClickListener != null) {
                    longClickListener.onItemLongClick(ItemClickSupport.this.recyclerView, child,
                            ItemClickSupport.this.recyclerView.getChildAdapterPosition(child),
                            ItemClickSupport.this.recyclerView.getChildItemId(child));
                }
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
                return false;
            }
        });
    }

    /**
     * Each call builds a new instance and adds one more touch listener to the view, so taps reach
     * every instance's listeners; the library instead returns the instance already attached to
     * that RecyclerView.
     */
    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }
}
