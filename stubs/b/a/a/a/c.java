// Stand-in for the billing library's connection listener (outside code that can't be had here).
package b.a.a.a;

public interface c {
    void a(e result);
}
