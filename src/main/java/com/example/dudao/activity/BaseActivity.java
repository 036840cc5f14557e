package com.example.dudao.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Superclass of the app's screens: a support FragmentActivity, so screens with tabs of fragments
 * can use getSupportFragmentManager().
 */
public class BaseActivity extends FragmentActivity {
}
