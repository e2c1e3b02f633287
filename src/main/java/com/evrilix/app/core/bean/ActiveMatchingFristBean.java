/*
 * Wraps two lists and a token: service items of type ActiveMatchingServiceItemListBean, each
 * holding its own tagged product list, and a second list of SuggessServiceItemListBean. The two
 * lists are held independently, and nothing links or checks them against each other.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class ActiveMatchingFristBean extends BaseBean {

    private List<ActiveMatchingServiceItemListBean> service_item_list;

    private List<SuggessServiceItemListBean> suggess_service_item_list;

    private String token;

    public ActiveMatchingFristBean() {
    }

    /**
     * Service items come first, then the second list, then the token. Both lists are stored by
     * reference without copying, and either may be null.
     */
    public ActiveMatchingFristBean(List<ActiveMatchingServiceItemListBean> service_item_list, List<SuggessServiceItemListBean> suggess_service_item_list, String token) {
        this.service_item_list = service_item_list;
        this.suggess_service_item_list = suggess_service_item_list;
        this.token = token;
    }

    public List<ActiveMatchingServiceItemListBean> getService_item_list() {
        return service_item_list;
    }

    public void setService_item_list(List<ActiveMatchingServiceItemListBean> service_item_list) {
        this.service_item_list = service_item_list;
    }

    public List<SuggessServiceItemListBean> getSuggess_service_item_list() {
        return suggess_service_item_list;
    }

    public void setSuggess_service_item_list(List<SuggessServiceItemListBean> suggess_service_item_list) {
        this.suggess_service_item_list = suggess_service_item_list;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
