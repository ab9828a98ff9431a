/*
 * Lets an adapter report the row position holding a given id.
 */
package com.torbetix.lyve.adapters;

public interface IFindPosition {
	int findPosition(long id, int limit);
}
