/*
 * Maps one file path string to a new name string.
 */
package com.selvidor.androidsdk.hcsdk.framework.luban;

public interface OnRenameListener {
	String rename(String filePath);
}
