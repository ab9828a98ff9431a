/*
 * Feeds a list of tags whose first row is a header showing a fixed string resource. The rows after
 * it map one-to-one to entries of the TagsCursor passed to setCursor. Each tag row shows its
 * label, its photo and video counts formatted through a string resource, and a thumbnail. The
 * thumbnail is decoded from a local file at reduced size and kept in an access-ordered LRU map of
 * 50 bitmaps; rows without a thumbnail path show the default tag bitmap. The row count is captured
 * when setCursor runs, so a cursor whose contents change needs setCursor called again.
 */
package com.torbetix.lyve.ui.tags;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetix.agentlib.TagSummary;
import com.torbetix.agentlib.TagsCursor;
import com.torbetix.lyve.R;
import com.torbetix.lyve.util.LyveLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

//------------------------------------------------------------------

public class TagsMainAdapter extends BaseAdapter
{
    final String                 TAG = LyveLog.makeTag( TagsMainAdapter.class );
    /**
     * FIXED_ITEMS is the number of non-cursor rows added to the count. USER_TAG_ITEM_OFFSET
     * converts a list position into a cursor index; both cover the single header row.
     */
    private final     int  FIXED_ITEMS = 1;
    private final     int  USER_TAG_ITEM_OFFSET = 1;

    private Context              mContext = null;

    private final int ITEM_TYPE_SECTION_HEADER = 0;
    private final int ITEM_TYPE_TAG_ITEM = 1;
    private final int ITEM_TYPE_BUTTON_BAR = 2;
    
    private final int     THUMBNAIL_CACHE_SIZE = 50;
    private final String 	DEF_TAG_THUMBNAIL_KEY = "";
    public static final int  SORT_NONE = 0;
    public static final int  SORT_A2Z = 1;
    public static final int  SORT_Z2A = 2;
    public static final int  SORT_RECENT_FIRST = 3;
    public static final int  SORT_RECENT_LAST = 4;

    private int              mSortMethod = SORT_NONE;
    /**
     * The cursor's row count as of the last setCursor, or 0 for a null cursor.
     */
    private int				mCachedCount;

    // list of tags we get from agentlib
    private TagsCursor	mTagsCursor = null;

    private ArrayList        mTagItemList = new ArrayList();

    private BitmapFactory.Options mOptionsThumbs = null;

    private LruCache    	 mLruCache = null;

    private Bitmap           mDefTagThumb = null;


	/**********************************************************************************
	// Nested class to hold the info shown for each tag
	**********************************************************************************/
    public static class TagMetaInfo
    {
    	public long mTagId;
    	public String mLabel;
    	public long mNumPhotos;
    	public long mNumVideos;
    	public long mLastTaggedCatId;
    	public String mMiniThumbUri;
    	
    	public void TagMetaInfo()
    	{
    	}
    	
        /**
         * Needs a non-null mLabel, since StringBuilder(String) does not accept null. For example,
         * label "Beach", id 4, 10 photos and 2 videos give "Beach, tagId:4, 10 & 2,
         * thumbUri=null".
         */
        public String toString()
        {
        	StringBuilder sb = new StringBuilder( mLabel );
        	sb.append( ", tagId:").append( mTagId );
        	sb.append( ", ").append( mNumPhotos ).append( " & " ).append( mNumVideos );
        	sb.append( ", thumbUri=").append( mMiniThumbUri );
        	return sb.toString();
        }
    }

    /**
     * Stored as the tag of a recycled tag row, so its child views are looked up only once, when
     * the row is inflated.
     */
    static class ViewHolder
    {
        TextView     tvTitle;
        TextView     tvDesc;
        ImageView    ivThumbnail;
    }
    
    //----------------------------------------------------------------
    // LRU Fifo used for caching thumbnails
    //----------------------------------------------------------------
    class LruCache extends LinkedHashMap
    {
    	public LruCache(int maxEntries){
    		// The third argument selects access order, so each get moves an entry to the most
    		// recent end. The initial capacity is one above the limit, with a load factor of 1.0.
    		super( maxEntries + 1, 1.0f, true );
    		this.mMaxEntries = maxEntries;
    		Log.d( TAG, "C'tor LruCache with max : "+mMaxEntries );
    	}
    	
        private int mMaxEntries;

    	protected boolean removeEldestEntry(Map.Entry eldest)
    	{
    		// LinkedHashMap calls this after every put. When a 51st distinct entry arrives, the
    		// size is 51, which is more than 50, so the least recently accessed entry is dropped.
    		return super.size() > mMaxEntries;
    	}
    }
   
    //------------------------------------------
    // Constructor
    //------------------------------------------
    public TagsMainAdapter(Context context)
    {
        super();

        mContext = context;

        //********************** create def thumbnail **************
		BitmapDrawable defTagThumb = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.tags_ic_tag_default);
		
		//********************* create decode options for all thumbnails ***************
        mOptionsThumbs = new BitmapFactory.Options();
        // A sample size of 2 decodes thumbnails at half width and half height, a quarter of the
        // pixels.
        mOptionsThumbs.inSampleSize       = 2;
        
        
        //********************** Create LRU Cache for holding thumbnails ******************
        mLruCache = new LruCache( THUMBNAIL_CACHE_SIZE );
        mDefTagThumb = defTagThumb.getBitmap();
        // The default bitmap is cached like any other entry, so it can be evicted or cleared. Rows
        // without a thumbnail still work because they read mDefTagThumb directly.
        mLruCache.put( DEF_TAG_THUMBNAIL_KEY, mDefTagThumb);
    }

    //------------------------------------------
    // Return number of items.
    // Add one for the header
    //------------------------------------------
    @Override
    public int getCount()
    {
        // For example, a cursor with 5 tags gives 6 rows: the header plus 5 tag rows.
        return mCachedCount + FIXED_ITEMS;
    }

    
    //------------------------------------------
    // returns the header at position 0, otherwise the tag info
    //------------------------------------------
    @Override
    public Object getItem(int position)
    {
    	TagMetaInfo tag = null;
    	switch ( position ) {
    	case 0:
    		// A new header object is built on each call, and only its label is set.
    		tag = new TagMetaInfo();
    		tag.mLabel = mContext.getString( R.string.tag_header_title );
    		break;
        default:
		    // Position 3 reads cursor index 2. With a null cursor the count is 1, so only position
		    // 0 is ever requested and this line is not reached.
		    TagSummary   		sum = mTagsCursor.getSummary( position - USER_TAG_ITEM_OFFSET );
		    tag = getTagInfo( sum );
		    break;
    	}
    	return tag;
    }

    //----------------------------------------
    //
    //----------------------------------------
    @Override
    public long getItemId( int position )
    {
        // The position serves as the id, so ids are not stable when setCursor changes the tags.
        return position;
    }

    // position 0 is the section header, everything else is a tag item
    @Override
   public int getItemViewType( int position )
   {
       // Only the header type (position 0) and the tag item type (any other position) are produced
       // here.
       int     type = ITEM_TYPE_SECTION_HEADER;  // default

       switch ( position )
       {
           case 0:
               type = ITEM_TYPE_SECTION_HEADER;
               break;
               
           default:
               type = ITEM_TYPE_TAG_ITEM;
               break;
       }

       return type;
   }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE);

        //--------------------------------------------
        // get the view based on the view type
        //--------------------------------------------
        switch( getItemViewType( position ))  // get item type
        {
            //--------------------------------------------
            // creating the section header (hdr = header)
            //--------------------------------------------
            case ITEM_TYPE_SECTION_HEADER:
                // The header is inflated on every call, ignoring convertView. Its holder is never
                // set as the view's tag, so a recycled header has a null tag.
                convertView = inflater.inflate( R.layout.listitem_tag_header_idx, null );
                ViewHolder holder = new ViewHolder();
                holder.tvTitle = (TextView) convertView.findViewById( R.id.tvHeaderTitle );
                convertView.setClickable(true);

                TagMetaInfo tag = (TagMetaInfo) getItem( position );
                holder.tvTitle.setText(tag.mLabel);
                break;

            // get item from cursor
            case ITEM_TYPE_TAG_ITEM:
            	ViewHolder vh = null;
                // The null-tag check rejects recycled header views and only reuses a view that was
                // built as a tag row.
                if ( convertView != null && convertView.getTag() != null) {
                	vh = (ViewHolder)convertView.getTag();
                } else {
                    convertView = inflater.inflate( R.layout.listitem_tag, null );
                    vh = new ViewHolder();
                    vh.tvTitle = (TextView) convertView.findViewById( R.id.tvTitle );
                    vh.tvDesc = (TextView) convertView.findViewById( R.id.tvDesc );
                    vh.ivThumbnail = (ImageView) convertView.findViewById( R.id.ivThumbnail );
                    convertView.setTag(vh);
                }
        		TagMetaInfo tagInfo = (TagMetaInfo) getItem( position );
        		vh.tvTitle.setText( tagInfo.mLabel );
        		
        		// The description resource must take the photo count and then the video count,
        		// both as longs.
        		String descLabel = String.format( mContext.getResources().getString( R.string.tag_description), 
        											tagInfo.mNumPhotos, tagInfo.mNumVideos );
				vh.tvDesc.setText( descLabel );
                
                String thumbUri = tagInfo.mMiniThumbUri;
            	Bitmap thumb = null;
                if ( thumbUri != null && !thumbUri.isEmpty() ) {
                    // If decoding fails, thumb is null and the image view ends up with no bitmap,
                    // not the default one.
                    thumb = fetchThumbnailFromCache( tagInfo.mMiniThumbUri );
                    vh.ivThumbnail.setImageBitmap( thumb );
                } else {
                	vh.ivThumbnail.setImageBitmap( mDefTagThumb );
                }
                break;

            // get button bar
            case ITEM_TYPE_BUTTON_BAR:
            	if ( convertView == null ) {
            		convertView = inflater.inflate( R.layout.listitem_button_bar, null );
            	}
                break;
        }

        return convertView;
    }

    //------------------------------------------
    // clear thumbnail cache
    //------------------------------------------
    public void clearThumbCache()
    {
    	Log.d( TAG, "clearThumbCache()");
        // Clears the default entry as well. Thumbnails are decoded from disk again on their next
        // request.
        mLruCache.clear();
    }
    
    
    public void setCursor( TagsCursor cursor)
    {
    	mTagsCursor = cursor;
    	// Callers still have to tell the list view that the data changed; this only swaps the
    	// cursor and its count.
    	mCachedCount = (mTagsCursor != null) ? mTagsCursor.getCount() : 0;    	
    }
    
    //**************************************************************************************************
    // Private Methods
    //**************************************************************************************************
    private Bitmap fetchThumbnailFromCache(String thumbPath)
    {
    	// The file path is the cache key, and a hit also marks that entry as most recently used.
    	Bitmap thumb = (Bitmap) mLruCache.get( thumbPath );
    	
    	if ( thumb == null )
    	{
            //-------------------------------------------
            // Get thumbnail from disk
            //-------------------------------------------
	        try
	        {
	        	// decodeFile returns null for a file it cannot decode, and nulls are never cached,
	        	// so the same path is retried on its next request.
	        	thumb = BitmapFactory.decodeFile( thumbPath, mOptionsThumbs );
	
	            // Don't create null items in the LRUCache
	
	            if ( thumb != null )
	            {
	            	mLruCache.put( thumbPath, thumb );
	            }
	        }
	        catch (Exception e )
	        {
	        	Log.e( TAG, "fetchThumbnailFromCache err : "+e.getMessage());
	        }
    	}
    	
    	return thumb;
    }

    private TagMetaInfo getTagInfo(TagSummary sum)
    {
    	TagMetaInfo tag = new TagMetaInfo();
    	tag.mTagId = sum.getTagId();
    	tag.mLabel = sum.getLabel();
    	tag.mNumPhotos = sum.getCountImages();
    	tag.mNumVideos = sum.getCountVideos();
    	tag.mLastTaggedCatId = sum.getCatalogId();
    	// The derived local URI is later passed to fetchThumbnailFromCache as a plain file path.
    	tag.mMiniThumbUri = sum.getDerivedLocalUri();
    	return tag;
    }
}
