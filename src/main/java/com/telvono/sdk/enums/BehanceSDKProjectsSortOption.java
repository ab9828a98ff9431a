package com.telvono.sdk.enums;

/**
 * Orders a projects query can ask for.
 */
public enum BehanceSDKProjectsSortOption {
	FEATURED_DATE,
	APPRECIATIONS,
	VIEWS,
	COMMENTS,
	PUBLISHED_DATE
}
