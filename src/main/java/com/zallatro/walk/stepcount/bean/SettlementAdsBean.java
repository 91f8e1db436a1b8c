/*
 * Describes one ad button entry (image URL, width, height, jump URL, grant code and grant coin),
 * all as strings, and moves them through a Parcel in one fixed order.
 */
package com.zallatro.walk.stepcount.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SettlementAdsBean implements Parcelable {
    /**
     * jump_url :
     * img_url :
     * width :
     * height :
     * grant_code :
     */

    private String img_url;
    private String width;
    private String height;
    private String jump_url;
    private String grant_code;
    /**
     * grant_coin is absent from the sample above but is parceled like the rest, as the last of six
     * strings.
     */
    private String grant_coin;

    /**
     * This is the only declared constructor, so there is no implicit no-argument one. The six
     * reads follow writeToParcel's order exactly, img_url first and grant_coin last.
     */
    public SettlementAdsBean(Parcel in) {
        img_url = in.readString();
        width = in.readString();
        height = in.readString();
        jump_url = in.readString();
        grant_code = in.readString();
        grant_coin = in.readString();
    }

    /**
     * Parcelable requires this exact name. createFromParcel delegates to the Parcel constructor,
     * and newArray returns an array of nulls.
     */
    public static final Creator<SettlementAdsBean> CREATOR = new Creator<SettlementAdsBean>() {
        @Override
        public SettlementAdsBean createFromParcel(Parcel in) {
            return new SettlementAdsBean(in);
        }

        @Override
        public SettlementAdsBean[] newArray(int size) {
            return new SettlementAdsBean[size];
        }
    };

    public String getGrant_code() {
        return grant_code;
    }

    public String getGrant_coin() {
        return grant_coin;
    }

    public String getHeight() {
        return height;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getWidth() {
        return width;
    }

    public void setGrant_code(String grant_code) {
        this.grant_code = grant_code;
    }

    public void setGrant_coin(String grant_coin) {
        this.grant_coin = grant_coin;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Adding a field means adding a write here and a read at the same position in the constructor;
     * otherwise later strings land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img_url);
        dest.writeString(width);
        dest.writeString(height);
        dest.writeString(jump_url);
        dest.writeString(grant_code);
        dest.writeString(grant_coin);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
