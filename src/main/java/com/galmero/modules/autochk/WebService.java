/*
 * Builds a request path from a method name and URL-encoded parameter names, appends it to the
 * RoomControlUrl string resource, and performs one HTTP request that returns the trimmed UTF-8
 * body. Every invoke overload goes through call, which turns any exception into an empty string,
 * so a caller cannot tell a network failure from an empty reply.
 */
package com.galmero.modules.autochk;

import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Room-control calls: GET {RoomControlUrl}{method}?{param}={value}[&{param2}={value2}], answering
 * plain text ("ControlStatus" a 22-character state string, lamp methods "1" on success).
 * Any failure gives "".
 */
public class WebService {

    /**
     * Booleans render as true or false; only the name is encoded, since the value's text needs no
     * escaping.
     */
    public static String invoke(String paramName, boolean value, String methodName) {
        return call(methodName + "?" + enc(paramName) + "=" + value);
    }

    public static String invoke(String paramName, int value, String methodName) {
        return call(methodName + "?" + enc(paramName) + "=" + value);
    }

    public static String invoke(String paramName1, int value1, String paramName2, int value2, String methodName) {
        // Example: invoke("a", 1, "b", 2, "M") requests M?a=1&b=2 under the base URL.
        return call(methodName + "?" + enc(paramName1) + "=" + value1 + "&" + enc(paramName2) + "=" + value2);
    }

    public static String invoke(String methodName) {
        return call(methodName);
    }

    private static String enc(String s) {
        try {
            // String.valueOf turns a null name into the text "null" instead of throwing; an
            // encoding error yields an empty name.
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static String call(String path) {
        HttpURLConnection con = null;
        try {
            // Utils.context must already be set; if it is null, the exception is caught and the
            // call returns "".
            con = (HttpURLConnection) new URL(Utils.context.getString(R.string.RoomControlUrl) + path).openConnection();
            con.setRequestProperty("Content-type", "text/plain");
            InputStream in = con.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // Trimming removes surrounding whitespace and newlines, so a body of "1" followed by a
            // line break compares equal to "1".
            return out.toString("UTF-8").trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (con != null) {
                // Runs on both the success and failure paths, so the connection is released either
                // way.
                con.disconnect();
            }
        }
    }
}
