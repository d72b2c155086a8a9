// Stand-in for the billing library's purchase (outside code that can't be had here): its JSON c.
package b.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class h {
    public final JSONObject c;

    public h(String json) throws JSONException {
        c = new JSONObject(json);
    }
}
