/*
 * Wraps one shared Gson instance for JSON encoding and decoding; encode turns null into an empty
 * string, and decode returns null for a null string, since instanceof String fails only for null
 * here.
 */
package quanedor.xinweitech.cn.quanedor.utils;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson mGson = new Gson();

    public static String encode(Object obj) {
        if (obj == null) {
            return "";
        }
        return mGson.toJson(obj);
    }

    public static final Object decode(String s, Class clz) {
        if (!(s instanceof String)) {
            return null;
        }
        return mGson.fromJson(s, clz);
    }
}
