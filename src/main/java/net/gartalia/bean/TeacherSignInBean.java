/*
 * Holds a teacher sign-in result. Gson's SerializedName annotations map the capitalised JSON keys
 * IsSuccess, Message and Data, and inside Data the keys ProjectName, TrainDate and TrainTime, onto
 * the lower-case fields.
 */
package net.gartalia.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 教师签到结果
 */
public class TeacherSignInBean {

    @SerializedName("IsSuccess")
    private boolean isSuccess;
    @SerializedName("Message")
    private String message;
    @SerializedName("Data")
    private DataBean data;

    /**
     * Named isIsSuccess to follow the field name; the result is false when the IsSuccess key is
     * absent.
     */
    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName("ProjectName")
        private String projectName;
        @SerializedName("TrainDate")
        private String trainDate;
        @SerializedName("TrainTime")
        private String trainTime;

        public String getProjectName() {
            return projectName;
        }

        public String getTrainDate() {
            return trainDate;
        }

        public String getTrainTime() {
            return trainTime;
        }
    }
}
