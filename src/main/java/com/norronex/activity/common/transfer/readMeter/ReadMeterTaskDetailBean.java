package com.norronex.activity.common.transfer.readMeter;

import java.io.Serializable;
import java.util.List;

/**
 * A read-meter task with the house's meters in extras.equipment_info. Serializable, since a caller
 * may hand it in under ReadMeterTaskDetailActivity.BIZ_TASK.
 */
public class ReadMeterTaskDetailBean implements Serializable {

    private String biz_task_no;
    private String avatar_url;
    private String contact;
    private String mobile;
    private String status_text;
    private String business_type_name;
    private String content;
    private String house_name;
    private long created;
    private String project_code;
    private String house_code;
    private ExtrasBean extras;

    public String getBiz_task_no() {
        return biz_task_no;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getContact() {
        return contact;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getBusiness_type_name() {
        return business_type_name;
    }

    public String getContent() {
        return content;
    }

    public String getHouse_name() {
        return house_name;
    }

    public long getCreated() {
        return created;
    }

    public String getProject_code() {
        return project_code;
    }

    public String getHouse_code() {
        return house_code;
    }

    public ExtrasBean getExtras() {
        return extras;
    }

    public static class ExtrasBean implements Serializable {
        private List<EquipmentInfoBean> equipment_info;

        public List<EquipmentInfoBean> getEquipment_info() {
            return equipment_info;
        }
    }

    /**
     * One meter: the previous reading and date fall back to the last ones where empty.
     */
    public static class EquipmentInfoBean implements Serializable {
        private String EQUIPMENT_CODE;
        private String EQUIPMENT_NAME;
        private String EQUIPMENT_TYPE;
        private String EQUIPMENT_PRE_RD;
        private String EQUIPMENT_LAST_RD;
        private String EQUIPMENT_CUR_RD;
        private String RECORD_DATE;
        private String EQUIPMENT_LAST_DATE;

        public String getEQUIPMENT_CODE() {
            return EQUIPMENT_CODE;
        }

        public String getEQUIPMENT_NAME() {
            return EQUIPMENT_NAME;
        }

        public String getEQUIPMENT_TYPE() {
            return EQUIPMENT_TYPE;
        }

        public String getEQUIPMENT_PRE_RD() {
            return EQUIPMENT_PRE_RD;
        }

        public String getEQUIPMENT_LAST_RD() {
            return EQUIPMENT_LAST_RD;
        }

        public String getEQUIPMENT_CUR_RD() {
            return EQUIPMENT_CUR_RD;
        }

        public String getRECORD_DATE() {
            return RECORD_DATE;
        }

        public String getEQUIPMENT_LAST_DATE() {
            return EQUIPMENT_LAST_DATE;
        }
    }
}
