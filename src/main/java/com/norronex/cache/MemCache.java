/*
 * Keeps process-wide values in one LRU map reached through getInstance. Scalar values go in under
 * caller-supplied keys, while the lists and contacts use private keys with typed put/get pairs.
 * Entries can be evicted or lost with the process, so every getter must tolerate absence: getLong
 * and getBoolean fall back to 0 and false, and the others return null.
 */
package com.norronex.cache;

import androidx.collection.LruCache;

import com.norronex.http.response.ContactsResponse;
import com.norronex.http.response.FinishTaskResponse;
import com.norronex.http.response.JobRoleListResponse;
import com.norronex.http.response.KnowledgeTagsResponse;

import java.util.List;

/**
 * desc: 模块级别内存数据缓存.
 * 注意：MemoryCache数据会因为application被回收，而丧失.
 */
public class MemCache {
    private static MemCache instance;

    public static final String KEY_IS_INFO_UPLOADED = "KEY_IS_INFO_UPLOADED1";
    public static final String KEY_IS_HOME_EXIST = "KEY_IS_HOME_EXIST";
    public static final String KEY_IS_TOKEN_EXPIRED = "KEY_IS_TOKEN_EXPIRED";

    //知识库相关
    private static final String KEY_LABELS = "KEY_LABELS";
    private static final String KEY_FINISH_TAGS = "KEY_FINISH_TAGS";
    private static final String KEY_KNOWLEDGE_ROLES = "KEY_KNOWLEDGE_ROLES";
    private static final String KEY_KNOWLEDGE_TAGS = "KEY_KNOWLEDGE_TAGS";
    //联系人
    private static final String KEY_CONTACTS = "KEY_CONTACTS";

    private LruCache<String, Object> mCache;

    public MemCache() {
        // LruCache's default sizeOf counts each entry as 1, so this limit is an entry count, not
        // kilobytes. For example, a 256 MB heap gives 262144 / 16 = 16384 entries.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 16;
        mCache = new LruCache<>(cacheSize);
    }

    public static MemCache getInstance() {
        if (instance == null) {
            instance = new MemCache();
        }
        return instance;
    }

    public void put(String key, Long value) {
        mCache.put(key, value);
    }

    public Long getLong(String key) {
        // A missing or evicted key yields 0L. A non-Long value stored under the same key throws
        // ClassCastException on the cast.
        if(mCache.get(key) == null) return 0L;
        return (Long) mCache.get(key);
    }

    public void put(String key, String value) {
        mCache.put(key, value);
    }

    public void put(String key, boolean value) {
        mCache.put(key, value);
    }

    /**
     * Returns null when the key is absent. The cast fails if the key holds a Long, Boolean or
     * list.
     */
    public String get(String key) {
        return (String) mCache.get(key);
    }

    public boolean getBoolean(String key) {
        if(mCache.get(key) == null) return false;
        // Unboxing the cast value means a non-Boolean stored under this key throws
        // ClassCastException.
        return (boolean) mCache.get(key);
    }

    /**
     * LruCache rejects null values, so passing null throws NullPointerException instead of
     * clearing the entry.
     */
    public void putLabels(List<String> labels) {
        mCache.put(KEY_LABELS, labels);
    }

    public List<String> getLabels() {
        return (List<String>) mCache.get(KEY_LABELS);
    }

    public void putFinishTags(List<FinishTaskResponse.Data> tags) {
        mCache.put(KEY_FINISH_TAGS, tags);
    }

    public List<FinishTaskResponse.Data> getFinishTags() {
        return (List<FinishTaskResponse.Data>) mCache.get(KEY_FINISH_TAGS);
    }

    public void putAllRoles(List<JobRoleListResponse.JobRole> roles) {
        mCache.put(KEY_KNOWLEDGE_ROLES, roles);
    }

    public List<JobRoleListResponse.JobRole> getAllRoles() {
        return (List<JobRoleListResponse.JobRole>) mCache.get(KEY_KNOWLEDGE_ROLES);
    }

    public void putKnowledgeTags(List<KnowledgeTagsResponse.Tag> tags) {
        mCache.put(KEY_KNOWLEDGE_TAGS, tags);
    }

    public List<KnowledgeTagsResponse.Tag> getKnowledgeTags() {
        return (List<KnowledgeTagsResponse.Tag>) mCache.get(KEY_KNOWLEDGE_TAGS);
    }

    public void putContacts(ContactsResponse response) {
        mCache.put(KEY_CONTACTS, response);
    }

    public ContactsResponse getContacts() {
        return (ContactsResponse) mCache.get(KEY_CONTACTS);
    }

    /**
     * Drops every entry, including the scalar keys, so afterwards the getters return their
     * defaults or null.
     */
    public void clearCache() {
        mCache.evictAll();
    }
}
