/* Stand-in for Realm (io.realm): a small in-memory store for running on the JVM; only the members the app calls. */
package io.realm;

import android.content.Context;
import java.io.File;

public class RealmConfiguration {
    final String key; // the app's files folder plus the store name

    private RealmConfiguration(String key) { this.key = key; }

    public static class Builder {
        private final String filesDir;
        private String name = "default.realm";

        public Builder(Context context) { filesDir = context.getFilesDir().getAbsolutePath(); }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public RealmConfiguration build() { return new RealmConfiguration(filesDir + File.separator + name); }
    }
}
