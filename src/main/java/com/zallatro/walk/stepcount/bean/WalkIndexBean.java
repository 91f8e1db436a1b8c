/*
 * Models step walking data as one outer holder and several static nested types: step reward tiers,
 * timed reward tiers, today's walk figures, two banner lists and help images, plus a
 * GoldRewardBean template. Every value is a string, or a list or object of these types, so all
 * number handling falls to callers. Of the nested types, TodayDataBean and HelpImg30300Bean
 * implement Parcelable; the outer class and the reward config types do not. ReportStepBean reuses
 * TodayDataBean for its own today_data.
 */
package com.zallatro.walk.stepcount.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * This class is not Parcelable or Serializable itself, so it cannot go into a Parcel whole; only
 * its Parcelable members can.
 */
public class WalkIndexBean {


    /**
     * max_walk_num : 50000
     * first_template : {"title":"恭喜获得","subtitle":"到账倍金币","tips_show_gdt":"1","tips_show_csj":"1","tips_show_ks":"1","count_time":"3","ad_video_download_button":"看视频提现（元）"}
     * walk_reward_config : {"receive_state":"0","receive_code":0,"receive_coin":"1000","receive_txt":"完成上传30步可领取奖励","list":[{"num":3000,"coin":"1000"},{"num":5000,"coin":"3000"},{"num":10000,"coin":"6000"},{"num":20000,"coin":"12000"},{"num":50000,"coin":"30000"}]}
     * time_reward_config : {"all_receive":0,"list":[{"code":0,"receive_state":"0","walk_num":"500","coin":"380","data_type":1},{"code":0,"receive_state":"0","walk_num":"2000","coin":"760","data_type":2},{"code":0,"receive_state":"0","walk_num":"5000","coin":"1520","data_type":3},{"code":0,"receive_state":"0","walk_num":"10000","coin":"3040","data_type":4},{"code":0,"receive_state":"0","walk_num":"20000","coin":"6080","data_type":5},{"code":0,"receive_state":"0","walk_num":"50000","coin":"12160","data_type":6},{"code":0,"receive_state":"0","walk_num":"100000","coin":"30400","data_type":7},{"code":0,"receive_state":"0","walk_num":"200000","coin":"60800","data_type":8},{"code":0,"receive_state":"0","walk_num":"500000","coin":"152000","data_type":9},{"code":0,"receive_state":"0","walk_num":"1000000","coin":"302000","data_type":10}],"count_down":"19620"}
     * today_data : {"run_time":"20:63:10","walk_mileage":"5.95","walk_calorie":"0","walk_num":"5220"}
     * ad_type : 1
     * banner_1 : [{"jump_url":"","img_url":"","width":240,"height":60,"title":"","sub_title":"","label_text":"","label_color":"#f9ad1a"}]
     * banner_2 : [{"jump_url":"","img_url":"","width":240,"height":60,"title":"","sub_title":"","label_text":"","label_color":"#f9ad1a"}]
     * help_img_30300 : [{"img_path":"","width":"","height":""}]
     */

    private String max_walk_num;
    /**
     * first_template reuses GoldRewardBean, so it carries that class's full field set even when
     * the sample fills only a few; unfilled fields stay null.
     */
    private GoldRewardBean first_template;
    /**
     * max_walk_num and each tier's num are strings, so they must be parsed before comparing:
     * "50000".compareTo("6000") is negative because '5' sorts before '6', while the parsed values
     * give 50000 > 6000.
     */
    private WalkRewardConfigBean walk_reward_config;
    private TimeRewardConfigBean time_reward_config;
    private TodayDataBean today_data;
    private String ad_type;
    private List<BannerBean> banner_1;
    /**
     * banner_1 and banner_2 share the BannerBean type but are independent lists; each getter
     * returns the stored list itself, or null if it was never set.
     */
    private List<BannerBean> banner_2;
    private List<HelpImg30300Bean> help_img_30300;

    public String getAd_type() {
        return ad_type;
    }

    public List<BannerBean> getBanner_1() {
        return banner_1;
    }

    public List<BannerBean> getBanner_2() {
        return banner_2;
    }

    public GoldRewardBean getFirst_template() {
        return first_template;
    }

    public List<HelpImg30300Bean> getHelp_img_30300() {
        return help_img_30300;
    }

    public String getMax_walk_num() {
        return max_walk_num;
    }

    public TimeRewardConfigBean getTime_reward_config() {
        return time_reward_config;
    }

    public TodayDataBean getToday_data() {
        return today_data;
    }

    public WalkRewardConfigBean getWalk_reward_config() {
        return walk_reward_config;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setBanner_1(List<BannerBean> banner_1) {
        this.banner_1 = banner_1;
    }

    public void setBanner_2(List<BannerBean> banner_2) {
        this.banner_2 = banner_2;
    }

    public void setFirst_template(GoldRewardBean first_template) {
        this.first_template = first_template;
    }

    public void setHelp_img_30300(List<HelpImg30300Bean> help_img_30300) {
        this.help_img_30300 = help_img_30300;
    }

    public void setMax_walk_num(String max_walk_num) {
        this.max_walk_num = max_walk_num;
    }

    public void setTime_reward_config(TimeRewardConfigBean time_reward_config) {
        this.time_reward_config = time_reward_config;
    }

    public void setToday_data(TodayDataBean today_data) {
        this.today_data = today_data;
    }

    public void setWalk_reward_config(WalkRewardConfigBean walk_reward_config) {
        this.walk_reward_config = walk_reward_config;
    }

    @Override
    public String toString() {
        // Concatenation calls each member's toString. GoldRewardBean, the config beans,
        // TodayDataBean and BannerBean do not override it, so they print as class name and hash
        // code. With standard list types, help_img_30300 elements print their fields through
        // HelpImg30300Bean.toString. Null members print as null.
        return "WalkIndexBean{" +
                "max_walk_num='" + max_walk_num + '\'' +
                ", first_template=" + first_template +
                ", walk_reward_config=" + walk_reward_config +
                ", time_reward_config=" + time_reward_config +
                ", today_data=" + today_data +
                ", ad_type='" + ad_type + '\'' +
                ", banner_1=" + banner_1 +
                ", banner_2=" + banner_2 +
                ", help_img_30300=" + help_img_30300 +
                '}';
    }

    /**
     * Groups the receive_ strings with a list of ListBean tiers and holds no logic. The sample
     * shows receive_code as a bare number, yet this field keeps it as a String.
     */
    public static class WalkRewardConfigBean {
        /**
         * receive_state : 0
         * receive_code : 0
         * receive_coin : 1000
         * receive_txt : 完成上传30步可领取奖励
         * list : [{"num":3000,"coin":"1000"},{"num":5000,"coin":"3000"},{"num":10000,"coin":"6000"},{"num":20000,"coin":"12000"},{"num":50000,"coin":"30000"}]
         */

        private String receive_state;
        private String receive_code;
        private String receive_coin;
        private String receive_txt;
        /**
         * Tiers keep the order they arrive in; nothing here sorts them or checks that num rises.
         * Code that wants, say, the first num above 4000 must parse and search itself; in the
         * sample that is 5000, with coin "3000".
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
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

        public void setList(List<ListBean> list) {
            this.list = list;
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

        /**
         * One tier pairing num with coin. The sample gives num as a bare number and coin quoted,
         * but both are stored as String.
         */
        public static class ListBean {
            /**
             * num : 3000
             * coin : 1000
             */

            private String num;
            private String coin;

            public String getCoin() {
                return coin;
            }

            public String getNum() {
                return num;
            }

            public void setCoin(String coin) {
                this.coin = coin;
            }

            public void setNum(String num) {
                this.num = num;
            }
        }
    }

    /**
     * Holds all_receive, count_down and a list of TimeRewardConfigListBean entries, none parsed.
     * count_down's sample value 19620 is text, so arithmetic on it needs Long.parseLong first.
     */
    public static class TimeRewardConfigBean {
        /**
         * all_receive : 0
         * list : [{"code":0,"receive_state":"0","walk_num":"500","coin":"380","data_type":1},{"code":0,"receive_state":"0","walk_num":"2000","coin":"760","data_type":2},{"code":0,"receive_state":"0","walk_num":"5000","coin":"1520","data_type":3},{"code":0,"receive_state":"0","walk_num":"10000","coin":"3040","data_type":4},{"code":0,"receive_state":"0","walk_num":"20000","coin":"6080","data_type":5},{"code":0,"receive_state":"0","walk_num":"50000","coin":"12160","data_type":6},{"code":0,"receive_state":"0","walk_num":"100000","coin":"30400","data_type":7},{"code":0,"receive_state":"0","walk_num":"200000","coin":"60800","data_type":8},{"code":0,"receive_state":"0","walk_num":"500000","coin":"152000","data_type":9},{"code":0,"receive_state":"0","walk_num":"1000000","coin":"302000","data_type":10}]
         * count_down : 19620
         */

        private String all_receive;
        private String count_down;
        /**
         * The element type is the sibling nested class TimeRewardConfigListBean declared beside
         * this one in WalkIndexBean, not a class nested inside TimeRewardConfigBean.
         */
        private List<TimeRewardConfigListBean> list;

        public String getAll_receive() {
            return all_receive;
        }

        public String getCount_down() {
            return count_down;
        }

        public List<TimeRewardConfigListBean> getList() {
            return list;
        }

        public void setAll_receive(String all_receive) {
            this.all_receive = all_receive;
        }

        public void setCount_down(String count_down) {
            this.count_down = count_down;
        }

        public void setList(List<TimeRewardConfigListBean> list) {
            this.list = list;
        }
    }

    /**
     * One timed tier: code, receive_state, walk_num, coin and data_type, each kept as a string. In
     * the sample, data_type runs from 1 to 10 down the list and walk_num rises from 500 to
     * 1000000, but nothing here enforces either order.
     */
    public static class TimeRewardConfigListBean {
        /**
         * code : 0
         * receive_state : 0
         * walk_num : 500
         * coin : 380
         * data_type : 1
         */

        private String code;
        /**
         * receive_state also exists in WalkRewardConfigBean and ReportStepBean; each is its own
         * string with no link between them.
         */
        private String receive_state;
        private String walk_num;
        private String coin;
        private String data_type;

        public String getCode() {
            return code;
        }

        public String getCoin() {
            return coin;
        }

        public String getData_type() {
            return data_type;
        }

        public String getReceive_state() {
            return receive_state;
        }

        public String getWalk_num() {
            return walk_num;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }

        public void setReceive_state(String receive_state) {
            this.receive_state = receive_state;
        }

        public void setWalk_num(String walk_num) {
            this.walk_num = walk_num;
        }
    }

    /**
     * Holds four walk figures as strings and is shared with ReportStepBean through its today_data
     * field. writeToParcel and the Parcel constructor both use the order run_time, walk_mileage,
     * walk_calorie, walk_num.
     */
    public static class TodayDataBean implements Parcelable {
        /**
         * run_time : 20:63:10
         * walk_mileage : 5.95
         * walk_calorie : 0
         * walk_num : 5220
         */

        private String run_time;
        /**
         * walk_mileage is a decimal string in the sample ("5.95"), so it needs Double.parseDouble
         * or BigDecimal; Integer.parseInt would throw NumberFormatException on it.
         */
        private String walk_mileage;
        private String walk_calorie;
        private String walk_num;

        /**
         * This no-argument constructor is declared explicitly because declaring the Parcel
         * constructor removes Java's implicit default one; it leaves all four fields null.
         */
        public TodayDataBean() {
        }

        public String getRun_time() {
            return run_time;
        }

        public String getWalk_calorie() {
            return walk_calorie;
        }

        public String getWalk_mileage() {
            return walk_mileage;
        }

        public String getWalk_num() {
            return walk_num;
        }

        public void setRun_time(String run_time) {
            this.run_time = run_time;
        }

        public void setWalk_calorie(String walk_calorie) {
            this.walk_calorie = walk_calorie;
        }

        public void setWalk_mileage(String walk_mileage) {
            this.walk_mileage = walk_mileage;
        }

        public void setWalk_num(String walk_num) {
            this.walk_num = walk_num;
        }

        /**
         * The write order must match the Parcel constructor's read order. ReportStepBean nests
         * this bean through writeParcelable, so a mismatch here would also scramble that bean's
         * today_data fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(run_time);
            dest.writeString(walk_mileage);
            dest.writeString(walk_calorie);
            dest.writeString(walk_num);
        }

        public TodayDataBean(Parcel in) {
            run_time = in.readString();
            walk_mileage = in.readString();
            walk_calorie = in.readString();
            walk_num = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel.readParcelable relies on this field when ReportStepBean unparcels its today_data
         * with this class's loader, so it must stay public static and named CREATOR.
         */
        public static final Creator<TodayDataBean> CREATOR = new Creator<TodayDataBean>() {
            @Override
            public TodayDataBean createFromParcel(Parcel in) {
                return new TodayDataBean(in);
            }

            @Override
            public TodayDataBean[] newArray(int size) {
                return new TodayDataBean[size];
            }
        };
    }

    /**
     * One banner entry as eight strings, with no Parcelable support. width and height appear as
     * bare numbers (240, 60) in the sample but are stored as text, so sizing needs
     * Integer.parseInt first.
     */
    public static class BannerBean {
        /**
         * jump_url :
         * img_url :
         * width : 240
         * height : 60
         * title :
         * sub_title :
         * label_text :
         * label_color : #f9ad1a
         */

        private String jump_url;
        private String img_url;
        private String width;
        private String height;
        private String title;
        private String sub_title;
        private String label_text;
        private String label_color;

        public String getHeight() {
            return height;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getLabel_color() {
            return label_color;
        }

        public String getLabel_text() {
            return label_text;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getTitle() {
            return title;
        }

        public String getWidth() {
            return width;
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

        public void setLabel_color(String label_color) {
            this.label_color = label_color;
        }

        public void setLabel_text(String label_text) {
            this.label_text = label_text;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }

    /**
     * A help image entry with path and size strings; unlike BannerBean it is Parcelable and
     * overrides toString. Its only constructor takes a Parcel and reads img_path, width and height
     * in the same order writeToParcel writes them.
     */
    public static class HelpImg30300Bean implements Parcelable {
        /**
         * img_path :
         * width :
         * height :
         */

        private String img_path;
        private String width;
        private String height;

        public HelpImg30300Bean(Parcel in) {
            img_path = in.readString();
            width = in.readString();
            height = in.readString();
        }

        public String getHeight() {
            return height;
        }

        public String getImg_path() {
            return img_path;
        }

        public String getWidth() {
            return width;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setImg_path(String img_path) {
            this.img_path = img_path;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        @Override
        public String toString() {
            // Each field is quoted, so an empty string shows as '' and a null as 'null', which
            // tells the two apart in logs.
            return "HelpImg30300Bean{" +
                    "img_path='" + img_path + '\'' +
                    ", width='" + width + '\'' +
                    ", height='" + height + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            // 0 declares no file descriptors among the parcelled contents.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(img_path);
            dest.writeString(width);
            dest.writeString(height);
        }

        /**
         * createFromParcel delegates to the Parcel constructor; newArray returns an array of nulls
         * of the given size for the Parcel machinery to fill.
         */
        public static final Creator<HelpImg30300Bean> CREATOR = new Creator<HelpImg30300Bean>() {
            @Override
            public HelpImg30300Bean createFromParcel(Parcel in) {
                return new HelpImg30300Bean(in);
            }

            @Override
            public HelpImg30300Bean[] newArray(int size) {
                return new HelpImg30300Bean[size];
            }
        };
    }
}
