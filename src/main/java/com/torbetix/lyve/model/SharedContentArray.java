/*
 * Typed list of shared items that SharedContentModel stores as its value; the constructor only
 * presizes capacity.
 */
package com.torbetix.lyve.model;

import java.util.ArrayList;

public class SharedContentArray extends ArrayList<SharedContentItem> {
	public SharedContentArray(int size) {
		super(size);
	}
}
