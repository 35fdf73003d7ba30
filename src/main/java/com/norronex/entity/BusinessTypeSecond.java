package com.norronex.entity;

import com.norronex.entity.dbMaster.BusinessTypeThirdDao;
import com.norronex.entity.dbMaster.DaoSession;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * A top-level business type of the task report page. Its often-used sub types are the
 * BusinessTypeThird rows whose parent_code is this code, loaded on first use.
 */
public class BusinessTypeSecond {
    public String code;
    public String name;
    public String url;
    public int related_address_type;//地址类型 面议1 具体地址2
    private Boolean must_upload_picture = false;
    private String check_personnel;

    private List<BusinessTypeThird> businessTypeThirds;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public BusinessTypeSecond() {
    }

    public BusinessTypeSecond(String code, String name, String url, int related_address_type,
                              Boolean must_upload_picture, String check_personnel) {
        this.code = code;
        this.name = name;
        this.url = url;
        this.related_address_type = related_address_type;
        this.must_upload_picture = must_upload_picture;
        this.check_personnel = check_personnel;
    }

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

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many
     * relations are not persisted, make changes to the target entity.
     */
    public List<BusinessTypeThird> getBusinessTypeThirds() {
        if (businessTypeThirds == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BusinessTypeThirdDao targetDao = daoSession.getBusinessTypeThirdDao();
            List<BusinessTypeThird> businessTypeThirdsNew = targetDao._queryBusinessTypeSecond_BusinessTypeThirds(code);
            synchronized (this) {
                if (businessTypeThirds == null) {
                    businessTypeThirds = businessTypeThirdsNew;
                }
            }
        }
        return businessTypeThirds;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
