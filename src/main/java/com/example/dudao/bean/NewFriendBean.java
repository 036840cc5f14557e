package com.example.dudao.bean;

/**
 * A friend request to the user (0447): the request row and who asks, as a friend row but with a
 * boolean isNewRecord.
 */
public class NewFriendBean extends MyFriendBean {
	public void setIsNewRecord(boolean isNewRecord) {
		setIsNewRecord(String.valueOf(isNewRecord));
	}
}
