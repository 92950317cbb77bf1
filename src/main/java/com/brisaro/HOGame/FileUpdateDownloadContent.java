/*
 * Holds one file's download state and checks the finished file against its expected MD5 digest.
 */
package com.brisaro.HOGame;

import java.io.File;

class FileUpdateDownloadContent {
	
	public String FileUrl = "";
	public String LocalPath = "";
	public String Md5 = "";
	public int DownloadHandle = 0;
	public int RetryCount = 0;
	public float Percent = 0;
	public int DownloadedBytes = 0;
	public int TotalBytes = 0;
	
	public boolean CheckMd5() {
		// Without an expected digest the file passes unchecked.
		if(Md5 == null || Md5.length() == 0) {
			return true;
		}
		
		File f = new File(LocalPath);
		if(false == f.exists() || false == f.canRead()) {
			return false;
		}
		
		String LocalMd5 = GameApp.getMd5ByFile(f);
		// Passes only on an exact, case-sensitive match with the digest GameApp.getMd5ByFile
		// computes.
		return LocalMd5.compareTo(Md5) == 0;
	}
}
