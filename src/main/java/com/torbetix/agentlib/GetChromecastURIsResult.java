/*
 * Carries a Status together with two strings from one request. Both the constructor and the
 * fromValue factory are private, so instances come through fromValue rather than from ordinary
 * Java callers.
 */
package com.torbetix.agentlib;

public class GetChromecastURIsResult
{
    //
    // Instance Variables
    //
    private Status mStatus;
    private String mHdThumbnailUri;
    private String mLocalFilePath;


    //
    // Methods
    //
    private GetChromecastURIsResult(Status status, String hdThumbnailUri, String localFilePath)
    {
        mStatus = status;
        mHdThumbnailUri = hdThumbnailUri;
        mLocalFilePath = localFilePath;
    }

    /**
     * The annotation silences the unused warning, since no Java code in this class calls
     * fromValue.
     */
    @SuppressWarnings("unused")
    private static GetChromecastURIsResult fromValue(Status status, String hdThumnbailUri, String localFilePath)
    {
        return new GetChromecastURIsResult(status, hdThumnbailUri, localFilePath);
    }

    public String getHdThumbnailUri()
    {
        return mHdThumbnailUri;
    }

    public String getLocalFilePath()
    {
        return mLocalFilePath;
    }

    public Status getStatus()
    {
        return mStatus;
    }

    /**
     * Null fields print as the text null, because StringBuilder.append writes that for a null
     * reference.
     */
    @Override
    public String toString()
    {
        StringBuilder result = new StringBuilder();

        result.append("status: ");
        result.append(mStatus);
        result.append(", hdThumnbailUri: ");
        result.append(mHdThumbnailUri);
        result.append(", localFilePath: ");
        result.append(mLocalFilePath);

        return result.toString();
    }
}
