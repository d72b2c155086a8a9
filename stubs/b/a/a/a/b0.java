// Stand-in for the billing library's SKU query time-out (outside code that can't be had here).
package b.a.a.a;

public class b0 implements Runnable {
    public final k listener;

    public b0(k listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(new e(-3, "Timeout"), null);
    }
}
