/*
 * Robolectric tests of SettingsActivity: its five rows in order, the palette taken from preference
 * d, and the back arrow. Rows 0 and 1 open a dialog whose buttons store size or d in preferences
 * file f and then restart at SplashActivity; rows 2 to 4 start view or chooser intents.
 */
package com.solverel.rwaya24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences f = app.getSharedPreferences("f", Context.MODE_PRIVATE);
	/**
	 * JUnit creates a new instance for each test method, so this activity is built again each
	 * time, before the test sets any preference.
	 */
	private final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

	private ListView list() {
		return settings.findViewById(R.id.listview1);
	}

	/** Taps settings row {@code position} and answers the intent that it started, if any. */
	private Intent tapRow(int position) {
		// Rows are taken as laid-out children, so the position must be on screen.
		list().getChildAt(position).performClick();
		return shadowOf(settings).getNextStartedActivity();
	}

	/** Taps a button of the dialog that the last row tap opened, and checks that the app restarts at SplashActivity. */
	private void tapDialogButton(int id) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(id).performClick();
		// This consumes the next started intent, so every dialog tap must restart exactly once for
		// the loop in fontSizeStoresEachChoiceAndRestarts to line up.
		assertEquals(SplashActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void listsTheFiveRowsInTheStoredPaletteAndTheBackArrowCloses() {
		f.edit().putString("d", "d").commit();
		SettingsActivity light = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(0xff4860a0, ((ColorDrawable) light.findViewById(R.id.linear1).getBackground()).getColor());
		ListView list = light.findViewById(R.id.listview1);
		List<String> rows = new ArrayList<>();
		// Counts only laid-out children, so all five rows must fit on the test screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView row = list.getChildAt(i).findViewById(R.id.textview1);
			rows.add(row.getText().toString());
			assertEquals(0xff212121, row.getCurrentTextColor());
		}
		assertEquals(Arrays.asList("حجم الخط", "الثيمات", "تقييم التطبيق", "المزيد من التطبيقات", "مشاركة التطبيق"), rows);
		light.findViewById(R.id.imageview1).performClick();
		assertTrue(light.isFinishing());
	}

	@Test
	public void fontSizeStoresEachChoiceAndRestarts() {
		// buttons[i] pairs with sizes[i]: small gives 16, med 20 and big 30. Each pass taps row 0
		// again to get a new dialog.
		int[] buttons = {R.id.small, R.id.med, R.id.big};
		String[] sizes = {"16", "20", "30"};
		for (int i = 0; i < 3; i++) {
			tapRow(0);
			tapDialogButton(buttons[i]);
			assertEquals(sizes[i], f.getString("size", ""));
		}
	}

	@Test
	public void themeNormalSetsDAndDarkClearsIt() {
		tapRow(1);
		// The theme dialog uses the size dialog's button ids. small picks the normal theme and
		// stores d; med clears it, which reads back as empty text.
		tapDialogButton(R.id.small);
		assertEquals("d", f.getString("d", ""));
		assertEquals("الوضع العادي", ShadowToast.getTextOfLatestToast());
		tapRow(1);
		tapDialogButton(R.id.med);
		assertEquals("", f.getString("d", ""));
		assertEquals("الوضع الداكن", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rateOpensTheStorePage() {
		Intent view = tapRow(2);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()), view.getData());
	}

	@Test
	public void moreAppsOpensTheDevelopersPage() {
		Intent view = tapRow(3);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The developer page comes from the string resource dev, not from a fixed link.
		assertEquals(Uri.parse(app.getString(R.string.dev)), view.getData());
	}

	@Test
	public void shareTheAppSendsItsLinkThroughAChooser() {
		Intent chooser = tapRow(4);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("rwaya24\nلتحميل التطبيق\nhttps://play.google.com/store/apps/details?id=" + app.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
