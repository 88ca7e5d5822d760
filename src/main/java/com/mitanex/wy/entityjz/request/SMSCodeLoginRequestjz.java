/*
 * SMS-code login body whose constructor fills the mobile number, the code and the device id, while
 * the two Android fields are left for their setters.
 */
package com.mitanex.wy.entityjz.request;

public class SMSCodeLoginRequestjz {
	String mobile;
	String smscode;
	String deviceid;

	/**
	 * The explicit nulls match the default for reference fields, so these two stay null unless
	 * setAndroid_deviceid or setAndroid_type is called after construction.
	 */
	String android_deviceid = null;
	String android_type = null;

	public SMSCodeLoginRequestjz(String mobile, String smscode, String deviceid) {
		this.mobile = mobile;
		this.smscode = smscode;
		this.deviceid = deviceid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSmscode() {
		return smscode;
	}

	public void setSmscode(String smscode) {
		this.smscode = smscode;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getAndroid_deviceid() {
		return android_deviceid;
	}

	public void setAndroid_deviceid(String android_deviceid) {
		this.android_deviceid = android_deviceid;
	}

	public String getAndroid_type() {
		return android_type;
	}

	public void setAndroid_type(String android_type) {
		this.android_type = android_type;
	}
}
