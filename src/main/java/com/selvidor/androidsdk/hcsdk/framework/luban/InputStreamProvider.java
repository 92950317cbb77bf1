/*
 * Opens and closes an input stream and reports its path.
 */
package com.selvidor.androidsdk.hcsdk.framework.luban;

import java.io.IOException;
import java.io.InputStream;

public interface InputStreamProvider {
	InputStream open() throws IOException;

	void close();

	String getPath();
}
