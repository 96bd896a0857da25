/*
 * Reasons an ad load can fail; the downloader only ever reports NO_FILL.
 */
package com.zenratra.ads;

public enum AdError {
	NO_FILL
}
