/*
 * Fetches shop data from remote services and reports each result through the callback interfaces
 * declared in ShopDataSource. Each network method builds a request item, hands it to
 * HttpEngine.shop or HttpEngine.boss together with a StringCallback or JsonBossCallback, and on
 * success converts the JSON into a KingResponse. It then compares the reCode with one expected
 * string before calling either the loaded or success method or the not-available or failed method.
 * The business category list and the sort order list are built in memory and handed to the
 * callback before the method returns. The praise and collection methods read a user code from
 * Prefs first and send nothing when it is empty; the class keeps no fields between calls.
 */
package cn.mm.ecommerce.shop;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.mm.ecommerce.shop.datamodel.Floor;
import cn.mm.ecommerce.shop.datamodel.RecommendShop;
import cn.mm.ecommerce.shop.datamodel.Shop;
import cn.mm.ecommerce.shop.datamodel.ShopBusiness;
import cn.mm.ecommerce.shop.datamodel.ShopCommentPage;
import cn.mm.ecommerce.shop.datamodel.ShopInfo;
import cn.mm.ecommerce.shop.datamodel.ShopOrder;
import cn.mm.ecommerce.shop.datamodel.ShopType;
import cn.mm.ecommerce.shop.invokeitem.GetFloorByBuilding;
import cn.mm.ecommerce.shop.invokeitem.GetRecommendShops;
import cn.mm.ecommerce.shop.invokeitem.GetShopBusiness;
import cn.mm.ecommerce.shop.invokeitem.GetShopComment;
import cn.mm.ecommerce.shop.invokeitem.GetShopDetail;
import cn.mm.ecommerce.shop.invokeitem.GetShopList;
import cn.mm.ecommerce.shop.invokeitem.GetShopListByFloorId;
import cn.mm.ecommerce.shop.invokeitem.GetShopListByOrderBy;
import cn.mm.ecommerce.shop.invokeitem.SubmitUserCollection;
import cn.mm.ecommerce.shop.invokeitem.SubmitUserPraise;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.framework.network.KingResponse;
import cn.mm.utils.Global;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Prefs;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商铺仓库
 */
public class ShopDataRepository implements ShopDataSource {

    /**
     * Requests recommended shops and checks reCode twice: once on a raw JSONObject before typed
     * conversion and once on the converted KingResponse, so a reply without SHOPI400 is turned
     * away before Convert.fromJson runs.
     */
    @Override
    public void loadRecommendShops(@NonNull final LoadRecommendShopsCallback callback) {
        GetRecommendShops item = new GetRecommendShops();
        HttpEngine.shop(this, item, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject temp = new JSONObject(s);
                    // getString throws JSONException when the reCode key is absent; that exception
                    // is caught below, printed, and ends the method.
                    if (!"SHOPI400".equals(temp.getString("reCode"))) {
                        callback.onDataNotAvailable();
                        return;
                    }
                    // The anonymous TypeToken subclass keeps the full generic type
                    // KingResponse<List<RecommendShop>> at runtime, so the converter can build the
                    // nested list instead of untyped maps.
                    Type listType = new TypeToken<KingResponse<List<RecommendShop>>>() {
                    }.getType();
                    KingResponse<List<RecommendShop>> basic = Convert.fromJson(s, listType);
                    List<RecommendShop> data = basic.getContext();
                    if (null != callback) {
                        // Success needs both the expected code and a non-null context, so an empty
                        // but present list still counts as loaded and reaches
                        // onRecommendShopsLoaded.
                        if ("SHOPI400".equals(basic.getReCode()) && null != data) {
                            callback.onRecommendShopsLoaded(data);
                        } else {
                            callback.onDataNotAvailable();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * The list handed to the callback is assembled below from fixed entries, each pairing a
     * formatType with a picture drawable, a type drawable and a name.
     */
    @Override
    public void loadShopBusinessList(@NonNull final LoadShopBusinessListCallback callback) {
        GetShopBusiness item = new GetShopBusiness();
        HttpEngine.shop(this, item, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Type listType = new TypeToken<KingResponse<List<ShopBusiness>>>() {
                }.getType();
                KingResponse<List<ShopBusiness>> basic = Convert.fromJson(s, listType);
                List<ShopBusiness> data = basic.getContext();
                if (null != callback) {
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });

        // The leading entry uses formatType 0 and, unlike every other entry, sets no type drawable
        // and takes its name from a literal instead of ShopType.
        ShopBusiness sb0 = new ShopBusiness();
        sb0.setImage(R.drawable.icon_shop_business_all);
        sb0.setName("全部");
        sb0.setFormatType(0);

        ShopBusiness sb7 = new ShopBusiness();
        sb7.setFormatType(130000);
        sb7.setImage(R.drawable.icon_shop_business_7);
        sb7.setType(R.drawable.icon_shop_business_type_7);
        // The name is looked up by the formatType just set, so setFormatType must run before
        // getShopBusinessName; swapping the two lines would look up the default value instead.
        String name = ShopType.getShopBusinessName(sb7.getFormatType());
        sb7.setName(name);

        ShopBusiness sb6 = new ShopBusiness();
        sb6.setFormatType(140000);
        sb6.setImage(R.drawable.icon_shop_business_6);
        sb6.setType(R.drawable.icon_shop_business_type_6);
        sb6.setName(ShopType.getShopBusinessName(sb6.getFormatType()));

        ShopBusiness sb3 = new ShopBusiness();
        sb3.setFormatType(160000);
        sb3.setImage(R.drawable.icon_shop_business_3);
        sb3.setType(R.drawable.icon_shop_business_type_3);
        sb3.setName(ShopType.getShopBusinessName(sb3.getFormatType()));

        ShopBusiness sb1 = new ShopBusiness();
        sb1.setFormatType(160200);
        sb1.setImage(R.drawable.icon_shop_business_1);
        sb1.setType(R.drawable.icon_shop_business_type_1);
        sb1.setName(ShopType.getShopBusinessName(sb1.getFormatType()));

        ShopBusiness sb4 = new ShopBusiness();
        sb4.setFormatType(160800);
        sb4.setImage(R.drawable.icon_shop_business_4);
        sb4.setType(R.drawable.icon_shop_business_type_4);
        sb4.setName(ShopType.getShopBusinessName(sb4.getFormatType()));

        ShopBusiness sb5 = new ShopBusiness();
        sb5.setFormatType(160900);
        sb5.setImage(R.drawable.icon_shop_business_5);
        sb5.setType(R.drawable.icon_shop_business_type_5);
        sb5.setName(ShopType.getShopBusinessName(sb5.getFormatType()));

        ShopBusiness sb2 = new ShopBusiness();
        sb2.setFormatType(161600);
        sb2.setImage(R.drawable.icon_shop_business_2);
        sb2.setType(R.drawable.icon_shop_business_type_2);
        sb2.setName(ShopType.getShopBusinessName(sb2.getFormatType()));

        // Insertion order is display order: entries go in as formatType 0, 130000, 140000, 160000,
        // 160200, 160800, 160900, 161600, which is ascending by formatType rather than by the
        // digit in each variable name.
        List<ShopBusiness> sbList = new ArrayList<>();
        sbList.add(sb0);
        sbList.add(sb7);
        sbList.add(sb6);
        sbList.add(sb3);
        sbList.add(sb1);
        sbList.add(sb4);
        sbList.add(sb5);
        sbList.add(sb2);

        // The callback runs on the calling thread before this method returns, not from the network
        // reply.
        if (null != callback) {
            callback.onShopBusinessListLoaded(sbList);
        }
    }

    /**
     * Loads shops for one formatType; success requires reCode SHOPI010 and a non-null context, and
     * every other converted reply calls onDataNotAvailable.
     */
    @Override
    public void loadShopList(int formatType, @NonNull final LoadShopListCallback callback) {
        GetShopList item = new GetShopList(formatType);
        HttpEngine.shop(this, item, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Type listType = new TypeToken<KingResponse<List<Shop>>>() {
                }.getType();
                KingResponse<List<Shop>> basic = Convert.fromJson(s, listType);
                List<Shop> data = basic.getContext();
                if (null != callback) {
                    if ("SHOPI010".equals(basic.getReCode()) && null != data) {
                        callback.onShopListLoaded(data);
                    } else {
                        callback.onDataNotAvailable();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // After the base class handles the error, the caller is also told through
                // onDataNotAvailable, so a transport failure does not leave the screen waiting.
                callback.onDataNotAvailable();
            }
        });
    }

    /**
     * 按照楼层、orderBy获取商铺列表
     */
    @Override
    public void loadShopListByFloorId(int formatType, String floorId, int orderBy, @NonNull final LoadShopListCallback callback) {
        // floorId and orderBy travel with formatType inside the request item; reply handling
        // matches loadShopList, including the SHOPI010 success code.
        GetShopListByFloorId item = new GetShopListByFloorId(formatType, floorId, orderBy);
        HttpEngine.shop(this, item, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Type listType = new TypeToken<KingResponse<List<Shop>>>() {
                }.getType();
                KingResponse<List<Shop>> basic = Convert.fromJson(s, listType);
                List<Shop> data = basic.getContext();
                if (null != callback) {
                    if ("SHOPI010".equals(basic.getReCode()) && null != data) {
                        callback.onShopListLoaded(data);
                    } else {
                        callback.onDataNotAvailable();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                callback.onDataNotAvailable();
            }
        });
    }

    /**
     * Here orderBy comes before floorId, the reverse of loadShopListByFloorId, and the x and y
     * coordinates are added; all five values go straight into GetShopListByOrderBy in this order.
     */
    @Override
    public void loadShopListByOrderBy(int formatType, int orderBy, String floorId, double x, double y, @NonNull final LoadShopListCallback callback) {
        GetShopListByOrderBy item = new GetShopListByOrderBy(formatType, orderBy, floorId, x, y);
        HttpEngine.shop(this, item, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Type listType = new TypeToken<KingResponse<List<Shop>>>() {
                }.getType();
                KingResponse<List<Shop>> basic = Convert.fromJson(s, listType);
                List<Shop> data = basic.getContext();
                if (null != callback) {
                    if ("SHOPI010".equals(basic.getReCode()) && null != data) {
                        callback.onShopListLoaded(data);
                    } else {
                        callback.onDataNotAvailable();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                callback.onDataNotAvailable();
            }
        });
    }

    /**
     * Loads one shop as a single ShopInfo object rather than a list; the success code for this
     * request is SHOPI000.
     */
    @Override
    public void loadShopDetail(String shopId, @NonNull final GetShopDetailCallback callback) {
        GetShopDetail getShopDetail = new GetShopDetail(shopId);
        HttpEngine.shop(this, getShopDetail, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Type listType = new TypeToken<KingResponse<ShopInfo>>() {
                }.getType();
                // Conversion sits inside the try so malformed JSON, raised as JsonSyntaxException,
                // is reported as onDataNotAvailable instead of escaping the network callback.
                try {
                    KingResponse<ShopInfo> basic = Convert.fromJson(s, listType);
                    ShopInfo data = basic.getContext();
                    if (null != callback) {
                        if ("SHOPI000".equals(basic.getReCode()) && null != data) {
                            callback.onShopDetailLoaded(data);
                        } else {
                            callback.onDataNotAvailable();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    callback.onDataNotAvailable();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                callback.onDataNotAvailable();
            }
        });
    }

    /**
     * Floors come from the boss service through HttpEngine.boss, whereas the other network methods
     * here call HttpEngine.shop.
     */
    @Override
    public void loadFloorList(@NonNull final LoadFloorListCallback callback) {
        GetFloorByBuilding getFloor = new GetFloorByBuilding();
        HttpEngine.boss(this, getFloor, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject j = new JSONObject(s);
                    // Any reCode other than MAINDATA103 reports onDataNotAvailable and returns.
                    if (!"MAINDATA103".equals(j.getString("reCode"))) {
                        callback.onDataNotAvailable();
                        return;
                    }
                    Type listType = new TypeToken<KingResponse<List<Floor>>>() {}.getType();
                    KingResponse<List<Floor>> basic = Convert.fromJson(s, listType);
                    List<Floor> data = basic.getContext();
                    // When the converted list has entries, a synthetic floor with id "all" is put
                    // at index 0; a reply of 3 floors therefore reaches the callback as 4, with
                    // the synthetic one first. The list from the converter must allow add at an
                    // index.
                    if (!ObjectUtils.isEmpty(data)) {
                        Floor fAll = new Floor();
                        fAll.setFloorId("all");
                        fAll.setFloorName("全部楼层");
                        data.add(0, fAll);
                        callback.onFloorListLoaded(data);
                    } else {
                        callback.onDataNotAvailable();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Sort options are fixed: two entries with orderBy 0 and 1, each with a display name,
     * delivered in that order before the method returns.
     */
    @Override
    public void loadShopOrderList(@NonNull final LoadShopOrderListCallback callback) {
        ShopOrder by0 = new ShopOrder();
        by0.setName("人气店铺");
        by0.setOrderBy(0);

        ShopOrder by1 = new ShopOrder();
        by1.setName("离我最近");
        by1.setOrderBy(1);

        List<ShopOrder> orderList = new ArrayList<>();
        orderList.add(by0);
        orderList.add(by1);

        if (null != callback) {
            callback.onShopOrderListLoaded(orderList);
        }
    }

    /**
     * JsonBossCallback is typed to ShopCommentPage, so the base class converts the body and
     * onSuccess receives the page object; only its getData list is passed on, and no reCode is
     * compared here.
     */
    @Override
    public void loadShopComments(String shopId, final OnShopCommentsCallback callback) {
        GetShopComment getShopComment = new GetShopComment(shopId);
        HttpEngine.shop(this, getShopComment, new JsonBossCallback<ShopCommentPage>() {
            @Override
            public void onSuccess(ShopCommentPage data, Call call, Response response) {
                callback.onShopCommentsLoaded(data.getData());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                callback.onDataNotAvailable();
            }
        });
    }

    /**
     * user_code is read with an empty default, so a missing or empty code makes the method return
     * without a request and without calling either callback method.
     */
    @Override
    public void praiseShop(String shopId, final OnPraiseShopCallback callback) {
        String userCode = Prefs.with(Global.getContext()).read("user_code", "");
        if (TextUtils.isEmpty(userCode)) {
            return;
        }
        SubmitUserPraise item = new SubmitUserPraise(userCode, shopId);
        // The shared Global context, not this repository, is the first argument to HttpEngine.shop
        // in the four praise and collection methods.
        HttpEngine.shop(Global.getContext(), item, new JsonBossCallback<String>() {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                // The code is taken from getBossResponse() on the callback, not from data; only
                // SHOPI210 calls onPraiseSuccess, and any other code, including null, calls
                // onPraiseFailed.
                String reCode = getBossResponse().getReCode();
                if ("SHOPI210".equals(reCode)) {
                    if (null != callback) {
                        callback.onPraiseSuccess();
                    }
                } else {
                    if (null != callback) {
                        callback.onPraiseFailed();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (null != callback) {
                    callback.onPraiseFailed();
                }
            }
        });
    }

    /**
     * Builds the same SubmitUserPraise item from the same user code and shopId as praiseShop; only
     * the expected reply differs, SHOPI212 here against SHOPI210 there, so the server's code
     * decides which outcome is reported.
     */
    @Override
    public void cancelPraiseShop(String shopId, final OnCancelPraiseShopCallback callback) {
        String userCode = Prefs.with(Global.getContext()).read("user_code", "");
        if (TextUtils.isEmpty(userCode)) {
            return;
        }
        SubmitUserPraise item = new SubmitUserPraise(userCode, shopId);
        HttpEngine.shop(Global.getContext(), item, new JsonBossCallback<String>() {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                String reCode = getBossResponse().getReCode();
                if ("SHOPI212".equals(reCode)) {
                    if (null != callback) {
                        callback.onCancelPraiseSuccess();
                    }
                } else {
                    if (null != callback) {
                        callback.onCancelPraiseFailed();
                    }
                }
            }

            // Transport errors call onCancelPraiseFailed after base handling, guarded against a
            // null callback like the success path.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (null != callback) {
                    callback.onCancelPraiseFailed();
                }
            }
        });
    }

    /**
     * Follows the praiseShop pattern with a SubmitUserCollection item; SHOPI200 alone counts as
     * success.
     */
    @Override
    public void collectionShop(String shopId, final OnCollectionShopCallback callback) {
        String userCode = Prefs.with(Global.getContext()).read("user_code", "");
        if (TextUtils.isEmpty(userCode)) {
            return;
        }
        SubmitUserCollection item = new SubmitUserCollection(userCode, shopId);
        HttpEngine.shop(Global.getContext(), item, new JsonBossCallback<String>() {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                String reCode = getBossResponse().getReCode();
                if ("SHOPI200".equals(reCode)) {
                    if (null != callback) {
                        callback.onCollectionSuccess();
                    }
                } else {
                    if (null != callback) {
                        callback.onCollectionFailed();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (null != callback) {
                    callback.onCollectionFailed();
                }
            }
        });
    }

    /**
     * Sends the same SubmitUserCollection item as collectionShop; SHOPI202 alone counts as a
     * successful cancel, and any other code or a transport error calls onCancelCollectionFailed.
     */
    @Override
    public void cancelCollectionShop(String shopId, final OnCancelCollectionShopCallback callback) {
        String userCode = Prefs.with(Global.getContext()).read("user_code", "");
        if (TextUtils.isEmpty(userCode)) {
            return;
        }
        SubmitUserCollection item = new SubmitUserCollection(userCode, shopId);
        HttpEngine.shop(Global.getContext(), item, new JsonBossCallback<String>() {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                String reCode = getBossResponse().getReCode();
                if ("SHOPI202".equals(reCode)) {
                    if (null != callback) {
                        callback.onCancelCollectionSuccess();
                    }
                } else {
                    if (null != callback) {
                        callback.onCancelCollectionFailed();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (null != callback) {
                    callback.onCancelCollectionFailed();
                }
            }
        });
    }
}
