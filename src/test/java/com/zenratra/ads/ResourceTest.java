/*
 * Robolectric tests for Resource, covering bid prices, sorting and disk checks after parse,
 * deleting files of assets inactive for 30 days, downloads, impression caps, tracking requests,
 * click intents and daily saved counts. A local HttpServer on a free port answers "video" for
 * every path, or 404 for paths starting with /missing, and records each path in requests. Tests
 * assert on those paths to learn what was fetched. JSON is written with single quotes, which list
 * turns into double quotes.
 */
package com.zenratra.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.common.utils.CacheUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ResourceTest {
	Context context;
	/**
	 * JUnit makes a new test object per test method, so each test starts with a new Resource.
	 */
	Resource resource = new Resource();
	HttpServer server;
	BlockingQueue<String> requests = new LinkedBlockingQueue<String>();

	@Before
	public void start() throws IOException {
		context = RuntimeEnvironment.getApplication();
		// Port 0 lets the system pick a free port, and url reads back the real one.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requests.add(path);
			byte[] body = "video".getBytes();
			// The 404 for /missing paths makes downLoad's isSuccessful check fail.
			exchange.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	// 一个素材的json, more是其余字段
	static String asset(String path, int prority, String more) {
		// more must begin with a comma. For example, asset("a.mp4", 1, ",'max_impression':2")
		// gives {'file_path':'a.mp4','prority':1,'max_impression':2}.
		return "{'file_path':'" + path + "','prority':" + prority + more + "}";
	}

	static String list(String... assets) {
		// Every single quote becomes a double quote, so values passed in cannot contain a single
		// quote of their own.
		return ("[" + String.join(",", assets) + "]").replace('\'', '"');
	}

	/**
	 * Writes the same "video" bytes the server sends, as if the file had been downloaded.
	 */
	static File onDisk(String path) throws IOException {
		File file = new File(Constants.publicResourceDir + path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "video".getBytes());
		return file;
	}

	static class Listener implements AdLoadListener {
		/**
		 * Either callback releases the latch. The fields are volatile because downloads report
		 * from another thread.
		 */
		CountDownLatch done = new CountDownLatch(1);
		volatile boolean success;
		volatile AdError error;

		public void loadSuccess() {
			success = true;
			done.countDown();
		}

		public void loadError(AdError error) {
			this.error = error;
			done.countDown();
		}

		Listener await() throws InterruptedException {
			// A 10-second limit makes a lost callback fail the test instead of hanging it.
			assertTrue(done.await(10, TimeUnit.SECONDS));
			return this;
		}
	}

	@Test
	public void bidPricesByAdType() {
		// A comma list in adtype gives each listed type the same price. The unparsable second call
		// leaves the earlier prices in place, and a type never listed gives 0.
		resource.parseBids(list("{'adtype':'video,interstitial','price':1.5}", "{'adtype':'banner','price':0.2}"));
		resource.parseBids("{not json");
		assertEquals(1.5, resource.getPrice("video"), 0);
		assertEquals(1.5, resource.getPrice(Constants.interstitial), 0);
		assertEquals(0.2, resource.getPrice("banner"), 0);
		assertEquals(0, resource.getPrice("native"), 0);
	}

	@Test
	public void parseSortsByPriorityAndFindsFilesOnDisk() throws IOException {
		onDisk("low.mp4");
		onDisk("high.mp4");
		// absent.mp4 has the top prority of 9 but has no file, so checkResource returns only the
		// two files on disk, higher prority first.
		resource.parse(context, list(asset("low.mp4", 1, ""), asset("absent.mp4", 9, ""), asset("high.mp4", 5, "")));
		List<Assets> available = resource.checkResource();
		assertEquals(2, available.size());
		assertEquals("high.mp4", available.get(0).getFilePath());
		assertEquals("low.mp4", available.get(1).getFilePath());
		String[] many = new String[32];	// 很多同优先级的素材
		for(int i = 0; i < many.length; i++) {
			many[i] = asset(i + ".mp4", i % 3, "");
		}
		onDisk("1.mp4");
		onDisk("2.mp4");
		// Of the 32 assets, only 1.mp4 (prority 1) and 2.mp4 (prority 2) are on disk, so 2.mp4
		// must come first.
		resource.parse(context, list(many));
		available = resource.checkResource();
		assertEquals("2.mp4", available.get(0).getFilePath());
		assertEquals("1.mp4", available.get(1).getFilePath());
	}

	void ageDeleteList(long seconds) {
		// Resource saves its delete list under this key. Subtracting seconds from each delTime
		// makes the entries look older at the next parse. The list must exist even after the asset
		// is re-enabled, or this loop throws.
		List<Assets> del = (List<Assets>) CacheUtils.get(context).getSerializable("video_del_assets_key");
		for(Assets assets : del) {
			assets.setDelTime(assets.getDelTime() - seconds);
		}
		CacheUtils.get(context).putSerializable("video_del_assets_key", (Serializable) del);
	}

	@Test
	public void inactiveFileIsDeletedAfter30Days() throws IOException {
		File old = onDisk("old.mp4");
		String inactive = list(asset("old.mp4", 1, ",'stauts':false"));
		resource.parse(context, inactive);
		// Aged 60 seconds short of 30 days, the file survives the next parse.
		ageDeleteList(2592000 - 60);
		resource.parse(context, inactive);
		assertTrue(old.exists());
		// Re-enabling takes the asset off the deletion clock, so aging it past 30 days at 734
		// still keeps the file.
		resource.parse(context, list(asset("old.mp4", 1, "")));	// 又启用了, 不再删除
		ageDeleteList(2592000 + 60);
		resource.parse(context, list(asset("old.mp4", 1, "")));
		assertTrue(old.exists());
		// Going inactive again restarts the clock, and aging past 30 days now deletes the file.
		resource.parse(context, inactive);
		ageDeleteList(2592000 + 60);
		resource.parse(context, inactive);
		assertFalse(old.exists());
	}

	@Test
	public void loadDownloadsTheMissingFile() throws Exception {
		resource.parse(context, list(asset("dl.mp4", 1, ",'file_url':'" + url("/dl.mp4") + "'")));
		// The file is not on disk yet, so no asset is available until a load downloads it.
		assertFalse(resource.hasAssets());
		Listener listener = new Listener();
		resource.loadAssets(listener);
		assertTrue(listener.await().success);
		assertEquals("video", new String(Files.readAllBytes(new File(Constants.publicResourceDir + "dl.mp4").toPath())));
		assertTrue(resource.hasAssets());
		Listener again = new Listener();
		// With the file now present, the second load reports success without waiting and makes no
		// new request, so requests holds only /dl.mp4.
		resource.loadAssets(again);
		assertTrue(again.success);
		assertEquals("[/dl.mp4]", requests.toString());
	}

	@Test
	public void loadGivesNoFillWhenNothingIsLeftToDownload() throws Exception {
		resource.parse(context, list(asset("missing.mp4", 1, ",'file_url':'" + url("/missing.mp4") + "'")));
		Listener failed = new Listener();
		resource.loadAssets(failed);
		// The 404 gives NO_FILL and leaves no file behind.
		assertEquals(AdError.NO_FILL, failed.await().error);
		assertFalse(new File(Constants.publicResourceDir + "missing.mp4").exists());
		Listener nothingLeft = new Listener();
		// The failed asset is not tried again. NO_FILL comes back without waiting, and no second
		// request is made.
		resource.loadAssets(nothingLeft);
		assertEquals(AdError.NO_FILL, nothingLeft.error);
		assertEquals("[/missing.mp4]", requests.toString());
	}

	@Test
	public void pickTheHighestPriorityUnderItsLimit() throws IOException {
		onDisk("a.mp4");
		onDisk("b.mp4");
		// b.mp4 has the higher prority but no max_impression, yet a.mp4 is the one picked. After
		// three shows, getAssets gives null and hasAssets is false.
		resource.parse(context, list(asset("a.mp4", 1, ",'max_impression':2"), asset("b.mp4", 5, "")));
		resource.showAssets("video", resource.getAssets());
		assertEquals("a.mp4", resource.getAssets().getFilePath());
		resource.showAssets("video", resource.getAssets());
		resource.showAssets("video", resource.getAssets());
		assertNull(resource.getAssets());
		assertFalse(resource.hasAssets());
	}

	@Test
	public void showCountsAndRequestsTheImpressionLink() throws Exception {
		onDisk("shown.mp4");
		resource.parse(context, list(asset("shown.mp4", 1, ",'max_impression':5,'tracking_impression':'" + url("/impression")
				+ "','interstitial_tracking_link':'" + url("/click") + "','interstitial_tracking_impression':'" + url("/interstitial") + "'")));
		Assets assets = resource.getAssets();
		// An interstitial show requests interstitial_tracking_impression, while a video show
		// requests tracking_impression. poll waits because these requests run on background
		// threads.
		resource.showAssets(Constants.interstitial, assets);
		assertEquals("/interstitial", requests.poll(10, TimeUnit.SECONDS));
		resource.showAssets("video", assets);
		assertEquals("/impression", requests.poll(10, TimeUnit.SECONDS));
		// Both shows count toward the same impression total, whatever the type.
		assertEquals(2, assets.getImpression());
	}

	@Test
	public void clickOpensTheTrackingLinkInABrowser() throws IOException {
		onDisk("clicked.mp4");
		resource.parse(context, list(asset("clicked.mp4", 1, ",'tracking_link':'market://details?id=a','video_tracking_link':'market://details?id=v'")));
		// An interstitial click opens tracking_link and a video click opens video_tracking_link.
		// Each is started as an ACTION_VIEW intent, read back from the application's shadow.
		resource.clickAssets(Constants.interstitial, context, resource.getAssets());
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("market://details?id=a", opened.getDataString());
		resource.clickAssets("video", context, resource.getAssets());
		assertEquals("market://details?id=v", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}

	@Test
	public void savedImpressionsLastTheDay() throws IOException {
		onDisk("day.mp4");
		String json = list(asset("day.mp4", 1, ",'max_impression':5"));
		resource.parse(context, json);
		resource.showAssets("video", resource.getAssets());
		// saveData stores the impression counts with the day, so a new Resource that parses the
		// same JSON on the same day gets back 1.
		resource.saveData(context);
		Resource restarted = new Resource();
		restarted.parse(context, json);
		assertEquals(1, restarted.getAssets().getImpression());
		// Overwriting the saved day with 0 makes the saved counts look like another day's, so they
		// are not restored.
		CacheUtils.get(context).putInt("video_day_key", 0);	// 另一天保存的
		Resource nextDay = new Resource();
		nextDay.parse(context, json);
		assertEquals(0, nextDay.getAssets().getImpression());
	}
}
