package com.example.dudao.bean;

/**
 * A society the user is in (0405): a society row and the id of its group chat.
 */
public class MyJoinSocGroup extends RecommendSocGroup {
	private String groupId;

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
