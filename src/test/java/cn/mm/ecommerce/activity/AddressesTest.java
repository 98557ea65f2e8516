package cn.mm.ecommerce.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.AddressInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

import mm.cn.ecommerce.R;

/** The user's delivery addresses: choosing one for an order, and editing one. */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest extends ShopScreenTestBase {

    @Test
    public void addressListHandsTheTappedAddressBackToTheOrderScreen() throws Exception {
        logIn();
        final AddressManagementActivity screen = Robolectric.buildActivity(AddressManagementActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.address_list_view);

        await("the addresses", () -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        AddressInfo chosen = (AddressInfo) shadowOf(screen).getResultIntent().getSerializableExtra("addressInfo");
        assertEquals(2, chosen.getId());
        assertEquals("示例路2号", chosen.getStreet());
    }

    private EditAddressActivity editAddress2() {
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
        return Robolectric.buildActivity(EditAddressActivity.class, intent).setup().get();
    }

    @Test
    public void savingAChangedStreetChangesTheAddressAndClosesTheScreen() throws Exception {
        logIn();
        final EditAddressActivity screen = editAddress2();
        ((EditText) screen.findViewById(R.id.et_edit_address_street)).setText("新街3号");
        ViewGroup menu = (ViewGroup) screen.findViewById(R.id.nav_menu);
        menu.getChildAt(0).performClick(); // 保存

        await("the screen to close", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Map<String, Object> saved = server.data().find("ecAddresses", "id", "2");
        assertEquals("新街3号", saved.get("street"));
        assertEquals("越秀区", saved.get("regionName"));
        assertTrue(saved.get("isDefault") instanceof Number && ((Number) saved.get("isDefault")).intValue() == 0);
    }

    @Test
    public void theRegionPickedFromTheServersProvincesIsSavedWithTheAddress() throws Exception {
        logIn();
        final EditAddressActivity screen = editAddress2();
        screen.findViewById(R.id.rl_edit_address_select_district).performClick();
        await("the region picker", () -> ShadowDialog.getLatestDialog() != null);
        ViewGroup wheels = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(cn.mm.external.R.id.ll_picker_wheels);
        NumberPicker province = (NumberPicker) wheels.getChildAt(0), county = (NumberPicker) wheels.getChildAt(2);
        assertEquals(Arrays.asList("上海市", "浙江省", "广东省"), Arrays.asList(province.getDisplayedValues()));
        assertEquals("黄浦区", county.getDisplayedValues()[county.getValue()]);
        county.setValue(1);
        ShadowDialog.getLatestDialog().findViewById(cn.mm.external.R.id.tv_picker_submit).performClick();
        assertEquals("上海市上海市徐汇区", ((TextView) screen.findViewById(R.id.tv_edit_address_district)).getText().toString());

        ((ViewGroup) screen.findViewById(R.id.nav_menu)).getChildAt(0).performClick(); // 保存
        await("the screen to close", screen::isFinishing);
        Map<String, Object> saved = server.data().find("ecAddresses", "id", "2");
        assertEquals("310104", saved.get("region"));
        assertEquals("徐汇区", saved.get("regionName"));
    }
}
