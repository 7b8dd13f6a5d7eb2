/*
 * Plain holder of the offer, read through getters and set through setters. Nothing here enforces
 * the limits; absent numbers read as 0 and absent strings as null.
 */
package cn.daltaro.zld.zip.zipcommonlib.core.bean.my;

/**
 * The lifetime-VIP offer of the home dialog and how often it may pop up: at most
 * day_coupon_eject_num times a day, day_coupon_eject_time seconds apart.
 */
public class GoodsDetailForeverBean {
    private String id;
    private String goods_name;
    /**
     * Display strings, like the plan prices; no parsing happens here.
     */
    private String goods_price;
    private String goods_true_price;
    private long coupon_expire_time;
    /**
     * With 3 here and 3600 in day_coupon_eject_time, the dialog may pop up at most three times a
     * day and at least an hour apart. How a 0 here is treated is up to the code that reads it.
     */
    private int day_coupon_eject_num;
    private long day_coupon_eject_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_true_price() {
        return goods_true_price;
    }

    public void setGoods_true_price(String goods_true_price) {
        this.goods_true_price = goods_true_price;
    }

    public long getCoupon_expire_time() {
        return coupon_expire_time;
    }

    public void setCoupon_expire_time(long coupon_expire_time) {
        this.coupon_expire_time = coupon_expire_time;
    }

    public int getDay_coupon_eject_num() {
        return day_coupon_eject_num;
    }

    public void setDay_coupon_eject_num(int day_coupon_eject_num) {
        this.day_coupon_eject_num = day_coupon_eject_num;
    }

    public long getDay_coupon_eject_time() {
        return day_coupon_eject_time;
    }

    public void setDay_coupon_eject_time(long day_coupon_eject_time) {
        this.day_coupon_eject_time = day_coupon_eject_time;
    }
}
