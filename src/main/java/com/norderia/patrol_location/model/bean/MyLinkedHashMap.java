/*
 * Insertion-ordered map that keeps values in a list and each key's list position in a hash map, so
 * values are read back by position.
 */
package com.norderia.patrol_location.model.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyLinkedHashMap<K, V> {

    private List<V> list;
    private HashMap<K, Integer> hashMap;

    public MyLinkedHashMap() {
        list = new ArrayList<V>();
        hashMap = new HashMap<K, Integer>();
    }

    /**
     * Returns {index, 1} when a new key is appended, or {index, 0} when an existing key's value is
     * replaced in place. For example, putting a, b, a returns {0,1}, {1,1}, {0,0}.
     */
    public int[] put(K key, V value) {
        if (!hashMap.containsKey(key)) {
            this.list.add(value);
            int index = list.size() - 1;
            hashMap.put(key, index);
            return new int[]{index, 1};
        } else {
            int index = hashMap.get(key);
            list.set(index, value);
            return new int[]{index, 0};
        }
    }

    public V get(int key) {
        return list.get(key);
    }

    public int size() {
        return list.size();
    }

    public void clear() {
        list.clear();
        hashMap.clear();
    }

}
