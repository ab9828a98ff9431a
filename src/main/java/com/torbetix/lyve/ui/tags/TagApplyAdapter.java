/*
 * Backs a list of tags for a set of catalog objects, laid out as active tags, then one divider
 * row, then the remaining applicable tags narrowed by a text filter. The constructor counts,
 * through TagIdsCache, how many of the objects carry each tag. Those counts decide which tags are
 * active and whether each shows as selected, unselected or partly selected. requestModelLoad
 * splits the cursor's tags on a pool thread, refills the master list and posts both lists to a
 * handler, and setRefreshableTagsList installs them. applyFilter narrows the master list into the
 * shown list, and handleClick toggles row states while keeping the count map and the applicable
 * selection set in step.
 */
package com.torbetix.lyve.ui.tags;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetix.agentlib.TagSummary;
import com.torbetix.agentlib.TagsCursor;
import com.torbetix.lyve.R;
import com.torbetix.lyve.ui.TagApplyFragment.TagState;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;

public class TagApplyAdapter extends BaseAdapter
{
    /**
     * Carries one load's active and applicable lists, with the adapter that built them, to the UI
     * handler in Message.obj.
     */
    public static class RefreshableTags
    {
        public ArrayList activeTagsList;
        public ArrayList applicableTagsList;
        final TagApplyAdapter adapter;

        public RefreshableTags(TagApplyAdapter adapter)
        {
            this.adapter = adapter;
        }
    }


    final String TAG = LyveLog.makeTag(TagApplyAdapter.class);

    private static final int NUM_FIXED_BAR_ITEMS = 1; // divider row

    /**
     * One tag row: its id, label and checkbox state; the divider row gets an empty instance with
     * no label or id.
     */
    public static class TagApplicable
    {
        public long mTagId;
        public String mLabel;
        public TagState mTagState;
        public void TagMetaInfo()
        {
        }

        /**
         * Gives a log line such as "Beach, tagId:12, tagState=TagSelected".
         */
        @Override
        public String toString()
        {
            StringBuilder builder = new StringBuilder(mLabel);
            builder.append(", tagId:").append(mTagId);
            builder.append(", tagState=").append(mTagState);
            return builder.toString();
        }
    }


    private Context mContext = null;
    /**
     * View types returned by getItemViewType, in row order: active rows, then the divider, then
     * applicable rows.
     */
    private final int ITEM_TYPE_ACTIVE_TAG = 0;
    private final int ITEM_TYPE_TAGS_DIVIDER = 1;
    private final int ITEM_TYPE_APPLICABLE_TAG = 2;
    /**
     * The objects being tagged; its length is the count at which a tag counts as selected on all
     * of them.
     */
    private long[] mCatalogIds = null;
    TagsCursor mTagsCursor = null;
    /**
     * Every applicable tag from the last load; it is locked on itself because both the load
     * runnable and the filter's worker thread touch it.
     */
    ArrayList mMasterApplicableTagsList = new ArrayList();
    /**
     * The rows shown below the divider: either the list from the last load or the filter's latest
     * result.
     */
    ArrayList mFilteredApplicableTagsList = new ArrayList();
    private ArrayList mActiveTagsList = new ArrayList();
    private TagsFilter mTagsFilter = null;
    private Bitmap mBmpSelected = null;
    private Bitmap mBmpNotSelected = null;
    private Bitmap mBmpTriState = null;
    // these tagIds that user has selected from next section
    Set mApplicalbleSelections = new HashSet();
    // maps active tagId -> numTimes for the given catalog objects
    HashMap mActiveTagsStateMap = new HashMap();


    /**
     * Loads the three checkbox bitmaps once and builds the per-tag counts for catalogIds before
     * creating the filter; the tag lists stay empty until requestModelLoad runs.
     */
    public TagApplyAdapter(Context context, final long[] catalogIds)
    {
        Log.d(TAG, "C'tor catIds?=" + catalogIds);
        mContext = context;

        Resources res = mContext.getResources();
        mBmpSelected = ((BitmapDrawable) res.getDrawable(R.drawable.ic_checkbox_green_active)).getBitmap();
        mBmpNotSelected = ((BitmapDrawable) res.getDrawable(R.drawable.ic_checkbox_green_normal)).getBitmap();
        mBmpTriState = ((BitmapDrawable) res.getDrawable(R.drawable.ic_green_checkbox_selectall_normal)).getBitmap();

        mApplicalbleSelections.clear();
        mCatalogIds = catalogIds;
        initActiveTagInfoForObjects(catalogIds);
        mTagsFilter = new TagsFilter(this);
    }


	/**
	 * Counts the entries in the count map rather than mActiveTagsList, so the size of the active
	 * section comes from the cached counts even before a load finishes.
	 */
	public int getActiveTagsCount()
	{
        return mActiveTagsStateMap == null ? 0 : mActiveTagsStateMap.size();
	}

    /**
     * Needs requestModelLoad to have set the cursor first.
     */
    private int getAllTagsCount()
    {
        return mTagsCursor.getCount();
    }

    private int getApplicableTagsCount()
	{
		return mFilteredApplicableTagsList == null ? 0 : mFilteredApplicableTagsList.size();
	}

	/**
	 * Rows before the first applicable row: for example, 3 active tags plus the divider give 4, so
	 * position 4 maps to filtered index 0.
	 */
	private int getNumItemsAboveTagsList()
	{
		return getActiveTagsCount() + NUM_FIXED_BAR_ITEMS;
	}

    /**
     * Every new row starts unselected; the load runnable raises it to selected where needed.
     */
    final TagApplicable getTagInfo(final TagSummary tag)
    {
        TagApplicable tagInfo = new TagApplicable();
        tagInfo.mTagId = tag.getTagId();
        tagInfo.mLabel = tag.getLabel();
        tagInfo.mTagState = TagState.TagUnSelected;
        return tagInfo;
    }

    /**
     * Does nothing after clear(); otherwise the filter works off the UI thread and publishes its
     * result on it.
     */
    public void applyFilter(CharSequence prefix)
    {
        Log.d(TAG, "applyFilter() : " + prefix);
        if (mTagsFilter != null)
            mTagsFilter.filter(prefix);
    }

    /**
     * Drops the filter so that later applyFilter calls are ignored; the lists and the count map
     * are kept.
     */
    public void clear()
    {
        Log.d(TAG, "clear()");
        mTagsFilter = null;
    }

    /**
     * Derives the checkbox from how many of the catalog objects carry the tag. With 3 objects, a
     * count of 0 is unselected, 3 is selected, and 1 or 2 is tri-state. A tag absent from the map
     * is logged and shown unselected.
     */
    public TagState getActiveTagState(long tagId)
    {
        TagState state = TagState.TagUnSelected;
        Integer numTimes = (Integer) mActiveTagsStateMap.get(tagId);
        if (numTimes == null)
        {
            Log.e(TAG, "Illegal map state tagId:" + tagId);
            return TagState.TagUnSelected;
        }

        if (numTimes == 0)
            state = TagState.TagUnSelected;
        else if (numTimes == mCatalogIds.length)
            state = TagState.TagSelected;
        else
            state = TagState.TagTriState;
        return state;
    }

    public long[] getCatalogIds()
    {
        return mCatalogIds;
    }

    /**
     * Active rows, one divider, then filtered rows: 2 active and 5 filtered give 8 rows, with the
     * divider at position 2.
     */
    @Override
	public int getCount()
	{
		return getActiveTagsCount() + NUM_FIXED_BAR_ITEMS + getApplicableTagsCount();
	}


    /**
     * Maps a list position to its row object using the same layout as getItemViewType; the divider
     * gets a fresh empty TagApplicable on each call.
     */
    @Override
	public Object getItem(int position)
	{
        Object tag;
        int numActive = getActiveTagsCount();
        // With no active tags the divider sits at position 0 and applicable rows start at position
        // 1.
        if (numActive == 0)
        {
            if (position == 0)
            {
               // empty entry for the divider row
                tag = new TagApplicable();
            }
            else
            {
                int localIndex = position - getNumItemsAboveTagsList();
                tag = mFilteredApplicableTagsList.get(localIndex);
            }

        }
        else if (position < numActive)
        {
            Log.d(TAG, "getItem(" + position + ") from ActiveTagList : " + mActiveTagsList);
            // The active count comes from the map, so a position the loaded active list does not
            // reach falls back to an empty row instead of throwing.
            try
            {
                // lies within the ActiveTagsList
                tag = mActiveTagsList.get(position);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                tag = new TagApplicable();
            }
           
        }
        else if (position == numActive) 
        {
            // empty entry for the divider row
            tag = new TagApplicable();
            
        }
        else
        {
            int localIndex = position - getNumItemsAboveTagsList();
            Log.d(TAG, "getItem(" + position + ") from Filtered list, finalIndex=" + localIndex);
            tag = mFilteredApplicableTagsList.get(localIndex);
        }

		return tag;
	}


    /**
     * Ids are just positions, so they change whenever the rows above them change.
     */
    @Override
	public long getItemId(int position)
	{
		return position;
	}


    @Override
	public int getItemViewType(int position)
	{
		int itemType;
		int numActive = getActiveTagsCount();
		if (position < numActive) 
		{
			itemType = ITEM_TYPE_ACTIVE_TAG;
		} 
		else if (position == numActive) 
		{
			// see num items in fixed title
			itemType = ITEM_TYPE_TAGS_DIVIDER;
		} 
		else
		{
			itemType = ITEM_TYPE_APPLICABLE_TAG;
		}
		
		return itemType;
	}


    static class ViewHolder
    {
        public TextView tvTitle;
        public ImageView checkmark;
    }


    @Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int itemType = getItemViewType(position);
        Log.d(TAG, "getView() pos=" + position + ", itemType=" + itemType);
		switch(itemType)
		{
            // The divider is inflated afresh each time and carries no view tag, so a divider view
            // handed back as convertView fails the getTag check below and a new tag row is
            // inflated.
            case ITEM_TYPE_TAGS_DIVIDER:
                convertView = inflater.inflate(R.layout.apply_tags_divider, null);
                // Being clickable, the divider handles its own taps.
                convertView.setClickable(true);
                break;

		case ITEM_TYPE_APPLICABLE_TAG:
		case ITEM_TYPE_ACTIVE_TAG:
            ViewHolder holder = null;
            if ((convertView == null) || (convertView.getTag() == null))
            {
                convertView = inflater.inflate(R.layout.listitem_apply_tag, null);
                holder = new ViewHolder();
                holder.tvTitle = (TextView) convertView.findViewById(R.id.apply_tags_list_item_title);
                holder.checkmark = (ImageView) convertView.findViewById(R.id.apply_tags_check_mark);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // Active rows are drawn in bold.
            Typeface tf = itemType == ITEM_TYPE_ACTIVE_TAG ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
            holder.tvTitle.setTypeface(tf);
            TagApplicable tag = (TagApplicable) getItem(position);
            holder.tvTitle.setText(tag.mLabel);
            // On every bind, active rows take their state from the count map, so the map rather
            // than the stored mTagState decides what they show.
            if (itemType == ITEM_TYPE_ACTIVE_TAG)
                tag.mTagState = getActiveTagState(tag.mTagId);

            Bitmap bmpToSet = null;
            switch(tag.mTagState)
            {
                case TagUnSelected:
                    bmpToSet = mBmpNotSelected;
                    break;
                case TagTriState:
                    bmpToSet = mBmpTriState;
                    break;
                case TagSelected:
                    bmpToSet = mBmpSelected;
                    break;
            }
            holder.checkmark.setImageBitmap(bmpToSet);
			break;
		default:
			break;
		}
		return convertView;
	}


	/**
	 * Toggles the clicked row's state and returns that row. For an active row, only selected and
	 * unselected flip, and the count map is set to match. A tri-state active row matches no case
	 * and stays tri-state. An applicable row flips, and its id is added to or removed from the
	 * selection set.
	 */
	public TagApplicable handleClick(int globalPos)
	{
		TagApplicable newTagState;
		if (globalPos < getActiveTagsCount())
        {
            Log.d(TAG, "Active tag clicked. globalPos=" + globalPos);
            newTagState = (TagApplicable) mActiveTagsList.get(globalPos);
            switch (newTagState.mTagState)
            {
                case TagUnSelected:
                    newTagState.mTagState = TagState.TagSelected;
                    updateActiveTagStateMap(newTagState.mTagId, newTagState.mTagState);
                break;
                case TagSelected:
                    newTagState.mTagState = TagState.TagUnSelected;
                    updateActiveTagStateMap(newTagState.mTagId, newTagState.mTagState);
                    break;
            }
            Log.d(TAG, "handleClick() returns new Active Tag state : " + newTagState.toString());
		}
		else
        {
            // Applicable rows use the same index offset as getItem.
            int localIndex = globalPos - getNumItemsAboveTagsList();
            newTagState = (TagApplicable) mFilteredApplicableTagsList.get(localIndex);
            newTagState.mTagState = (newTagState.mTagState == TagState.TagUnSelected) ? TagState.TagSelected : TagState.TagUnSelected;
            Log.d(TAG, "NEW state of tagApplicable = " + newTagState.toString());

			// log it as selected for next screen commit
            if (newTagState.mTagState == TagState.TagSelected)
			{
				mApplicalbleSelections.add(newTagState.mTagId);
			}
			else
			{
				mApplicalbleSelections.remove(newTagState.mTagId);
			}
            Log.d(TAG, "total APPLICABLES selected : " + mApplicalbleSelections.size());
		}
		return newTagState;
	}


    /**
     * Counts, per tag id, how many of the catalog objects carry it, using TagIdsCache. For
     * example, object A with tags {5, 7} and object B with {5} give {5: 2, 7: 1}. Objects missing
     * from the cache add nothing. With null catalogIds the current map is kept and an empty map is
     * returned.
     */
    public HashMap initActiveTagInfoForObjects(final long[] catalogIds)
    {
        Log.d(TAG, "initActiveTagInfoForObjects()");
        HashMap mapTagIdCounts = new HashMap();
        if (catalogIds == null)
        {
            Log.e(TAG, "catalogIds cannot be null");
        }
        else
        {
            for (int i = 0; i < catalogIds.length; ++i)
            {
                long catId = catalogIds[i];

                Long[] tagIds = TagIdsCache.get(catId);
                if (tagIds == null)
                {
                    Log.d(TAG, "TagIdsCache not constructed yet. No tagIds known for catId:" + catId);
                }
                else
                {
                    Log.d(TAG, "Finding " + tagIds.length + " ActiveTags from catId:" + catId);
                    if (tagIds.length != 0)
                    {
                        for (int k = 0; k < tagIds.length; ++k)
                        {
                            Long tagId = tagIds[k];
                            Integer numTimes = (Integer) mapTagIdCounts.get(tagId);
                            numTimes = (numTimes == null) ? 1 : numTimes + 1;
                            mapTagIdCounts.put(tagId, numTimes);
                        }
                    }
                }
            }
            Log.d(TAG, "Created ActiveTags from TagIdsCache. mapsize:" + mapTagIdCounts.size());
            // The map is replaced only after the whole count is built.
            mActiveTagsStateMap = mapTagIdCounts;
        }

        return mapTagIdCounts;
    }

    /**
     * Stores the cursor for the runnable. The runnable's constructor clears both applicable lists
     * and notifies on the calling thread before run starts on a pool thread.
     */
    public void requestModelLoad(TagsCursor cursor, Handler uiRefreshHandler)
    {
        Log.d(TAG, "requestModelLoad() "
                + " tcursor:" + cursor + " tagsCursor.count" + ((cursor == null) ? 0 : cursor.getCount()));

        mTagsCursor = cursor;
        final Executor exec = ThreadPoolUtils.getExecutor();
        Runnable task = new TagModelRunnable(this, uiRefreshHandler);
        exec.execute(task);
    }

    /**
     * Installs the lists a load produced as they are, so the shown applicable rows are the whole
     * load until the next filter pass.
     */
    public void setRefreshableTagsList(final ArrayList activeList, final ArrayList applicableList)
    {
        Log.d(TAG, "setRefreshableTagsList() #active=" + ((activeList == null) ? 0 : activeList.size()));
        Log.d(TAG, "setRefreshableTagsList() #applicable=" + ((applicableList == null) ? 0 : applicableList.size()));

        mActiveTagsList = activeList;
        mFilteredApplicableTagsList = applicableList;
    }

    /**
     * Writes the count that getActiveTagState reads back as the same state: 0 for unselected, the
     * number of objects for selected. The entry is kept even at 0, so the tag stays in the active
     * section.
     */
    public void updateActiveTagStateMap(long tagId, TagState state)
    {
        Log.d(TAG, "setActiveTagState() tagId:" + tagId + " new tagState:" + state);
        switch (state)
        {
            case TagUnSelected:
                mActiveTagsStateMap.put(tagId, 0);
                break;
            case TagSelected:
                // selected on every catalog object
                mActiveTagsStateMap.put(tagId, mCatalogIds.length);
                break;
            default:
                Log.e(TAG, "Invalid state for TagState. Can be either TagSelected or TagUnSelected via user update");
                break;
        }
    }


    /**
     * Builds the row model from mTagsCursor on a pool thread and posts it to the handler.
     */
    static class TagModelRunnable implements Runnable
    {
        final TagApplyAdapter adapter;

		private Handler uiRefreshHandler = null;

        public TagModelRunnable(TagApplyAdapter adapter, Handler handler)
        {
            this.adapter = adapter;
            Log.d(adapter.TAG, "TagModelRunnable C'tor refreshHandler=" + handler);
			uiRefreshHandler = handler;
            synchronized (adapter.mMasterApplicableTagsList)
            {
                adapter.mMasterApplicableTagsList.clear();
            }
            adapter.mFilteredApplicableTagsList.clear();
            adapter.notifyDataSetChanged();
        }


        /**
         * A tag is active when it has any entry in the count map, even one a click has set to 0.
         */
        private boolean tagIsActive(long tagId)
        {
            Set activeTags = adapter.mActiveTagsStateMap.keySet();
            return activeTags.contains(tagId);

        }

        @Override
        public void run()
        {
            Log.d(adapter.TAG, "TagModelRunnable::run() begin...");

            int nItems = adapter.mTagsCursor.getCount();
            ArrayList activeTagsList = new ArrayList();
            ArrayList applicableTagsList = new ArrayList();

            Log.d(adapter.TAG, "Creating Mem model of TagApplicable. count=" + nItems);
            // Each cursor tag goes to exactly one list: active if it is in the count map,
            // applicable otherwise.
            for (int i = 0; i < nItems; ++i)
            {
                TagSummary tag = adapter.mTagsCursor.getSummary(i);

                TagApplicable tagInfo = adapter.getTagInfo(tag);

                // Applicable tags chosen earlier keep their selection across reloads.
                if (tagIsActive(tagInfo.mTagId) == false)
                {
                    if (adapter.mApplicalbleSelections.contains(tag.getTagId()))
                    {
                        tagInfo.mTagState = TagState.TagSelected;
                    }
                    Log.d(adapter.TAG, i + ": Pass to Applicable tags. tagId:" + tagInfo.mTagId);
                    // The master list is refilled from this list after the loop, while the per-run
                    // lists travel in the message. The filter works from the master list.
                    applicableTagsList.add(tagInfo);
                }
                else
                {
                    // active tags
                    tagInfo.mTagState = TagState.TagSelected;
                    // Active rows start selected here, but getView replaces that state with the
                    // one from the count map.
                    Log.d(adapter.TAG, i + ": Pass to Active list : " + tagInfo.toString());
                    activeTagsList.add(tagInfo);
                }
            }

            // Refilled under the same lock that performFiltering takes, so a filter pass sees
            // either the old or the new master list and never a half-filled one.
            synchronized (adapter.mMasterApplicableTagsList)
            {
                adapter.mMasterApplicableTagsList.clear();
                adapter.mMasterApplicableTagsList.addAll(applicableTagsList);
            }

            Log.d(adapter.TAG, "mTagModelRunnable() created model with #items:" + nItems + " ... " +
                " #active=" + activeTagsList.size() +
                ", #appplicable=" + applicableTagsList.size());

            // Only the master list changes on this thread; the shown lists reach the handler's
            // thread inside the message.
            Message uiMsg = uiRefreshHandler.obtainMessage();
            TagApplyAdapter.RefreshableTags refreshableTags = new TagApplyAdapter.RefreshableTags(adapter);
            refreshableTags.activeTagsList = activeTagsList;
            refreshableTags.applicableTagsList = applicableTagsList;
            uiMsg.obj = refreshableTags;
            uiRefreshHandler.sendMessage(uiMsg);
            Log.d(adapter.TAG, "TagModelRunnable::run() ended after sendMessage() done");
        }
    }


    /**
     * Narrows the master applicable list to the labels containing the typed text, ignoring case.
     */
    static class TagsFilter extends Filter
    {
        final TagApplyAdapter adapter;

        TagsFilter(TagApplyAdapter adapter)
        {
            this.adapter = adapter;
        }


        /**
         * A shallow copy: a new list holding the same TagApplicable objects, so a state toggled on
         * a shown row is also seen in the master list.
         */
        private ArrayList copyTagList(ArrayList tagsList)
        {
            ArrayList copiedList = new ArrayList();
            if (tagsList != null)
            {
                Iterator itr = tagsList.iterator();
                while (itr.hasNext())
                {
                    TagApplicable tag = (TagApplicable) itr.next();
                    copiedList.add(tag);
                }
            }
            return copiedList;
        }


        @Override
        protected FilterResults performFiltering(CharSequence prefix)
        {
            int count = 0;
            FilterResults results = new FilterResults();
            // Locked against the load runnable refilling the master list.
            synchronized (adapter.mMasterApplicableTagsList)
            {
            int masterSize = adapter.mMasterApplicableTagsList.size();
            Log.d(adapter.TAG, "performFiltering() with : " + prefix + ", masterSize=" + masterSize);
            if ((prefix == null) ||
                (prefix.toString().trim().length() <= 0) ||
                (masterSize <= 0))
            {
                // no filter text or empty master list: use the whole master list
                results.values = copyTagList(adapter.mMasterApplicableTagsList);
                count = adapter.mMasterApplicableTagsList == null ? 0 : adapter.mMasterApplicableTagsList.size();
                results.count = count;

                Log.d(adapter.TAG, "master set for filter. count=" + count);
            }
            else
            {
                // Matches anywhere in the label, not only at its start, so "ca" matches
                // "Vacation". The typed text is trimmed; the labels are not.
                String lowered = prefix.toString().toLowerCase().trim();
                ArrayList filteredList = new ArrayList();
                for (int i = 0; i < masterSize; i++)
                {
                    TagApplicable tagInfo = (TagApplicable) adapter.mMasterApplicableTagsList.get(i);
                    String tagName = tagInfo.mLabel.toLowerCase();
                    if (tagName.contains(lowered))
                    {
                        filteredList.add(tagInfo);
                        Log.d(adapter.TAG, "match : " + tagInfo.mLabel);
                    }
                }

                results.values = filteredList;
                results.count = filteredList.size();
            }
            }

            return results;
        }


        @Override
        protected void publishResults(CharSequence prefix, FilterResults results)
        {
            Log.d(adapter.TAG, "publishResult() with count:" + results.count);
            // Runs on the UI thread and replaces the shown applicable rows with the filter's list.
            adapter.mFilteredApplicableTagsList = (ArrayList) results.values;
            adapter.notifyDataSetChanged();
        }

    }

}
