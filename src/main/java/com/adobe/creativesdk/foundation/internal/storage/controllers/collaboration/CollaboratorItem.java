/*
 * Base logic for a list row, shared by invite and collaborator rows. setItemView finds the common
 * views and attaches the long-click and delete-button listeners. A long click on the name swaps in
 * the delete confirmation, and the delete button calls the subclass's onDelete. On each bind the
 * adapter calls recycle, then setPosition, setDeleteShown and setEnabled. Subclasses reset their
 * own fields in clearState.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;

public abstract class CollaboratorItem {
    protected ImageView profilePic;
    protected View deleteContainer = null;
    protected TextView deleteTextView = null;
    protected View nameContainer = null;
    protected TextView nameView = null;
    protected View itemView = null;
    protected AdapterHost host = null;
    /**
     * Adapter position currently shown, or -1 between recycle and setPosition; asynchronous
     * callbacks compare against it.
     */
    int position;
    protected boolean deleteShown = false;
    private View deleteButton = null;
    /**
     * When false, long clicks and delete taps are ignored.
     */
    protected boolean enabled = true;

    boolean isEnabled() {
        return this.enabled;
    }

    protected abstract void bindView(View view);

    protected abstract boolean canDelete();

    protected abstract void clearState();

    protected abstract void onDelete();

    /**
     * Must run before any other view access, because bindViews fills the fields every other method
     * uses.
     */
    protected void setItemView(View itemView) {
        this.itemView = itemView;
        bindViews();
    }

    private void bindViews() {
        this.nameView = (TextView) this.itemView.findViewById(R.id.adobe_collaborator_name);
        this.nameContainer = this.itemView.findViewById(R.id.adobe_collaborator_name_container);
        this.nameContainer.setOnLongClickListener(new NameLongClickListener(this));
        this.profilePic = (ImageView) this.itemView.findViewById(R.id.adobe_collaborator_profile_pic);
        this.deleteContainer = this.itemView.findViewById(R.id.adobe_collaborator_delete_container);
        this.deleteTextView = (TextView) this.itemView.findViewById(R.id.adobe_collaborator_delete_textview);
        this.deleteButton = this.itemView.findViewById(R.id.adobe_collaborator_delete_button);
        this.deleteButton.setOnClickListener(new DeleteClickListener(this));
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    // Swaps the name row for the delete confirmation row.
    void showDelete() {
        // Exactly one of the two containers is visible.
        this.nameContainer.setVisibility(View.GONE);
        this.deleteContainer.setVisibility(View.VISIBLE);
        this.deleteShown = true;
    }

    private void hideDelete() {
        this.nameContainer.setVisibility(View.VISIBLE);
        this.deleteContainer.setVisibility(View.GONE);
        this.deleteShown = false;
    }

    /**
     * Always updates both containers, so a recycled row cannot keep the previous item's delete
     * prompt.
     */
    public void setDeleteShown(boolean shown) {
        this.deleteShown = shown;
        if (this.deleteShown) {
            showDelete();
        } else {
            hideDelete();
        }
    }

    /**
     * Characters 0 to end become bold, so end must not exceed the text length. For example,
     * "Ann invited" with end 3 bolds "Ann".
     */
    protected SpannableStringBuilder makeBoldSpan(String text, int end) {
        StyleSpan b = new StyleSpan(Typeface.BOLD);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // SPAN_EXCLUSIVE_INCLUSIVE only controls whether text later inserted at end joins the
        // bold; it does not change the given text.
        ssb.setSpan(b, 0, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return ssb;
    }

    protected String getResourceString(int id) {
        return this.host.getContext().getResources().getString(id);
    }

    protected int getPosition() {
        return this.position;
    }

    /**
     * Clearing the picture stops a reused row from showing the previous person's avatar while a
     * new one loads.
     */
    protected void recycle() {
        this.position = -1;
        this.profilePic.setImageBitmap(null);
        this.enabled = true;
        clearState();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setHost(AdapterHost adapter_host) {
        this.host = adapter_host;
    }
}
