package com.example.dudao.activity;

import com.example.dudao.util.MyApplication;

/**
 * Closes the app's open screens: the ones MyApplication keeps.
 */
public class CloseActivityClass {

	public static MyApplication getInstance() {
		return MyApplication.getInstance();
	}
}
