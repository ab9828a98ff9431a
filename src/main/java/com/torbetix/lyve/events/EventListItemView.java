package com.torbetix.lyve.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetix.lyve.R;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.loader.ThumbnailListener;

/**
 * Row of a joined event in the events list: cover, title and start date. The cover may come from
 * the thumbnail loader; a cover downloaded from elsewhere is reported to the remote thumbnail
 * listener.
 */
public class EventListItemView extends RelativeLayout implements ThumbnailListener {

    private ImageView mThumbnail;
    private TextView mTitle;
    private TextView mDate;
    private ContentItem mContentItem;
    private IRemoteThumbListener mRemoteThumbListener;

    public EventListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mThumbnail = (ImageView) findViewById(R.id.event_thumbnail);
        mTitle = (TextView) findViewById(R.id.text_evn_title);
        mDate = (TextView) findViewById(R.id.text_beg_date);
    }

    public void setRemoteThumbnailListener(IRemoteThumbListener listener) {
        mRemoteThumbListener = listener;
    }

    public void setThumbnailBitmap(Bitmap bitmap) {
        mThumbnail.setImageBitmap(bitmap);
    }

    /**
     * The item whose thumbnail this row waits for; results for other items are ignored.
     */
    public void setContentItem(ContentItem item) {
        mContentItem = item;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setEventDate(String date) {
        mDate.setText(date);
    }

    @Override
    public void thumbnailReady(ContentItem content, final Bitmap bitmap, boolean fromBlob) {
        if (content != mContentItem || bitmap == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                setThumbnailBitmap(bitmap);
            }
        });
        if (fromBlob && mRemoteThumbListener != null) {
            mRemoteThumbListener.onRemoteThumbDownloaded(true);
        }
    }

    @Override
    public void onError() {
        if (mRemoteThumbListener != null) {
            mRemoteThumbListener.onRemoteThumbDownloaded(false);
        }
    }
}
