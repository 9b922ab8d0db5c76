/*
 * Resolves the parts of a help-page address. getBaseUrl chooses one of the PageUrls base prefixes
 * from the language of the JVM default locale. getPageName maps a pair of group and child indices,
 * such as the positions in a two-level list, to one PageUrls page name. The two methods share no
 * state and can be called in either order: the base depends on the locale at call time, while the
 * name depends only on the two indices.
 */
package com.renvabex.web;

import java.util.Locale;

public class PageUtil {
    /**
     * Reads Locale.getDefault() afresh for each comparison, so a change to the default locale
     * between calls changes the result. Only the language code is compared, so zh_CN and zh_TW
     * both yield BASE_URL_RZ.
     */
    public static String getBaseUrl() {
        if (Locale.getDefault().getLanguage().equals("zh")) {
            return PageUrls.BASE_URL_RZ;
        } else if (Locale.getDefault().getLanguage().equals("en")) {
            return PageUrls.BASE_URL_EN;
        } else if (Locale.getDefault().getLanguage().equals("ja")) {
            return PageUrls.BASE_URL_JA;
        } else {
            // Reached for every other language, including an empty language code; this returns
            // BASE_URL_ZH, while zh itself maps to BASE_URL_RZ.
            return PageUrls.BASE_URL_ZH;
        }
    }

    /**
     * Starts from an empty string and fills it only for a known pair, so unknown groups, negative
     * indices and out-of-range children all return the empty string rather than throwing. For
     * example, (2, 1) returns hh_new_trip_charge and (2, 2) returns the empty string.
     */
    public static String getPageName(int groupPosition, int childPosition) {
        String pageName = "";
        switch (groupPosition) {
            case 0:
                switch (childPosition) {
                    case 0:
                        //我的认证
                        pageName = PageUrls.PAGE_NAME_MY_CERTIFICATION;
                        break;
                    case 1:
                        //ID已存在
                        pageName = PageUrls.PAGE_NAME_ID_ALREADY_EXISTS;
                        break;
                    case 2:
                        //邀请码
                        pageName = PageUrls.PAGE_NAME_INVITE_CODE;
                        break;
                    case 3:
                        //更换手机号码
                        pageName = PageUrls.PAGE_NAME_CHANGE_PHONE_NUMBER;
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch (childPosition) {
                    case 0:
                        //预约
                        pageName = PageUrls.PAGE_NAME_BESPEAK;
                        break;
                    case 1:
                        //预约单车
                        pageName = PageUrls.PAGE_NAME_BESPEAK_BIKE;
                        break;
                    case 2:
                        //开锁
                        pageName = PageUrls.PAGE_NAME_UNLOCK;
                        break;
                    case 3:
                        //关锁
                        pageName = PageUrls.PAGE_NAME_CLOSE_LOCK;
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (childPosition) {
                    case 0:
                        //余额说明
                        pageName = PageUrls.PAGE_NAME_BALANCE;
                        break;
                    case 1:
                        //计费规则
                        pageName = PageUrls.PAGE_NAME_NWE_TRIP_CHARGE;
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                switch (childPosition) {
                    case 0:
                        //单车在哪里
                        pageName = PageUrls.PAGE_NAME_WHERE_BIKE;
                        break;
                    case 1:
                        //服务范围
                        pageName = PageUrls.PAGE_NAME_SERVICE_AREA;
                        break;
                    case 2:
                        //用户指南
                        pageName = PageUrls.PAGE_NAME_USER_GUIDE;
                        break;
                    default:
                        break;
                }
                break;
            // Group 4 ignores childPosition entirely, so (4, 0) and (4, 9) both return
            // hh_bike_bad.
            case 4:
                //单车被损坏
                pageName = PageUrls.PAGE_NAME_BIKE_BAD;
                break;
            case 5:
                switch (childPosition) {
                    case 0:
                        //开始骑行
                        pageName = PageUrls.PAGE_NAME_NWE_TRIP;
                        break;
                    case 1:
                        //加入WLCX
                        pageName = PageUrls.PAGE_NAME_JOIN_WLCX;
                        break;
                    case 2:
                        //开发初衷
                        pageName = PageUrls.PAGE_NAME_ORIGINAL_INTENTION;
                        break;
                    case 3:
                        //用户协议
                        pageName = PageUrls.PAGE_NAME_USER_AGREEMENT;
                        break;
                    default:
                        break;
                }
                break;
            // Group 6 is the highest group handled; groups 7 and above fall through the outer
            // switch, which has no default branch, and keep the empty name.
            case 6:
                switch (childPosition) {
                    case 0:
                        //负面申诉
                        pageName = PageUrls.PAGE_NAME_NEGATIVE_APPEAL;
                        break;
                    case 1:
                        //信用积分规则
                        pageName = PageUrls.PAGE_NAME_CREDIT_RULE;
                        break;
                    case 2:
                        //信用积分过低
                        pageName = PageUrls.PAGE_NAME_CREDIT_LOW;
                        break;
                    default:
                        break;
                }
                break;

        }
        // Check for the empty string before building a URL, since joining it to a base yields only
        // the base prefix.
        return pageName;
    }
}
