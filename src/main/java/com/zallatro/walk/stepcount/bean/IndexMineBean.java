/*
 * Holds a user's balance figures, profile strings and a few option strings as text, plus a nested
 * PlatformLoginBean. Fields are filled only through setters, and getters return them unchanged, or
 * null if never set. toString renders most fields for logging.
 */
package com.zallatro.walk.stepcount.bean;

/**
 * Implements neither Serializable nor Parcelable, so it cannot be written to a Parcel or a Java
 * serialization stream as it stands.
 */
public class IndexMineBean {

    /**
     * money : 9.17
     * coin : 30
     * coin_money : 0.30
     * today_coin : 99999
     * day : 1
     * today_money : 0.01
     * customer_service_qq :
     * ad_type : 1
     * is_share_bind : 0
     */

    private String money;
    /**
     * money, coin, coin_money, today_coin and today_money are all strings, so a decimal such as
     * "9.17" needs new BigDecimal("9.17") or Double.parseDouble before any sum; both throw
     * NumberFormatException on an empty string.
     */
    private String coin;
    private String coin_money;
    private String today_coin;
    private String userid;
    private String nickname;
    private String avatar;
    private String day;
    private String today_money;
    private String customer_service_qq;
    private String ad_type;
    private String new_withdraw;
    /**
     * This is a nested object rather than a string; getPlatform_login returns null when it was
     * never set, so calling getWx through it needs a null check first.
     */
    private PlatformLoginBean platform_login;
    private String is_share_bind;


    public String getAd_type() {
        return ad_type;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCoin() {
        return coin;
    }

    public String getCoin_money() {
        return coin_money;
    }

    public String getCustomer_service_qq() {
        return customer_service_qq;
    }

    public String getDay() {
        return day;
    }

    public String getIs_share_bind() {
        return is_share_bind;
    }

    public String getMoney() {
        return money;
    }

    public String getNew_withdraw() {
        return new_withdraw;
    }

    public String getNickname() {
        return nickname;
    }

    public PlatformLoginBean getPlatform_login() {
        return platform_login;
    }

    public String getToday_coin() {
        return today_coin;
    }

    public String getToday_money() {
        return today_money;
    }

    public String getUserid() {
        return userid;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setCoin_money(String coin_money) {
        this.coin_money = coin_money;
    }

    public void setCustomer_service_qq(String customer_service_qq) {
        this.customer_service_qq = customer_service_qq;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setIs_share_bind(String is_share_bind) {
        this.is_share_bind = is_share_bind;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNew_withdraw(String new_withdraw) {
        this.new_withdraw = new_withdraw;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPlatform_login(PlatformLoginBean platform_login) {
        this.platform_login = platform_login;
    }

    public void setToday_coin(String today_coin) {
        this.today_coin = today_coin;
    }

    public void setToday_money(String today_money) {
        this.today_money = today_money;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // Concatenation prints null fields as the text null. new_withdraw and platform_login are
        // left out of this output, so they never appear in logs built from it.
        return "IndexMineBean{" +
                "money='" + money + '\'' +
                ", coin='" + coin + '\'' +
                ", coin_money='" + coin_money + '\'' +
                ", today_coin='" + today_coin + '\'' +
                ", userid='" + userid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", day='" + day + '\'' +
                ", today_money='" + today_money + '\'' +
                ", customer_service_qq='" + customer_service_qq + '\'' +
                ", ad_type='" + ad_type + '\'' +
                ", is_share_bind='" + is_share_bind + '\'' +
                '}';
    }

    /**
     * A static nested class with one string field, wx, and only its accessor pair; being static,
     * it is built without an enclosing IndexMineBean instance.
     */
    public static class PlatformLoginBean {
        private String wx;

        public String getWx() {
            return wx;
        }

        public void setWx(String wx) {
            this.wx = wx;
        }
    }
}
