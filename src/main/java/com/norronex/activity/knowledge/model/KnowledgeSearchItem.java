/*
 * Plain holder for one knowledge search hit; startSearch posts a list of these, and
 * saveLocalRecord copies its display fields into a recently viewed row.
 */
package com.norronex.activity.knowledge.model;

public class KnowledgeSearchItem {

    public String fullpathName;
    public int createBy;
    public String tagName;
    public String previewUrl;
    public String keySearch;
    public int docType;
    public String fileType;
    public int iconFlag;
    public int knowledgeSpaceId;
    public String extension;
    public String fileUrl;
    /**
     * Held as text, but saveLocalRecord parses it with Integer.valueOf, so it must be a decimal
     * int.
     */
    public String updateTimeTs;
    public String code;
    public int sort;
    public String createTime;
    public int updateBy;
    public String name;
    public String updateTime;
    public String enterpriseCode;
    public int parentId;
    public Object docContent;
    public int id;
    public int visibleScope;
    public String fullpath;
}
