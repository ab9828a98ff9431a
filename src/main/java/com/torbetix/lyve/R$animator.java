/*
 * Holds four animator resource identifiers with consecutive values, 2131034112 (0x7f050000)
 * through 2131034115, read as compile-time constants.
 */
package com.torbetix.lyve;

public final class R$animator {

	public static final int flip_left_in = 2131034112;

    public static final int flip_left_out = 2131034113;

    public static final int flip_right_in = 2131034114;

    public static final int flip_right_out = 2131034115;

    public R$animator() {
    }
}
