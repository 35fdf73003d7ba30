/*
 * Holds three string identifiers fixed at construction and a list of per-equipment records, each a
 * flat set of string fields with getters and setters. Nothing is parsed or checked, so every value
 * is returned exactly as it was stored.
 */
package com.norronex.activity.common.transfer.readMeter;

import java.util.List;

public class UpdateReadedMeter {

    /**
     * Field names keep their exact underscore spelling and casing, and any reflection-based
     * mapping of this object sees those names, so renaming a field changes that mapping.
     */
    private String project_code;
    private String house_code;
    private String biz_task_no;
    /**
     * The constructor does not set this, so it stays null until setEquipment_data is called; the
     * getter returns that same list reference, so changes made through it show up here.
     */
    private List<EquipmentDataBean> equipment_data;

    /**
     * The three identifiers are stored as given, including null or empty values.
     */
    public UpdateReadedMeter(String project_code, String house_code, String biz_task_no) {
        this.project_code = project_code;
        this.house_code = house_code;
        this.biz_task_no = biz_task_no;
    }

    public String getProject_code() {
        return project_code;
    }

    public void setProject_code(String project_code) {
        this.project_code = project_code;
    }

    public String getHouse_code() {
        return house_code;
    }

    public void setHouse_code(String house_code) {
        this.house_code = house_code;
    }

    public String getBiz_task_no() {
        return biz_task_no;
    }

    public void setBiz_task_no(String biz_task_no) {
        this.biz_task_no = biz_task_no;
    }

    public List<EquipmentDataBean> getEquipment_data() {
        return equipment_data;
    }

    public void setEquipment_data(List<EquipmentDataBean> equipment_data) {
        this.equipment_data = equipment_data;
    }

    /**
     * Because it is static, records can be built without an outer instance; with no declared
     * constructor it has the implicit no-argument one, and every field starts null.
     */
    public static class EquipmentDataBean {

        private String EQUIPMENT_CODE;
        private String EQUIPMENT_NAME;
        private String EQUIPMENT_TYPE;
        /**
         * EQUIPMENT_CUR_RD, EQUIPMENT_PRE_RD and RECORD_DATE are plain strings, so any numeric or
         * date handling needs parsing elsewhere.
         */
        private String EQUIPMENT_CUR_RD;
        private String EQUIPMENT_PRE_RD;
        private String EQUIPMENT_PIC;
        private String RECORD_DATE;

        public String getRECORD_DATE() {
            return RECORD_DATE;
        }

        public void setRECORD_DATE(String RECORD_DATE) {
            this.RECORD_DATE = RECORD_DATE;
        }

        public String getEQUIPMENT_CODE() {
            return EQUIPMENT_CODE;
        }

        public void setEQUIPMENT_CODE(String EQUIPMENT_CODE) {
            this.EQUIPMENT_CODE = EQUIPMENT_CODE;
        }

        public String getEQUIPMENT_NAME() {
            return EQUIPMENT_NAME;
        }

        public void setEQUIPMENT_NAME(String EQUIPMENT_NAME) {
            this.EQUIPMENT_NAME = EQUIPMENT_NAME;
        }

        public String getEQUIPMENT_TYPE() {
            return EQUIPMENT_TYPE;
        }

        public void setEQUIPMENT_TYPE(String EQUIPMENT_TYPE) {
            this.EQUIPMENT_TYPE = EQUIPMENT_TYPE;
        }

        public String getEQUIPMENT_CUR_RD() {
            return EQUIPMENT_CUR_RD;
        }

        public void setEQUIPMENT_CUR_RD(String EQUIPMENT_CUR_RD) {
            this.EQUIPMENT_CUR_RD = EQUIPMENT_CUR_RD;
        }

        public String getEQUIPMENT_PRE_RD() {
            return EQUIPMENT_PRE_RD;
        }

        public void setEQUIPMENT_PRE_RD(String EQUIPMENT_PRE_RD) {
            this.EQUIPMENT_PRE_RD = EQUIPMENT_PRE_RD;
        }

        public String getEQUIPMENT_PIC() {
            return EQUIPMENT_PIC;
        }

        public void setEQUIPMENT_PIC(String EQUIPMENT_PIC) {
            this.EQUIPMENT_PIC = EQUIPMENT_PIC;
        }
    }
}
