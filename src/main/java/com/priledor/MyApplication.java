package com.priledor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.orm.SugarApp;

import io.realm.RealmConfiguration;

/**
 * The application: Sugar ORM is set up by SugarApp, and one Realm configuration serves every
 * screen.
 */
public class MyApplication extends SugarApp {

    private static MyApplication instance;

    private RealmConfiguration realmConfiguration;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Built on the first call and kept, so every Realm.getInstance opens the same Realm.
     */
    public RealmConfiguration getRealmConfiguration(Context context) {
        if (realmConfiguration == null) {
            realmConfiguration = new RealmConfiguration.Builder(context).build();
        }
        return realmConfiguration;
    }

    /**
     * True when a network is connected or connecting.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public boolean isInternetAvailable() {
        return isNetworkConnected(this);
    }
}
