/* 友盟反馈 SDK 的替身（stand-in）: 反馈用户的联系方式 */
package com.umeng.fb.model;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {

	private Map<String, String> contact = new HashMap<String, String>();

	public UserInfo() {
	}

	public Map<String, String> getContact() {
		return contact;
	}

	public void setContact(Map<String, String> contact) {
		this.contact = contact;
	}
}
