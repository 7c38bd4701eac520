/*
 * Checks that ClientParam.loadParamFromRemote fills version from iversion and appurl from apkurl,
 * along with the search URL and app name, from what the agency host serves.
 */
package com.elrevia.wenchang.model;

import static com.brilano.gov.activity.Shown.until;
import static org.junit.Assert.assertEquals;

import com.brilano.gov.activity.Shown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClientParamTest {
	@Test
	public void readsIversionIntoVersionAndApkurlIntoAppurl() throws Exception {
		Shown.site();
		final ClientParam cs = new ClientParam();
		cs.loadParamFromRemote("http://www.agency.example/");
		// The load completes later, so the assertions wait until appname is set.
		until(() -> cs.getAppname() != null);
		assertEquals("1", cs.getVersion());
		assertEquals("http://www.agency.example/app.apk", cs.getAppurl());
		assertEquals("http://www.agency.example/search/", cs.getSearchurl());
		assertEquals("农业政务", cs.getAppname());
	}
}
