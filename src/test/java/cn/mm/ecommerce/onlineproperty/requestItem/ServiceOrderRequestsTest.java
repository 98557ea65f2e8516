package cn.mm.ecommerce.onlineproperty.requestItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.mm.ecommerce.onlineproperty.datamodel.ServiceOrder;
import cn.mm.framework.config.Project;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Property service orders: the form's ServiceOrder goes out under the owner and contact names the
 * center server reads, for the project the app runs as.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderRequestsTest {

    @Test
    public void serviceOrdersCarryOwnerContactAndProject() throws Exception {
        ServiceOrder order = new ServiceOrder();
        order.setServiceType(2);
        order.setCompanyName("Acme");
        order.setCompanyAddr("Room 1203");
        order.setContact("Chen");
        order.setContactTel("13800000005");
        order.setContent("two buckets");
        order.setCarNo("沪A12345");

        WaterServiceInvokeItem water = new WaterServiceInvokeItem("USER5", order);
        assertEquals("submitWaterDelivery", water.getRelativeUrl());
        JSONObject body = new JSONObject(water.getRequestBody());
        assertEquals(Project.getInstance().getProjectId(), body.getString("projectId"));
        assertEquals(2, body.getInt("serviceType"));
        assertEquals("Acme", body.getString("ownerName"));
        assertEquals("Room 1203", body.getString("ownerAddr"));
        assertEquals("Chen", body.getString("contact"));
        assertEquals("13800000005", body.getString("contactTel"));
        assertEquals("two buckets", body.getString("content"));
        assertEquals("USER5", body.getString("createUser"));
        assertFalse(body.has("carNo"));

        // a complaint names no address; a parking application names the car
        assertFalse(new JSONObject(new ComplaintsInvokeItem("USER5", order).getRequestBody()).has("ownerAddr"));
        body = new JSONObject(new ParkingApplyInvokeItem("USER5", order).getRequestBody());
        assertEquals("submitParkingApplication", new ParkingApplyInvokeItem("USER5", order).getRelativeUrl());
        assertEquals("沪A12345", body.getString("carNo"));
        assertEquals("Room 1203", body.getString("ownerAddr"));
    }
}
