package com.example.dudao.bean;

/**
 * A society member offered for a group chat (0442): usertype "0", "1" or "2" when already in the chat.
 */
public class GroupMemberInfo extends SocGroupDetailsInfo {
}
