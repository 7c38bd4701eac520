/*
 * Checks that a push item is shown by joining its relative recurl to the "rootURL" extra, fetching
 * that JSON and filling the title, date, source and body into the page template.
 */
package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.until;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.elrevia.wenchang.model.NewPush;
import com.seldevik.gov.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ShowPushNewActivityTest {
	@Before
	public void site() throws Exception {
		Shown.site();
	}

	@Test
	public void showsTheJsonInTheTemplate() throws Exception {
		NewPush item = new NewPush();
		// A relative path; together with rootURL it names the JSON record.
		item.setRecurl("201311/t20131108_1105143.json");
		item.setTitle("机构设置");
		Intent intent = new Intent().putExtra("item", item).putExtra("rootURL", "http://portal-c.example/app/zhengwu/");
		Activity a = Robolectric.buildActivity(ShowPushNewActivity.class, intent).setup().get();
		ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webView));
		// String.valueOf turns a null data into the text "null", so the contains check simply
		// stays false until the page arrives.
		until(() -> String.valueOf(web.getLastLoadDataWithBaseURL().data).contains("<h3>"));
		// The date and source line is not on the item, so it must come from the fetched JSON.
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<h3>机构设置</h3>\n<p>2013-11-08 农业厅办公室</p>\n"
				+ "<div><p>农业厅设办公室、人事处、计财处等内设机构。</p></div>"));
	}
}
