/*
 * Stand-in for Realm (io.realm 0.8x), whose native core does not run on this JVM; written from its
 * callers, the app's MyApplication.
 */
package io.realm;

import android.content.Context;

import java.io.File;

/**
 * Names the store a Realm opens: "default.realm" in the app's files directory. Every Realm opened
 * with a configuration of the same path shares one in-memory store.
 */
public class RealmConfiguration {

    private final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public static class Builder {

        private final File folder;

        public Builder(Context context) {
            folder = context.getFilesDir();
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(folder, "default.realm").getAbsolutePath());
        }
    }
}
