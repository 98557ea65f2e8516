package cn.mm.ecommerce.onlineproperty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.mm.ecommerce.Backend;
import cn.mm.ecommerce.onlineproperty.activity.MaintenanceActivity;
import cn.mm.ecommerce.onlineproperty.activity.OnlinePropertyActivity;
import cn.mm.ecommerce.onlineproperty.activity.ParkingPaymentActivity;
import cn.mm.ecommerce.onlineproperty.activity.ServiceOrderSuccessActivity;
import cn.mm.ecommerce.onlineproperty.activity.WaterServiceActivity;
import cn.mm.utils.Prefs;

import java.util.List;
import java.util.Map;

import mm.cn.ecommerce.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Online property services: a repair order placed from the service list, a water order, the parking fee page. */
@RunWith(RobolectricTestRunner.class)
public class OnlinePropertyTest {
    @Rule
    public final Backend backend = new Backend();

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private List<Map<String, Object>> orders(String kind) {
        return backend.server.data().select("serviceOrders", "kind", kind);
    }

    @Test
    public void aRepairOrderPlacedFromTheServiceListShowsItsNumber() throws Exception {
        Prefs.with(RuntimeEnvironment.getApplication()).write("user_code", "USER0001");
        OnlinePropertyActivity list = Robolectric.buildActivity(OnlinePropertyActivity.class).setup().visible().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_online_property);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(MaintenanceActivity.class.getName(), open.getComponent().getClassName());

        final MaintenanceActivity form = Robolectric.buildActivity(MaintenanceActivity.class, open).setup().get();
        CheckBox box = (CheckBox) form.findViewById(R.id.cb_maintenance_2);
        box.setChecked(true);
        type(form, R.id.et_maintenance_company_name, "示例公司");
        type(form, R.id.et_maintenance_company_address, "3号楼501");
        type(form, R.id.et_maintenance_contact, "张三");
        type(form, R.id.et_maintenance_contact_tel, "13800000001");
        type(form, R.id.et_maintenance_content, "空调不制冷");
        form.findViewById(R.id.btn_maintenance_submit).performClick();
        Backend.await(() -> form.isFinishing());

        Map<String, Object> order = orders("maintenance").get(0);
        assertEquals("USER0001", order.get("createUser"));
        Intent done = shadowOf(form).getNextStartedActivity();
        ServiceOrderSuccessActivity success = Robolectric.buildActivity(ServiceOrderSuccessActivity.class, done).setup().get();
        assertEquals(order.get("id"), ((TextView) success.findViewById(R.id.tv_maintenance_ordered_order_no)).getText().toString());
        // the service of the box ticked
        assertEquals(box.getText().toString(), ((TextView) success.findViewById(R.id.tv_maintenance_order_service_type_name)).getText().toString());
        assertEquals("3号楼501", ((TextView) success.findViewById(R.id.tv_maintenance_ordered_address)).getText().toString());
    }

    @Test
    public void switchingTheServiceTypeKeepsTheLastChosen() throws Exception {
        final WaterServiceActivity form = Robolectric.buildActivity(WaterServiceActivity.class).setup().get();
        ((CheckBox) form.findViewById(R.id.cb_water_service_1)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.cb_water_service_3)).setChecked(true);
        type(form, R.id.et_water_service_company_name, "示例公司");
        type(form, R.id.et_water_service_company_address, "3号楼501");
        type(form, R.id.et_water_service_contact, "张三");
        type(form, R.id.et_water_service_contact_tel, "13800000001");
        form.findViewById(R.id.btn_water_service_submit).performClick();
        Backend.await(() -> form.isFinishing());

        assertEquals("3", String.valueOf(orders("water").get(0).get("serviceType")).replace(".0", ""));
    }

    @Test
    public void theParkingFeePageShowsTheFirstPeriodAndItsPrice() throws Exception {
        ParkingPaymentActivity page = Robolectric.buildActivity(ParkingPaymentActivity.class).setup().get();
        final TextView period = (TextView) page.findViewById(R.id.tv_parking_payment_period);
        Backend.await(() -> period.getText().length() > 0);

        assertEquals("1个月", period.getText().toString());
        assertEquals("300元", ((TextView) page.findViewById(R.id.tv_parking_payment_price)).getText().toString());
        assertEquals("缴费后次日生效\n如需发票请到物业服务中心领取",
                ((TextView) page.findViewById(R.id.tv_parking_payment_content)).getText().toString());
    }
}
