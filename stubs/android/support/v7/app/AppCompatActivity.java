// Small working replacement of the Android support library's (v7) AppCompatActivity: a FragmentActivity (needs no AppCompat theme).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
