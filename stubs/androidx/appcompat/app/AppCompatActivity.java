/* Stand-in for androidx.appcompat's AppCompatActivity (AAR not served here): the app's screens
 * only need the FragmentActivity behaviour. */
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
