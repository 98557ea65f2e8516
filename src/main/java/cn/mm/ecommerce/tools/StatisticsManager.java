/*
 * Sends fire-and-forget popularity updates and fetches a cart item count. Every method reads
 * mobileNum and ticket from Prefs, builds a request object and hands it to HttpEngine.invoke with
 * a MyJsonCallback. The popularity calls ignore the answer, while unBuyCount turns it into a count
 * for the caller's delegate.
 */
package cn.mm.ecommerce.tools;

import android.content.Context;
import android.text.TextUtils;

import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.datamodel.StoreShoppingCartInfo;
import cn.mm.ecommerce.requestItem.EditGroupPopularity;
import cn.mm.ecommerce.requestItem.EditPopularity;
import cn.mm.ecommerce.requestItem.EditTrialPopularity;
import cn.mm.ecommerce.requestItem.GetShoppingCart;
import cn.mm.external.http.HttpEngine;
import cn.mm.utils.Prefs;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * <msg>提供增加商品/拼购/专场人气值的方法
 */
public class StatisticsManager {

    /**
    * 用户点击某个商品，该商品人气值增加
    *
    * @param context        上下文
    * @param commodityId 添加人气值的商品
    */
    public static void addPopularity(Context context, int commodityId) {
        // Values are sent as read with no login check here, so whatever Prefs returns for a
        // missing ticket is passed to EditPopularity unchanged.
        String userName = Prefs.with(context).read("mobileNum");
        String ticket = Prefs.with(context).read("ticket");
        EditPopularity editPopularity = new EditPopularity(commodityId, userName, ticket);
        HttpEngine.invoke(context, editPopularity, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                // The response code is read and discarded, so a failed update goes unnoticed by
                // the caller.
                myResponse.getCode();
            }
        });
    }

    /**
    * 用户点击某个拼购，该拼购人气值增加
    *
    * @param context        上下文
    * @param grouphoodId 添加人气值的拼购
    */
    public static void addGroupPopularity(Context context, int grouphoodId) {
        String userName = Prefs.with(context).read("mobileNum");
        String ticket = Prefs.with(context).read("ticket");
        // Argument order differs from the other two requests: user name and ticket come before the
        // id here.
        EditGroupPopularity editGroupPopularity = new EditGroupPopularity(userName, ticket, grouphoodId);
        HttpEngine.invoke(context, editGroupPopularity, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                myResponse.getCode();
            }
        });
    }

    /**
    * 用户点击某个专场，该专场人气值增加
    *
    * @param context        上下文
    * @param trialId 添加人气值的专场
    */
    public static void addTrialPopularity(Context context, int trialId) {
        String userName = Prefs.with(context).read("mobileNum");
        String ticket = Prefs.with(context).read("ticket");
        EditTrialPopularity editTrialPopularity = new EditTrialPopularity(trialId, userName, ticket);
        HttpEngine.invoke(context, editTrialPopularity, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                myResponse.getCode();
            }
        });
    }

    /**
    * 获取未购买商品数量，并通过接口方式返回
    *
    * @param context 上下文
    * @param delegate 回调接口
    */
    public static void unBuyCount(Context context, OnUnBuyDelegate delegate) {
        String userName = Prefs.with(context).read("mobileNum");
        String ticket = Prefs.with(context).read("ticket");
        // Without a ticket the delegate gets 0 at once, synchronously, and no request is made.
        if (TextUtils.isEmpty(ticket)) {
            delegate.onUnBuy(0);
        } else {
            GetShoppingCart getShoppingCart = new GetShoppingCart(userName, ticket);
            HttpEngine.invoke(context, getShoppingCart, new MyJsonCallback() {
                @Override
                public void onSuccess(MyResponse myResponse, Call call, Response response) {
                    int code = myResponse.getCode();
                    int count = 0;
                    // Any non-zero code, or a null or empty store list, leaves count at 0.
                    if (code == 0) {
                        List<StoreShoppingCartInfo> storeShoppingCartInfos = myResponse.getStoreShoppingCartInfo();
                        if (storeShoppingCartInfos != null && !storeShoppingCartInfos.isEmpty()) {
                            for (StoreShoppingCartInfo storeShoppingCartInfo : storeShoppingCartInfos) {
                                // Sums list entries per store, not any quantity inside them; e.g.
                                // stores with 3 and 2 entries report 5.
                                count += storeShoppingCartInfo.getShoppingCartInfos().size();
                            }
                        }
                    }
                    // Called once per success response, with 0 standing for both an empty cart and
                    // an error code.
                    delegate.onUnBuy(count);
                }
            });
        }
    }

    /**
     * Receives the count from unBuyCount, which reports 0 for no ticket, an error code or an empty
     * cart.
     */
    public interface OnUnBuyDelegate {
        void onUnBuy(int count);
    }
}
