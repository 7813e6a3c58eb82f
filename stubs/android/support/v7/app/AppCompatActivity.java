/*
 * Stand-in for the support library's AppCompatActivity (com.android.support:appcompat-v7), which
 * needs android.arch.lifecycle:viewmodel that no registry here serves: a plain Activity.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
