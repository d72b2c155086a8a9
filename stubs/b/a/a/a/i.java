// Stand-in for the billing library's purchase update listener (outside code that can't be had here).
package b.a.a.a;

public interface i {
    void a(e result, java.util.List<h> purchases);
}
