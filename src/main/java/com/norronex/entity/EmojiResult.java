/*
 * EmojiResult describes one emoji package by its URL and id, together with its emotion entries.
 * The entries can be held in either of two independent fields: a list of EmotionListBean objects,
 * or a single JSON string. Nothing in the class converts between the two or keeps them in step, so
 * callers must fill whichever one they later read. EmotionListBean carries the title, URL, id and
 * type of a single emotion.
 */
package com.norronex.entity;

import java.util.List;

public class EmojiResult {
    private String package_url;
    /**
     * Not set by the three-argument constructor, so it stays null until setEmotion_list is called.
     */
    private List<EmotionListBean> emotion_list;
    private int package_id;
    /**
     * Kept separately from emotion_list; writing one never changes the other.
     */
    private String EmotionListBeanJson;


    /**
     * Leaves emotion_list null; only the URL, id and JSON string are stored.
     */
    public EmojiResult(String package_url, int package_id, String EmotionListBeanJson) {
        this.package_url = package_url;
        this.package_id = package_id;
        this.EmotionListBeanJson = EmotionListBeanJson;
    }

    public EmojiResult() {
    }

    public String getEmotionListBeanJson() {
        return EmotionListBeanJson;
    }

    public void setEmotionListBeanJson(String emotionListBeanJson) {
        EmotionListBeanJson = emotionListBeanJson;
    }

    public String getPackage_url() {
        return package_url;
    }

    public void setPackage_url(String package_url) {
        this.package_url = package_url;
    }

    public List<EmotionListBean> getEmotion_list() {
        return emotion_list;
    }

    public void setEmotion_list(List<EmotionListBean> emotion_list) {
        this.emotion_list = emotion_list;
    }

    public int getPackage_id() {
        return package_id;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    /**
     * Static nested, so it can be built without an EmojiResult instance; its strings start null
     * and its ints start at 0 until set.
     */
    public static class EmotionListBean {
        private String emotion_title;
        private String emotion_url;
        private int emotion_id;
        private int emotion_type;

        public String getEmotion_url() {
            return emotion_url;
        }

        public void setEmotion_url(String emotion_url) {
            this.emotion_url = emotion_url;
        }

        public int getEmotion_id() {
            return emotion_id;
        }

        public void setEmotion_id(int emotion_id) {
            this.emotion_id = emotion_id;
        }

        public String getEmotion_title() {
            return emotion_title;
        }

        public void setEmotion_title(String emotion_title) {
            this.emotion_title = emotion_title;
        }

        public int getEmotion_type() {
            return emotion_type;
        }

        public void setEmotion_type(int emotion_type) {
            this.emotion_type = emotion_type;
        }

    }
}
