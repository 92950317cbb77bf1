/*
 * Compile-time build switches: logging off, exception logging off, shipping on.
 */
package com.brisaro.HOGame;

public class BuildTarget {

	public static final boolean bAllowExceptionLogging = false;
	public static final String TargetType = "spv2jodo";
	public static final boolean bAllowLogging = false;
	public static final boolean bIsShipping = true;
}
