// Stand-in for the billing library's consume time-out (outside code that can't be had here).
package b.a.a.a;

public class d0 implements Runnable {
    public final g listener;
    public final f params;

    public d0(g listener, f params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void run() {
        listener.a(new e(-3, "Timeout"), params.a);
    }
}
