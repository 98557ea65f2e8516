/*
 * Builds a CREATE_ORDER command request from the shopping-cart entries being bought. Credentials
 * are read from preferences through the passed context, the cart ids are joined into one
 * comma-separated string, optional notes are serialized to JSON, and the same client details as
 * ApplyGroup are appended before the Payload is set.
 */
package cn.mm.ecommerce.requestItem;

import android.content.Context;
import android.os.Build;

import cn.mm.ecommerce.datamodel.Note;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;
import cn.mm.framework.config.Project;
import cn.mm.utils.AppUtils;
import cn.mm.utils.ConnectivityUtility;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

import java.util.List;

/**
 * @ClassName CreateOrder
 * @Description 创建订单
 */
public class CreateOrder  extends HttpInvokeItem {
    public  CreateOrder(Context context, List<Integer> shoppingCartIds ,int addressId,List<Note> notes) {
        setCmd("CREATE_ORDER");
        setUserName(Prefs.with(context).read("mobileNum"));
        setTicket(Prefs.with(context).read("ticket"));

        Payload mPayload = new Payload();

        // Joins ids with commas and no trailing separator: [3, 7, 12] becomes "3,7,12", and an
        // empty list gives "". A null list throws on size().
        StringBuilder buffer = new StringBuilder();
        int size = shoppingCartIds.size();
        for (int i = 0; i < size; ++i) {
            buffer.append(shoppingCartIds.get(i));
            if (i < size -1)
                buffer.append(",");
        }

        mPayload.setParameter("shopping_cart_ids", buffer.toString());
        mPayload.setParameter("address_id", addressId);
        // notes is left out entirely when null or empty, so no empty notes value is ever sent.
        if (notes != null && !notes.isEmpty()){
            mPayload.setParameter("notes", Convert.toJson(notes));
        }
        mPayload.setParameter("appVersion", AppUtils.getVerName(Global.getContext()));
        mPayload.setParameter("network", ConnectivityUtility.getNetworkName(ConnectivityUtility.getNetWorkType(Global.getContext())));
        mPayload.setParameter("operDevice", Build.MODEL);
        mPayload.setParameter("operSystem",Build.VERSION.RELEASE);
        mPayload.setParameter("appId", Project.getInstance().getProjectId(1));
        setPayload(mPayload);
    }
}
