/*
 * Holds one customer search hit, with the raw record in source and the matched fragments in
 * highlight, and merges the two for display. getHighlight overwrites source fields with highlight
 * values and turns em tags into colored font tags. It then either rebuilds the house list from the
 * highlighted houses or moves houses of the stored current project to the front. It changes source
 * in place and returns it, so later reads of source see the merged values.
 */
package com.norronex.activity.keeper.customer.model;

import com.google.gson.annotations.SerializedName;
import com.norronex.dao.SPDao;

import java.util.ArrayList;
import java.util.List;

public class SearchItemBean {

    public SourceBean source;

    /**
     * Returns source unchanged when highlight is null. Otherwise each listed text field takes the
     * highlight value if present and keeps its source value if not; when both are null, the field
     * becomes an empty string.
     */
    public SourceBean getHighlight() {
        if (highlight != null) {
            source.birthday = changeValueAndSetNewObject(highlight.birthday, source.birthday);
            source.gender = changeValueAndSetNewObject(highlight.gender, source.gender);
            source.nickName = changeValueAndSetNewObject(highlight.nickName, source.nickName);
            source.mobile = changeValueAndSetNewObject(highlight.mobile, source.mobile);
            source.realName = changeValueAndSetNewObject(highlight.realName, source.realName);
            source.uuid = changeValueAndSetNewObject(highlight.uuid, source.uuid);
            source.ugroups = changeValueAndSetNewObject(highlight.ugroups, source.ugroups);

            // Highlighted houses replace the source list wholesale, so houses missing from
            // highlight.houses disappear from the result.
            if (highlight.houses != null && highlight.houses.size() > 0) {
                List<HouseBean> houseBeans = new ArrayList<>();
                for (int i = 0; i < highlight.houses.size(); i++) {
                    houseBeans.add(new HouseBean(highlight.houses.get(i).houseCode,highlight.houses.get(i).houseCodeOld,
                            changeValueAndSetNewObject(highlight.houses.get(i).houseName, highlight.houses.get(i).houseName),
                            highlight.houses.get(i).projectCode,highlight.houses.get(i).projectCodeOld, highlight.houses.get(i).projectName));
                }
                source.houses = houseBeans;
            }else if (source.houses!=null&&source.houses.size()>0) {
                // houses of the current project are moved to the front
                String project_code= SPDao.getInstance().getUserData("PROJECT_CODE", "0", String.class);
                List<HouseBean> houseBeans=new ArrayList<>();
                for (int i=0;i<source.houses.size();i++){
                    if (project_code.equals(source.houses.get(i).projectCodeOld)){
                        // Each match is inserted at index 0, so matches end up ahead of the rest
                        // in reverse order: houses A, B and C, where A and C match, become C, A,
                        // B.
                        houseBeans.add(0,new HouseBean(source.houses.get(i).houseCode,source.houses.get(i).houseCodeOld, source.houses.get(i).houseName, source.houses.get(i).projectCode,source.houses.get(i).projectCodeOld, source.houses.get(i).projectName));
                    }else {
                        houseBeans.add(new HouseBean(source.houses.get(i).houseCode,source.houses.get(i).houseCodeOld,source.houses.get(i).houseName,
                                source.houses.get(i).projectCode,source.houses.get(i).projectCodeOld, source.houses.get(i).projectName));
                    }
                }
                source.houses=houseBeans;
            }
        }
        return source;
    }

    /**
     * Picks the display value. A non-null target wins and has its em tags rewritten, a null target
     * falls back to stand, and two nulls give an empty string. For example, a<em>b</em>c becomes
     * a<font color=#4DB87F>b</font>c, while a target with only an opening em tag is returned
     * untouched.
     */
    private String changeValueAndSetNewObject(String target, String stand) {
        try {
            if (target != null) {
                if (target.contains("<em>") && target.contains("</em>")) {
                    target = target.replaceAll("<em>","<font color=#4DB87F>");
                    target = target.replaceAll("</em>","</font>");
                }
                return target;
            } else {
                if (stand == null) {
                    return "";
                } else {
                    return stand;
                }
            }
        } catch (Exception e) {
            // Any exception is printed, and the target is returned as it stood at that point.
            e.printStackTrace();
        }
        return target;
    }

    /**
     * 会员搜索高亮部
     */
    public SourceBean highlight;

    /**
     * Gson accepts several spellings of the user id, real name and nickname keys through the
     * alternate names.
     */
    public static class SourceBean {

        @SerializedName(value = "user_id", alternate = {"userid", "userId", "userID"})
        public String userId;
        @SerializedName(value = "real_name", alternate = {"realname", "realName"})
        public String realName;
        @SerializedName("avatar_url")
        public String avatarUrl;
        @SerializedName("is_vip")
        public String isVip;
        public String mobile;
        public List<String> tags;//标签
        @SerializedName(value = "nickname", alternate = {"nick_name", "nickName"})
        public String nickName;
        public String birthday;
        public String gender;
        public String ugroups;
        @SerializedName("customer_code")
        public String customerCode;
        public List<HouseBean> houses;
        @SerializedName("multiple_house_flag")
        public boolean multipleHouseFlag;
        public String uuid;
    }

    /**
     * An inner, not static, class, so new instances need an enclosing SearchItemBean, which
     * getHighlight supplies as this.
     */
    public class HouseBean {

        @SerializedName(value = "house_code", alternate = {"code", "houseCode"})
        public String houseCode;
        @SerializedName(value = "house_code_old", alternate = {"houseCodeOld"})
        public String houseCodeOld;
        @SerializedName(value = "house_name", alternate = {"name", "houseName"})
        public String houseName;
        @SerializedName(value = "project_code", alternate = {"projectCode"})
        public String projectCode;
        @SerializedName(value = "project_code_old", alternate = {"projectCodeOld"})
        public String projectCodeOld;
        @SerializedName(value = "project_name", alternate = {"projectName"})
        public String projectName;
        /**
         * Takes all six fields in declaration order; getHighlight uses it to copy houses into new
         * lists.
         */
        public HouseBean(String houseCode,String houseCodeOld, String houseName, String projectCode,String projectCodeOld, String projectName) {
            this.houseCode = houseCode;
            this.houseCodeOld = houseCodeOld;
            this.houseName = houseName;
            this.projectCode = projectCode;
            this.projectCodeOld = projectCodeOld;
            this.projectName = projectName;
        }
    }
}
