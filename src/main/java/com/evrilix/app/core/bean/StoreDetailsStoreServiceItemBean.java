/*
 * Holds one service category for a store detail record: an id, an image URL, a name, and the list
 * of services offered in that category. StoreDetailsBean keeps a list of these, and each one nests
 * a list of StoreDetailsStoreServiceBean entries.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class StoreDetailsStoreServiceItemBean extends BaseBean {
    private String service_parent_id; //服务类型ID
    private String service_parent_url; //服务类型页面左侧使用Logo图片
    private String service_parent_name; //服务类型名称
    private List<StoreDetailsStoreServiceBean> service_list; //该类型下提供服务 数组

    public StoreDetailsStoreServiceItemBean(){
        super();
    }
    /**
     * Stores all four values as given. service_list is kept by reference and may be null or empty,
     * which any code iterating it must handle.
     */
    public StoreDetailsStoreServiceItemBean(String service_parent_id,String service_parent_url,String service_parent_name,List<StoreDetailsStoreServiceBean> service_list){
        this.service_parent_id = service_parent_id;
        this.service_parent_url = service_parent_url;
        this.service_parent_name = service_parent_name;
        this.service_list = service_list;
    }

    public String getService_parent_id() {
        return service_parent_id;
    }

    public void setService_parent_id(String service_parent_id) {
        this.service_parent_id = service_parent_id;
    }

    public String getService_parent_url() {
        return service_parent_url;
    }

    public void setService_parent_url(String service_parent_url) {
        this.service_parent_url = service_parent_url;
    }

    public String getService_parent_name() {
        return service_parent_name;
    }

    public void setService_parent_name(String service_parent_name) {
        this.service_parent_name = service_parent_name;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<StoreDetailsStoreServiceBean> getService_list() {
        return service_list;
    }

    public void setService_list(List<StoreDetailsStoreServiceBean> service_list) {
        this.service_list = service_list;
    }
}
