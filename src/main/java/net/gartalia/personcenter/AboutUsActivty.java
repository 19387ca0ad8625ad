package net.gartalia.personcenter;

/**
 * 设置中的“关于我们”，即个人中心原有的关于我们页面
 */
public class AboutUsActivty extends com.bririvio.main.personalcenter.activity.AboutUsActivty {
}
