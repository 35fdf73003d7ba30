package com.norronex.activity.knowledge.model;

import java.util.List;

/**
 * One page of the folders and files under a knowledge folder.
 */
public class SelectKnowledgeBean {
    public int pages;
    public int current;
    public int size;
    public int total;
    public List<SelectKnowledgeItem> records;
}
