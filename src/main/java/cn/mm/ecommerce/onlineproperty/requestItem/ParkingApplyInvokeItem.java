/*
 * Builds the HTTP request that submits a parking space application. It sends the same fields as
 * the other order submissions, plus the order's car number under carNo. The constructor sets the
 * relative endpoint and the JSON request body in one pass.
 */
package cn.mm.ecommerce.onlineproperty.requestItem;

import cn.mm.ecommerce.onlineproperty.datamodel.ServiceOrder;
import cn.mm.external.http.HttpInvokeItem;
import cn.mm.framework.config.Project;
import cn.mm.json.JsonWriter;

public class ParkingApplyInvokeItem  extends HttpInvokeItem {

    public ParkingApplyInvokeItem(String createUser, ServiceOrder serviceOrder) {

        String url = "submitParkingApplication";
        setRelativeUrl(url);

        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        writer.name("projectId").value(Project.getInstance().getProjectId());
        writer.name("serviceType").value(serviceOrder.getServiceType());
        writer.name("ownerName").value(serviceOrder.getCompanyName());
        writer.name("ownerAddr").value(serviceOrder.getCompanyAddr());
        writer.name("contact").value(serviceOrder.getContact());
        writer.name("contactTel").value(serviceOrder.getContactTel());
        // carNo is the only field specific to parking, and it is placed between the contact number
        // and the content.
        writer.name("carNo").value(serviceOrder.getCarNo());
        writer.name("content").value(serviceOrder.getContent());
        writer.name("createUser").value(createUser);
        writer.endObject();
        setRequestBody(writer.close());
    }
}
