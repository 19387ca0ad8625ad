package net.gartalia.bean;

/**
 * 教师签到结果
 */
public class TeacherSignInBean {

    private boolean isSuccess;
    private String message;
    private DataBean data;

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

        private String projectName;
        private String trainDate;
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
