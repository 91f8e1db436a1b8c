/*
 * Wraps a single GoldRewardBean in settlement_template; the getter returns it as set, or null.
 */
package com.zallatro.walk.stepcount.bean;

public class ReceiveRewardBean {

    private GoldRewardBean settlement_template;

    public GoldRewardBean getSettlement_template() {
        return settlement_template;
    }

    public void setSettlement_template(GoldRewardBean settlement_template) {
        this.settlement_template = settlement_template;
    }
}
