/*
 * Shows a settings screen: a list of five labelled rows whose click handlers open a font-size
 * dialog, open a theme dialog, open the store page, open a developer link, or share the app. The
 * rows live in the settings list and are drawn by the inner adapter, which reads the shared
 * preferences "f" to choose its colours. The key "d" selects the colour scheme: "d" gives a white
 * list with dark text, and anything else gives dark backgrounds with white text. onCreate must
 * bind the views in initialize before initializeLogic builds the list and colours them.
 */
package com.solverel.rwaya24;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class SettingsActivity extends AppCompatActivity {

	private boolean isVisible = false;
	
	/**
	 * Each row is a map whose only key "s" holds the visible label; a row's index in this list
	 * decides which branch of the adapter's click handler it runs.
	 */
	private ArrayList<HashMap<String, Object>> settings = new ArrayList<>();
	/**
	 * Joins the lines of the share text built for row 4.
	 */
	private String nextLine = "\n";
	private String appname;
	private String storeLink;
	
	/**
	 * Shared by rows 2 and 3; each click sets both action and data again, so values left by the
	 * other row are overwritten.
	 */
	private Intent intent = new Intent();
	
	private LinearLayout linear1;
	private LinearLayout linear2;
	private ListView listview1;
	private TextView textview1;
	private ImageView imageview1;
	private SharedPreferences f;
	private AlertDialog.Builder dia;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.settings);
		initialize(_savedInstanceState);
		
		MobileAds.initialize(this);
		
		// Runs after initialize because it reads the preferences and views bound there.
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		listview1 = (ListView) findViewById(R.id.listview1);
		textview1 = (TextView) findViewById(R.id.textview1);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		// Every read and write of the "d" and "size" keys on this screen goes through this
		// preferences file.
		f = getSharedPreferences("f", Activity.MODE_PRIVATE);
		dia = new AlertDialog.Builder(this);
		
		// Returning true consumes the long press, so it never falls through to an ordinary click.
		listview1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				return true;
			}
		});
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				onBackPressed();
			}
		});
	}
	
	/**
	 * Loads the two strings reused by the share row, fills the five rows in the order that the
	 * click handler's position checks expect, then colours the header, list and system bars to
	 * match the "d" preference.
	 */
	private void initializeLogic() {
		appname = getResources().getString(R.string.app_name);
		storeLink = getResources().getString(R.string.storeLink);
		HashMap<String, Object> settinglist = new HashMap<>();
		settinglist.put("s", "حجم الخط");
		settings.add(settinglist);
		settinglist = new HashMap<>();
		settinglist.put("s", "الثيمات");
		settings.add(settinglist);
		settinglist = new HashMap<>();
		settinglist.put("s", "تقييم التطبيق");
		settings.add(settinglist);
		settinglist = new HashMap<>();
		settinglist.put("s", "المزيد من التطبيقات");
		settings.add(settinglist);
		settinglist = new HashMap<>();
		settinglist.put("s", "مشاركة التطبيق");
		settings.add(settinglist);
		if (f.getString("d", "").equals("d")) {
			linear1.setBackgroundColor(0xff4860A0);
			// The anonymous GradientDrawable subclass sets its own radius and colour and returns
			// itself, so a rounded background can be built in one expression; here it gives a
			// 30-pixel radius.
			listview1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xffffffff));
			_NavStatusBarColor("#4860A0", "#4860A0");
		}
		else {
			linear1.setBackgroundColor(0xff384858);
			listview1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xff182030));
			_NavStatusBarColor("#384858", "#384858");
		}
		listview1.setAdapter(new Listview1Adapter(settings));
		textview1.setText("الاعدادات");
		_RippleEffects("#16FFFFFF", imageview1);
		// When "data" holds any non-empty value, every key in "f" is removed, including "d" and
		// "size". The screen keeps the colours it chose above until it is built again.
		if (!f.getString("data", "").equals("")) { f.edit().clear().apply(); }
	}
	
	
	/**
	 * Replaces the view's whole background with a ripple in the given colour. The ripple has no
	 * content layer and no mask, so nothing is drawn until the view is touched.
	 */
	public void _RippleEffects(final String _color, final View _view) {
		RippleDrawable rippleDrawable = new RippleDrawable
		(
			ColorStateList.valueOf(Color.parseColor(_color)),
			null,
			null
		);
		_view.setBackground(rippleDrawable);
	}
	
	
	public void _NavStatusBarColor(final String _status, final String _nav) {
		// The check is strictly greater than LOLLIPOP, so API 21 itself is skipped and the bars
		// keep their default colours there.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
			
			Window w = getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// Any '#' is stripped and one is put back, so "4860A0" and "#4860A0" both parse to the
			// same colour.
			w.setStatusBarColor(Color.parseColor("#" + _status.replace("#", "")));
			w.setNavigationBarColor(Color.parseColor("#" + _nav.replace("#", "")));
		}
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both bounds are inclusive: for min 1 and max 6, nextInt(6) gives 0 to 5, and adding 1
		// gives 1 to 6. If max is less than min, the bound is zero or negative and nextInt throws
		// IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can hold entries whose value is false, so only keys mapped to true are
		// collected, each converted to a double.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts density-independent pixels to pixels for the current screen, for example 10 at
		// density 2.0 gives 20.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * Renders each settings row from the shared list and attaches that row's action; it holds no
	 * state of its own beyond the list it was given.
	 */
	public class Listview1Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			View _view = _v;
			// A recycled row view is reused as it is; only a new view is inflated, with no parent.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.cus, null);
			}
			
			// This local shadows the activity's linear1 field and refers to the row's own
			// container inside R.layout.cus.
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);
			
			// The click listener below captures _position, so each row runs the branch matching
			// its index in settings.
			textview1.setText(settings.get(_position).get("s").toString());
			linear1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					if (_position == 0) {
						// The dialog window is made transparent so that only the rounded white
						// backgrounds set below show around the content.
						AlertDialog font = new AlertDialog.Builder(SettingsActivity.this).create();
						View inflat = getLayoutInflater().inflate(R.layout.fonts, null);
						font.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
						font.setView(inflat);
						
						Button small = (Button)inflat.findViewById(R.id.small);
						Button big = (Button)inflat.findViewById(R.id.big);
						Button med = (Button)inflat.findViewById(R.id.med);
						LinearLayout bg = (LinearLayout)inflat.findViewById(R.id.bg);
						LinearLayout linear = (LinearLayout)inflat.findViewById(R.id.linear1);
						
						bg.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(15, 0xffffffff));
						linear.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(15, 0xffffffff));
						small.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(15, 1, 0xff5078A0, 0xffffffff));
						med.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(15, 1, 0xff5078A0, 0xffffffff));
						big.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(15, 1, 0xff5078A0, 0xffffffff));
						
						small.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								// Stores the size as the string "16", with med storing "20" and
								// big storing "30". commit writes synchronously, so the value is
								// on disk before SplashActivity starts. This dialog is not
								// dismissed and this activity is not finished.
								f.edit().putString("size", "16").commit();
								startActivity(new Intent(getApplicationContext(), SplashActivity.class));
							}
						});
						
						med.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								f.edit().putString("size", "20").commit();
								startActivity(new Intent(getApplicationContext(), SplashActivity.class));
							}
						});
						
						big.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								f.edit().putString("size", "30").commit();
								startActivity(new Intent(getApplicationContext(), SplashActivity.class));
							}
						});
						font.setCancelable(true);
						font.show();
					}
					if (_position == 1) {
						AlertDialog theme = new AlertDialog.Builder(SettingsActivity.this).create();
						// Reuses the font dialog layout, relabels its title and first two buttons,
						// and hides the third, leaving two choices.
						View inflat = getLayoutInflater().inflate(R.layout.fonts, null);
						theme.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
						theme.setView(inflat);
						
						Button small = (Button)inflat.findViewById(R.id.small);
						Button big = (Button)inflat.findViewById(R.id.big);
						Button med = (Button)inflat.findViewById(R.id.med);
						LinearLayout bg = (LinearLayout)inflat.findViewById(R.id.bg);
						TextView text = (TextView)inflat.findViewById(R.id.textview);
						LinearLayout linear = (LinearLayout)inflat.findViewById(R.id.linear1);
						
						text.setText("شكل التطبيق");
						small.setText("الوضع العادي");
						med.setText("الوضع الداكن");
						med.setTextSize(16);
						big.setVisibility(View.GONE);
						bg.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(15, 0xffffffff));
						linear.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(15, 0xffffffff));
						small.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(15, 1, 0xff5078A0, 0xffffffff));
						med.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(15, 1, 0xff5078A0, 0xffffffff));
						big.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(15, 1, 0xff5078A0, 0xffffffff));
						
						small.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								theme.dismiss();
								SketchwareUtil.showMessage(getApplicationContext(), "الوضع العادي");
								// Writes "d" only when the key is empty. If it already holds "d",
								// or any other non-empty value, it is left as it is. Either way
								// the dialog closes and SplashActivity is launched.
								if (f.getString("d", "").equals("")) {
									f.edit().putString("d", "d").commit();
								}
								startActivity(new Intent(getApplicationContext(), SplashActivity.class));
							}
						});
						
						med.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								theme.dismiss();
								SketchwareUtil.showMessage(getApplicationContext(), "الوضع الداكن");
								// Clears "d" only when it currently equals "d". Any other value,
								// empty or not, is already treated as the dark scheme by every
								// colour check here.
								if (f.getString("d", "").equals("d")) {
									f.edit().putString("d", "").commit();
								}
								startActivity(new Intent(getApplicationContext(), SplashActivity.class));
							}
						});
						theme.setCancelable(true);
						theme.show();
					}
					if (_position == 2) {
						intent.setAction(Intent.ACTION_VIEW);
						// The store link string is used as a prefix with the package name
						// appended, the same URL that the share row puts in its text.
						intent.setData(Uri.parse(getString(R.string.storeLink) + getPackageName()));
						startActivity(intent);
					}
					if (_position == 3) {
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(getResources ().getString(R.string.dev)));
						startActivity(intent);
					}
					if (_position == 4) {
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_TEXT, appname.concat(nextLine.concat("لتحميل التطبيق".concat(nextLine.concat(storeLink + getPackageName())))));
						// Wrapping the intent in a chooser makes the system ask for a target app
						// on each share.
						startActivity(Intent.createChooser(i, "مشاركة التطبيق عبر"));
					}
				}
			});
			// Checked on every getView call, so rows drawn after a preference change follow the
			// current value of "d".
			if (f.getString("d", "").equals("d")) {
				linear1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(15, 2, 0xffEEEEEE, 0xffffffff));
				textview1.setTextColor(0xff212121);
			}
			else {
				linear1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(15, 2, 0xff37474F, 0xff182030));
				textview1.setTextColor(0xffffffff);
			}
			
			notifyDataSetChanged();
			
			return _view;
		}
	}
	
	
}
