// Stand-in for the billing library's SKU details (outside code that can't be had here): its JSON b.
package b.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class j {
    public final JSONObject b;

    public j(String json) throws JSONException {
        b = new JSONObject(json);
    }

    /** The SKU. */
    public String a() {
        return b.optString("productId");
    }
}
