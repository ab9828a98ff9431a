/*
 * RecyclerView adapter for the comment list that keeps no data of its own. Item count, items,
 * selection, the open swipe row and the host context all come from CommentsController, and the row
 * callbacks it implements write straight back into that controller. Binding resets each recycled
 * row and reopens only the row at the controller's pendingPosition.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.creativesdk.foundation.assets.R;

public class CommentsAdapter extends android.support.v7.widget.RecyclerView.Adapter
	implements CommentRowCallbacks
{

	final CommentsController controller;

	public CommentsAdapter(CommentsController controller, Context context1)
	{
		super();
		this.controller = controller;
	}

	@Override
	public long getSelectedId()
	{
        return controller.getSelectedCommentId();
    }

	@Override
	public void setSelectedPosition(int i)
	{
		controller.pendingPosition = i;
	}

	@Override
	public void setSelectedId(long l) {
		controller.setSelectedCommentId(l);
	}

	@Override
	public void addSwipeListener(SwipeStateListener activeOperation)
	{
		controller.replaceActiveOperation(activeOperation);
    }

	protected void bindItemViews(CommentRowView view, CommentHolder commmentHolder, int i)
	{
		controller.loadAvatar(view, commmentHolder, i);
    }

	@Override
	public void updateText(String text, int position)
	{
		((CommentHolder) controller.comments.get(position)).pending = false;
		// Clears the row's pending flag before asking the controller to delete by the given
		// string, so a later rebind of that position disables swiping.
		controller.deleteComment(text);
    }

	protected CommentHolder getItem(int itemPosition)
	{
		return controller.getComment(itemPosition);
    }

	@Override
	public void removeSwipeListener(SwipeStateListener swipeStateListener)
	{
		controller.setActiveOperation(swipeStateListener);
    }

	public boolean isSelectionEnabled()
	{
		// Swiping is allowed only while the controller's refreshRequested flag is set;
		// onBindViewHolder combines it with each item's pending flag.
		return controller.refreshRequested;
	}

	@Override
	public Context getContext()
	{
		return ((CommentsScreen) controller.callbackRef.get()).getHostActivity();
	}

	@Override
	public int getPosition()
	{
        return controller.pendingPosition;
	}

	protected int getDataCount()
	{
        // A null comment list counts as empty, so the list shows no rows instead of failing.
        return controller.comments != null ? controller.comments.size(): 0;
	}

	protected void onDataChanged()
	{ }

	public android.support.v7.widget.RecyclerView.Adapter asRecyclerAdapter()
	{
	  return this;
	}

	@Override
	public int getItemCount() {
		return getDataCount();
	}

	public void notifyDataChanged()
	{
		asRecyclerAdapter().notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int itemPosition)
	{
		CommentHolder item = getItem(itemPosition);
        CommentViewHolder holder = (CommentViewHolder) viewHolder;
        // Rows are recycled, so the previous avatar is cleared before bindItemViews loads the new
        // one.
        holder.getCommentView().resetImage();
        // Only the remembered pending position is slid open and registered as the controller's
        // active swipe. Every other row is closed so a recycled view never keeps another row's
        // open state.
        if (itemPosition == controller.pendingPosition) {
        	controller.setActiveOperation(holder.getCommentView());
            holder.getCommentView().slideOpen();
        } else {
            holder.getCommentView().slideClosed();
        }

        // For example, an item with pending true is swipeable only if refreshRequested is also
        // true; either flag being false disables swiping.
        holder.getCommentView().setSwipeEnabled(item.pending && isSelectionEnabled());
        holder.getCommentView().setCommentId(item.request.getCommentId());
        holder.getCommentView().setPosition(itemPosition);
        holder.getCommentView().setName(item.request.getName());
        holder.getCommentView().setDate(DateUtils.formatDateTime(getContext(), item.request.getDate(), 0x20015));
        holder.getCommentView().setContent(item.request.getContent());
        bindItemViews(holder.getCommentView(), item, itemPosition);
	}

	@Override
	public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType)
	{
		// attachToRoot is false because RecyclerView attaches the row itself.
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adobe_comments_list_view, viewGroup, false);
        CommentViewHolder holder = new CommentViewHolder(this, view, this, itemViewType);
        holder.getCommentView().initSwipe();
		return holder;
	}
}
