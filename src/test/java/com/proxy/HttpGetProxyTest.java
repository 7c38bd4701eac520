/*
 * Checks HttpGetProxy with a remote video: after startDownload the buffer file named v1 reaches
 * 1000 bytes, the oldest file already in the folder is removed while the newer one stays, and the
 * local URL serves the whole video or an open byte range identical to the remote bytes.
 */
package com.proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilano.gov.activity.Shown;
import com.elrevia.net.Ajax;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HttpGetProxyTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void answersTheRemoteBytesFromBufferAndRemote() throws Exception {
		Shown.site();
		byte[] remote = Files.readAllBytes(Paths.get("stubs/site/www.portal-b.example/wcgov/app/video/video.mp4"));
		File oldest = dir.newFile("oldest");
		// An early modification time makes this the oldest file, the one expected to be removed.
		oldest.setLastModified(1000000L);
		File newer = dir.newFile("newer");

		HttpGetProxy proxy = new HttpGetProxy(dir.getRoot().getPath(), 1000, 2);
		proxy.startDownload("v1", "http://www.portal-b.example/wcgov/app/video/video.mp4", true);
		File buffer = new File(dir.getRoot(), "v1");
		// Waits up to five seconds, 500 sleeps of 10 ms, for the buffer to fill.
		for (int i = 0; i < 500 && buffer.length() < 1000; i++) {
			Thread.sleep(10);
		}
		assertEquals(1000, buffer.length());
		assertFalse(oldest.exists());
		assertTrue(newer.exists());

		HttpURLConnection whole = (HttpURLConnection) new URL(proxy.getLocalURL("v1")).openConnection();
		assertEquals(200, whole.getResponseCode());
		assertArrayEquals(remote, Ajax.readAll(whole.getInputStream()));

		HttpURLConnection range = (HttpURLConnection) new URL(proxy.getLocalURL("v1")).openConnection();
		// 600 lies inside the buffer, yet the range runs to the end; for a file of N bytes the
		// header must read bytes 600-(N-1)/N.
		range.setRequestProperty("Range", "bytes=600-");
		assertEquals(206, range.getResponseCode());
		assertEquals("bytes 600-" + (remote.length - 1) + "/" + remote.length, range.getHeaderField("Content-Range"));
		assertArrayEquals(Arrays.copyOfRange(remote, 600, remote.length), Ajax.readAll(range.getInputStream()));
	}
}
