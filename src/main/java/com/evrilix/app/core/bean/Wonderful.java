/*
 * Carries the display data for one activity entry: list and home-page images, type, name, time,
 * started and home-page flags, sales volume and id. It is a mutable holder with one getter and one
 * setter per field and no logic. It is not Serializable. Every value, flags and counts included,
 * is a String, so any interpretation is left to the callers.
 */
package com.evrilix.app.core.bean;

public class Wonderful
{
    private String activityListPic;//活动列表图片
    private String activityType;//活动类型
    /**
     * The getter and setter for this field are named getHomePaceActivityPic and
     * setHomePaceActivityPic, matching the field name exactly, so keep them consistent if the
     * field is renamed.
     */
    private String homePaceActivityPic;//首页activity图片
    private String activityName;//活动名称
    private String activityTime;//活动时间
    /**
     * The started flag is text, so a check must compare strings rather than test a boolean, and
     * null means the flag was never set.
     */
    private String isStarted;//是否开始
    private String inHomePage;//是否在首页
    /**
     * Sales volume is a String, so sorting by it lexically puts "100" before "20"; parse it first
     * for numeric order.
     */
    private String salesVolume;//销售量
    private String activityId;//activity id

    public String getActivityListPic() {
        return activityListPic;
    }

    public void setActivityListPic(String activityListPic) {
        this.activityListPic = activityListPic;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getHomePaceActivityPic() {
        return homePaceActivityPic;
    }

    public void setHomePaceActivityPic(String homePaceActivityPic) {
        this.homePaceActivityPic = homePaceActivityPic;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public String getIsStarted() {
        return isStarted;
    }

    public void setIsStarted(String isStarted) {
        this.isStarted = isStarted;
    }

    public String getInHomePage() {
        return inHomePage;
    }

    public void setInHomePage(String inHomePage) {
        this.inHomePage = inHomePage;
    }

    public String getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(String salesVolume) {
        this.salesVolume = salesVolume;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
