/*
 * String constants for a project identifier, the request-signing header values, the URL scheme
 * prefixes of a bank web page in test and release, and an education platform account.
 */
package net.gartalia;

/**
 * 应用常量
 */
public class AppConstants {

    // 登录、注册等接口的项目标识
    public static final String PROJECT = "gartalia";

    // 签名请求头中的私钥标识和签名密钥
    public static final String gartaliaHeaderSignKey = "your-agent-id";
    public static final String gartaliaHeaderSignValue = "your-sign-key";

    // 农商行网页跳转的协议前缀（测试、正式）
    public static final String CRCB_TEST = "crcb.tteest.96079.com.cn://";
    public static final String CRCB_RELEASE = "crcb.ebank.96079.com.cn://";

    // 教育平台取令牌的账号
    public static final String EDU_USERNAME = "your-edu-username";
    public static final String EDU_PASSWORD = "your-edu-password";
}
