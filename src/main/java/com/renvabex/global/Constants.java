/*
 * Builds every backend address once, when the class initialises, by appending a fixed path to
 * SERVER. Callers only read these strings and pass them to the request helpers.
 */
package com.renvabex.global;

/**
 * Every backend address the app calls, each built on the one server-address setting: the system
 * property bike.server (for example http://127.0.0.1:8090/), by default the backend on this machine.
 */
public class Constants {

    /**
     * Read when the class initialises, so setting bike.server afterwards changes nothing. The
     * value must end in a slash because each path is appended directly; without the slash, host
     * and path run together, as in ...8090user/login.
     */
    public static final String SERVER = System.getProperty("bike.server", "http://127.0.0.1:8090/");

    // 账户
    public static final String CHECK_CODE = SERVER + "user/checkcode";
    public static final String LOGIN = SERVER + "user/login";
    public static final String REALINFO_VERIFY = SERVER + "user/realinfo/verify";

    // 骑行卡
    public static final String MEMBER_CARD_ALL = SERVER + "card/all";
    public static final String MEMBER_CARD_BOUGHT = SERVER + "card/bought";
    public static final String MEMBER_CARD_DELETE = SERVER + "card/delete";
    public static final String CARD_BUY = SERVER + "card/buy";

    // 消息与资讯
    public static final String MESSAGE_LIST = SERVER + "msg/list";
    public static final String INFORMATION_LIST = SERVER + "news/list";
    public static final String INFORMATION_DETAIL = SERVER + "news/detail";

    // 优惠券、行程、积分
    public static final String COUPON_LIST = SERVER + "coupon/list";
    public static final String COUPON_DELETE = SERVER + "coupon/delete";
    public static final String COUPON_USE_INFO = SERVER + "coupon/useinfo";
    public static final String RENT_HISTORY = SERVER + "rent/history";
    public static final String POINT_RECORD = SERVER + "point/record";

    // 单车
    public static final String NEARBY_BIKES = SERVER + "bike/nearby";
    public static final String BIKE_RESERVE = SERVER + "bike/reserve";
    public static final String CANCEL_RESERVE = SERVER + "bike/cancelreserve";
    public static final String TRIP_STATE = SERVER + "trip/state";
    public static final String BIKE_PSW2 = SERVER + "bike/psw2";
}
