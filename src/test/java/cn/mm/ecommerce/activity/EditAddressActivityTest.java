package cn.mm.ecommerce.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.mm.ecommerce.datamodel.AddressInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import mm.cn.ecommerce.R;

/** Editing a delivery address: the screen sends the change and closes when the backend took it. */
@RunWith(RobolectricTestRunner.class)
public class EditAddressActivityTest extends ShopScreenTestBase {

    @Test
    public void savingAChangedStreetChangesTheAddressAndClosesTheScreen() throws Exception {
        logIn();
        AddressInfo address = new AddressInfo();
        address.setId(2);
        address.setName("张三");
        address.setMobile("13800000001");
        address.setProvince("440000");
        address.setProvinceName("广东省");
        address.setCity("440100");
        address.setCityName("广州市");
        address.setRegion("440104");
        address.setRegionName("越秀区");
        address.setStreet("示例路2号");
        Intent intent = new Intent(app, EditAddressActivity.class).putExtra("addressInfo", address);
        final EditAddressActivity screen = Robolectric.buildActivity(EditAddressActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.et_edit_address_street)).setText("新街3号");
        ViewGroup menu = (ViewGroup) screen.findViewById(R.id.nav_menu);
        menu.getChildAt(0).performClick(); // 保存

        await("the screen to close", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(screen).getResultCode());
        Map<String, Object> saved = server.data().find("ecAddresses", "id", "2");
        assertEquals("新街3号", saved.get("street"));
        assertEquals("越秀区", saved.get("regionName"));
        assertTrue(saved.get("isDefault") instanceof Number && ((Number) saved.get("isDefault")).intValue() == 0);
    }
}
