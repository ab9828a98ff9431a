package com.torbetix.lyve.ui;

import android.graphics.RectF;

/**
 * List of collage layouts we support. The algorithm here will pick from one of these
 * depending on the number of items to show.
 */
public class CollageLayouts {

    /**
     * Rects are (left, top, right, bottom) as fractions of the collage. The first rect is the new
     * thumb and the rest are reused items. In every layout shown, the rects tile the unit square
     * with no gaps or overlaps. Group g holds layouts of g + 2 rects. Groups 0, 1 and 3 have four
     * layouts, and group 2 has three.
     */
    private static final CollageLayout [][] COLLAGE_LAYOUTS = {
        {   // Up to 2 items
            new CollageLayout(
                    new RectF(0f, .8f, 1f, 1f), // New thumb
                    new RectF[] {
                            new RectF(0f, 0f, 1f, .8f) // Reused, full view
                    }),
            new CollageLayout(
                    new RectF(.8f, 0f, 1f, 1f), // New thumb
                    new RectF[] {
                            new RectF(0f, 0f, .8f, 1f) // Reused, full view
                    }),
            new CollageLayout(
                    new RectF(0f, 0f, 1f, .2f), // New thumb
                    new RectF[] {
                            new RectF(0f, .2f, 1f, 1f) // Reused, full view
                    }),
            new CollageLayout(
                    new RectF(0f, 0f, .2f, 1f), // New thumb
                    new RectF[] {
                            new RectF(.2f, 0f, 1f, 1f) // Reused, full view
                    })
        },
        {   // Up to 3 items
            new CollageLayout(
                    new RectF(0f, 0f, .3f, .3f), // New thumb
                    new RectF[] {
                            new RectF(0f, .3f, .3f, 1f), // Reused, resized
                            new RectF(.3f, 0f, 1f, 1f) // Reused, full view
                    }),
            new CollageLayout(
                    new RectF(.7f, 0f, 1f, .3f), // New thumb
                    new RectF[] {
                            new RectF(0f, 0f, .7f, 1f), // Reused, full view
                            new RectF(.7f, .3f, 1f, 1f) // Reused, resized
                    }),
            new CollageLayout(
                    new RectF(0f, .7f, .3f, 1f), // New thumb
                    new RectF[] {
                            new RectF(0f, 0f, .3f, .7f), // Reused, resized
                            new RectF(.3f, 0f, 1f, 1f) // Reused, full view
                    }),
            new CollageLayout(
                    new RectF(.7f, .7f, 1f, 1f), // New thumb
                    new RectF[] {
                            new RectF(0f, 0f, .7f, 1f), // Reused, full view
                            new RectF(.7f, 0f, 1f, .7f) // Reused, resized
                    })
        },
        {   // Up to 4 items
            new CollageLayout(
                    new RectF(0f, .45f, .3f, .75f), // New thumb
                    new RectF[] {
                            new RectF(0f, 0f, .3f, .45f), // Reused, resized
                            new RectF(0f, .75f, .3f, 1f), // Reused, resized
                            new RectF(.3f, 0f, 1f, 1f) // Reused, full view
                    }),
            new CollageLayout(
                    new RectF(.7f, 0f, 1f, .3f), // New thumb
                    new RectF[] {
                            new RectF(0f, 0f, .7f, .6f), // Reused, resized
                            new RectF(0f, .6f, .7f, 1f), // Reused, resized
                            new RectF(.7f, .3f, 1f, 1f) // Reused, full view
                    }),
            new CollageLayout(
                    new RectF(0f, .7f, .3f, 1f), // New thumb
                    new RectF[] {
                            new RectF(0f, 0f, .3f, .7f), // Reused, resized
                            new RectF(.3f, 0f, 1f, .7f), // Reused, resized
                            new RectF(.3f, .7f, 1f, 1f) // Reused, full view
                    })

        },
        {   // Up to 5 items
            new CollageLayout(
                    new RectF(0f, 0f, .3f, .3f), // New thumb
                    new RectF[] {
                            new RectF(0f, .3f, .3f, .65f), // Reused, resized
                            new RectF(0f, .65f, .3f, 1f), // Reused, resized
                            new RectF(.3f, 0f, 1f, .3f), // Reused, resized
                            new RectF(.3f, .3f, 1f, 1f), // Reused, full view
                    }),
            new CollageLayout(
                    new RectF(.7f, .35f, 1f, .65f), // New thumb
                    new RectF[] {
                            new RectF(0f, 0f, .7f, .5f), // Reused, resized
                            new RectF(0f, .5f, .7f, 1f), // Reused, resized
                            new RectF(.7f, 0f, 1f, .35f), // Reused, resized
                            new RectF(.7f, .65f, 1f, 1f), // Reused, full view
                    }),
            new CollageLayout(
                    new RectF(0f, .7f, .3f, 1f), // New thumb
                    new RectF[] {
                            new RectF(0f, 0f, .3f, .7f), // Reused, resized
                            new RectF(.3f, 0f, 1f, .3f), // Reused, resized
                            new RectF(.3f, .3f, 1f, .7f), // Reused, resized
                            new RectF(.3f, .7f, 1f, 1f), // Reused, full view
                    }),
            new CollageLayout(
                    new RectF(.7f, 0f, 1f, .3f), // New thumb
                    new RectF[] {
                            new RectF(0f, 0f, .3f, .5f), // Reused, resized
                            new RectF(.3f, 0f, .7f, .5f), // Reused, resized
                            new RectF(0f, .5f, .7f, 1f), // Reused, full view
                            new RectF(.7f, .3f, 1f, 1f), // Reused, full view
                    })
        },
    };

    /**
     * Expects numItems of at least 1 and idx of at least 0. The group is min(numItems - 1, 3): 1
     * item picks group 0, 7 items pick group 3. idx wraps within the group, so idx 5 in the
     * three-layout group 2 gives layout 2.
     */
    public static CollageLayout getLayoutForSize(int numItems, int idx) {
        int group = Math.min(numItems - 1, COLLAGE_LAYOUTS.length - 1);
        int layoutsInGroup = COLLAGE_LAYOUTS[group].length;
        int layout = idx % layoutsInGroup;
        group = Math.max(0, group);
        group = Math.min(COLLAGE_LAYOUTS.length, group);
        return COLLAGE_LAYOUTS[group][layout];
    }

}
