/*
 * Represents one community post as Gson reads it, plus local display state such as animation,
 * publish status and whether it is an unpublished draft. getItemType splits posts into two list
 * item types by isLocal, and equals compares only ids. clone builds a new Post from most fields
 * while sharing the same list objects.
 */
package com.norronex.activity.keeper.customer.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Post implements Serializable, MultiItemEntity {

    public boolean no_animation;
    public boolean allow;
    public int icon;//发表人头像
    public boolean is_private;//是否是私密动态
    @SerializedName("id")
    public int id;
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("up_count")
    public int upCount;
    public boolean has_upped;//是否被当前用户点赞
    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("created")
    public long created;
    @SerializedName("images")
    public List<String> images;
    public List<String> thumbup_avatar_urls;//点赞头像地址列表
    /**
     * Starts at -1 rather than 0, so a post without a comment icon is distinguishable from icon id
     * 0.
     */
    public int last_icon_id = -1;//最后一条评论者头像图标
    public List<CommentItem> comment_list;//评论列表
    public String last_replied;//最后回复人
    public int deleted; //已删除
    public int status;
    @SerializedName("is_blocked") // 0-放出，1-屏蔽
    public int blocked;

    public boolean is_recommend;
    // 是否正在发布
    public int sendStatus;

    public static final int TYPE_NORMAL = 0;//正常动态
    public static final int TYPE_LOCAL = 1;//未发布成功的动态
    public boolean isLocal = false;

    /**
     * Posts with isLocal set report TYPE_LOCAL and all others report TYPE_NORMAL, so a multi-type
     * adapter can give drafts their own layout.
     */
    @Override
    public int getItemType() {
        return isLocal ? TYPE_LOCAL : TYPE_NORMAL;
    }


    /**
     * Holds a commenter's name and comment text; it is Serializable so it can travel inside a
     * serialized Post.
     */
    public static class CommentItem implements Serializable {
        public CommentItem(String name, String content) {
            this.name = name;
            this.content = content;
        }

        public String name;
        public String content;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Two posts are equal when their ids match, whatever their content, so a list lookup finds an
     * edited copy of the same post.
     */
    @Override
    public boolean equals(Object o) {
        Post post = (Post) o;
        return this.id == post.id;
    }

    /**
     * Copies scalar fields and assigns the same images, avatar and comment list references, so
     * changing an element of those lists in the clone also changes the original. is_recommend,
     * sendStatus and isLocal stay at their defaults.
     */
    @Override
    public Post clone(){
        Post post = new Post();
        post.allow = allow;
        post.no_animation = no_animation;
        post.icon = icon;
        post.is_private = is_private;
        post.id = id;
        post.title = title;
        post.content = content;
        post.upCount = upCount;
        post.has_upped = has_upped;
        post.commentCount = commentCount;
        post.created = created;
        post.images = images;
        post.thumbup_avatar_urls = thumbup_avatar_urls;
        post.last_icon_id = last_icon_id;
        post.comment_list = comment_list;
        post.deleted = deleted;
        post.status = status;
        post.blocked = blocked;
        return post;
    }

}
