/*
 * Callback that receives one bitmap with its timestamp, or nulls.
 */
package com.torbetix.lyve.momentspast;

import android.graphics.Bitmap;

import java.util.Date;

public interface IImageListener
{
    void nextBitmap( Bitmap bitmap, Date timestamp );
}
