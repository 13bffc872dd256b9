// Stand-in for Umeng share's SHARE_MEDIA (the Umeng share and sign-in SDK is not served): each
// platform with the package of its app.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"), QZONE("com.qzone"), WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"), WEIXIN_FAVORITE("com.tencent.mm");

    public final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }
}
