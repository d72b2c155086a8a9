// Stand-in for the billing library's SKU details listener (outside code that can't be had here).
package b.a.a.a;

public interface k {
    void a(e result, java.util.List<j> skuDetails);
}
