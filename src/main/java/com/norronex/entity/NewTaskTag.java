/*
 * NewTaskTag holds a set of refresh flags keyed by a Long id: a forced task-data update plus
 * separate update flags for common, FM, BJ and business tasks. Every flag starts false unless the
 * six-argument constructor sets it. commonID is a single static value shared by all code that
 * reads it.
 */
package com.norronex.entity;

public class NewTaskTag {
    /**
     * Public, static and not final, so any assignment changes the value for every reader.
     * Long.valueOf caches only -128 to 127, so a separately boxed 777 may not be the same object,
     * and comparisons must use equals rather than ==.
     */
    public static Long commonID = Long.valueOf(777L);

    /**
     * Null after the no-argument constructor until setId is called.
     */
    private Long id;

    private boolean forceUpdateTaskData = false;

    private boolean updateCommonTask = false;

    private boolean updateFMTask = false;


    private boolean updateBJTask = false;

    private boolean updateBusinessTask = false;

    public NewTaskTag() {
    }

    /**
     * Five booleans in a row; callers must keep this order (force, common, FM, BJ, business),
     * since swapping two still compiles.
     */
    public NewTaskTag(Long id, boolean forceUpdateTaskData, boolean updateCommonTask, boolean updateFMTask, boolean updateBJTask, boolean updateBusinessTask) {
        this.id = id;
        this.forceUpdateTaskData = forceUpdateTaskData;
        this.updateCommonTask = updateCommonTask;
        this.updateFMTask = updateFMTask;
        this.updateBJTask = updateBJTask;
        this.updateBusinessTask = updateBusinessTask;
    }


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getForceUpdateTaskData() {
        return this.forceUpdateTaskData;
    }

    public void setForceUpdateTaskData(boolean forceUpdateTaskData) {
        this.forceUpdateTaskData = forceUpdateTaskData;
    }

    public boolean getUpdateCommonTask() {
        return this.updateCommonTask;
    }

    public void setUpdateCommonTask(boolean updateCommonTask) {
        this.updateCommonTask = updateCommonTask;
    }

    public boolean getUpdateFMTask() {
        return this.updateFMTask;
    }

    public void setUpdateFMTask(boolean updateFMTask) {
        this.updateFMTask = updateFMTask;
    }

    public boolean getUpdateBJTask() {
        return this.updateBJTask;
    }

    public void setUpdateBJTask(boolean updateBJTask) {
        this.updateBJTask = updateBJTask;
    }

    public boolean getUpdateBusinessTask() {
        return this.updateBusinessTask;
    }

    public void setUpdateBusinessTask(boolean updateBusinessTask) {
        this.updateBusinessTask = updateBusinessTask;
    }

}
