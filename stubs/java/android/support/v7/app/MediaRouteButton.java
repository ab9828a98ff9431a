// Stand-in for mediarouter-v7's android.support.v7.app.MediaRouteButton (not served here). It shows while
// the media router has routes; a tap opens the route chooser, or the route controller once a route is
// selected. It measures as one action button, and draws a plain placeholder of the cast icon: the word
// Cast on a solid shape, grey while no route is selected and white once one is.
package android.support.v7.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v7.media.MediaRouter;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View {
    private MediaRouteDialogFactory mDialogFactory = new MediaRouteDialogFactory();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = Math.round(48 * context.getResources().getDisplayMetrics().density); // one action button
        setMinimumWidth(size);
        setMinimumHeight(size);
        setVisibility(MediaRouter.getInstance(context).getRoutes().isEmpty() ? GONE : VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        boolean connected = MediaRouter.getInstance(getContext()).getSelectedRoute() != null;
        mPaint.setColor(connected ? Color.WHITE : 0xFF757575);
        float inset = 6 * density;
        canvas.drawRoundRect(inset, getHeight() / 2f - 10 * density, getWidth() - inset,
                getHeight() / 2f + 10 * density, 3 * density, 3 * density, mPaint);
        mPaint.setColor(connected ? Color.BLACK : Color.WHITE);
        mPaint.setTextSize(11 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("Cast", getWidth() / 2f, getHeight() / 2f + 4 * density, mPaint);
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        mDialogFactory = factory;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        android.support.v4.app.FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        if (MediaRouter.getInstance(context).getSelectedRoute() == null) {
            mDialogFactory.onCreateChooserDialogFragment().show(fm, "android.support.v7.mediarouter:MediaRouteChooserDialogFragment");
        } else {
            mDialogFactory.onCreateControllerDialogFragment().show(fm, "android.support.v7.mediarouter:MediaRouteControllerDialogFragment");
        }
        return true;
    }
}
