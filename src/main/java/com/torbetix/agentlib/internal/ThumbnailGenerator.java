/*
 * Builds a JPEG thumbnail for an image or video file, writes it to a given path and reports the
 * result as a Status code. generateThumbnail checks the size and MIME type, then sends images to
 * generateImageThumbnail and videos to generateVideoThumbnail; each returns a scaled Bitmap or
 * null. An image is first probed for its bounds, subsampled while decoding, then scaled, rotated
 * and mirrored by one Matrix built from its EXIF orientation. Video frames are only scaled. The
 * class keeps no state.
 */
package com.torbetix.agentlib.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;

import com.torbetix.agentlib.LogManager;
import com.torbetix.agentlib.Mobject.Orientation;
import com.torbetix.agentlib.Status;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThumbnailGenerator {
  private final static String imageMimeTypePrefix = "image";
  private final static String videoMimeTypePrefix = "video";
    
  /**
   * Computes the decode subsampling step from the bounds already read into options, taking the
   * smaller of the two rounded ratios. For a 4000x3000 source and a 200x200 request, heightRatio
   * is 15 and widthRatio is 20, so the step is 15. A source already inside the box gets 1.
   */
  private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    // noinspection SuspiciousNameCombination
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;
    
    if ((height > reqHeight) || (width > reqWidth)) {
      
      final int heightRatio = Math.round((float)height/(float)reqHeight);
      final int widthRatio = Math.round((float)width/(float)reqWidth);
      
      inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
    }
    
    return inSampleSize;
  }

  /**
   * Returns the smaller axis ratio so the scaled image fits inside the box and keeps its aspect
   * ratio. For 400x300 into 100x100, scaleX is 0.25 and scaleY is about 0.333, so 0.25 is used and
   * the result is 100x75.
   */
  private static float calculateScaleFactor(int originalWidth, int originalHeight, int desiredWidth, int desiredHeight) {
    
    float scale;
    float scaleY = (float)desiredHeight/(float)originalHeight;
    float scaleX = (float)desiredWidth/(float)originalWidth;
    
    if (scaleY > scaleX) {
      scale = scaleX;
    } else {
      scale = scaleY;
    }
    
    return scale;
  }

  /**
   * Returns null when the file cannot be decoded, or when the device check finds the full-size
   * bitmap over the limit.
   */
  private static Bitmap generateImageThumbnail(final int desiredThumbnailSize, final String sourceFileName) {
    
    final BitmapFactory.Options options = new BitmapFactory.Options();
    
    // With this flag set, decodeFile fills only outWidth and outHeight and allocates no pixels.
    options.inJustDecodeBounds = true;
    
    Bitmap thumbnail;
    
    BitmapFactory.decodeFile(sourceFileName, options);
    
    // On our own devices, skip images whose decoded size exceeds the limit.
    
    if (DeviceStatus.isOurDevice() && (((long) options.outHeight * options.outWidth * 4) > 32000000L)) {
      
      // The size estimate is width times height times 4 bytes, computed in long so large images
      // cannot overflow int. The caller reports a null result as UNSUPPORTED_MIME_TYPE.
      thumbnail = null;
      
    } else {
      
      options.inSampleSize = calculateInSampleSize(options, desiredThumbnailSize, desiredThumbnailSize);
      options.inJustDecodeBounds = false;
      
      int translateX = 0;
      int translateY = 0;
      
      int extractWidth;
      int extractHeight;
      
      Bitmap originalImage = BitmapFactory.decodeFile(sourceFileName, options);
      
      if (originalImage == null) {
        thumbnail = null;
      } else {
        
        Matrix transformation = new Matrix();
        
        final Orientation orientation = getOrientationFromExif(sourceFileName);
        final float scaleFactor = calculateScaleFactor(originalImage.getWidth(), originalImage.getHeight(), desiredThumbnailSize, desiredThumbnailSize);
        
        // The scale is posted, so it acts on points last, after the pre-operations below.
        transformation.postScale(scaleFactor, scaleFactor);
        
        final int rotation = getRotation(orientation);
        
        // rotate into destination box
        
        if (Math.abs(rotation) == 90) {
          
          // the rotated box: height and width swapped
          
          extractWidth  = originalImage.getHeight();
          extractHeight = originalImage.getWidth();
          
          // For a quarter turn the box has its sides swapped, and the offset is half the
          // difference. For 400x300 the box is 300x400 and the offsets start at 50 and -50.
          // Rotation 90 negates X, giving (-50, -50); rotation -90 negates Y, giving (50, 50).
          translateX = (originalImage.getWidth() - extractWidth) / 2;
          translateY = (originalImage.getHeight() - extractHeight) / 2;
          
          if (rotation == 90) {
            translateX = -translateX;
          } else {
            translateY = -translateY;
          }
          
        } else {
          extractWidth  = originalImage.getWidth();
          extractHeight = originalImage.getHeight();
        }
        
        // Pre-operations act on points in reverse order of the calls: the flip first, then the
        // rotation about the box centre, then this translation, then the scale.
        transformation.preTranslate(translateX, translateY);
        transformation.preRotate(rotation, extractWidth / 2, extractHeight / 2);
        
        if (isFlipped(orientation)) {
          // horizontal flip
          transformation.preScale(-1, 1);
          // Shifting by minus the box width before negating x maps x to extractWidth minus x,
          // which mirrors the image within its own box.
          transformation.preTranslate(-extractWidth, 0);
        }
        
        thumbnail = Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(), originalImage.getHeight(), transformation, true);
        
      }
    }
    
    return thumbnail;
  }

  /**
   * Returns INVALID_PARAM for a size of 1 or less or for a type that is neither image nor video.
   * It returns THUMBNAIL_READ_ERROR when a generator throws or the output cannot be opened or
   * closed, UNSUPPORTED_MIME_TYPE when no bitmap results, FAIL for any other throwable (including
   * a null mimeType), and otherwise OK. dimensions needs at least two slots.
   */
  static long generateThumbnail(final int desiredThumbnailSize, final String mimeType, final String sourceFileName, final String thumbnailArchive, final long dimensions[]) {
    
    long status = Status.FAIL.getValue();
    
    BufferedOutputStream bos = null;
    
    try {
      
      if (desiredThumbnailSize <= 1) {
        LogManager.eb("ThumbnailGenerator:generateThumbnail() size is too small: " + desiredThumbnailSize);
        status = Status.INVALID_PARAM.getValue();
        // The finally block still runs, but bos is null, so there is nothing to close.
        return status;
      }
      
      if (!mimeType.startsWith(imageMimeTypePrefix) && !mimeType.startsWith(videoMimeTypePrefix)) {
        LogManager.eb("ThumbnailGenerator:generateThumbnail() unable to generate thumbnail for mime type: " + mimeType);
        status = Status.INVALID_PARAM.getValue();
        return status;
      }
      
      final long thumbnailsStartTime = SystemClock.elapsedRealtime();
      
      Bitmap thumbnail = null;
      
      if (mimeType.startsWith(imageMimeTypePrefix)) {
        
        // generate thumbnail
        
        try {
          thumbnail = generateImageThumbnail(desiredThumbnailSize, sourceFileName);
        } catch (Exception e) {
          LogManager.eb("Could not generate image thumbnail for " + sourceFileName + ": " + e);
          status = Status.THUMBNAIL_READ_ERROR.getValue();
          return status;
        }
        
      } else if (mimeType.startsWith(videoMimeTypePrefix)) {
        
        
        try {
          thumbnail = generateVideoThumbnail(desiredThumbnailSize, sourceFileName);
        } catch (Exception e) {
          LogManager.eb("Could not generate video thumbnail for " + sourceFileName + ": " + e);
          status = Status.THUMBNAIL_READ_ERROR.getValue();
          return status;
        }
        
      }
      
      if (thumbnail == null) {
        status = Status.UNSUPPORTED_MIME_TYPE.getValue();
      } else {
        
        dimensions[0] = thumbnail.getWidth();
        dimensions[1] = thumbnail.getHeight();
        
        // save thumbnail
        
        bos = new BufferedOutputStream(new FileOutputStream(thumbnailArchive));
        
        // Make sure the compress is inside the exception handling.
        
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        
        LogManager.db("ThumbnailGenerator:generateImageThumbnail generated thumbnail: " + thumbnailArchive + " from image: " + sourceFileName + " mimeType: " + mimeType + " of size: " + desiredThumbnailSize + " time taken (ms): " + (SystemClock.elapsedRealtime() - thumbnailsStartTime));
        
        status = Status.OK.getValue();
      }
      
    } catch (FileNotFoundException e) {
      LogManager.eb("ThumbnailGenerator:generateThumbnail(): exception: " + e);
      status = Status.THUMBNAIL_READ_ERROR.getValue();
    } catch (Throwable t) {
      LogManager.eb("generateThumbnail exception: " + t);
      status = Status.FAIL.getValue();
    } finally {
      try {
        if (bos != null) {
          bos.close();
        }
      } catch (IOException e) {
        LogManager.eb("ThumbnailGenerator:generateThumbnail(): exception: " + e);
        // A failed close replaces any earlier status, including OK, because close also flushes the
        // buffered JPEG bytes.
        status = Status.THUMBNAIL_READ_ERROR.getValue();
      }
    }
    
    return status;
  }

  /**
   * Grabs one frame with getFrameAtTime and scales it to fit the box, with no orientation
   * handling. Returns null if the data source cannot be set or no frame comes back.
   */
  private static Bitmap generateVideoThumbnail(final int desiredThumbnailSize, final String sourceFileName) {
    
    final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    final Bitmap sourceImage;
    Bitmap thumbnail = null;
    try {
    
    try {
      retriever.setDataSource(sourceFileName);
    } catch (Exception e) {
      LogManager.eb("generateVideoThumbnail(): setDataSource exception for " + sourceFileName + ": " + e);
      return thumbnail;
    }
    
    sourceImage = retriever.getFrameAtTime();
    } finally {
      try {
        retriever.release();
      } catch (Exception e) {
        LogManager.eb("generateVideoThumbnail(): release exception for " + sourceFileName + ": " + e);
      }
    }
    
    if (sourceImage != null) {
      
      final int width = sourceImage.getWidth();
      final int height = sourceImage.getHeight();
      
      float scaleFactor = calculateScaleFactor(width, height, desiredThumbnailSize, desiredThumbnailSize);
      
      Matrix transformation = new Matrix();
      
      transformation.postScale(scaleFactor, scaleFactor);
      
      thumbnail = Bitmap.createBitmap(sourceImage, 0, 0, width, height, transformation, true);
      
    }
    
    return thumbnail;
  }

  private static Orientation getOrientationFromExif(String imagePath) {
    
    int orientationParam = 0;
    
    try {
      
      ExifInterface exif = new ExifInterface(imagePath);
      orientationParam = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
      
    } catch (Exception e) {
      
      e.printStackTrace();
      
      return Orientation.UNKNOWN;
    }
    
    // The tag value is used as an ordinal, so Orientation must declare its constants in EXIF
    // order, with index 0 standing for a missing tag.
    return Orientation.values()[orientationParam];
  }

  /**
   * FLIPVERTICAL maps to 180 because a half turn plus the horizontal mirror from isFlipped gives a
   * vertical flip. Unlisted constants, UNKNOWN included, give 0.
   */
  private static int getRotation(Orientation orientation) {
    int rotation = 0;
    switch (orientation) {
      case ROTATE90:
      case ROTATE90FLIPVERTICAL:
        rotation = 90;
        break;
      case ROTATE270:
      case ROTATE270FLIPHORIZONTAL:
        rotation = -90;
        break;
      case ROTATE180:
      case FLIPVERTICAL:
        rotation = 180;
        break;
    }
    return rotation;
  }

  private static boolean isFlipped(Orientation orientation) {
    return orientation == Orientation.FLIPVERTICAL ||
           orientation == Orientation.ROTATE90FLIPVERTICAL ||
           orientation == Orientation.FLIPHORIZONTAL ||
           orientation == Orientation.ROTATE270FLIPHORIZONTAL;
  }
}
