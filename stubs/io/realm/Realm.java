/* Stand-in for Realm (io.realm): a small in-memory store for running on the JVM; only the members the app calls. */
package io.realm;

import io.realm.annotations.PrimaryKey;
import java.lang.reflect.Field;
import java.util.*;

public class Realm {
    // configuration key -> (class -> ordered rows); every access is synchronized on this map
    private static final Map<String, Map<Class<?>, List<Object>>> STORES = new HashMap<String, Map<Class<?>, List<Object>>>();
    private final Map<Class<?>, List<Object>> store;

    public interface Transaction { void execute(Realm realm); }

    private Realm(Map<Class<?>, List<Object>> store) { this.store = store; }

    public static Realm getInstance(RealmConfiguration config) {
        synchronized (STORES) {
            if (!STORES.containsKey(config.key)) STORES.put(config.key, new HashMap<Class<?>, List<Object>>());
            return new Realm(STORES.get(config.key));
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) { return new RealmQuery<E>(this, clazz); }

    public void executeTransaction(Transaction transaction) { transaction.execute(this); }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> copied = new ArrayList<E>();
        synchronized (STORES) {
            for (E object : objects) {
                List<Object> rows = rowsOf(object.getClass());
                Field key = primaryKey(object.getClass());
                int index = -1; // position of the stored row with the same primary key
                for (int i = 0; key != null && index < 0 && i < rows.size(); i++) {
                    if (RealmQuery.same(RealmQuery.read(object, key), RealmQuery.read(rows.get(i), key))) index = i;
                }
                if (index < 0) rows.add(object); else rows.set(index, object);
                copied.add(object);
            }
        }
        return copied;
    }

    public void close() {} // nothing to release: the rows stay for later getInstance calls

    @SuppressWarnings("unchecked")
    <E> List<E> rows(Class<E> clazz) { // a copy, in stored order
        synchronized (STORES) {
            return new ArrayList<E>((List<E>) rowsOf(clazz));
        }
    }

    boolean remove(List<?> objects) { // by identity
        boolean removed = false;
        synchronized (STORES) {
            for (Object object : objects) {
                List<Object> rows = rowsOf(object.getClass());
                for (int i = 0; i < rows.size(); i++) {
                    if (rows.get(i) == object) {
                        rows.remove(i);
                        removed = true;
                        break;
                    }
                }
            }
        }
        return removed;
    }

    private List<Object> rowsOf(Class<?> clazz) {
        if (!store.containsKey(clazz)) store.put(clazz, new ArrayList<Object>());
        return store.get(clazz);
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }
}
