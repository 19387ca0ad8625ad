/*
 * Wraps a response whose data field is a list of module items.
 */
package net.gartalia.bean;

import java.util.List;

/**
 * 模块列表
 */
public class NewModuleBean {

    private List<NewModuleBeanItem> data;

    public List<NewModuleBeanItem> getData() {
        return data;
    }
}
