/*
 * Lists the chapter titles from the chapters array. A tap stores that chapter's file name under p
 * in the private preferences file f, then starts TextActivity with the title as extra n; the
 * settings button starts SettingsActivity.
 */
package com.solverel.rwaya24;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
	
	private String[] chapters;
	
	private ListView listview1;
	private Button settings;
	private SharedPreferences f;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.splash);
		// The order matters: initializeLogic sets the adapter on the listview1 that initialize
		// found, and it fills chapters, which the item listener indexes.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		listview1 = (ListView) findViewById(R.id.listview1);
		settings = (Button) findViewById(R.id.settings);
		f = getSharedPreferences("f", Activity.MODE_PRIVATE);
		
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				// Row i is the chapter stored as (i + 1).txt; TextActivity reads that name under "p".
				f.edit().putString("p", String.valueOf(_param3 + 1).concat(".txt")).commit();
				// The commit above is synchronous, so p is stored before TextActivity starts and
				// reads it.
				Intent i = new Intent(getApplicationContext(), TextActivity.class);
				// The row position indexes the same array that the adapter shows, so the extra is
				// the tapped title.
				i.putExtra("n", chapters[_param3]);
				startActivity(i);
			}
		});
		
		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
			}
		});
	}
	
	private void initializeLogic() {
		chapters = getResources().getStringArray(R.array.chapters);
		listview1.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, chapters));
	}
}
