package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import cn.mm.hkairport.map.entity.Shop;

import com.peldetec.goldpalace.datamodel.City;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Models that screens hand to each other in an Intent or a saved state arrive whole.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelledModelsTest {

    private static Intent throughParcel(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent back = Intent.CREATOR.createFromParcel(parcel);
            back.setExtrasClassLoader(ParcelledModelsTest.class.getClassLoader());
            return back;
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void chosenKeysKeepTheirLockAndAuthorization() {
        BeaconKey door = new BeaconKey();
        door.setLockId("LOCK0002");
        door.setLockMac("C0:00:00:00:00:02");
        door.setModel("sciener");
        door.setLockType(1);
        door.setUuid("FDA50693-A4E2-4FB1-AFCF-C6EB07647825");
        door.setMajor("10003");
        door.setMinor("30002");
        door.setActive(true);
        door.setReceiverUserType(13);
        door.setAuthorizedType(3);
        door.setUseNum(2);
        door.setLAccessKeyVOs("[{\"lockId\":\"LOCK0002\"}]");
        BeaconKey gate = new BeaconKey();
        gate.setLockId("LOCK0001");
        ArrayList<BeaconKey> selected = new ArrayList<>();
        selected.add(door);
        selected.add(gate);

        Intent intent = throughParcel(new Intent().putParcelableArrayListExtra("selectedKeys", selected));
        ArrayList<BeaconKey> keys = intent.getParcelableArrayListExtra("selectedKeys");

        assertEquals(2, keys.size());
        BeaconKey d = keys.get(0);
        assertEquals("LOCK0002", d.getLockId());
        assertEquals("C0:00:00:00:00:02", d.getLockMac());
        assertEquals("sciener", d.getModel());
        assertEquals(Integer.valueOf(1), d.getLockType());
        assertEquals("FDA50693-A4E2-4FB1-AFCF-C6EB07647825", d.getUuid());
        assertEquals("10003", d.getMajor());
        assertEquals("30002", d.getMinor());
        assertTrue(d.isActive());
        assertEquals(Integer.valueOf(13), d.getReceiverUserType());
        assertEquals(3, d.getAuthorizedType());
        assertEquals(2, d.getUseNum());
        assertEquals("[{\"lockId\":\"LOCK0002\"}]", d.getLAccessKeyVOs());
        BeaconKey g = keys.get(1);
        assertEquals("LOCK0001", g.getLockId());
        assertNull(g.getLockType());
        assertNull(g.getReceiverUserType());
        assertFalse(g.isActive());
    }

    @Test
    public void poiShopAndPickedCityArriveWhole() {
        Shop shop = new Shop();
        shop.setName("Cafe");
        shop.setAdd("L2-05");
        shop.setTel("1234-5678");
        shop.setShopHours("10:00-22:00");
        shop.setCpc("80");
        City city = new City();
        city.setCityId("310100");
        city.setCityName("上海");
        Bundle state = new Bundle();
        state.putParcelable("City", city);

        Intent intent = throughParcel(new Intent().putExtra("shop", shop).putExtra("state", state));

        Shop s = intent.getParcelableExtra("shop");
        assertEquals("Cafe", s.getShopName());
        assertEquals("L2-05", s.getAdd());
        assertEquals("1234-5678", s.getTel());
        assertEquals("10:00-22:00", s.getShopHours());
        assertEquals("80", s.getCpc());
        Bundle restored = intent.getBundleExtra("state");
        restored.setClassLoader(ParcelledModelsTest.class.getClassLoader());
        City c = restored.getParcelable("City");
        assertEquals("310100", c.getCityId());
        assertEquals("上海", c.getCityName());
    }
}
