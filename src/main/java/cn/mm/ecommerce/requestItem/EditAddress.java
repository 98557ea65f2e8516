/*
 * Builds an EDIT_ADDRESS command request that sends the same address fields as AddAddress plus the
 * address id and a caller-supplied action string, with the user name and ticket identifying the
 * caller.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.ecommerce.datamodel.AddressInfo;
import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

public class EditAddress extends HttpInvokeItem {
  public EditAddress(String userName, String ticket, String action, AddressInfo address) {
    setCmd("EDIT_ADDRESS");
    setUserName(userName);
    setTicket(ticket);

    Payload mPayload = new Payload();
    // address_id is what sets this apart from AddAddress; the rest of the payload matches it key
    // for key, including the fixed "-" zip_code.
    mPayload.setParameter("address_id", address.getId());
    mPayload.setParameter("action", action);
    mPayload.setParameter("province_id",address.getProvince());
    mPayload.setParameter("province_name",address.getProvinceName());
    mPayload.setParameter("city_id",address.getCity());
    mPayload.setParameter("city_name",address.getCityName());
    mPayload.setParameter("region_id",address.getRegion());
    mPayload.setParameter("region_name",address.getRegionName());
    mPayload.setParameter("street",address.getStreet());
    mPayload.setParameter("name",address.getName());
    mPayload.setParameter("mobile",address.getMobile());
    mPayload.setParameter("zip_code","-");
    mPayload.setParameter("is_default",address.getIsDefault());
    setPayload(mPayload);
  }
}
