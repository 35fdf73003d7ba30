/*
 * Decides whether an inspection step is complete, and extracts codes from scanned barcode text.
 * changeStaging checks an asset-job procedure against its need flags, while
 * changeStagingElectrical picks its check from the procedure's operation name; both return 1 for
 * complete and 0 otherwise. The three getCode methods each work on a raw scan string on their own
 * and share no state. getCode and getCode3 strip whitespace and cut out the text between the first
 * "-" and the first "=", and getCode2 accepts only an 11-character code starting with HO.
 */
package com.norronex.activity.mainPage.feigetask.utils;

import android.text.TextUtils;

import com.norronex.activity.mainPage.feigetask.bean.TaskDetailBean;
import com.norronex.util.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeigeUtils {


    /**
     * Returns 1 when every input the procedure requires is present, else 0; a flag counts as
     * required only when it equals 1. Type 1 also demands a description, and type 2 accepts
     * without reading procedures. Type 0 and every other type share the same checks. procedures
     * must be non-null except for type 2. Example: needReadNum=1 with an empty readNum gives 0
     * even when the photo and scan are done.
     */
    public static int changeStaging(int type, TaskDetailBean.AssetJobList.SopList.Procedures procedures) {
        switch (type) {
            case 0:
                //读数
                boolean status = procedures.needReadNum != 1 || !TextUtils.isEmpty(procedures.readNum);
                //拍照
                if (procedures.needSnap == 1 && (procedures.snapList == null || procedures.snapList.size() == 0)) {
                    status = false;
                }
                //扫码
                if (procedures.needScanCode == 1 && TextUtils.isEmpty(procedures.scanCode)) {
                    status = false;
                }
                return status ? 1 : 0;

            case 1:
                //读数
                boolean status1 = procedures.needReadNum != 1 || !TextUtils.isEmpty(procedures.readNum);
                //拍照
                if (procedures.needSnap == 1 && (procedures.snapList == null || procedures.snapList.size() == 0)) {
                    status1 = false;
                }
                //填写
                if (procedures.needDescription == 1 && TextUtils.isEmpty(procedures.description)) {
                    status1 = false;
                }
                //扫码
                if (procedures.needScanCode == 1 && TextUtils.isEmpty(procedures.scanCode)) {
                    status1 = false;
                }
                return status1 ? 1 : 0;

            case 2:
                return 1;
            default:
                //读数
                boolean status3 = procedures.needReadNum != 1 || !TextUtils.isEmpty(procedures.readNum);
                //拍照
                if (procedures.needSnap == 1 && (procedures.snapList == null || procedures.snapList.size() == 0)) {
                    status3 = false;
                }
                //扫码
                if (procedures.needScanCode == 1 && TextUtils.isEmpty(procedures.scanCode)) {
                    status3 = false;
                }
                return status3 ? 1 : 0;
        }
    }

        /**
         * Picks the completeness rule from operateName and returns 1 when the input that kind of
         * step needs is filled in, else 0. A null operateName makes the string switch throw
         * NullPointerException. 数字, 判断 and 日期 all read readNum, and 多行文本 reads description.
         */
        public static int changeStagingElectrical(TaskDetailBean.ElectricalAssetList.SopList.Procedures procedures){
        switch (procedures.operateName){
            case "数字":
                if (!TextUtils.isEmpty(procedures.readNum)){
                    return 1;
                }else {
                    return 0;
                }
            case "多选":
                if (procedures.checkedOptionList!=null && procedures.checkedOptionList.size()!=0){
                    return 1;
                }else {
                    return 0;
                }
            case "单选":
                int status;
                // With an option selected and children present, status starts at 1 and is cleared
                // by any child linked to the selected option that lacks its value; children tied
                // to other options are ignored. Only the first entry of checkedOptionList is
                // compared. Example: selected option "A" with children linked to "A" (拍照, no
                // photos) and "B" (数字, empty) gives 0 because of the first child only.
                if (procedures.checkedOptionList!=null && procedures.checkedOptionList.size()>0 && procedures.children!=null && procedures.children.size()>0){
                    status = 1;
                    String s = procedures.checkedOptionList.get(0);
                    //只校验与所选选项关联的子项
                    for (TaskDetailBean.ElectricalAssetList.SopList.Procedures.Children child : procedures.children) {
                        LogUtil.e("wft ","s "+s+" child.relatedOption "+child.relatedOption);
                        if (s.equals(child.relatedOption)){
                            // Child types not listed here, and 默认, leave status unchanged; a null
                            // child operateName would throw here.
                            switch (child.operateName){
                                case "默认":
                                    break;
                                case "数字":
                                    if (TextUtils.isEmpty(child.readNum)){
                                        status = 0;
                                    }
                                    break;
                                case "多行文本":
                                    if (TextUtils.isEmpty(child.description)){
                                        status = 0;
                                    }
                                    break;
                                case "日期":
                                    if (TextUtils.isEmpty(child.readNum)){
                                        status = 0;
                                    }
                                    break;
                                case "扫码":
                                    if (TextUtils.isEmpty(child.scanCode)){
                                        status = 0;
                                    }
                                    break;
                                case "拍照":
                                    if (child.snapList==null || child.snapList.size()==0){
                                        status = 0;
                                    }
                                    break;
                                case "单选":
                                    if (child.checkedOptionList==null || child.checkedOptionList.size()==0){
                                        status = 0;
                                    }
                                    break;
                                case "多选":
                                    if (child.checkedOptionList==null||child.checkedOptionList.size()==0){
                                        status = 0;
                                    }
                                    break;
                                case "判断":
                                    if (TextUtils.isEmpty(child.readNum)){
                                        status = 0;
                                    }
                                    break;

                            }
                        }
                    }
                }else if (procedures.checkedOptionList!=null && procedures.checkedOptionList.size()!=0){
                    status = 1;
                }else {
                    status = 0;
                }
                LogUtil.e("wft ","单选 "+status);
                return status;
            case "默认":
                return 1;
            case "判断":
                if (!TextUtils.isEmpty(procedures.readNum)){
                    return 1;
                }else {
                    return 0;
                }
            case "日期":
                if (!TextUtils.isEmpty(procedures.readNum)){
                    return 1;
                }else {
                    return 0;
                }
            case "多行文本":
                if (!TextUtils.isEmpty(procedures.description)){
                    return 1;
                }else {
                    return 0;
                }
            case "扫码":
                if (!TextUtils.isEmpty(procedures.scanCode)){
                    return 1;
                }else {
                    return 0;
                }
            case "拍照":
                if (procedures.snapList!=null && procedures.snapList.size()!=0){
                    return 1;
                }else {
                    return 0;
                }
        }
        // Reached only when operateName matches no case, so unknown step types count as
        // incomplete.
        return 0;
    }

    //获取二维码ID
    public static String getCode(String barCode) {
        String result = "";
        if (barCode != null) {
            //去除参数中所有空格，制表符，换行，回车
            //Pattern：将正则表达式编译成表示正则表达式的实例。
            Pattern p = Pattern.compile("\t|\r|\n|\\s*");
            Matcher m = p.matcher(barCode);
            result = m.replaceAll("");
        }
        // Null or all-whitespace input returns the empty string here.
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        // Both positions are first occurrences, so any later "-" or "=" is ignored.
        int first = result.indexOf("-");
        int last = result.indexOf("=");
        // Unlike getCode3, a string lacking either marker, or with "=" before "-", is returned
        // whole after whitespace removal. Example: " A-123=B " becomes "A-123=B", first=1 and
        // last=5, giving "123".
        if (-1 == first || -1 == last) {
            return result;
        }
        if (first < last) {
            result = result.substring(first + 1, last);
        }
        return result;
    }

    /**
     * 二维码：校验以HO开头的11位编码，不符合时返回空串
     */
    public static String getCode2(String code) {
        if (code != null) {
            if (code.length() == 11) {
                // The nine characters after HO must be digits, optionally split by one dot between
                // digit runs, as in "HO123456789" or "HO1234.5678"; anything else, including null,
                // yields "".
                if (code.startsWith("HO") && code.substring(2).matches("\\d+(?:\\.\\d+)?")) {
                    return code;
                }
            }
        }
        return "";
    }

    /**
     * 解析扫描得到的二维码/条码
     * 1、去除空白字符
     * 2、截取"-"与"="之间的内容，不符合时返回空串
     *
     * @param barCode 二维码
     */
    public static String getCode3(String barCode) {
        String result = "";
        if (barCode != null) {
            //去除参数中所有空格，制表符，换行，回车
            //Pattern：将正则表达式编译成表示正则表达式的实例。
            Pattern p = Pattern.compile("\t|\r|\n|\\s*");
            Matcher m = p.matcher(barCode);
            result = m.replaceAll("");
        }
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        int first = result.indexOf("-");
        int last = result.indexOf("=");
        // Example: "X=1-2" has first=3 and last=1, so this returns "" where getCode would return
        // the whole string; "-=" with nothing between the markers also returns "".
        if (-1 != first && -1 != last && first < last) {
            return result.substring(first + 1, last);
        }
        return "";
    }
}
