/*
 * Wraps a response whose data field holds a single module item.
 */
package net.gartalia.bean;

/**
 * 按编码查询的单个模块
 */
public class NewModuleBeanByCode {

    private NewModuleBeanItem data;

    public NewModuleBeanItem getData() {
        return data;
    }
}
