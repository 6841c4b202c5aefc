/*
 * Holds the server base address and the relative API paths the app requests, grouped by module
 * such as passport, download, pay, fdoc and mydoc, each meant to follow BASE_URL.
 */
package com.obveren.yunfile.configuration;

/**
 * 描述: 所有的模块URL，包含所有的API地址
 */
public class ConstURL {
    /**
     * Not final, so it can be replaced at run time. It is read from the yunfile.baseUrl system
     * property when the class first loads and falls back to the local default, whose trailing
     * slash lets the relative paths below be appended directly.
     */
    public static String BASE_URL = System.getProperty("yunfile.baseUrl", "http://localhost:8080/");//服务器地址，测试可改
    public static final String PASSPORT_CENTER="passport/center";//会员中心
    public final static String QUESTION_REPORT = "suggestion/create";//创建需求

    public static final String DOWNLOAD_CREAT="download/create";//创建下载
    public static final String DOWNLOAD_RECOD="download/record";//下载记录

    public static final String PAY_COINS="pay/coins";//代金券 && 余额
    public static final String PAY_CREATE = "pay/create";//创建支付
    public static final String PAY_CACLE = "pay/cancel";//撤销订单
    public static final String UPLOAD_IMAGE = "passport/uploadavatar";//上传用户头像
    public static final String PASSPORT_UPDATENAME = "passport/updatename";//修改用户名
    public static final String INDEX_ABOUT="index/about";

    public final static String PASSPORT_LOGIN = "passport/login";// 登录
    public final static String PASSPORT_REGISTER = "passport/register";// 发送注册验证码
    public final static String PASSPORT_REGISTERA = "passport/registera";// 注册 提交
    public final static String PASSPORT_EDITPASSWORDCODE= "passport/editpasswordcode";// 忘记密码
    public final static String PASSPORT_EDITPASSWORD = "passport/editpassword";// 找回密码
    public static final String PASSPORT_MYORDER = "passport/myorder";//积分交易记录
    public static final String PASSPORT_MYCOIN = "passport/mycoin";//我的代金券
    public static final String PASSPORT_MYINTEGRAL = "passport/myintegral";//我的积分
    public static final String PHONE_CODE="phone/code";//获取验证码
    public static final String FDOC_INFO = "fdoc/info";//文本内容
    public static final String FDOC_INDEX = "fdoc/index";//文件类型列表 (首頁 )
    /**
     * WelcomActivity sends a PUT here at startup to get the server's version code and download
     * url.
     */
    public static final String INDEX_REFRESH = "index/refresh";//版本更新
    public static final String MYDOC_LIST = "mydoc/list";//获取我的文件列表
    public static final String MYDOC_UPLOADFILE = "mydoc/uploadfile";//上传普通文件 (图片 小视频等)
    public static final String MYDOC_UPLOADIMG = "mydoc/uploadimg";//上传图片
    public static final String FDOC_SEARCH = "fdoc/search";//搜索
    public static final String FDOC_LIST = "fdoc/list";//文件列表 (收藏/分享/最近/离线)
    public static final String MYDOC_DELETE = "mydoc/delete";//删除
}
