// Stand-in for the billing library's purchase flow parameters (outside code that can't be had here).
package b.a.a.a;

public class d {
    public j sku;

    public static d.a_2 a() {
        return new d.a_2();
    }

    public static class a_2 {
        public j sku;

        public void b(j details) {
            sku = details;
        }

        public d a() {
            d params = new d();
            params.sku = sku;
            return params;
        }
    }
}
