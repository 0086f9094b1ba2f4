// Stand-in for appcompat-v7's ActionBarActivity, which no registry reached here serves: a plain
// Activity, whose platform theme already shows the action bar.
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike appcompat's class, this needs no AppCompat theme.
 */
public class ActionBarActivity extends Activity {
}
