/*
 * Shows one chapter of text as a scrollable list of lines, with a bottom banner ad and a popup
 * menu to copy or share the chapter. onCreate wires the views and listeners, then initializeLogic
 * shows any cached copy of the chapter from the package data directory and applies one of two
 * colour palettes chosen by the "d" preference. Net then asks for a fresh copy; a usable reply
 * overwrites the cache and rebuilds the list, while a failed request falls back to the cache or
 * shows the error panel. The field list is shared state: each load replaces it, and the adapter
 * reads rows straight from it.
 */
package com.solverel.rwaya24;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class TextActivity extends AppCompatActivity {
	private FrameLayout adContainerView;
	private AdView adView;
	
	/**
	 * Handed to every adapter as its data list, but rows and the row count come from list, not
	 * from this.
	 */
	private ArrayList<HashMap<String, Object>> textList = new ArrayList<>();
	
	/**
	 * One entry per line of the chapter text, replaced as a whole on each load; the adapter reads
	 * it directly, so it must be set before the adapter is attached.
	 */
	private ArrayList<String> list = new ArrayList<>();
	/**
	 * Name of the cached chapter file, taken from the "p" preference; it is joined to the package
	 * data directory for reads and writes and is also passed to the Net request.
	 */
	private String chapterFile;
	private String partName;
	private String appname;
	private String storeLink;
	private String textBody;
	/**
	 * Separator used when building the copied or shared chapter text.
	 */
	private String nextLine = "\n";
	private boolean initialLayoutComplete;
	
	/**
	 * Holds the chapter file name ("p"), the palette flag ("d") and the text size ("size").
	 */
	private SharedPreferences f;
	
	private LinearLayout linear1;
	private LinearLayout appbar;
	private ListView listview1;
	private ImageView more;
	private TextView part;
	private ImageView back;
	private ProgressBar progressBar;
	private LinearLayout error;
	private ImageView wifiError;
	private TextView errorMsg;
	private Button retry;
	
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.text);
		initialize(_savedInstanceState);
		MobileAds.initialize(this);
		AdMob.IntertitialLoad(this);
		// استدعاء من xml   البانر 
		adContainerView = findViewById(R.id.ad_view_container);		
		// بدء الاعلان 
		adView = new AdView(this);

        // Specify an ad unit ID.
        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        
        //بعض المتغيراات لامور متعلقه بالبانر 
    // banner ad size code 
  DisplayMetrics displayMetrics = new DisplayMetrics();
    // The adaptive banner wants a width in dp, so pixels are divided by density; for example 1080
    // px at density 2.75 gives 392.7, which the int cast truncates to 392.
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    float density = displayMetrics.density;
    float adWidthPixels = displayMetrics.widthPixels;
    int adWidth = (int) (adWidthPixels / density);		                
    adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth));
		adView.loadAd(new AdRequest.Builder().build());
		// The banner goes into the container only after its size and request are set.
		adContainerView.addView(adView);
		initializeLogic();
		// Runs after the cached text is shown, so a slow or failed request leaves the cached
		// chapter on screen.
		Net();
	}
	@Override
    public void onBackPressed() {
		// Runs before the superclass call, while the activity is still open.
		AdMob.Ads(this);
		super.onBackPressed();
	}

	private void initialize(Bundle _savedInstanceState) {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		appbar = (LinearLayout) findViewById(R.id.appbar);
		listview1 = (ListView) findViewById(R.id.listview1);
		more = (ImageView) findViewById(R.id.more);
		part = (TextView) findViewById(R.id.part);
		back = (ImageView) findViewById(R.id.back);
		wifiError = (ImageView) findViewById(R.id.wifiError);
		errorMsg = (TextView) findViewById(R.id.errorMsg);
		retry = (Button) findViewById(R.id.retry);
		// A private preference file shared by name with the rest of the app; a missing "p" yields
		// an empty file name.
		f = getSharedPreferences("f", Activity.MODE_PRIVATE);
		chapterFile = f.getString("p", "");
		// The part title comes from the launching Intent's "n" extra and may be null if the extra
		// is absent.
		partName = getIntent().getStringExtra("n");
		appname = getResources().getString(R.string.app_name);
		storeLink = getResources().getString(R.string.storeLink);

		// Retry uses progressBar and error, which initializeLogic assigns; it shows the spinner
		// again and repeats the whole request.
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				progressBar.setVisibility(View.VISIBLE);
				error.setVisibility(View.GONE);
				Net();
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				onBackPressed();
			}
		});
		
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// A new popup is inflated on every tap; the final true makes it focusable, and it
				// is anchored just below the more button.
				final View popupView = getLayoutInflater().inflate(R.layout.menu, null);
				final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
				popupWindow.showAsDropDown(more, 0, 0);
				LinearLayout bg = popupView.findViewById(R.id.bg);
				LinearLayout li1 = popupView.findViewById(R.id.li1);
				LinearLayout li2 = popupView.findViewById(R.id.li2);
				LinearLayout li3 = popupView.findViewById(R.id.li3);
				LinearLayout li4 = popupView.findViewById(R.id.li4);
				TextView tv1 = popupView.findViewById(R.id.tv1);
				TextView tv2 = popupView.findViewById(R.id.tv2);
				LinearLayout li5 = popupView.findViewById(R.id.li5);
				
				_RippleEffects ("#16FFFFFF", li1);
				_RippleEffects ("#16FFFFFF", li2);
				_RippleEffects ("#16FFFFFF", li3);
				_RippleEffects ("#16FFFFFF", li4);
				_RippleEffects ("#16FFFFFF", li5);
				
				tv1.setText("نسخ الفصل");
				tv2.setText("مشاركة الفصل");
				
				// The menu layout has five rows, but only copy (li1) and share (li2) are used
				// here.
				li3.setVisibility(View.GONE);
				li4.setVisibility(View.GONE);
				li5.setVisibility(View.GONE);
				
				// The popup background follows the same palette switch as the main screen.
				if (f.getString("d", "").equals("d")) {
					bg.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xff4860a0));
				}
				else {
					bg.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xff384858));
				}
				
				li1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						try {
							ClipboardManager cb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							// The text is appname, newline, partName, newline, the cached file
							// contents, a fixed closing phrase, newline, then storeLink followed
							// by the package name; no newline is added between the file contents
							// and that phrase. With appname "A", part "P" and file "x", it starts
							// "A\nP\nx".
							ClipData clip = ClipData.newPlainText("clipboard", appname.concat(nextLine.concat(partName.concat(nextLine)).concat(FileUtil.readFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/".concat(chapterFile)))).concat("لقراءة بقية الرواية".concat(nextLine.concat(storeLink.concat(getPackageName()))))));
							cb.setPrimaryClip(clip);
							TastyToast.makeText(getApplicationContext(), "تم نسخ الفصل!", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
							popupWindow.dismiss();
						} catch (Exception e) {
							showMessage("لا شيء لنسخة!");
						}
					}
				});
				
				li2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						try {
							Intent i = new Intent(Intent.ACTION_SEND);
							i.setType("text/plain");
							// Builds the same text as the copy action and hands it to a system
							// chooser as plain text.
							i.putExtra(Intent.EXTRA_TEXT, appname.concat(nextLine.concat(partName.concat(nextLine)).concat(FileUtil.readFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/".concat(chapterFile)))).concat("لقراءة بقية الرواية".concat(nextLine.concat(storeLink.concat(getPackageName()))))));
							startActivity(Intent.createChooser(i, "مشاركة الفصل عبر"));
							popupWindow.dismiss();

						} catch (Exception e){

							showMessage("لا شيء لمشاركتة");
						}
					}
				});
			}
		});
	}
	
	private void initializeLogic() {
		// These two views are found here rather than in initialize, so the retry listener and Net
		// callbacks rely on this method having run.
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		error = (LinearLayout) findViewById(R.id.error);
		
		progressBar.setVisibility(View.VISIBLE);
		part.setText(getIntent().getStringExtra("n"));
		_RippleEffects ("#16FFFFFF", back);
		_RippleEffects ("#16FFFFFF", more);
		// The cache is read twice, once to test for emptiness and once to split, so a file of only
		// newlines still passes the test yet yields no rows.
		if (!FileUtil.readFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/".concat(chapterFile))).equals("")) {
			list = new ArrayList<String>(Arrays.asList(FileUtil.readFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/".concat(chapterFile))).split("\n")));
			listview1.setAdapter(new Listview1Adapter(textList));
			progressBar.setVisibility(View.GONE);
			listview1.setVisibility(View.VISIBLE);
		}
		// The stored size is a string parsed as a double; a non-numeric value would throw
		// NumberFormatException here and again in every row.
		if (!f.getString("size", "").equals("")) {
			part.setTextSize((float)Double.parseDouble(f.getString("size", "")));
		}
		// When "d" equals "d", the blue palette with white panels is used; any other value,
		// including unset, gives the dark palette.
		if (f.getString("d", "").equals("d")) {
			linear1.setBackgroundColor(0xff4860a0);
			appbar.setBackgroundColor(0xff4860a0);
			errorMsg.setTextColor(0xff212121);
			listview1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xffffffff));
			error.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xffffffff));
			progressBar.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xffffffff));
			_NavStatusBarColor("#4860A0", "#4860A0");
			
			wifiError.setColorFilter(0xff4860a0, PorterDuff.Mode.MULTIPLY);
			retry.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xff4860a0));
		}
		else {
			retry.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xff384858));
			linear1.setBackgroundColor(0xff384858);
			appbar.setBackgroundColor(0xff384858);
			errorMsg.setTextColor(0xffffffff);
			wifiError.setColorFilter(0xffffffff, PorterDuff.Mode.MULTIPLY);
			listview1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xff182030));
			error.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xff182030));
			progressBar.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xff182030));
			_NavStatusBarColor("#384858", "#384858");
		}
	}
	public void Net() {
		// Both callbacks switch to the UI thread before touching views, whatever thread Net
		// delivers them on.
		Net.data().GET(partName, chapterFile, new Net.Code() { 
			@Override
			public void onResponse(String _responseData, String _responseCode) {
				runOnUiThread( new Runnable() {
					@Override
					public void run() {
						// An empty reply, or one containing "DOCTYPE html", is treated as having
						// no chapter text and shows the error panel even if a cached copy exists.
						if (_responseData.isEmpty() || _responseData.contains("DOCTYPE html")) {
							showMessage("لا يوجد شيء لعرضة!");
							progressBar.setVisibility(View.GONE);
							error.setVisibility(View.VISIBLE);
						} else {
							try {
								// The cache is rewritten only when the reply differs from what is
								// stored.
								if (!_responseData.equals(FileUtil.readFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/".concat(chapterFile))))) {
									FileUtil.writeFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/".concat(chapterFile)), _responseData);
								}
								// split drops trailing empty strings, so "a\n\nb\n" becomes three
								// rows: "a", "", "b".
								list = new ArrayList<String>(Arrays.asList(_responseData.split("\n")));
								listview1.setAdapter(new Listview1Adapter(textList));
								progressBar.setVisibility(View.GONE);
								listview1.setVisibility(View.VISIBLE);
							} catch (Exception e) {
								progressBar.setVisibility(View.GONE);
								error.setVisibility(View.VISIBLE);
							}
						}
					}
				});
			}

			@Override
			public void onErrorResponse(final String _message) {
				runOnUiThread(new Runnable() {
					public void run() {
						if (!FileUtil.readFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/".concat(chapterFile))).equals("")) {
							list = new ArrayList<String>(Arrays.asList(FileUtil.readFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/".concat(chapterFile))).split("\n")));
							listview1.setAdapter(new Listview1Adapter(textList));
							listview1.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.GONE);
						} else {
							TastyToast.makeText(getApplicationContext(), "خطأ في الأتصال بالإنترنت!", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
							progressBar.setVisibility(View.GONE);
							error.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		});
	}
	
	/**
	 * Row views read the activity's list field, preference file and inflater directly, so this
	 * adapter depends on the enclosing activity's state.
	 */
	public class Listview1Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			// The count follows list, so the list must be replaced before a new adapter is
			// attached.
			return list.size();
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
			if (_view == null) {
				// A recycled row view is reused as is and only re-filled, so every row must reset
				// its text, size and colour below.
				_view = _inflater.inflate(R.layout.cust, null);
			}
			
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);
			textview1.setText(list.get(_position));
			textview1.setTextIsSelectable(true);
			
			linear1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
						
				}
			});
			// Size and colour are applied per row, so a preference change shows up only for rows
			// bound afterwards.
			if (!f.getString("size", "").equals("")) {
				textview1.setTextSize((float)Double.parseDouble(f.getString("size", "")));
			}
			if (f.getString("d", "").equals("d")) {
				textview1.setTextColor(0xff212121);
			}
			else {
				textview1.setTextColor(0xfffafafa);
			}
			return _view;
		}
	}
	
	
	
	
	
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	public void _RippleEffects(final String _color, final View _view) {
         // Accepts #RRGGBB or #AARRGGBB; in #16FFFFFF, 0x16 is the alpha, about 9% of full opacity
         // white.
         int rippleColor = Color.parseColor(_color);
        // A single empty state set matches every view state, so the ripple always uses this one
        // colour.
        ColorStateList colorStateList = new ColorStateList( new int[][] { new int[] {} }, new int[] { rippleColor });		
        // The ripple has no content or mask layer and replaces any existing background of the
        // view.
        RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, null, null); 		_view.setBackground(rippleDrawable);
     }
	
	
	
	public void _NavStatusBarColor(final String _color1, final String _color2) {
		// Strictly greater than LOLLIPOP, so nothing is changed on API 21 or lower.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) { 
			Window window = this.getWindow(); 
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); 
			// Any '#' is stripped and one is put back, so both "#4860A0" and "4860A0" parse.
			window.setStatusBarColor(Color.parseColor("#"+_color1.replace("#", ""))); 
			window.setNavigationBarColor(Color.parseColor("#"+_color2.replace("#", ""))); 
		}
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The sparse array may keep false entries for unchecked positions, so only true values are
		// copied, each position stored as a double.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
}
