/*
 * Holds the text, amounts and display flags of a reward popup as plain strings, plus a list of
 * SettlementAdsBean ad button entries. Nothing is computed: each getter returns exactly what its
 * setter stored, and a field never set stays null. ReceiveRewardBean.settlement_template and
 * WalkIndexBean.first_template both hold instances, so the two share this one shape.
 */
package com.zallatro.walk.stepcount.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Declares Serializable with no serialVersionUID, so the JVM derives one from the class shape;
 * adding or removing a field changes it and stops older serialized forms from being read back.
 */
public class GoldRewardBean implements Serializable {


    /**
     * title : 恭喜获得
     * reward_coin : 888888
     * subtitle : 账户到账888888金币
     * ad_video_download_button : 再赚10000金币
     * ad_but_list : [{"jump_url":"","img_url":"","width":"","height":"","grant_code":""}]
     */

    private String title;
    /**
     * The amount is text, so arithmetic needs a parse first, e.g. Integer.parseInt("888888") gives
     * 888888, while a null or empty value makes parseInt throw NumberFormatException;
     * reward_coin_txt is a separate string.
     */
    private String reward_coin;
    private String reward_coin_txt;
    /**
     * subtitle and sub_title are separate fields with their own accessors; reading one never falls
     * back to the other.
     */
    private String subtitle;
    private String sub_title;
    private String clear_but_txt;
    private String ad_video_download_button;
    /**
     * The three tips_show_ flags are read separately and stay strings, so a check written as
     * "1".equals(getTips_show_gdt()) returns false on null, where getTips_show_gdt().equals("1")
     * would throw NullPointerException.
     */
    private String tips_show_gdt;
    private String tips_show_csj;
    private String tips_show_ks;
    private String template_id;
    private String my_money;
    /**
     * These are the popup's own grant_code and grant_coin; each SettlementAdsBean in ad_but_list
     * carries its own pair under the same names.
     */
    private String grant_code;
    private String grant_coin;
    private String currency_type;
    private String submit_but_txt;
    private String my_coin;

    private String popup_show;
    private String count_time;

    /**
     * The setter stores the given List reference without copying it, so later changes to that list
     * show through getAd_but_list; it is null until set.
     */
    private List<SettlementAdsBean> ad_but_list;

    public List<SettlementAdsBean> getAd_but_list() {
        return ad_but_list;
    }

    public String getAd_video_download_button() {
        return ad_video_download_button;
    }

    public String getClear_but_txt() {
        return clear_but_txt;
    }

    public String getCount_time() {
        return count_time;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public String getGrant_code() {
        return grant_code;
    }

    public String getGrant_coin() {
        return grant_coin;
    }

    public String getMy_coin() {
        return my_coin;
    }

    public String getMy_money() {
        return my_money;
    }

    public String getPopup_show() {
        return popup_show;
    }

    public String getReward_coin() {
        return reward_coin;
    }

    public String getReward_coin_txt() {
        return reward_coin_txt;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getSubmit_but_txt() {
        return submit_but_txt;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public String getTips_show_csj() {
        return tips_show_csj;
    }

    public String getTips_show_gdt() {
        return tips_show_gdt;
    }

    public String getTips_show_ks() {
        return tips_show_ks;
    }

    public String getTitle() {
        return title;
    }

    public void setAd_but_list(List<SettlementAdsBean> ad_but_list) {
        this.ad_but_list = ad_but_list;
    }

    public void setAd_video_download_button(String ad_video_download_button) {
        this.ad_video_download_button = ad_video_download_button;
    }

    public void setClear_but_txt(String clear_but_txt) {
        this.clear_but_txt = clear_but_txt;
    }

    public void setCount_time(String count_time) {
        this.count_time = count_time;
    }

    public void setCurrency_type(String currency_type) {
        this.currency_type = currency_type;
    }

    public void setGrant_code(String grant_code) {
        this.grant_code = grant_code;
    }

    public void setGrant_coin(String grant_coin) {
        this.grant_coin = grant_coin;
    }

    public void setMy_coin(String my_coin) {
        this.my_coin = my_coin;
    }

    public void setMy_money(String my_money) {
        this.my_money = my_money;
    }

    public void setPopup_show(String popup_show) {
        this.popup_show = popup_show;
    }

    public void setReward_coin(String reward_coin) {
        this.reward_coin = reward_coin;
    }

    public void setReward_coin_txt(String reward_coin_txt) {
        this.reward_coin_txt = reward_coin_txt;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setSubmit_but_txt(String submit_but_txt) {
        this.submit_but_txt = submit_but_txt;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public void setTips_show_csj(String tips_show_csj) {
        this.tips_show_csj = tips_show_csj;
    }

    public void setTips_show_gdt(String tips_show_gdt) {
        this.tips_show_gdt = tips_show_gdt;
    }

    public void setTips_show_ks(String tips_show_ks) {
        this.tips_show_ks = tips_show_ks;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
