// Stand-in for AppCompatActivity, served only as AARs.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
