// Stand-in for the store's billing client (outside code that can't be had here). It answers
// unpaid: the client is never ready on its own, and connecting reports code 3 (billing
// unavailable).
package b.a.a.a;

import android.app.Activity;
import android.content.Context;

public abstract class a_2 {
    /** True when connected. */
    public abstract boolean a();

    /** Launches the purchase flow. */
    public abstract e b(Activity activity, d params);

    /** Starts connecting; the result goes to the listener. */
    public abstract void c(c listener);

    /** Builds the client. */
    public static class a_3 {
        public final Context context;
        public boolean a;
        public i c;

        public a_3(Context context, Object ignored) {
            this.context = context;
        }

        public a_2 a() {
            return new b_2(context, this);
        }
    }
}
