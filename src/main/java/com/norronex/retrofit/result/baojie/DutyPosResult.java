/*
 * Holds an isUnique flag and post groups; each group has a name and posts, and each post has an
 * id, a name and task packages. getPostsSize counts posts across all groups. getPostsBeans
 * flattens the groups into one SectionListItem list. Both methods skip a null group list or a null
 * post list instead of failing on it.
 */
package com.norronex.retrofit.result.baojie;

import com.norronex.adapter.SectionListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DutyPosResult implements Serializable {
    private boolean isUnique;
    private List<PostGroupsBean> postGroups;

    public boolean isIsUnique() {
        return isUnique;
    }

    public List<PostGroupsBean> getPostGroups() {
        return postGroups;
    }

    /**
     * 所有分组的岗位总数。
     */
    public int getPostsSize() {
        int size = 0;
        if (postGroups != null) {
            for (PostGroupsBean group : postGroups) {
                // A group whose posts list is null adds 0; groups of 2 and 3 posts give 5.
                size += group.getPosts() == null ? 0 : group.getPosts().size();
            }
        }
        return size;
    }

    /**
     * 按分组展开成列表：每组先是一个标题项（type 1），再是该组的岗位（type 0）。
     */
    public ArrayList<SectionListItem<PostsBean>> getPostsBeans() {
        ArrayList<SectionListItem<PostsBean>> list = new ArrayList<>();
        // With no groups, returns an empty list rather than null.
        if (postGroups == null) {
            return list;
        }
        for (PostGroupsBean group : postGroups) {
            // The header is added before the null check, so a group with no posts still shows its
            // title.
            list.add(new SectionListItem<PostsBean>(1, group.getName()));
            if (group.getPosts() == null) {
                continue;
            }
            for (PostsBean post : group.getPosts()) {
                SectionListItem<PostsBean> item = new SectionListItem<>(0, post.getName());
                // Only post items get data set here; headers keep what the constructor gave them.
                item.data = post;
                list.add(item);
            }
        }
        // Groups A with p1, p2 and B with none give A(1), p1(0), p2(0), B(1), which is one entry
        // per group plus one per post.
        return list;
    }

    public static class PostGroupsBean implements Serializable {
        private String name;
        private List<PostsBean> posts;

        public String getName() {
            return name;
        }

        public List<PostsBean> getPosts() {
            return posts;
        }
    }

    public static class PostsBean implements Serializable {
        private String id;
        private String name;
        private List<TaskPackagesBeanX> taskPackages;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<TaskPackagesBeanX> getTaskPackages() {
            return taskPackages;
        }

        /**
         * Returns 0 for a null list.
         */
        public int getTaskPackageSize() {
            return taskPackages == null ? 0 : taskPackages.size();
        }

        public static class TaskPackagesBeanX implements Serializable {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
