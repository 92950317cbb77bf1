/*
 * Resolves Android resource IDs by name at run time. Most lookups first ask the host app's
 * resources under its own package. On a zero result they fall back to reading a static field of
 * the SDK's generated R class by reflection, and 0 means neither lookup found it. getLayoutId uses
 * a qualified name with no fallback. The styleable lookups go straight to reflection, trying the
 * app's R$styleable before the SDK's.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Title: MResource<br>
 */

public class MResource {
	private static final String TAG = MResource.class.getName();
	private static final String LAYOUT = "layout";
	private static final String DRAWABLE = "drawable";
	private static final String ID = "id";
	private static final String STYLE = "style";
	private static final String STRING = "string";
	private static final String COLOR = "color";
	private static final String SDK_PACKAGE_NAME = "com.selvidor.androidsdk";

	public static int getId(Context context, String resName) {
		return getResId(context, resName, MResource.ID);
	}

	public static int getLayoutId(Context context, String resName) {
		String pkgName = context.getPackageName();
		String fullName = pkgName + ":" + LAYOUT + "/" + resName;
		// Uses the qualified form pkg:layout/name, so the type and package arguments are null; for
		// example, layout selvidor_dropdown_account in app com.x becomes
		// com.x:layout/selvidor_dropdown_account.
		int id = context.getResources().getIdentifier(fullName, null, null);
		if (id == 0)
			Log.e(TAG, "错误：" + id);
		return id;
	}

	public static int getDrawableId(Context context, String resName) {
		return getResId(context, resName, MResource.DRAWABLE);
	}

	public static int getStyleId(Context context, String resName) {
		return getResId(context, resName, MResource.STYLE);
	}

	public static int getColorsId(Context context, String resName) {
		return getResId(context, resName, MResource.COLOR);
	}

	public static String getString(Context context, String resName) {
		return context.getString(getResId(context, resName, STRING));
	}

	public static int getStringID(Context context, String resName) {
		return getResId(context, resName, STRING);
	}

	/**
	 * Example: ("selvidor_down", DRAWABLE) asks the app for drawable selvidor_down; if that yields
	 * 0, it logs the missing name and tries the field
	 * com.selvidor.androidsdk.R$drawable.selvidor_down.
	 */
	private static int getResId(Context context, String resName, String type) {
		int id = context.getResources().getIdentifier(resName, type,
				context.getPackageName());
		if (id == 0) {
			Log.e(TAG, context.getPackageName() + ".R." + type + "." + resName);
			id = getResId(type, resName);
		}
		return id;
	}

	private static int getResId(String variableType, String name) {
		int id = 0;
		try {
			Class<?> cls = Class.forName(SDK_PACKAGE_NAME + ".R$"
					+ variableType);
			Field field = cls.getField(name);
			// Reads a static int, so the object argument is ignored; any lookup or access failure
			// leaves the result at 0.
			id = field.getInt(cls);
		} catch (Exception e) {
			Log.e(TAG, "缺少" + name + "文件!");
		}
		return id;
	}

	/**
	 * Get StyleableInt[] resource ID by name
	 *
	 * @param context
	 * @param name
	 * @return
	 */
	public static int[] getStyleableIntArray(Context context, String name) {
		if (context == null)
			return null;
		int[] ret = null;
		try {
			Class<?> localClass = Class.forName(context.getPackageName()
					+ ".R$styleable");
			Field localField = localClass.getDeclaredField(name);
			// The field must hold an int[]; a wrong type throws ClassCastException, which is
			// caught like a missing field and moves the lookup to the SDK class.
			ret = (int[]) localField.get(null);
		} catch (Throwable e) {
			try {
				Class<?> localClass = Class.forName(SDK_PACKAGE_NAME
						+ ".R$styleable");
				Field localField = localClass.getDeclaredField(name);
				ret = (int[]) localField.get(null);
			} catch (Throwable e1) {
				Log.e(TAG, "StyleableIntArray Name:" + name);
			}
		}
		return ret;
	}

	/**
	 * Get StyleableIntArray index resource ID by name
	 *
	 * @param context
	 * @param name
	 * @return
	 */
	public static int getStyleableIntArrayIndex(Context context, String name) {
		if (context == null)
			return 0;
		int ret = 0;
		try {
			Class<?> localClass = Class.forName(context.getPackageName()
					+ ".R$styleable");
			Field localField = localClass.getDeclaredField(name);
			// Unboxes an Integer field holding the attribute index; if both classes fail, the
			// method returns 0.
			ret = (Integer) localField.get(null);
		} catch (Throwable e) {
			try {
				Class<?> localClass = Class.forName(SDK_PACKAGE_NAME
						+ ".R$styleable");
				Field localField = localClass.getDeclaredField(name);
				ret = (Integer) localField.get(null);
			} catch (Throwable e1) {
				Log.e(TAG, "StyleableIntArrayIndex Name:" + name);
			}
		}
		return ret;
	}
}
