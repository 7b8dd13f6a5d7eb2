/* Stand-in for the Umeng share SDK's SHARE_MEDIA (vendor SDK, not rebuilt): the two platforms the app signs in with. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    QQ
}
