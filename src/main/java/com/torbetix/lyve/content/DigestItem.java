package com.torbetix.lyve.content;

import com.torbetix.agentlib.DigestSummary;

/**
 * 
 *  Wrapper for a Digest row. Currently just stores the digest ID.
 *  
 */
public class DigestItem implements Item {

    public static final String TAG = DigestItem.class.getSimpleName();

    public long id;

    /**
     * Only the digest ID is kept, and type() returns the class name to tell digests apart from
     * other items.
     */
    public DigestItem(DigestSummary entity) {
        this.id = entity.getId();
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String type() {
        return TAG;
    }
}
