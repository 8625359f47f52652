package com.zenrinex.base.application;

import android.app.Application;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.zenrinex.base.config.GlobalConfig;

import java.io.File;

/**
 * Holds the single Volley queue as a static field. It is null until onCreate of this Application
 * has run.
 */
public class BaseApplication extends Application {

    private static RequestQueue requestQueue;

    private void initRequestQueue() {
        // 默认1M缓存
        Cache cache = new DiskBasedCache(new File(getCacheDir(), "volley"), 1024 * 1024);
        // Set up the network to use HttpURLConnection as the HTTP client.
        Network network = new BasicNetwork(new HurlStack());
        // Instantiate the RequestQueue with the cache and network. Start the queue.
        requestQueue = new RequestQueue(cache, network);
        requestQueue.start();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The app context is published before the queue starts.
        GlobalConfig.setAppContext(this);
        initRequestQueue();
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

}
