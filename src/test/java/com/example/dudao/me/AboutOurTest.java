/*
 * Opens the About screen and waits until its WebView has loaded some URL. It then checks that the
 * URL is Contants.DUDAO_GYWM followed by about.html.
 */
package com.example.dudao.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.example.dudao.AppTestBase;
import com.example.dudao.R;
import com.example.dudao.activity.ui.AboutOurActivity;
import com.example.dudao.http.Contants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutOurTest extends AppTestBase {

	@Test
	public void showsTheAboutPageTheBackendNames() {
		AboutOurActivity about = Robolectric.setupActivity(AboutOurActivity.class);
		WebView page = (WebView) about.findViewById(R.id.webview);
		// The load may happen after setup, so the test waits for any loaded URL before comparing.
		await(() -> shadowOf(page).getLastLoadedUrl() != null);
		assertEquals(Contants.DUDAO_GYWM + "about.html", shadowOf(page).getLastLoadedUrl());
	}
}
