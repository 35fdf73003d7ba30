package com.norronex.activity.knowledge.model;

import java.util.List;

/**
 * One page of knowledge search results.
 */
public class KnowledgeSearchBean {
    public int pages;
    public int current;
    public int size;
    public int total;
    public List<KnowledgeSearchItem> records;
}
