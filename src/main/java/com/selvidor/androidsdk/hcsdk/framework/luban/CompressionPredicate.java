/*
 * Yes-or-no test applied to a single file path string.
 */
package com.selvidor.androidsdk.hcsdk.framework.luban;

public interface CompressionPredicate {
	boolean apply(String path);
}
