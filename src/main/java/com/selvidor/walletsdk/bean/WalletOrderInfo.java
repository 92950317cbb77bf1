/*
 * Parcelable holder of three strings for a wallet order: cp order id, sdk order id and sku id.
 * writeToParcel, readFromParcel and the Parcel constructor all follow that one order. A reordering
 * in just one of them would put values in the wrong fields when unparcelled. CREATOR lets Android
 * rebuild instances, and typed arrays of them, from a Parcel.
 */
package com.selvidor.walletsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WalletOrderInfo implements Parcelable
{
	
	private String cp_order_id;
	private String sdk_order_id;
	private String sku_id;
	
	public String getCp_order_id() {
		return cp_order_id;
	}
	public void setCp_order_id( String cp_order_id) {
		this.cp_order_id = cp_order_id;
	}
	public String getSdk_order_id() {
		return sdk_order_id;
	}
	public void setSdk_order_id( String sdk_order_id) {
		this.sdk_order_id = sdk_order_id;
	}
	public String getSku_id() {
		return sku_id;
	}
	public void setSku_id( String sku_id) {
		this.sku_id = sku_id;
	}
	
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// This write order is the read order for readFromParcel and the Parcel constructor.
		dest.writeString(cp_order_id);
		dest.writeString(sdk_order_id);
		dest.writeString(sku_id);		
	}
	
	/**
	 * Overwrites all three fields of this instance from the Parcel's current position.
	 */
	public void readFromParcel(Parcel in)
	{
		cp_order_id = in.readString();
		sdk_order_id = in.readString();
		sku_id = in.readString();
	}
	
    public static final Parcelable.Creator<WalletOrderInfo> CREATOR = new Parcelable.Creator<WalletOrderInfo>()
    {
	
		@Override
		public WalletOrderInfo createFromParcel(Parcel source)
		{
			return new WalletOrderInfo(source);
		}
		
		@Override
		public WalletOrderInfo[] newArray(int size)
		{
			return new WalletOrderInfo[size];
		}
	};
	
	/**
	 * All fields stay null until set.
	 */
	public WalletOrderInfo()
	{
		
	}
	
	protected WalletOrderInfo(Parcel in)
	{	
		this.cp_order_id = in.readString();
		this.sdk_order_id = in.readString();
		this.sku_id = in.readString();
	}
}
