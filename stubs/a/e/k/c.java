// Stand-in for the support library's gesture-detector wrapper (outside code that can't be had
// here): each MotionEvent is handed on to android.view.GestureDetector.
package a.e.k;

import android.content.Context;
import android.view.GestureDetector;

public class c {
    public final GestureDetector gesture;

    public c(Context context, GestureDetector.OnGestureListener listener) {
        gesture = new GestureDetector(context, listener);
    }
}
