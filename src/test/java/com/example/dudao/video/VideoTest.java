package com.example.dudao.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dudao.AppTestBase;
import com.example.dudao.R;
import com.example.dudao.activity.ui.TvVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VideoTest extends AppTestBase {

	@Test
	public void detailShowsTheVideoAndItsComments() {
		Bundle bundle = new Bundle();
		bundle.putString("id", "1");
		TvVideoActivity detail = Robolectric.buildActivity(TvVideoActivity.class,
				new Intent().putExtra("bundle", bundle)).setup().get();
		ListView comments = detail.findViewById(R.id.lv_vido_pllb);
		await(() -> comments.getAdapter() != null && ((ListView) detail.findViewById(R.id.list)).getAdapter() != null);
		assertEquals("一分钟读懂《论语》", ((TextView) detail.findViewById(R.id.tv_pl_bt)).getText().toString());
		assertEquals(2, comments.getAdapter().getCount());
	}
}
