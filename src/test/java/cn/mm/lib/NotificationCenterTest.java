package cn.mm.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {

    private static class Screen implements NotificationCenter.NotificationCenterDelegate {
        final List<Object[]> received = new ArrayList<>();

        @Override
        public void didReceivedNotification(int id, Object... args) {
            received.add(new Object[]{id, args});
        }
    }

    @Test
    public void postReachesTheObserversOfItsIdUntilTheyAreRemoved() {
        NotificationCenter center = NotificationCenter.getInstance();
        Screen map = new Screen();
        Screen other = new Screen();
        center.addObservers(map, NotificationCenter.searchPoiResultFormSearch);
        center.addObservers(other, NotificationCenter.transferHint);

        center.postNotificationName(NotificationCenter.searchPoiResultFormSearch, "poi-7", 2);

        assertEquals(1, map.received.size());
        assertEquals(NotificationCenter.searchPoiResultFormSearch, map.received.get(0)[0]);
        assertArrayEquals(new Object[]{"poi-7", 2}, (Object[]) map.received.get(0)[1]);
        assertEquals(0, other.received.size());

        center.removeObserver(map, NotificationCenter.searchPoiResultFormSearch);
        center.postNotificationName(NotificationCenter.searchPoiResultFormSearch, "poi-8");
        assertEquals(1, map.received.size());
        center.removeObserver(other, NotificationCenter.transferHint);
    }
}
