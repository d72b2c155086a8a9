// Stand-in for the billing library's result (outside code that can't be had here): code a, message b.
package b.a.a.a;

public class e {
    public final int a;
    public final String b;

    public e(int code, String message) {
        a = code;
        b = message;
    }
}
