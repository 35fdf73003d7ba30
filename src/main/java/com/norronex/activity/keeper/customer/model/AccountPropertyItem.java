/*
 * Holds one property bound to an account, which can be a house, a parking space or a car, as Gson
 * parses it, and turns its raw codes into display text. getType reads the numeric type together
 * with propertyType to pick a label. getTitle picks a section label from propertyType alone, and
 * getOriginType returns the untouched number. Callers must set propertyType before reading getType
 * to get the right label.
 */
package com.norronex.activity.keeper.customer.model;

import com.google.gson.annotations.SerializedName;

public class AccountPropertyItem {
    private String code;
    /**
     * Gson fills this field from either a name key or a car_no key in the JSON.
     */
    @SerializedName(alternate = "car_no", value = "name")
    private String name;
    /**
     * Raw relation code whose meaning depends on propertyType, so the same code 1 yields a
     * different label for a house than for a parking space.
     */
    private int type;
    /**
     * Defaults to HOUSE, so an item whose kind is never set is labelled as a house.
     */
    private PropertyType propertyType = PropertyType.HOUSE;

    private String title;

    private String project_code;
    private String project_name;
    private String relation_id;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProject_code() {
        return project_code;
    }

    public void setProject_code(String project_code) {
        this.project_code = project_code;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    /**
     * Returns a label instead of the stored int. For HOUSE, codes 1 to 6 and 30 each map to a
     * label, and for CAR_PORT, codes 1 to 3 do. Any other code, and every CAR item, falls through
     * to an empty string.
     */
    public String getType() {
        if (getPropertyType() == PropertyType.HOUSE) {
            switch (type) {
                case 1:
                    return "产权人";
                case 2:
                    return "住户";
                case 3:
                    return "家属";
                case 4:
                    return "租客";
                case 5:
                    return "雇佣";
                case 6:
                    return "朋友";
                case 30:
                    return "其他";
                // Unknown house codes leave the switch and reach the shared empty-string return.
                default:
            }
        } else if (getPropertyType() == PropertyType.CAR_PORT) {
            if (type == 1) {
                return "权属";
            } else if(type == 2) {
                return "短期租赁";
            } else if(type == 3) {
                return "仅绑定关系";
            }
        }
        return "";
    }

    /**
     * Recomputes the label from propertyType on every call, one label per enum constant.
     */
    public String getTitle() {
        String title = "";
        switch (propertyType) {
            case HOUSE:
                title = "房产";
                break;
            case CAR_PORT:
                title = "车位";
                break;
            case CAR:
                title = "车辆";
                break;
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PropertyType getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(PropertyType propertyType) {
        this.propertyType = propertyType;
    }

    public int getOriginType() {
        return type;
    }

    @Override
    public String toString() {
        return "AccountPropertyItem{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", propertyType=" + propertyType +
                ", title='" + getTitle() + '\'' +
                ", project_code='" + project_code + '\'' +
                ", project_name='" + project_name + '\'' +
                ", relation_id='" + relation_id + '\'' +
                '}';
    }

    /**
     * Kinds of property, each with a fixed numeric id from 1 to 3 in declaration order, read
     * through getId.
     */
    public enum PropertyType {
        HOUSE(1),
        CAR_PORT(2),
        CAR(3);

        private final int id;

        PropertyType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
