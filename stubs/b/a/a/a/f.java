// Stand-in for the billing library's consume parameters (outside code that can't be had here): token a.
package b.a.a.a;

public class f {
    public String a;

    public f(Object ignored) {
    }
}
