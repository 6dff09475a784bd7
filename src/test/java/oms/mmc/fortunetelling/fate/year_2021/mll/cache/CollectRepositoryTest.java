/*
 * Round-trips one collected day through CollectRepository: save, loadAll, delete2 and then load2
 * by id. Each field is compared after reading back, so a swapped column or lost flag shows up.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import oms.mmc.fortunetelling.fate.year_2021.mll.bean.ZeRiRecordBean;

@RunWith(RobolectricTestRunner.class)
public class CollectRepositoryTest {

    @Test
    public void aCollectedDayReadsBackWithTheFieldsItWasSavedWith() {
        Context context = RuntimeEnvironment.getApplication();
        // The constructor takes ji before yi: the fourth argument reads back from getJi and the
        // fifth from getYi.
        ZeRiRecordBean day = new ZeRiRecordBean(20220105L, "宜嫁娶", "22-01-05", "动土、破土", "嫁娶、纳采", true, "子时、丑时");
        CollectRepository.save(context, day);

        List<ZeRiRecordBean> all = CollectRepository.loadAll(context);
        // Robolectric gives each test fresh app storage, so the saved day must be the only one.
        assertEquals(1, all.size());
        ZeRiRecordBean read = all.get(0);
        assertEquals(20220105L, read.getId());
        assertEquals("宜嫁娶", read.getTitle());
        assertEquals("22-01-05", read.getTime());
        assertEquals("嫁娶、纳采", read.getYi());
        assertEquals("动土、破土", read.getJi());
        assertEquals("子时、丑时", read.getJishi());
        assertTrue(read.isShowIcon());

        CollectRepository.delete2(context, read);
        // After delete2, looking up the same id gives null.
        assertNull(CollectRepository.load2(context, 20220105L));
    }
}
