/*
 * Holds the keys under which values are saved in Remember preferences, plus a few fixed settings:
 * a WeChat app id and the folder name for downloaded files.
 */
package com.obveren.yunfile.configuration;

/**
 * 描述：需要采用sp保存的数据,在本页面的下方编写相关的key的添加
 */
public class ConstantValues {
    public final static String PACKAGE_CODE = "package_code";//版本号
    public final static String SERVICE_CODE = "service_code";//服务端版本号
    public final static String PACKAGE_NAME = "package_name";//版本名称
    public final static String TOKEN_VALUE = "token_value";//用户Token值
    /**
     * Read by isLogined and WelcomActivity, where only the exact string "true" counts as logged
     * in.
     */
    public final static String LOGIN_STATUS = "login_status";//是否登录
    public final static String USER_INFO = "userinfo";//用户信息
    public final static String APP_DOWNLOAD_URL = "";//应用下载路径
    public final static String REGIST_USERINFO = "Login_userinfo";//注册登录保存
    public final static String VIDEO_INFO = "VideoInfo";
    public final static String IMEI = "imei";//手机识别码



    //微信APPID
    public final static String WXAppId = "YOUR_WX_APP_ID";

    //项目的资源文件下载保存在手机里的文件夹名称
    public final static String PROJECT_NAME = "/YunPan/";

}
