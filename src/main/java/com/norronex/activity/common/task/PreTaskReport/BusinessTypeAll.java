/*
 * Models the business-type tree that the repository receives from the API call getBusinessType()
 * as a single BusinessTypeAll object. The tree has three nested levels: the top object holds a
 * change flag, a modification string and a list of DataBean entries; each DataBean holds
 * SubTypeBeanX entries, and each of those holds SubTypeBean entries. The repository reads the
 * first and third levels and persists them. From the middle level it reads only the child list.
 */
package com.norronex.activity.common.task.PreTaskReport;

import java.util.List;

public class BusinessTypeAll {


    /**
     * Primitive, so it reads false when never set.
     */
    private boolean is_changed;
    private String last_modified;
    /**
     * The repository iterates this list with no null check, so it must be set before the
     * repository converts the object.
     */
    private List<DataBean> data;

    public boolean isIs_changed() {
        return is_changed;
    }

    public void setIs_changed(boolean is_changed) {
        this.is_changed = is_changed;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * First level of the tree. The repository stores each entry as one BusinessTypeSecond row,
     * built from its code, name, url, related_address_type, must_upload_picture and
     * check_personnel. The stored url later picks the report screen.
     */
    public static class DataBean {

        private String code;
        //是否是常用问题
        private boolean is_often_use;
        private String name;
        private String url;
        /**
         * Forwarded by the list screen to TaskReportActivity as the "task_type" extra.
         */
        private int related_address_type;
        /**
         * The repository does not read this at this level.
         */
        private String parent_code;

        /**
         * May be null; the repository then skips the children of this entry and keeps only the
         * entry itself.
         */
        private List<SubTypeBeanX> sub_type;

        /**
         * Boxed and initialised to false, so it reads false rather than null when never set. The
         * setter still accepts null.
         */
        private Boolean must_upload_picture = false;
        /**
         * Forwarded to TaskReportActivity as the "checkPersonnel" extra.
         */
        private String check_personnel;

        public Boolean getMust_upload_picture() {
            return must_upload_picture;
        }

        public void setMust_upload_picture(Boolean must_upload_picture) {
            this.must_upload_picture = must_upload_picture;
        }

        public String getCheck_personnel() {
            return check_personnel;
        }

        public void setCheck_personnel(String check_personnel) {
            this.check_personnel = check_personnel;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public boolean isIs_often_use() {
            return is_often_use;
        }

        public void setIs_often_use(boolean is_often_use) {
            this.is_often_use = is_often_use;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getRelated_address_type() {
            return related_address_type;
        }

        public void setRelated_address_type(int related_address_type) {
            this.related_address_type = related_address_type;
        }

        public String getParent_code() {
            return parent_code;
        }

        public void setParent_code(String parent_code) {
            this.parent_code = parent_code;
        }

        public List<SubTypeBeanX> getSub_type() {
            return sub_type;
        }

        public void setSub_type(List<SubTypeBeanX> sub_type) {
            this.sub_type = sub_type;
        }

        /**
         * Middle level of the tree. The repository reads only its sub_type list, so its code, name
         * and flags are never stored.
         */
        public static class SubTypeBeanX {

            private String code;
            //是否是常用问题
            private boolean is_often_use;
            private String name;
            private int related_address_type;
            private String parent_code;

            /**
             * A null list makes the repository skip this entry entirely.
             */
            private List<SubTypeBean> sub_type;


            /**
             * Primitive, unlike the boxed Boolean at the other two levels, which is why its getter
             * is isMust_upload_picture rather than getMust_upload_picture.
             */
            private boolean  must_upload_picture = false;
            private String check_personnel;

            public boolean isMust_upload_picture() {
                return must_upload_picture;
            }

            public void setMust_upload_picture(boolean must_upload_picture) {
                this.must_upload_picture = must_upload_picture;
            }

            public String getCheck_personnel() {
                return check_personnel;
            }

            public void setCheck_personnel(String check_personnel) {
                this.check_personnel = check_personnel;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public boolean isIs_often_use() {
                return is_often_use;
            }

            public void setIs_often_use(boolean is_often_use) {
                this.is_often_use = is_often_use;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }


            public int getRelated_address_type() {
                return related_address_type;
            }

            public void setRelated_address_type(int related_address_type) {
                this.related_address_type = related_address_type;
            }

            public String getParent_code() {
                return parent_code;
            }

            public void setParent_code(String parent_code) {
                this.parent_code = parent_code;
            }

            public List<SubTypeBean> getSub_type() {
                return sub_type;
            }

            public void setSub_type(List<SubTypeBean> sub_type) {
                this.sub_type = sub_type;
            }

            /**
             * Third level of the tree. The repository stores an entry as a BusinessTypeThird row
             * only when is_often_use is true. The parent code stored with it is the code of the
             * enclosing top-level DataBean, not this class's parent_code.
             */
            public static class SubTypeBean {

                private String code;
                //是否是常用问题
                private boolean is_often_use;
                private String name;
                private int related_address_type;
                private String parent_code;
                /**
                 * Untyped and never read by the repository, so the tree is only walked three
                 * levels deep.
                 */
                private List<?> sub_type;

                /**
                 * Boxed and defaulting to false, like the first level. It is passed as-is into the
                 * BusinessTypeThird row.
                 */
                private Boolean must_upload_picture = false;
                private String check_personnel;

                public Boolean getMust_upload_picture() {
                    return must_upload_picture;
                }

                public void setMust_upload_picture(Boolean must_upload_picture) {
                    this.must_upload_picture = must_upload_picture;
                }

                public String getCheck_personnel() {
                    return check_personnel;
                }

                public void setCheck_personnel(String check_personnel) {
                    this.check_personnel = check_personnel;
                }

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public boolean isIs_often_use() {
                    return is_often_use;
                }

                public void setIs_often_use(boolean is_often_use) {
                    this.is_often_use = is_often_use;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getRelated_address_type() {
                    return related_address_type;
                }

                public void setRelated_address_type(int related_address_type) {
                    this.related_address_type = related_address_type;
                }

                public String getParent_code() {
                    return parent_code;
                }

                public void setParent_code(String parent_code) {
                    this.parent_code = parent_code;
                }

                public List<?> getSub_type() {
                    return sub_type;
                }

                public void setSub_type(List<?> sub_type) {
                    this.sub_type = sub_type;
                }
            }
        }
    }
}
