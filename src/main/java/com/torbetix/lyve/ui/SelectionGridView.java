/*
 * Grid of content items where a tap opens, casts or multi-selects the item, depending on whether
 * an action menu is open, a cast session is active and which flavour is set. Selected ids are kept
 * in mSelection. getItemSelection reads that set when children draw their marks, and the actions
 * built by setActionMenu receive it when run. setAdapter stores the adapter, moves an
 * AdapterObserver onto it and detects multi-section data, meaning data whose items are themselves
 * adapters. Attach and detach register and release that observer and, for flavour 10, an
 * UploadCompletedListener on transfer notifications. Call addFlavour before setActionMenu, because
 * the action set is chosen from the flavour current at that moment.
 */
package com.torbetix.lyve.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.d.a.c;
import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.NotificationManager;
import com.torbetix.lyve.R;
import com.torbetix.lyve.actions.ActionFactory;
import com.torbetix.lyve.actions.ActionItem;
import com.torbetix.lyve.adapters.PotLimitAdapter;
import com.torbetix.lyve.cast.LyveCastManager;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.events.ISelectionGridListener;
import com.torbetix.lyve.fullscreen.FullScreenViewActivity;
import com.torbetix.lyve.service.CastService;
import com.torbetix.lyve.util.CastUtils;
import com.torbetix.lyve.util.LayoutUtils;

import java.util.HashSet;

/**
 * The grid is its own click handler, its menu's open/closed state switches selection mode on and
 * off, and it answers child views that ask how to draw selection.
 */
public class SelectionGridView extends c implements AdapterView.OnItemClickListener, 
		                ActionMenu.MenuListener, SelectionHolder {
	static final private String TAG = SelectionGridView.class.getSimpleName();
	
	/**
	 * Holds boxed Long ids, so lookups match by value. onItemClick stores the id it computed,
	 * which in flavour 8 is the sub-adapter's id. UploadCompletedListener adds catalog ids here
	 * directly.
	 */
	HashSet mSelection = new HashSet();
	
	/**
	 * True from onMenuOpened until onMenuClosed. While true, taps toggle selection instead of
	 * opening or casting.
	 */
	private boolean mIsMenuOpen;
	ActionMenu mActionMenu;
	ListAdapter mData;
	/**
	 * Sent to the full-screen viewer as "flavour_param". It is set only by setDay, apart from the
	 * day passed to setActionMenu.
	 */
	private long mDay;
	/**
	 * Starts at 0. Values 8 and 10 change click handling, selection marks and transfer-listener
	 * registration.
	 */
	private int mFlavour;
	/**
	 * Recomputed on every setAdapter call.
	 */
	private boolean isMultiSection;
	private ISelectionGridListener mSelectionGridListener;
	/**
	 * Null until setActionMenu runs with a menu, or when the factory returns no actions for the
	 * flavour. Every loop over it checks for null first.
	 */
	private ActionItem[] mActions;
	
	public SelectionGridView(Context context) {
		this(context, null);
	}
	
	public SelectionGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SelectionGridView(Context context, AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		setOnItemClickListener(this);
	}
	
	/**
	 * Notifies the listener first, then gives every action the changed item, whether it was added
	 * (true) or removed (false), and the whole set.
	 */
	private void selectionChanged(ContentItem delta, boolean addOrRemove) {
		if (mSelectionGridListener != null) {
			mSelectionGridListener.onSelectedChange();
		}
		if (mActions != null) {
			for (int i = 0; i < mActions.length; i++) {
				mActions[i].selectionChanged(delta, addOrRemove, mSelection);
			}
		}
	}
	
	/**
	 * Zero-length template, so toArray allocates a Long[] of the right size.
	 */
	private static final Long[] sSampleLongArray = new Long[0];
	private NotificationManager.NotificationListener mActiveTransferListener = new UploadCompletedListener(this);
	private DataSetObserver mObserver = new AdapterObserver(this);
	/**
	 * Records whether mObserver is registered on mData, so attach, detach and setAdapter neither
	 * register it twice nor remove it when it is absent.
	 */
	private boolean mObserverRegistered;
	
	/**
	 * Replaces the flavour rather than adding one: the transfer listener is dropped when leaving
	 * flavour 10 and added when entering it.
	 */
	public void addFlavour(final int flavour) {
		if (mFlavour == 10) {
			AgentLib.getInstance().getNotificationManager().unregisterListener(
					NotificationManager.NotificationType.ACTIVE_TRANSFER_CHANGED, mActiveTransferListener);
		}
		mFlavour = flavour;
		if (mFlavour == 10) {
			AgentLib.getInstance().getNotificationManager().registerListener(
					NotificationManager.NotificationType.ACTIVE_TRANSFER_CHANGED, mActiveTransferListener);
		}
	}

	@Override
	public Selection getItemSelection(final int position, final long id) {
		// Marks are allowed only while the menu is open or in flavour 10. Otherwise None tells the
		// child to draw no selection state at all.
		if (mIsMenuOpen || mFlavour == 10) {
			if (mSelection.contains(id)) {
				return Selection.Selected;
			}
			return Selection.Unselected;
		} else {
			return Selection.None;
		}
	}
	
	/**
	 * Returns a snapshot whose order follows HashSet iteration, not tap order. An empty set yields
	 * a zero-length array.
	 */
	public Long[] getSelection() {
		return (Long[]) mSelection.toArray(sSampleLongArray);
	}

	/**
	 * Refreshes badges on visible children only, one level deep: a direct ContentItemView, or
	 * ContentItemViews inside a LinearLayout child.
	 */
	public void invalidateKids() {
		Log.d(TAG, "invalidateKids()");
		for (int i = 0, c = getChildCount(); i < c; i++) {
			View v = getChildAt(i);
			if (v instanceof ContentItemView) {
				((ContentItemView)v).updateBadges();
			} else if (v instanceof LinearLayout) {
				for (int z = 0, c2 = ((LinearLayout)v).getChildCount(); z < c2; z++) {
					View x = ((LinearLayout)v).getChildAt(z);
					if (x instanceof ContentItemView) {
						((ContentItemView)x).updateBadges();
					}
				}
			}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The adapter may have been set before attach. The flag stops a second registration when
		// setAdapter already registered the observer.
		if (mData != null && !mObserverRegistered) {
			mData.registerDataSetObserver(mObserver);
			mObserverRegistered = true;
		}
		// Pairs with the unregister on detach, so notifications stop while the view is off the
		// window.
		if (mFlavour == 10) {
			AgentLib.getInstance().getNotificationManager().registerListener(
					NotificationManager.NotificationType.ACTIVE_TRANSFER_CHANGED, mActiveTransferListener);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mFlavour == 10) {
			AgentLib.getInstance().getNotificationManager().unregisterListener(
					NotificationManager.NotificationType.ACTIVE_TRANSFER_CHANGED, mActiveTransferListener);
		}
		// Clearing the flag lets a later attach register the observer again.
		if (mData != null && mObserverRegistered) {
			mData.unregisterDataSetObserver(mObserver);
			mObserverRegistered = false;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		Log.d(TAG, "onItemClick(): #" +id+ " at " + position + " of " + view);
		// Here the code treats id as the index of a section in the outer adapter and position as
		// the index inside that section.
		if (isMultiSection && mFlavour != 8) {
			if (!mIsMenuOpen) {
				Log.d(TAG, "onItemClick(): isMultiSection #" +id+ " at " + position);
				BaseAdapter sub = (BaseAdapter) mData.getItem((int) id);
				if (sub == null) {
					Log.d(TAG, "onItemClick(): oops");
				} else {
					final long ident = sub.getItemId(position);
					Log.d(TAG, "onItemClick(): #" +ident+ " at " + position);
					// Only a tap on a section's last cell counts. For example, with count 5, a tap
					// at position 4 matches because 5 == 4 + 1.
					if (sub.getCount() == position+1 &&	sub instanceof PotLimitAdapter) {
						//we have reached the end
						PotLimitAdapter limit = (PotLimitAdapter) sub;
						// Acts only while a limit is set, so further taps on an already unlimited
						// section change nothing.
						if (limit.getLimit() > 0) {
							limit.setLimit(PotLimitAdapter.NO_LIMIT);
							setNumColumns(LayoutUtils.getNumGridCols());
						}
					}
				}
			}
		} else {
			if (mIsMenuOpen) {
				ContentItemView contentView = (ContentItemView) view;
				
				long ident = id;
				// Flavour 8 is read as sectioned data even in selection mode, so the stored id is
				// the sub-adapter's id at position rather than the outer id.
				if (mFlavour == 8) {
					BaseAdapter sub = (BaseAdapter) mData.getItem((int) id);
					if (sub == null) {
						Log.d(TAG, "onItemClick(): oops");
						return;
					} else {
						ident = sub.getItemId(position);
						Log.d(TAG, "onItemClick(): #" +ident+ " at " + position);
					}
				} 
				// Cells with no bound item are ignored, so nothing is toggled for them.
				if (contentView.mContentItem != null) {
					// Acts as a toggle: a second tap on the same id removes it again.
					if (mSelection.contains(ident)) {
						mSelection.remove(ident);
						selectionChanged(contentView.mContentItem, false);
					} else {
						mSelection.add(ident);
						selectionChanged(contentView.mContentItem, true);
					}
					// Redraws only this cell's badge rather than the whole grid.
					contentView.updateBadges();
					if (mActionMenu != null) {
						LyveActionBar.getInstance().setSelectionTitle(mSelection.size());
					}
				}
			} else {
				Activity activity = (Activity) view.getContext();
				LyveCastManager castManager = LyveCastManager.getCastManager(activity);
				// While a cast session exists or is being set up, a tap toggles casting of the
				// item instead of opening it.
				if (castManager.isConnected() || castManager.isConnecting()) {
					ContentItemView contentView = (ContentItemView) view;
					/*
					* do not add video to be casted.
					*/
					if (contentView.mContentItem == null) {
						return;
					}
					// Videos and items with a non-zero event id are refused with an alert, and
					// nothing is cast.
					if (contentView.mContentItem.isVideo()) {
					  CastUtils.showErrorAlert(activity, R.string.no_video_cast_support_title, 
		                R.string.no_video_cast_support, true);
					  return;
					} else if (contentView.mContentItem.getEventId() != 0) {
                                           CastUtils.showErrorAlert(activity, R.string.no_event_cast_support_title, 
                                             R.string.no_event_cast_support, true);
                                           return;
					}
	
					final long catalogId = contentView.mContentItem.getId();
					// The service runs for every accepted tap, before the casted-set check below
					// decides whether the item is added or removed.
					CastService.runCastIntentInService(activity, catalogId);

					if (!castManager.isMobjectCasted(catalogId)) {
						castManager.addCastedMobject(catalogId);
	  					castManager.updateCastItem(contentView.mBitmap,
	  							contentView.mContentItem.getReferenceTimestamp());
					} else {
						castManager.removeCastedMobject(catalogId);
						// The cast thumbnail is cleared only when the removed item's bitmap is the
						// same instance as the last one cast.
						if (contentView.mBitmap == castManager.getLastCastThumbnail()) {
							castManager.updateCastItem(null, null);	
						}
	  				}
					contentView.updateBadges();
				}
				else {
		        	// Opens the full-screen viewer with the grid position, the flavour and mDay as
		        	// extras.
		        	Intent returnIntent = new Intent(activity, FullScreenViewActivity.class);
		        	returnIntent.putExtra("index", position);
		        	returnIntent.putExtra("flavour", mFlavour);
		        	returnIntent.putExtra("flavour_param", mDay);
		        	// For flavour 8, the tapped cell's event id is also sent as the "event" extra.
		        	if ((view instanceof ContentItemView) 
		        			&& (mFlavour == 8)) {
		        		ContentItem item = ((ContentItemView) view).mContentItem;
		        		Log.d(TAG, "eventId: " + item.getEventId());
		        		returnIntent.putExtra("event", item.getEventId());
		        	}
		        	activity.startActivity(returnIntent);	
				}
			}
		}
	}

	@Override
	public void onMenuClosed() {
		mIsMenuOpen = false;
		LyveActionBar.getInstance().setSelectionTitle(-1);
		mSelection.clear();
		//reset all actions
		if (mActions != null) {
			for (int i = 0; i < mActions.length; i++) {
				mActions[i].act(null, null, null);
			}
		}
		invalidateKids();
	}

	@Override
	public void onMenuOpened() {
		// Guarded so repeated open callbacks do nothing. Ids already in mSelection show at once
		// and are counted in the title.
		if (!mIsMenuOpen) {
			mIsMenuOpen = true;
			invalidateKids();
			if (mActionMenu != null) {
				LyveActionBar.getInstance().setSelectionTitle(mSelection.size());
			}
		}
	}

	/**
	 * Builds one button per action for the current flavour and the given day, and hides the menu
	 * when the factory returns null.
	 */
	public void setActionMenu(ActionMenu actionMenu, long day) {
		mActionMenu = actionMenu;
		if (mActionMenu != null) {
			mActions = ActionFactory.getFlavouredActions(mFlavour, day);
			if (mActions == null) {
				mActionMenu.setVisibility(View.GONE);
			} else {
				for (int i = 0; i < mActions.length; i++) {
					final ActionItem item = mActions[i];
					View view = item.createView(getContext());
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The selection is read at click time, so the action gets the set as
							// it stands then, before the menu closes.
							item.act(getSelection(), null, getContext());
							mActionMenu.close();
						}
					});
					mActionMenu.addAction(view);
				}
			}
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		Log.d(TAG, "setAdapter()");
		// The first visible position is read before the swap and restored after it, which keeps
		// the scroll place across AdapterObserver's reloads.
		int pos = getFirstVisiblePosition();
		super.setAdapter(adapter);
		setSelection(pos);
		// Moves the observer from the old adapter to the new one. When AdapterObserver passes the
		// same adapter, the observer is removed and re-added on it.
		if (mData != null && mObserverRegistered) {
			mData.unregisterDataSetObserver(mObserver);
		}
		mData = adapter;
		mObserverRegistered = false;
		if (mData != null) {
			mData.registerDataSetObserver(mObserver);
			mObserverRegistered = true;
		}
		isMultiSection = false;
		// Only the first item is checked, so an empty adapter is never multi-section.
		if (adapter != null && adapter.getCount() > 0) {
			Object item = adapter.getItem(0);
			if (item != null && item instanceof BaseAdapter) {
				isMultiSection = true;
			}
		}
	}

	public void setDay(long day) {
		mDay = day;
	}

	public void setSelectionGridListener(ISelectionGridListener selectionGridListener) {
		mSelectionGridListener = selectionGridListener;
	}
}
