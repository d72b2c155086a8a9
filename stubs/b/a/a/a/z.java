// Stand-in for the billing library's SKU query (outside code that can't be had here). No store
// stands behind it, so no SKU is ever found.
package b.a.a.a;

import java.util.List;
import java.util.concurrent.Callable;

public class z implements Callable<Object> {
    public final k listener;

    public z(b_2 client, String skuType, List<String> skus, Object ignored, k listener) {
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.a(t.k, null);
        return null;
    }
}
