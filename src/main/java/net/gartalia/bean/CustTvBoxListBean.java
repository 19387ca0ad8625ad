/*
 * Holds a response code and a list of customers, each with a number, an address and the boxes
 * under it. Each box has an id, number, name and type. Both data and each tvBoxList may be null,
 * so check both before looping.
 */
package net.gartalia.bean;

import java.util.List;

/**
 * 客户名下的机顶盒
 */
public class CustTvBoxListBean {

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
        private String custAddress;
        private List<TvBoxListBean> tvBoxList;

        public String getCustNo() {
            return custNo;
        }

        public String getCustAddress() {
            return custAddress;
        }

        public List<TvBoxListBean> getTvBoxList() {
            return tvBoxList;
        }

        public static class TvBoxListBean {

            /**
             * boxId is an int while tvBoxNo is a string. They are two separate identifiers.
             */
            private int boxId;
            private String tvBoxNo;
            private String tvBoxName;
            private int tvBoxType;

            public int getBoxId() {
                return boxId;
            }

            public String getTvBoxNo() {
                return tvBoxNo;
            }

            public String getTvBoxName() {
                return tvBoxName;
            }

            public int getTvBoxType() {
                return tvBoxType;
            }
        }
    }
}
