/* Stand-in for Realm (io.realm): a small in-memory store for running on the JVM; only the members the app calls. */
package io.realm;

public enum Sort { ASCENDING, DESCENDING }
