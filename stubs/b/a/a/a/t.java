// Stand-in for the billing library's fixed results (outside code that can't be had here).
package b.a.a.a;

public class t {
    public static final e a = new e(0, "");
    public static final e f = new e(5, "SKU type can't be empty.");
    public static final e j = new e(-1, "Service disconnected.");
    public static final e k = new e(4, "Item unavailable.");
    public static final e l = new e(3, "Billing service unavailable on device.");
}
