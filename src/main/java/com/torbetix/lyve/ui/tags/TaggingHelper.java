/*
 * Runs tag commands against the AgentLib singleton on an AsyncTask background thread: create,
 * delete, rename, apply by id, apply by name, and unapply. execCmd starts a new TagsCmdTask for
 * each call. onPreExecute calls the optional listener's onBeginCmd and starts a timer.
 * doInBackground dispatches on the command, records it in the static sLastLocalTaggingCmd and, on
 * Status.OK, updates TagIdsCache, which maps catalog ids to their applied tag ids. onPostExecute
 * hands the status and any NewTagResult to onEndCmd on the UI thread. The TagCmdParam is shared
 * with the caller, and ApplyTagByName writes the resolved tag id into it.
 */
package com.torbetix.lyve.ui.tags;

import android.os.AsyncTask;
import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.AgentLib.NewTagResult;
import com.torbetix.agentlib.Status;
import com.torbetix.agentlib.TagSummary;
import com.torbetix.agentlib.TagsCursor;
import com.torbetix.lyve.metrics.MetricsEvent;
import com.torbetix.lyve.metrics.MetricsUtil;
import com.torbetix.lyve.util.CatalogUtils;
import com.torbetix.lyve.util.LyveLog;

import java.util.ArrayList;
import java.util.List;

public class TaggingHelper
{
	static final String TAG = LyveLog.makeTag( TaggingHelper.class );

	public enum TagsCmd {
		CreateTag,
		DeleteTag,
		RenameTag,
		
		ApplyTags,
		ApplyTagByName,
		UnapplyTags,
	}

	/**
	 * Which fields each command reads: CreateTag uses mLabel; DeleteTag uses mTagIds[0]; RenameTag
	 * uses mTagIds[0] and mLabel; ApplyTags and UnapplyTags use mTagIds and mCatalogIds;
	 * ApplyTagByName uses mLabel and mCatalogIds, and gets the applied tag's id in mTagIds.
	 */
	public static class TagCmdParam
	{
		/**
		 * The arrays are kept by reference, not copied, so the caller and the task see the same
		 * long[] objects.
		 */
		public TagCmdParam(TagsCmd cmd, long[] tagIds, long[]catalogIds, String label){
			mCmd = cmd;
			mTagIds = tagIds;
			mCatalogIds = catalogIds;
			mLabel = label;
		}
	    public  TagsCmd mCmd;
	    public  long[] 	mTagIds;
	    public  long[]  mCatalogIds;		// req in ApplyTag & Untag
	    public  String  mLabel;		    // req in CreateTag
	}

	public TaggingHelper()
	{
		Log.d( TAG, "C'tor" );
	}

	// keeps track of the last TagsCmd executed locally
	static TagsCmd sLastLocalTaggingCmd = null;

	/**
	 * An AsyncTask instance can run only once, so each command gets a fresh task. aListener may be
	 * null, in which case the command runs without callbacks.
	 */
	public void execCmd(TagCmdParam aParam, ITagCmdListener aListener)
	{
		Log.d( TAG, "execCmd() : "+aParam.mCmd );
	    TagsCmdTask		task = new TagsCmdTask( aParam, aListener );
	    task.execute( new Void[0] );
	}

	// AsyncTask declares its own Status type, so the agentlib Status is fully qualified in here
	class TagsCmdTask extends AsyncTask<Void, Void, com.torbetix.agentlib.Status>
	{
	    ITagCmdListener  mListener = null;
	    TagCmdParam 	mCmdParam = null;
	    /**
	     * Holds the start time until onPostExecute, then the elapsed milliseconds.
	     */
	    long 			msTime = 0;
	    /**
	     * Only CreateTag fills this; every other command passes null as the result to onEndCmd.
	     */
	    NewTagResult 	mNewTagResult = null;
	    
	    public TagsCmdTask( TagCmdParam param, ITagCmdListener listener){
	    	mCmdParam = param;
	    	mListener = listener;
	    }
	    
        protected void onPreExecute()
        {
    		Log.d( TAG, "TagsCmdTask::onPreExecute()  "+mCmdParam.mCmd );
            if ( mListener != null ) {
                mListener.onBeginCmd( mCmdParam.mCmd );
            }
            
            // The timer starts after onBeginCmd returns, so listener work is not counted in the
            // logged time.
            msTime = System.currentTimeMillis();
        }

        protected com.torbetix.agentlib.Status doInBackground(Void... v)
        {
        	com.torbetix.agentlib.Status 			status = null;
            // An unrecognised command leaves status null; that skips the cache update, and null
            // reaches onEndCmd.
            switch ( mCmdParam.mCmd) {
            case CreateTag:
            	MetricsUtil.getInstance().trackEvent( MetricsEvent.TagCreate );
            	mNewTagResult = createTag( mCmdParam.mLabel );
            	status = mNewTagResult.mStatus;
            	break;
            	
            case DeleteTag:
            	MetricsUtil.getInstance().trackEvent( MetricsEvent.TagDelete );
        		// Requires mTagIds to be non-null with at least one element; otherwise the
        		// background thread throws before any status is set.
        		status = deleteTag( mCmdParam.mTagIds[0] );
        		break;
            	
            case RenameTag:
            	MetricsUtil.getInstance().trackEvent( MetricsEvent.TagRename );
            	status = renameTag( mCmdParam.mTagIds[0], mCmdParam.mLabel );
            	break;
            	
            case ApplyTags:
            	MetricsUtil.getInstance().trackEvent( MetricsEvent.TagMobject );
            	status = applyTags( mCmdParam.mTagIds, mCmdParam.mCatalogIds );
                break;
            case ApplyTagByName:
            	MetricsUtil.getInstance().trackEvent( MetricsEvent.TagMobject );
            	// Gives applyTagByName a one-slot array to write the found or created tag id into.
            	// updateTagIdsCache then reads that id from the same param, and the caller's param
            	// object sees it too.
            	mCmdParam.mTagIds = new long[1];
            	status = applyTagByName( mCmdParam.mLabel, mCmdParam.mCatalogIds, mCmdParam.mTagIds );
                break;
            case UnapplyTags:
            	MetricsUtil.getInstance().trackEvent( MetricsEvent.UnTagMobject);
            	status = unapplyTags( mCmdParam.mTagIds, mCmdParam.mCatalogIds );
            	break;
            default:
            	Log.e( TAG, "Unhandled cmd : "+mCmdParam.mCmd );
            	break;
            }
            // Set whether or not the command succeeded. The field is static, so it is shared by
            // every TaggingHelper and written from the background thread.
            sLastLocalTaggingCmd = mCmdParam.mCmd;

            // The cache only follows successful commands, so a failed apply or unapply leaves
            // TagIdsCache unchanged.
            if ( status == com.torbetix.agentlib.Status.OK ) {
                updateTagIdsCache( mCmdParam );   // update CatIds to TagIds cached
            }
            
            return status;
        }

        protected void onPostExecute(com.torbetix.agentlib.Status status)
        {
            msTime = System.currentTimeMillis() - msTime;
    		Log.d( TAG, "TagsCmdTask::onPostExecute() "+mCmdParam.mCmd+", totalTime(ms):"+msTime );
    		
            if ( mListener != null ) {
                mListener.onEndCmd( mCmdParam.mCmd, status, mNewTagResult );
                // Dropping the reference keeps the finished task from holding the listener.
                mListener = null;  // cleanup
            }
        }
	}
    
    /*
     * NON-async methods
     */
    
    // API for 1+ mobjects
	final Status applyTags(long[] tagIds, long[] mobjIds )
	{
		// Null or empty arrays return INVALID_PARAM without calling AgentLib.
		Status status = Status.INVALID_PARAM;
		if (  tagIds == null || tagIds.length == 0
			|| mobjIds == null || mobjIds.length == 0 ) {
			return status;
		}
		Log.d( TAG, "applyTags() #tags:"+tagIds.length+", #mobjects:"+mobjIds.length );
		status = AgentLib.getInstance().applyTags( tagIds, mobjIds );
		return status;
	}
	
	/**
	 * Reuses an existing tag whose label matches ignoring case, otherwise creates one, then
	 * applies the single tag id, which it puts in tagIds[0], to every mobject.
	 */
	final Status applyTagByName(String label, long[] mobjIds, long[] tagIds )
	{
		Status status = Status.INVALID_PARAM;
		if (  label == null || label.isEmpty() 
			|| mobjIds == null || mobjIds.length == 0 ) {
			return status;
		}
		Log.d( TAG, "applyTagByName() #label:"+label+", #mobjects:"+mobjIds.length );
		// find this label, if it exists
		TagsCursor 		tags = null;
		long			findTagId = -1;
        // A linear scan over all tags that stops at the first case-insensitive match. For example,
        // an existing "Beach" is reused for the label "beach" instead of creating a duplicate.
        tags = CatalogUtils.getTagsCursor();
        int count = tags.getCount();
        for ( int i = 0; findTagId < 0 && i < count; i++) {
      	   TagSummary   		sum = tags.getSummary( i );
      	   if ( sum.getLabel().equalsIgnoreCase( label ) ) {
      		   findTagId = sum.getTagId();
      	   }
        }
        if ( tags != null ) {
      	   tags.close();
        }
        // A create that reports OK but returns a negative id is treated as FAIL. A create that
        // does not report OK returns its own status unchanged.
        if ( findTagId < 0 ) {
			NewTagResult tagRet = AgentLib.getInstance().createTag( label );
			if ( tagRet.mStatus == Status.OK ) {
				findTagId = tagRet.mTagId;
				if ( findTagId < 0 ) {
					Log.d( TAG, "applyTagByName() failed to create new tag" );
					return Status.FAIL;
				}
			} else {
				Log.d( TAG, "applyTagByName() failed to create new tag" );
				return tagRet.mStatus;
			}
        } 
        // tagIds must hold at least one slot. Only tagIds[0] is written, so a longer array would
        // also apply whatever ids are in its later slots.
        tagIds[0] = findTagId;
		status = AgentLib.getInstance().applyTags( tagIds, mobjIds );
		return status;
	}
	
	final Status unapplyTags(long[] tagIds, long[] mobjIds )
	{
		Status status = Status.INVALID_PARAM;
		if (  tagIds == null || tagIds.length == 0
			|| mobjIds == null || mobjIds.length == 0 ) {
			return status;
		}
		Log.d( TAG, "unapplyTags() #tags:"+tagIds.length+", #mobjects:"+mobjIds.length );
		status = AgentLib.getInstance().unapplyTags( tagIds, mobjIds );
		return status;
	}
    
	final NewTagResult createTag(String tagLabel)
	{
		Log.d( TAG, "craeteTag() : "+tagLabel );
		return AgentLib.getInstance().createTag( tagLabel );
	}
	
	final Status renameTag(long tagId, String newLabel)
	{
		Log.d( TAG, "renameTag() tagId:"+tagId+" newLabel:"+newLabel );
		// The rest of the rename result is dropped; callers only get its status.
		return AgentLib.getInstance().renameTag( tagId, newLabel ).mStatus;
	}
	
	final Status deleteTag(long tagId)
	{
		Log.d( TAG, "delteTag() tagId:"+tagId );
		return AgentLib.getInstance().deleteTag( tagId );
	}

	
 	/**
 	 * Mirrors a successful command into TagIdsCache for each catalog id in the param. DeleteTag,
 	 * CreateTag and params without catalog ids leave the cache untouched. For example, if catalog
 	 * 7 is cached as [3,5], ApplyTags with [5,9] stores [3,5,9], and a later UnapplyTags with [3]
 	 * stores [5,9].
 	 */
 	final void updateTagIdsCache( TagCmdParam param)
	{
 		Log.d( TAG, "Updating TagIdsCache for cmd :" + param.toString() );
		TagsCmd cmd = param.mCmd;
		if ( param.mCmd == TagsCmd.DeleteTag ) {
			Log.w( TAG, "DeleteTag reset ContentCache for reloading" );
		} else if ( param.mCmd == TagsCmd.CreateTag
				|| param.mCatalogIds == null 
				) {
		} else {
			int numMobjs = param.mCatalogIds.length;
			// The list is reused for each mobject: it is cleared, then refilled from that
			// mobject's cached ids.
			List<Long> list = new ArrayList<Long>();	// this will CHANGE with every element processed below
			long[] tagIds = param.mTagIds;	// this always remains the param given 
			if ( tagIds == null ) {
				Log.e( TAG, "mTagetTagIds == NULL" );
			} else {
				for(int i=0; i < numMobjs; i++) {
					long catId = param.mCatalogIds[i];
					Long[] tagIdsOld = TagIdsCache.get( catId );
					list.clear();
					if ( tagIdsOld != null ) {
						for ( Long lid : tagIdsOld ) {
							list.add( lid );
						}
					}
					
					for(int j=0; j < tagIds.length; j++) {
						// Boxing matters here, because contains and remove then compare by
						// Long.equals.
						Long tagId = new Long( tagIds[j] );
						switch ( cmd ) {
						case CreateTag:
						    // cannot happen at this point
							break;
						case ApplyTags:
						case ApplyTagByName:
							// The contains check keeps ids unique when an already applied tag is
							// applied again.
							if ( !list.contains( tagId) ) {
								Log.d( TAG, "ApplyTag added to cache");
								list.add( tagId );
							}
							break;
							
						case UnapplyTags:
							if ( list.contains( tagId) ) {
								Log.d( TAG, cmd+" removed from cache");
								// Because the argument is a Long object, this is remove(Object)
								// and removes by value; a primitive long would be read as an
								// index.
								list.remove( tagId );
							}
							break;
							
						case DeleteTag:
							// never reached here, DeleteTag is handled above
						case RenameTag:
							default:
						    // do nothing
							break;
						}
					}
					Log.d( TAG, "Updating tags count for this mobject = "+list.size() );
					// put the new list back into cache
					tagIdsOld = list.toArray(new Long[ list.size() ] );
					// The entry is written back even when nothing changed. A mobject whose last
					// tag was removed is stored as an empty array, not deleted from the cache.
					TagIdsCache.put( catId, tagIdsOld ); // update cache
				}
			}
		}
	}
	
	/**
	 * Returns null until a command has run in this process.
	 */
	public static TagsCmd getLastLocalTaggingCmd()
	{
		Log.d( TAG, "getLastUsedTaggingCmd() = "+sLastLocalTaggingCmd );
		return sLastLocalTaggingCmd;
    }
}
