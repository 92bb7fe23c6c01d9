/*
 * A generic Map built on g_2 that adds the Map collection views and putAll. keySet, entrySet and
 * values all come from one lazily created f_2 instance. Its callbacks route back into this map's
 * clear, put, f, h, k and l methods, the count e and the array d.
 */
package f.a;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class a<K, V> extends g_2<K, V> implements Map<K, V> {
    /**
     * Cached helper behind the collection views; null until a view is first requested.
     */
    f_2<K, V> j;

    public a() {
    }

    public a(int capacity) {
        super(capacity);
    }

    public a(g_2 map) {
        super(map);
    }

    /**
     * Creates the helper on the first call and returns the same instance afterwards, so all three
     * views share it.
     */
    private f_2<K, V> n() {
        if (j == null) {
            j = new f_2<K, V>() {
                @Override
                protected void a() {
                    a.this.clear();
                }

                @Override
                protected Object b(int index, int offset) {
                    // keys and values are stored interleaved in one array
                    return a.this.d[(index << 1) + offset];
                }

                @Override
                protected Map<K, V> c() {
                    return a.this;
                }

                @Override
                protected int d() {
                    return a.this.e;
                }

                @Override
                protected int e(Object key) {
                    return a.this.f(key);
                }

                @Override
                protected int f(Object value) {
                    return a.this.h(value);
                }

                @Override
                protected void g(K key, V value) {
                    a.this.put(key, value);
                }

                @Override
                protected void h(int index) {
                    a.this.k(index);
                }

                @Override
                protected V i(int index, V value) {
                    return a.this.l(index, value);
                }
            };
        }
        return j;
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return n().l();
    }

    @Override
    public Set<K> keySet() {
        return n().m();
    }

    public boolean o(Collection<?> collection) {
        return f_2.p(this, collection);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // c is called once with the current count e plus the number of incoming entries, for
        // example 5 + 3 = 8, before any entry is put.
        c(e + map.size());
        for (Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Collection<V> values() {
        return n().n();
    }
}
