/*
 * Describes cable TV customers and their set-top boxes: a response code and a list of DataBean
 * customers, each with number, name, address, type, area and custWg strings and a tvBoxList of
 * boxes.
 */
package net.gartalia.bean;

import java.util.List;

/**
 * 有线电视客户及其机顶盒
 */
public class TvBoxBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String custNo;
        private String custName;
        private String custAddress;
        private String custType;
        private String custArea;
        private String custWg;
        /**
         * Nothing in the class initialises this list, so it is null when the customer data carries
         * no boxes.
         */
        private List<TvBoxListBean> tvBoxList;

        public String getCustNo() {
            return custNo;
        }

        public String getCustName() {
            return custName;
        }

        public String getCustAddress() {
            return custAddress;
        }

        public String getCustType() {
            return custType;
        }

        public String getCustArea() {
            return custArea;
        }

        public String getCustWg() {
            return custWg;
        }

        public List<TvBoxListBean> getTvBoxList() {
            return tvBoxList;
        }

        /**
         * One set-top box; only tvBoxNo has a getter, while tvBoxName and tvBoxType are held
         * without accessors.
         */
        public static class TvBoxListBean {

            private String tvBoxNo;
            private String tvBoxName;
            private int tvBoxType;

            public String getTvBoxNo() {
                return tvBoxNo;
            }
        }
    }
}
