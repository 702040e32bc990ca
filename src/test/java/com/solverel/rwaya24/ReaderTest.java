/*
 * Robolectric tests of the reading path. Each test serves a temporary folder through ChapterServer
 * on a free port, points Net at it with the rwaya24.server property, and opens TextActivity as
 * SplashActivity does. They check the cached copy in the files directory, the error and progress
 * views, the size and palette read from preferences, and the copy, share, back and banner
 * controls.
 */
package com.solverel.rwaya24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import chapterserver.ChapterServer;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
	static final String TITLE = "الفصل الأول";
	static final String CHAPTER = "سطر أول\nسطر ثان";

	/**
	 * Each test gets a new folder, deleted afterwards, so no test's files reach another test's
	 * server.
	 */
	@Rule public TemporaryFolder chapters = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences f = app.getSharedPreferences("f", Context.MODE_PRIVATE);
	private HttpServer server;

	@Before
	public void startServer() throws IOException {
		Files.write(chapters.newFile("1.txt").toPath(), CHAPTER.getBytes(StandardCharsets.UTF_8));
		// empty.txt has no bytes, so the server answers it with 200 and an empty body.
		chapters.newFile("empty.txt");
		serve();
	}

	private void serve() throws IOException {
		// Port 0 lets the system pick a free port. The property can only be set after start,
		// because only then is the port known.
		server = ChapterServer.start(0, chapters.getRoot());
		System.setProperty("rwaya24.server", "http://localhost:" + server.getAddress().getPort() + "/");
	}

	@After
	public void stopServer() {
		server.stop(0);
		// Clearing the property makes Net fall back to SERVER in test classes that set none.
		System.clearProperty("rwaya24.server");
	}

	/** Opens chapter file {@code name} as SplashActivity does, and waits for its fetch. */
	private TextActivity open(String name) throws InterruptedException {
		f.edit().putString("p", name).commit();
		// setup() runs the activity through create, start and resume before the fetch is awaited.
		TextActivity a = Robolectric.buildActivity(TextActivity.class, new Intent(app, TextActivity.class).putExtra("n", TITLE)).setup().get();
		awaitFetch();
		return a;
	}

	/** Net fetches on a thread named after the chapter's title; its answer is posted to the main looper. */
	static void awaitFetch() throws InterruptedException {
		// Polls every 10 ms for up to 500 tries, about 5 seconds, until no live thread has TITLE's
		// name. A timeout falls through to the idle without failing.
		for (int i = 0; i < 500 && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals(TITLE)); i++) {
			Thread.sleep(10);
		}
		// Runs the tasks queued on the main looper, so posted updates show before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The tests expect the cached copy under the same file name in the app's files directory.
	 */
	private File cache(String name) {
		return new File(app.getFilesDir(), name);
	}

	private static List<TextView> rows(Activity a) {
		ListView list = a.findViewById(R.id.listview1);
		List<TextView> rows = new ArrayList<>();
		// getView with a null convertView inflates a new row for each position. An unset adapter
		// gives an empty list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list).findViewById(R.id.textview1));
		}
		return rows;
	}

	private static List<String> texts(Activity a) {
		List<String> texts = new ArrayList<>();
		for (TextView row : rows(a)) {
			texts.add(row.getText().toString());
		}
		return texts;
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static int background(Activity a, int id) {
		return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
	}

	private View menuRow(TextActivity a, int id) {
		// Tapping more opens a PopupWindow. The shadow's latest popup is that menu, and its
		// content holds the rows.
		a.findViewById(R.id.more).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		return popup.getContentView().findViewById(id);
	}

	private String sharedText() {
		// Expected copy and share text: the app line, the title, the chapter, an Arabic closing
		// line and the store link. No newline separates CHAPTER from the closing line.
		return "rwaya24\n" + TITLE + "\n" + CHAPTER + "لقراءة بقية الرواية\nhttps://play.google.com/store/apps/details?id=" + app.getPackageName();
	}

	@Test
	public void launcherOpensTheChapterListAndSettings() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The test resolves the launcher activity from the manifest rather than naming
		// SplashActivity, so it also checks which activity starts the app.
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		ListView list = splash.findViewById(R.id.listview1);
		assertEquals(app.getResources().getStringArray(R.array.chapters).length, list.getAdapter().getCount());
		assertEquals(app.getResources().getStringArray(R.array.chapters)[2], list.getAdapter().getItem(2));
		splash.findViewById(R.id.settings).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tappingAChapterStoresItsFileAndOpensItWithItsTitle() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ListView list = splash.findViewById(R.id.listview1);
		// Position 1 must store 2.txt, because file names count from 1.
		list.performItemClick(null, 1, 1);
		assertEquals("2.txt", f.getString("p", ""));
		Intent started = shadowOf(splash).getNextStartedActivity();
		assertEquals(TextActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(app.getResources().getStringArray(R.array.chapters)[1], started.getStringExtra("n"));
	}

	@Test
	public void readsTheChapterCachesItAndShowsItsLinesInTheStoredSizeAndPalette() throws Exception {
		// The stored size of 30 must come back as a text size of 30 for the rows and the title. A
		// d of "d" must give the light palette's colors.
		f.edit().putString("size", "30").putString("d", "d").commit();
		TextActivity a = open("1.txt");
		assertEquals(TITLE, ((TextView) a.findViewById(R.id.part)).getText().toString());
		assertEquals(Arrays.asList(CHAPTER.split("\n")), texts(a));
		assertTrue(shown(a, R.id.listview1));
		assertFalse(shown(a, R.id.progressBar));
		assertEquals(CHAPTER, FileUtil.readFile(cache("1.txt").getPath()));
		assertEquals(30f, rows(a).get(0).getTextSize(), 0.01f);
		assertEquals(30f, ((TextView) a.findViewById(R.id.part)).getTextSize(), 0.01f);
		assertEquals(0xff212121, rows(a).get(0).getCurrentTextColor());
		assertEquals(0xff4860a0, background(a, R.id.linear1));
	}

	@Test
	public void anythingButDPicksTheDarkPalette() throws Exception {
		f.edit().putString("d", "x").commit();
		TextActivity a = open("1.txt");
		assertEquals(0xfffafafa, rows(a).get(0).getCurrentTextColor());
		assertEquals(0xff384858, background(a, R.id.linear1));
		SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(0xff384858, background(s, R.id.linear1));
	}

	@Test
	public void anUnchangedAnswerLeavesTheCacheAlone() throws Exception {
		FileUtil.writeFile(cache("1.txt").getPath(), CHAPTER);
		// A known old time: if the fetch rewrote the cache, lastModified would change, so an equal
		// answer must leave the file untouched.
		assertTrue(cache("1.txt").setLastModified(1000));
		open("1.txt");
		assertEquals(1000, cache("1.txt").lastModified());
	}

	@Test
	public void failedFetchWithNothingCachedShowsTheErrorAndRetryFetchesAgain() throws Exception {
		// With the server stopped the connection fails, so Net reports through onErrorResponse.
		server.stop(0);
		TextActivity a = open("1.txt");
		assertTrue(shown(a, R.id.error));
		assertEquals("خطأ في الأتصال بالإنترنت!", ShadowToast.getTextOfLatestToast());
		assertEquals(new ArrayList<String>(), texts(a));

		// serve starts a new server on a new port and updates the property, which Net reads again
		// on the retry's fetch.
		serve();
		a.findViewById(R.id.retry).performClick();
		// Retry hides the error view at once, before its fetch finishes, so this is checked ahead
		// of awaitFetch.
		assertFalse(shown(a, R.id.error));
		awaitFetch();
		assertEquals(Arrays.asList(CHAPTER.split("\n")), texts(a));
		assertTrue(shown(a, R.id.listview1));
	}

	@Test
	public void failedFetchShowsTheCachedCopy() throws Exception {
		FileUtil.writeFile(cache("1.txt").getPath(), "نسخة\nمحفوظة");
		server.stop(0);
		TextActivity a = open("1.txt");
		assertEquals(Arrays.asList("نسخة", "محفوظة"), texts(a));
		assertTrue(shown(a, R.id.listview1));
		assertFalse(shown(a, R.id.error));
		assertFalse(shown(a, R.id.progressBar));
	}

	@Test
	public void anEmptyOrHtmlAnswerShowsTheErrorViewAndIsNotCached() throws Exception {
		// empty.txt answers 200 with no body, and missing.txt gets the 404 HTML page. Both must
		// show the nothing-to-show toast and leave no cache file.
		for (String name : new String[] {"empty.txt", "missing.txt"}) {
			TextActivity a = open(name);
			assertTrue(name, shown(a, R.id.error));
			assertEquals(name, "لا يوجد شيء لعرضة!", ShadowToast.getTextOfLatestToast());
			assertFalse(name, cache(name).exists());
		}
	}

	@Test
	public void copyPutsTheChapterWithTheStoreLinkOnTheClipboard() throws Exception {
		TextActivity a = open("1.txt");
		menuRow(a, R.id.li1).performClick();
		ClipboardManager cb = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(sharedText(), cb.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("تم نسخ الفصل!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheSameTextThroughAChooser() throws Exception {
		TextActivity a = open("1.txt");
		menuRow(a, R.id.li2).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(sharedText(), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backArrowClosesTheChapter() throws Exception {
		TextActivity a = open("1.txt");
		a.findViewById(R.id.back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void theBannerIsPlacedInTheAdContainer() throws Exception {
		TextActivity a = open("1.txt");
		FrameLayout container = a.findViewById(R.id.ad_view_container);
		assertEquals(1, container.getChildCount());
		assertTrue(container.getChildAt(0) instanceof AdView);
	}
}
