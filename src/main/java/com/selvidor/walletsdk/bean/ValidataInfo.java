/*
 * Parcelable holder of three strings: cp order id, sdk order id and payload. writeToParcel,
 * readFromParcel and the Parcel constructor all use that same order. Changing the order in one
 * place but not the others would read values into the wrong fields. CREATOR is what Android calls
 * to rebuild an instance from a Parcel.
 */
package com.selvidor.walletsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ValidataInfo implements Parcelable
{

	private String cp_order_id;
	private String sdk_order_id;
	private String payload;

	public String getCp_order_id()
	{
		return cp_order_id;
	}

	public void setCp_order_id(String cp_order_id)
	{
		this.cp_order_id = cp_order_id;
	}

	public String getSdk_order_id()
	{
		return sdk_order_id;
	}

	public void setSdk_order_id(String sdk_order_id)
	{
		this.sdk_order_id = sdk_order_id;
	}

	public String getPayload()
	{
		return payload;
	}

	public void setPayload(String payload)
	{
		this.payload = payload;
	}

	@Override
	public int describeContents()
	{
		// 0: the contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(cp_order_id);
		dest.writeString(sdk_order_id);
		dest.writeString(payload);

	}

	/**
	 * Refills an existing instance, reading in the same order writeToParcel writes.
	 */
	public void readFromParcel(Parcel in)
	{
		cp_order_id = in.readString();
		sdk_order_id = in.readString();
		payload = in.readString();
	}

	public static final Parcelable.Creator<ValidataInfo> CREATOR = new Parcelable.Creator<ValidataInfo>()
			{
		@Override
		public ValidataInfo createFromParcel(Parcel source)
		{
			return new ValidataInfo(source);
		}

		@Override
		public ValidataInfo[] newArray(int size)
		{
			return new ValidataInfo[size];
		}
	};

	/**
	 * Leaves all three fields null until the setters are called.
	 */
	public ValidataInfo()
	{

	}

	protected ValidataInfo(Parcel in)
	{
		this.cp_order_id = in.readString();
		this.sdk_order_id = in.readString();
		this.payload = in.readString();
	}

}
