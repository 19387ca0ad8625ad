/*
 * Holds one family member: user id, name, card and social numbers, relation, type, status and a
 * reason. None of these has a setter.
 */
package net.gartalia.bean;

/**
 * 家庭成员
 */
public class FamilyInfoBean {

    public static class DataBean {

        private String userId;
        private String name;
        private String cardNo;
        private String socialNum;
        private int relationId; // 1 本人
        /**
         * type and status are ints with no named values here. Each reads as 0 when never set.
         */
        private int type;
        private int status;
        private String reason;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getSocialNum() {
            return socialNum;
        }

        public int getRelationId() {
            return relationId;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public String getReason() {
            return reason;
        }
    }
}
