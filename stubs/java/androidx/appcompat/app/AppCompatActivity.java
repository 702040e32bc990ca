// Stand-in for androidx.appcompat's AppCompatActivity: its AAR's resources can't be linked by
// Debian's aapt here. The activities use only Activity's own methods, so it is a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Unlike AndroidX's class, needs no AppCompat theme.
 */
public class AppCompatActivity extends Activity {
}
