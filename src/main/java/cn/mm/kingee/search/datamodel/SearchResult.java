package cn.mm.kingee.search.datamodel;

import cn.mm.ecommerce.datamodel.Activity;
import cn.mm.ecommerce.shop.datamodel.Shop;

import java.util.List;

/**
 * The getShopByFuzzy answer: the activities and shops that match a search.
 */
public class SearchResult {

    private List<Activity> activitys;
    private List<Shop> shops;

    public List<Activity> getActivitys() {
        return activitys;
    }

    public void setActivitys(List<Activity> activitys) {
        this.activitys = activitys;
    }

    public List<Shop> getShops() {
        return shops;
    }

    public void setShops(List<Shop> shops) {
        this.shops = shops;
    }
}
