/*
 * Carries a step report result: receive and exchange states, codes, coin amounts and text as
 * strings, plus a WalkIndexBean.TodayDataBean snapshot. It implements Parcelable, so the Parcel
 * constructor and writeToParcel must keep one field order, and CREATOR hands that constructor to
 * Android when unparceling.
 */
package com.zallatro.walk.stepcount.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportStepBean implements Parcelable {
    /**
     * receive_state : 0
     * receive_code : 0
     * receive_coin : 1000
     * receive_txt : 完成上传30步可领取奖励
     * walk_num : 1520
     * today_data : {"run_time":"20:63:10","walk_mileage":"5.95","walk_calorie":"0","walk_num":"5220"}
     */
    private String exchange_coin;
    /**
     * Declaration order differs from parcel order. The exchange_ fields are declared first but are
     * written and read after walk_num, so reordering these declarations changes nothing, while
     * reordering the parcel calls does.
     */
    private String exchange_receive_state;
    private String exchange_walk;
    private String receive_state;
    private String receive_code;
    private String receive_coin;
    private String receive_txt;
    private String walk_num;
    private WalkIndexBean.TodayDataBean today_data;

    public String getExchange_coin() {
        return exchange_coin;
    }

    public String getExchange_receive_state() {
        return exchange_receive_state;
    }

    public String getExchange_walk() {
        return exchange_walk;
    }

    public String getReceive_code() {
        return receive_code;
    }

    public String getReceive_coin() {
        return receive_coin;
    }

    public String getReceive_state() {
        return receive_state;
    }

    public String getReceive_txt() {
        return receive_txt;
    }

    public WalkIndexBean.TodayDataBean getToday_data() {
        return today_data;
    }

    public String getWalk_num() {
        return walk_num;
    }

    public void setExchange_coin(String exchange_coin) {
        this.exchange_coin = exchange_coin;
    }

    public void setExchange_receive_state(String exchange_receive_state) {
        this.exchange_receive_state = exchange_receive_state;
    }

    public void setExchange_walk(String exchange_walk) {
        this.exchange_walk = exchange_walk;
    }

    public void setReceive_code(String receive_code) {
        this.receive_code = receive_code;
    }

    public void setReceive_coin(String receive_coin) {
        this.receive_coin = receive_coin;
    }

    public void setReceive_state(String receive_state) {
        this.receive_state = receive_state;
    }

    public void setReceive_txt(String receive_txt) {
        this.receive_txt = receive_txt;
    }

    public void setToday_data(WalkIndexBean.TodayDataBean today_data) {
        this.today_data = today_data;
    }

    public void setWalk_num(String walk_num) {
        this.walk_num = walk_num;
    }

    /**
     * This is the only declared constructor, so Java supplies no default one. It reads exactly
     * nine values in writeToParcel's order, and any mismatch shifts later values into the wrong
     * fields; for example, swapping the first two reads puts receive_code's text into
     * receive_state.
     */
    public ReportStepBean(Parcel in) {
        receive_state = in.readString();
        receive_code = in.readString();
        receive_coin = in.readString();
        receive_txt = in.readString();
        walk_num = in.readString();
        exchange_coin = in.readString();
        exchange_walk = in.readString();
        exchange_receive_state = in.readString();
        // Passes TodayDataBean's class loader so the nested Parcelable resolves. A null written by
        // writeParcelable comes back as null.
        today_data = in.readParcelable(WalkIndexBean.TodayDataBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(receive_state);
        parcel.writeString(receive_code);
        parcel.writeString(receive_coin);
        parcel.writeString(receive_txt);
        parcel.writeString(walk_num);
        parcel.writeString(exchange_coin);
        parcel.writeString(exchange_walk);
        parcel.writeString(exchange_receive_state);
        // Writes the nested bean's class name ahead of its fields, passing on this method's flags.
        // The constructor reads it last, so it must stay the final write.
        parcel.writeParcelable(today_data, i);
    }

    @Override
    public int describeContents() {
        // 0 declares no file descriptors among the parcelled contents.
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling; newArray
     * only allocates an array of nulls of the requested size.
     */
    public static final Creator<ReportStepBean> CREATOR = new Creator<ReportStepBean>() {
        @Override
        public ReportStepBean createFromParcel(Parcel in) {
            return new ReportStepBean(in);
        }

        @Override
        public ReportStepBean[] newArray(int size) {
            return new ReportStepBean[size];
        }
    };
}
