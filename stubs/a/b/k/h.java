// Stand-in for the support library's activity base class (outside code that can't be had here):
// every screen extends it; it adds nothing to android.app.Activity.
package a.b.k;

import android.app.Activity;

public class h extends Activity {
}
