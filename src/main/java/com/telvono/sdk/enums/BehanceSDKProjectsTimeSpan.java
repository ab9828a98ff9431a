package com.telvono.sdk.enums;

/**
 * How far back a projects query reaches.
 */
public enum BehanceSDKProjectsTimeSpan {
	ALL,
	TODAY,
	WEEK,
	MONTH
}
