/*
 * Lists cable TV cards as DataBean entries, each with customer number, name, address and an int
 * type.
 */
package net.gartalia.bean;

import java.util.List;

/**
 * 有线电视卡
 */
public class TvCardBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String custNo;
        private String custName;
        private String custAddress;
        private int custType; // 0 为“添加”占位项

        /**
         * Builds an entry that carries only custType and leaves number, name and address null;
         * passing 0 yields the placeholder entry described on the field.
         */
        public DataBean(int custType) {
            this.custType = custType;
        }

        public String getCustNo() {
            return custNo;
        }

        public String getCustName() {
            return custName;
        }

        public String getCustAddress() {
            return custAddress;
        }

        public int getCustType() {
            return custType;
        }
    }
}
