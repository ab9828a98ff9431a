/*
 * Sliding drawer that shows actions for one content item and reports its open and close events.
 * The constructor registers the instance as its own open and close listener, and both callbacks
 * forward to an optional MenuListener. After inflation the action container is looked up once, and
 * addAction adds each action view to it at a fixed square size. The content item is only stored
 * for callers to set and read back.
 */
package com.torbetix.lyve.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torbetix.lyve.R;
import com.torbetix.lyve.content.ContentItem;

/**
 * {@link SlidingMenu} subclass that can contain the menu contents for the
 * Action Menu.
 */
public class ActionMenu
        extends SlidingMenu
        implements SlidingMenu.OnDrawerCloseListener, SlidingMenu.OnDrawerOpenListener {

    private static final String TAG = ActionMenu.class.getSimpleName();

    private ContentItem mItem;

    private MenuListener mMenuListener;

    private OnClickListener mClickListener;

    private ViewGroup mContentInfoContainer;

    public ActionMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Registering here means every instance, however it is built, relays drawer events with no
        // outside wiring.
        setOnDrawerOpenListener(this);
        setOnDrawerCloseListener(this);
    }

    /**
     * Needs onFinishInflate to have run first, because the container is null until then. Each
     * action is action_height square with action_margin on the left and right. Its weight is 1, so
     * actions share spare room equally when the container is a LinearLayout.
     */
    public void addAction(View action) {
        int dimension = getResources().getDimensionPixelSize(R.dimen.action_height);
        int margin = getResources().getDimensionPixelSize(R.dimen.action_margin);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                dimension,
                dimension,
                1);
        params.setMargins(margin, 0, margin, 0);
        mContentInfoContainer.addView(action, params);
    }

    public ContentItem getContentItem() {
        return mItem;
    }

    @Override
    public void onDrawerClosed() {
        // With no listener set, the event is dropped.
        if (mMenuListener != null) {
            mMenuListener.onMenuClosed();
        }
    }

    @Override
    public void onDrawerOpened() {
        if (mMenuListener != null) {
            mMenuListener.onMenuOpened();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentInfoContainer = (ViewGroup) findViewById(R.id.content_info_container);
    }

    public void setClickListener(OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void setContentItem(ContentItem item) {
        mItem = item;
    }

    public void setMenuListener(MenuListener listener) {
        mMenuListener = listener;
    }

    public interface MenuListener {

        public void onMenuClosed();

        public void onMenuOpened();
    }
}
