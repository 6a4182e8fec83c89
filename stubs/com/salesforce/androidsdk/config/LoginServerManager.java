/*
 * Stand-in for the Salesforce Mobile SDK's LoginServerManager: the login servers (production and sandbox
 * from the app's res/xml/servers.xml, plus custom ones) and the selected one, kept in SharedPreferences.
 */
package com.salesforce.androidsdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class LoginServerManager {

    private final SharedPreferences prefs;
    private final List<LoginServer> defaultServers;

    public LoginServerManager(Context context) {
        prefs = context.getSharedPreferences("login_servers", Context.MODE_PRIVATE);
        defaultServers = readServers(context);
    }

    public LoginServer getSelectedLoginServer() {
        String url = prefs.getString("selected_url", null);
        if (url == null) {
            return defaultServers.isEmpty() ? null : defaultServers.get(0);
        }
        return new LoginServer(prefs.getString("selected_name", null), url, prefs.getBoolean("selected_custom", false));
    }

    public void setSelectedLoginServer(LoginServer server) {
        SharedPreferences.Editor editor = prefs.edit();
        if (server == null) {
            editor.remove("selected_name").remove("selected_url").remove("selected_custom");
        } else {
            editor.putString("selected_name", server.name).putString("selected_url", server.url)
                    .putBoolean("selected_custom", server.isCustom);
        }
        editor.commit();
    }

    public List<LoginServer> getLoginServers() {
        List<LoginServer> servers = new ArrayList<>(defaultServers);
        JSONArray custom = customServers();
        for (int i = 0; i < custom.length(); i++) {
            JSONObject server = custom.optJSONObject(i);
            servers.add(new LoginServer(server.optString("name"), server.optString("url"), true));
        }
        return servers;
    }

    /** Adds a custom server and selects it. */
    public void addCustomLoginServer(String name, String url) {
        try {
            JSONArray custom = customServers().put(new JSONObject().put("name", name).put("url", url));
            prefs.edit().putString("custom_servers", custom.toString()).commit();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        setSelectedLoginServer(new LoginServer(name, url, true));
    }

    /** Removes the custom servers and selects the first default server. */
    public void reset() {
        prefs.edit().clear().commit();
        setSelectedLoginServer(defaultServers.isEmpty() ? null : defaultServers.get(0));
    }

    private JSONArray customServers() {
        try {
            return new JSONArray(prefs.getString("custom_servers", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static List<LoginServer> readServers(Context context) {
        List<LoginServer> servers = new ArrayList<>();
        int id = context.getResources().getIdentifier("servers", "xml", context.getPackageName());
        // Without res/xml/servers.xml this stub has no default servers, whereas the SDK ships its
        // own list.
        if (id == 0) {
            return servers;
        }
        try (XmlResourceParser parser = context.getResources().getXml(id)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "server".equals(parser.getName())) {
                    servers.add(new LoginServer(parser.getAttributeValue(null, "name"),
                            parser.getAttributeValue(null, "url"), false));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("res/xml/servers.xml cannot be read", e);
        }
        return servers;
    }

    public static class LoginServer {
        public final String name;
        public final String url;
        public final boolean isCustom;

        public LoginServer(String name, String url, boolean isCustom) {
            this.name = name;
            this.url = url;
            this.isCustom = isCustom;
        }
    }
}
