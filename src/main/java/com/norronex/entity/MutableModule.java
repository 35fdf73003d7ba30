package com.norronex.entity;

import java.util.List;

/**
 * A group of modules on the all-apps page: its type, its name and the modules in it.
 */
public class MutableModule {
    private String type;
    private String name;
    private List<ModuleItem> modules;

    public MutableModule() {
    }

    public MutableModule(String type, String name, List<ModuleItem> modules) {
        this.type = type;
        this.name = name;
        this.modules = modules;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ModuleItem> getModules() {
        return modules;
    }

    public void setModules(List<ModuleItem> modules) {
        this.modules = modules;
    }
}
