// Stand-in for the billing library's consume listener (outside code that can't be had here).
package b.a.a.a;

public interface g {
    void a(e result, String token);
}
