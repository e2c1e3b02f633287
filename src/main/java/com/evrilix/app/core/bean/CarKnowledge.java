/*
 * Holds one car-model knowledge entry as a plain mutable holder: an id, a title, a thumbnail path,
 * a publish time, a praise count and a link to the article. It does not extend BaseBean, so unlike
 * Card it is not Serializable.
 */
package com.evrilix.app.core.bean;

// 车型知识
public class CarKnowledge
{
    private String cars_id;//车型ID
    /**
     * Title has no length or null check; any string, including null, is stored unchanged.
     */
    private String cars_title;

    private String cars_path;//        车型缩略图地址
    private String cars_beginDate;//    新闻发布时间
    /**
     * Praise count is kept as a String, so callers must parse it before doing arithmetic and
     * handle a null or non-numeric value themselves.
     */
    private String cars_praise;//    赞的数量
    private String cars_url;//    车型知识的地址

    public String getCars_id() {
        return cars_id;
    }

    public void setCars_id(String cars_id) {
        this.cars_id = cars_id;
    }

    public String getCars_title() {
        return cars_title;
    }

    public void setCars_title(String cars_title) {
        this.cars_title = cars_title;
    }


    public String getCars_path() {
        return cars_path;
    }

    public void setCars_path(String cars_path) {
        this.cars_path = cars_path;
    }

    public String getCars_beginDate() {
        return cars_beginDate;
    }

    public void setCars_beginDate(String cars_beginDate) {
        this.cars_beginDate = cars_beginDate;
    }

    public String getCars_praise() {
        return cars_praise;
    }

    public void setCars_praise(String cars_praise) {
        this.cars_praise = cars_praise;
    }

    public String getCars_url() {
        return cars_url;
    }

    public void setCars_url(String cars_url) {
        this.cars_url = cars_url;
    }
}
