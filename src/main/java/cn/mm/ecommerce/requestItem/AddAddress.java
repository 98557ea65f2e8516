/*
 * Builds an ADD_ADDRESS command request: the user name and ticket go on the item itself, and each
 * field of the given AddressInfo is copied into a Payload under the server's snake_case keys.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.ecommerce.datamodel.AddressInfo;
import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

/**
 * @ClassName AddAddress
 * @Description 添加收货地址
 */
public class AddAddress extends HttpInvokeItem {
    public AddAddress(String userName, String ticket,AddressInfo address) {
        setCmd("ADD_ADDRESS");
        setUserName(userName);
        setTicket(ticket);

        // address must be non-null, since every parameter below reads a getter from it.
        Payload  mPayload = new Payload();
        mPayload.setParameter("province_id",address.getProvince());
        mPayload.setParameter("province_name",address.getProvinceName());
        mPayload.setParameter("city_id",address.getCity());
        mPayload.setParameter("city_name",address.getCityName());
        mPayload.setParameter("region_id",address.getRegion());
        mPayload.setParameter("region_name",address.getRegionName());
        mPayload.setParameter("street",address.getStreet());
        mPayload.setParameter("name",address.getName());
        mPayload.setParameter("mobile",address.getMobile());
        // zip_code is sent as the fixed string "-" and is never taken from the address.
        mPayload.setParameter("zip_code","-");
        mPayload.setParameter("is_default",address.getIsDefault());
        setPayload(mPayload);
    }
}
