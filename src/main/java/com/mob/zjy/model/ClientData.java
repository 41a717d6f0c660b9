/*
 * Carries six client strings across Android component boundaries as a Parcelable. writeToParcel
 * and CREATOR.createFromParcel write and read the fields in the same fixed order, and that shared
 * order is what puts each value back into the right field.
 */
package com.mob.zjy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ClientData implements Parcelable {
	public String clientNmae;
	public String clientPhone;
	public String clientBroker;
	public String clientgrade;
	public String clientState;
	public String time;
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A new field must be added at the same position here and in createFromParcel; otherwise
		// every later value is read into the wrong field.
		dest.writeString(clientNmae);
		dest.writeString(clientPhone);
		dest.writeString(clientBroker);
		dest.writeString(clientgrade);
		dest.writeString(clientState);
		dest.writeString(time);
	}
	public static final Creator<ClientData> CREATOR = new Creator<ClientData>() {  
		  
        public ClientData[] newArray(int size) {  
            return new ClientData[size];  
        }  
  
        @Override  
        public ClientData createFromParcel(Parcel source) {  
           ClientData mData = new ClientData();  
        	mData.clientNmae = source.readString();  
            mData.clientPhone = source.readString();  
            mData.clientBroker = source.readString();  
            mData.clientgrade = source.readString();  
            mData.clientState = source.readString();
            mData.time = source.readString();
            return mData;  
        }  
    };
}
