/*
 * Wraps a long identifier as a value whose equality and hash depend only on that long.
 */
package com.torbetix.agentlib;

public class Id
{
    //
    // Instance Variables
    //
    private long mId;


    //
    // Constructors
    //
    public Id(long id)
    {
        mId = id;
    }


    //
    // Methods
    //
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof Id)
        {
            return (((Id)obj).mId == mId);
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        // Matches Long.hashCode, so equal ids hash equally; for example, 5 hashes to 5.
        return new Long(mId).hashCode();
    }


    //
    // Conversions
    //
    long toLong()
    {
        return mId;
    }


    public String toString()
    {
        return String.valueOf(mId);
    }

}
