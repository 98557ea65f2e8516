/*
 * Builds the HTTP request that submits a complaint order. The constructor sets the relative
 * endpoint, then writes one JSON object with the configured project id, fields copied from the
 * ServiceOrder and the creating user, and stores it as the request body. No owner address is
 * included.
 */
package cn.mm.ecommerce.onlineproperty.requestItem;

import cn.mm.ecommerce.onlineproperty.datamodel.ServiceOrder;
import cn.mm.external.http.HttpInvokeItem;
import cn.mm.framework.config.Project;
import cn.mm.json.JsonWriter;

public class ComplaintsInvokeItem extends HttpInvokeItem {

    public ComplaintsInvokeItem(String createUser, ServiceOrder serviceOrder) {

        String url = "submitComplaints";
        setRelativeUrl(url);

        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        writer.name("projectId").value(Project.getInstance().getProjectId());
        writer.name("serviceType").value(serviceOrder.getServiceType());
        // The order's company name is sent under the key ownerName.
        writer.name("ownerName").value(serviceOrder.getCompanyName());
        writer.name("contact").value(serviceOrder.getContact());
        writer.name("contactTel").value(serviceOrder.getContactTel());
        writer.name("content").value(serviceOrder.getContent());
        writer.name("createUser").value(createUser);
        writer.endObject();
        setRequestBody(writer.close());
    }
}
