/* Stand-in for Realm (io.realm): a small in-memory store for running on the JVM; only the members the app calls. */
package io.realm;

import java.lang.reflect.Field;
import java.util.*;

public class RealmResults<E extends RealmObject> extends AbstractList<E> { // a snapshot of matched rows
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> rows;

    RealmResults(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
    }

    public int size() { return rows.size(); }

    public E get(int index) { return rows.get(index); }

    public RealmResults<E> sort(String fieldName, final Sort sortOrder) {
        final Field field = RealmQuery.field(clazz, fieldName);
        List<E> sorted = new ArrayList<E>(rows);
        Collections.sort(sorted, new Comparator<E>() { // stable
            public int compare(E a, E b) {
                int order = RealmQuery.compare(RealmQuery.read(a, field), RealmQuery.read(b, field));
                return sortOrder == Sort.DESCENDING ? -Integer.signum(order) : order;
            }
        });
        return new RealmResults<E>(realm, clazz, sorted);
    }

    public boolean deleteAllFromRealm() { return realm.remove(rows); }
}
