/*
 * Holds the bound TV cards under the bind_list key, each BindListBean exposing only its card
 * string.
 */
package net.gartalia.bean;

import java.util.List;

/**
 * 绑定的电视卡
 */
public class TVBean {

    private List<BindListBean> bind_list;

    public List<BindListBean> getBind_list() {
        return bind_list;
    }

    public static class BindListBean {

        private String card;

        public String getCard() {
            return card;
        }
    }
}
