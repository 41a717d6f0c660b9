/*
 * Carries one notification's date, state, title and details as strings, and can be written to and
 * rebuilt from an Android Parcel so it can be passed between components.
 */
package com.mob.zjy.model.value;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <消息通知数据模型>
 */
public class NotifictionValue implements Parcelable {
	public String date;
	public String state;
	public String title;
	public String details;
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	
	//写数据
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in this fixed order, and createFromParcel must read them back in
		// exactly the same order.
		dest.writeString(date);
		dest.writeString(state);
		dest.writeString(title);
		dest.writeString(details);		
	}
	
	//读数据
	public static final Parcelable.Creator<NotifictionValue> CREATOR = new Creator<NotifictionValue>() {

		@Override
		public NotifictionValue[] newArray(int size) {
			return new NotifictionValue[size];
		}

		@Override
		public NotifictionValue createFromParcel(Parcel source) {
			NotifictionValue nv = new NotifictionValue();
			nv.date = source.readString();
			nv.state = source.readString();
			nv.title = source.readString();
			nv.details = source.readString();
			return nv;
		}
	};


}
