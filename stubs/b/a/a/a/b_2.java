// Stand-in for the billing client's implementation (outside code that can't be had here). There is
// no store behind it: it never becomes ready by itself (state a is 0), connecting reports code 3,
// and work handed to e() runs at once. Only a test's own call may set state a to 2 (connected).
package b.a.a.a;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class b_2 extends b.a.a.a.a_2 {
    public static final int CONNECTED = 2;

    public int a = 0;
    public boolean o;
    public final Receiver d_3 = new Receiver();
    public b_2.a_2 g;
    public Object f;
    public final Context e_2;
    public ExecutorService q;
    public final a_3 builder;

    public b_2(Context context, a_3 builder) {
        e_2 = context;
        this.builder = builder;
    }

    @Override
    public boolean a() {
        return a == CONNECTED;
    }

    @Override
    public e b(Activity activity, d params) {
        // Even when connected, this stub opens no purchase screen and reports item unavailable,
        // unlike the library, which launches the purchase flow.
        return a() ? t.k : t.j;
    }

    @Override
    public void c(c listener) {
        if (a()) {
            listener.a(t.a);
        } else {
            listener.a(t.l);
        }
    }

    /** Runs the work at once and hands back its finished future. */
    public Future e(Callable<?> work, long timeoutMillis, Runnable onTimeout) {
        // The time-out and its runnable are ignored here, so no time-out ever fires. The library
        // instead runs the work in the background and calls the runnable when the time is up.
        FutureTask<?> task = new FutureTask<>(work);
        task.run();
        return task;
    }

    /** The result of the last call that was not queued. */
    public e g() {
        return a() ? t.a : t.j;
    }

    /** Stops handing purchase updates to the builder's listener. */
    public class Receiver {
        public void a() {
            builder.c = null;
        }
    }

    /** The connection to the store's service; no service is ever bound here. */
    public static class a_2 implements ServiceConnection {
        public final Object a = new Object();
        public c c;
        public boolean b_4;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
