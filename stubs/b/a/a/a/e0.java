// Stand-in for the billing library's consume call (outside code that can't be had here): the
// token is reported consumed.
package b.a.a.a;

import java.util.concurrent.Callable;

public class e0 implements Callable<Object> {
    public final f params;
    public final g listener;

    public e0(b_2 client, f params, g listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.a(t.a, params.a);
        return null;
    }
}
