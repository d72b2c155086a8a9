// Stand-in for the billing library's logger (outside code that can't be had here).
package b.b.a.a.a.a;

import android.util.Log;

public class b_2 {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void g(String tag, String message) {
        Log.w(tag, message);
    }
}
