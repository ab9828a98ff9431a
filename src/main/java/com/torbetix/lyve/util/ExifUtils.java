/*
 * Reads EXIF metadata from image files on disk: the capture time as a Date parsed in UTC, and the
 * orientation tag mapped onto the Orientation enum. It also converts an Orientation into a
 * rotation in degrees and a flip flag. Read and parse failures are printed and reported as null or
 * UNKNOWN instead of being thrown.
 */
package com.torbetix.lyve.util;

import android.media.ExifInterface;

import com.torbetix.agentlib.Mobject.Orientation;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExifUtils
{
    /**
     * Built on the first getDateFromExif call and reused by later calls.
     */
    private static SimpleDateFormat sExifFormatter = null;

    public static Date getDateFromExif(String fullPath)
    {
        Date ret = null;

        try
        {
            if (sExifFormatter == null)
            {
                // EXIF DateTime separates the date parts with colons. Setting UTC means the stored
                // stamp is read as UTC time.
                sExifFormatter = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                sExifFormatter.setTimeZone(DateUtils.timeZoneUTC());
            }

            ExifInterface exif = new ExifInterface(fullPath);
            String datetime = exif.getAttribute(ExifInterface.TAG_DATETIME);
            // A missing or empty tag leaves the result null, and parse errors caught below also
            // return null.
            if (datetime != null && datetime.length() > 0)
            {
                ret = sExifFormatter.parse(datetime);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ret;
    }

    public static Orientation getOrientationFromExif(String fullPath)
    {
        int orientation;
        try
        {
            ExifInterface exif = new ExifInterface(fullPath);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return Orientation.UNKNOWN;
        }
        // Indexes the enum by the raw EXIF tag number, so the declaration order of Orientation
        // must follow the EXIF codes. A missing tag gives ORIENTATION_UNDEFINED, which is index 0.
        return Orientation.values()[orientation];
    }

    /**
     * Null or any unlisted value gives 0. ROTATE270 gives -90, a quarter turn the other way.
     * FLIPVERTICAL counts as 180 because it equals a half turn plus a horizontal mirror, which
     * isFlipped reports.
     */
    public static int getRotation(Orientation orientation)
    {
        int ret = 0;
        if (orientation != null)
        {
            switch (orientation)
            {
                case ROTATE90:
                case ROTATE90FLIPVERTICAL:
                    ret = 90;
                    break;

                case ROTATE180:
                case FLIPVERTICAL:
                    ret = 180;
                    break;

                case ROTATE270:
                case ROTATE270FLIPHORIZONTAL:
                    ret = -90;
                    break;

                default:
                    ret = 0;
                    break;
            }
        }
        return ret;
    }

    public static boolean isFlipped(Orientation orientation)
    {
        // Only these four mirrored variants count, and null gives false.
        return orientation == Orientation.FLIPVERTICAL ||
               orientation == Orientation.ROTATE90FLIPVERTICAL ||
               orientation == Orientation.FLIPHORIZONTAL ||
               orientation == Orientation.ROTATE270FLIPHORIZONTAL;
    }
}
