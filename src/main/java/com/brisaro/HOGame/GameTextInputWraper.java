/*
 * TextWatcher for an EditText. After each edit it removes a caller-given set of forbidden
 * characters, then emoji and symbol characters. It then cuts the text to a maximum length and
 * moves the cursor to the end.
 */
package com.brisaro.HOGame;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.PatternSyntaxException;

public class GameTextInputWraper implements TextWatcher{
	private EditText mEditText;
	private String mInvalidText;
	private int mMaxLength;
	private int mCount = 0;
	private int mSelectionEnd = 0;
	
	public GameTextInputWraper(EditText editText, String invalidText, int maxLength) {
		mEditText = editText;
		mInvalidText = invalidText;
		// A maximum below 1 falls back to 60.
		mMaxLength = maxLength < 1 ? 60 : maxLength;
	}
	
	/**
	 * Drops each character of str that appears anywhere in mInvalidText, so invalid "#@" turns
	 * "a#b@" into "ab". An empty mInvalidText keeps everything.
	 */
	public String stringFilter(String str)throws PatternSyntaxException {
		StringBuffer sb = new StringBuffer();
		for(int idx = 0; idx < str.length(); idx++) {
			boolean isInvalidChar = false;
			for(int invalidIdx = 0; invalidIdx < mInvalidText.length(); invalidIdx++) {
				if(mInvalidText.charAt(invalidIdx) == str.charAt(idx)) {
					isInvalidChar = true;
					break;
				}
			}
			
			if(isInvalidChar) {
				continue;
			}
			
			sb.append(str.charAt(idx));
		}
		return sb.toString();
	}
	
	public String emojiCharFilter(String str) {
		String rtnString = "";
		char[] charBuf = str.toCharArray();
		for(int i = 0; i < charBuf.length; i++) {
			// Single UTF-16 units in these ranges and values are dropped one by one.
			if(charBuf[i] >= 0xe000 && charBuf[i] <= 0xf8ff) { continue; }//私有使用区
			if(charBuf[i] >= 0x25fb && charBuf[i] <= 0x25fe) { continue; }
			if(charBuf[i] >= 0x2648 && charBuf[i] <= 0x2653) { continue; }
			if(charBuf[i] >= 0x2660 && charBuf[i] <= 0x2668) { continue; }
			if(charBuf[i] >= 0x26A0 && charBuf[i] <= 0x26FA) { continue; }
			if(charBuf[i] >= 0x270A && charBuf[i] <= 0x2764) { continue; }
			if(charBuf[i] == 0x2122) {continue;}	//™
			if(charBuf[i] == 0x25c0) {continue;}	//◀
			if(charBuf[i] == 0x263a) {continue;}	//☺
			if(charBuf[i] == 0x267b) {continue;}	//♻
			if(charBuf[i] == 0x267f) {continue;}	//♿
			if(charBuf[i] == 0x2693) {continue;}	//⚓
			if(charBuf[i] == 0x261d) {continue;}	//☝
			if(charBuf[i] == 0x2600) {continue;}	//☀
			if(charBuf[i] == 0x23f3) {continue;}	//⏳
			if(charBuf[i] == 0x63b5) {continue;}
			
			// A high surrogate D83C followed by a low surrogate DD00–DFFF, or D83D followed by
			// DC00–DFFF, is dropped as a pair: i++ also skips the low half. A lone surrogate at
			// the end is kept.
			if(charBuf[i] == 0xD83C) {
				if(i < charBuf.length - 1 && charBuf[i + 1] >= 0xdd00 && charBuf[i + 1] <= 0xdfff) {
					i++;
					continue;
				}
			}else if(charBuf[i] == 0xd83d) {
				if(i < charBuf.length - 1 && charBuf[i + 1] >= 0xdc00 && charBuf[i + 1] <= 0xdfff) {
					i++;
					continue;
				}
			}
		
			rtnString += charBuf[i];
		}
		return rtnString;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		mCount = before + count;
		String editable = mEditText.getText().toString();
		String str = stringFilter(editable);
		// setText fires this watcher again; the inequality guard makes the nested pass a no-op, so
		// it does not recurse without end.
		if (!editable.equals(str)) {
			mEditText.setText(str);
		}
		
		// Re-read because the first setText may have changed the text.
		editable = mEditText.getText().toString();
		str = emojiCharFilter(editable);
		if (!editable.equals(str)) {
			mEditText.setText(str);
		}
		
		// Cut after filtering, so removed characters do not count. With maximum 5 and '#'
		// forbidden, "ab#cdef" becomes "abcdef", then "abcde".
		if (mEditText.length() > mMaxLength) {
			mEditText.setText(mEditText.getText().subSequence(0, mMaxLength));
		}

		// setText resets the cursor, so it goes back to the end.
		mEditText.setSelection(mEditText.length());   
		mCount = mEditText.length();
    }
}
