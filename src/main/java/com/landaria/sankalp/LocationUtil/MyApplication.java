package com.landaria.sankalp.LocationUtil;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley queue that every screen sends its requests through.
 * With the system property "sankalp.portal" set (for example http://127.0.0.1:8765), each
 * https://HOST/PATH request goes to BASE/HOST/PATH instead; unset, URLs go out as written.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public static String portalUrl(String url) {
        String base = System.getProperty("sankalp.portal");
        return base == null || base.isEmpty() ? url : base + "/" + url.replaceFirst("^https?://", "");
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(MyApplication::portalUrl));
        }
        request.setTag(tag);
        requestQueue.add(request);
    }
}
