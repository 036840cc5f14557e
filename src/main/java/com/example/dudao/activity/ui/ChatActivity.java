/*
 * Loads the conversation with create set to true, so a first chat starts empty, and lists each
 * message as sender and text. Sending builds a text message, marks it a group message when
 * chatType is 2, hands it to the chat manager and rebuilds the list. chatType defaults to 1 when
 * the extra is missing.
 */
package com.example.dudao.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * 聊天：与一个用户（chatType 1）或一个群（chatType 2）的会话，经环信收发文字消息。
 * Extras (top level): userId = the user or group chatted with, chatToName = the title; a society's
 * chat also has groupId (the society, whose id is its chat group's). A group chat invites members
 * through AddMemberToGroupActivity.
 */
public class ChatActivity extends BaseActivity implements OnClickListener {

	private String toChatUsername;
	private int chatType;
	private EMConversation conversation;
	private ArrayAdapter<String> adapter;
	private EditText et_sendmessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		Intent intent = getIntent();
		toChatUsername = intent.getStringExtra("userId");
		chatType = intent.getIntExtra("chatType", 1);
		((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("chatToName"));
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		// Only group chats show the invite button.
		if (chatType == 2) {
			findViewById(R.id.btn_invite).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_invite).setOnClickListener(this);
		}
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
				chatType == 2 ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
		showMessages();
	}

	private void showMessages() {
		adapter.clear();
		for (EMMessage message : conversation.getAllMessages()) {
			// Each body is taken as a text body, the only kind this screen sends.
			adapter.add(message.getFrom() + "：" + ((EMTextMessageBody) message.getBody()).getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_send:
			String content = et_sendmessage.getText().toString().trim();
			// Blank or whitespace-only input sends nothing.
			if (content.length() > 0) {
				EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
				if (chatType == 2) {
					message.setChatType(EMMessage.ChatType.GroupChat);
				}
				EMClient.getInstance().chatManager().sendMessage(message);
				et_sendmessage.setText("");
				// Rebuilds the whole list from the conversation after sending.
				showMessages();
			}
			break;
		case R.id.btn_invite:
			Intent intent = new Intent(this, AddMemberToGroupActivity.class);
			Bundle bundle = new Bundle();
			// The invite screen gets the chat group id here and, from the opener's groupId extra,
			// the society id, both inside a bundle named bundle.
			bundle.putString("CurrentGroupId", toChatUsername);
			bundle.putString("SocGroupId", getIntent().getStringExtra("groupId"));
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
