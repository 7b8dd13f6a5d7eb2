/*
 * Checks the personalised-ads switch screen. Clicking the switch flips its state, writes
 * personal_ad_on and posts one PersonalityRecommendAdUpdataEvent on RxBus.
 * BusinessAdUtils.wrapWithAdLabel then picks its label text from that stored value. When the
 * screen opens, it only reflects the stored value and posts nothing.
 */
package cn.misatix.recover.business.ad.mvp.personalad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.daltaro.zld.zip.zipcommonlib.core.event.adevent.PersonalityRecommendAdUpdataEvent;
import cn.misatix.recover.business.ad.R;
import cn.zalmevex.zip.allround.BusinessAdUtils;
import cn.zalmevex.zip.allround.RxBus;
import cn.zalmevex.zip.allround.ScreenDump;
import cn.zalmevex.zip.allround.SpHelper;

/**
 * The personalised-ads setting: the switch stores preference personal_ad_on,
 * tells the ad views (PersonalityRecommendAdUpdataEvent), and the ad label follows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalAdSetActivityTest {

    @Test
    public void switchStoresThePreferenceAndTheAdLabelFollows() {
        PersonalAdSetActivity screen = Robolectric.buildActivity(PersonalAdSetActivity.class).setup().get();
        List<Object> events = new ArrayList<>();
        // The subscription is made before any click, so each event counts: one per click, two
        // after both clicks.
        RxBus.getInstance().toObservable(PersonalityRecommendAdUpdataEvent.class).subscribe(events::add);
        Switch personal = screen.findViewById(R.id.sw_personal);
        // With nothing stored, the switch starts checked.
        assertTrue("on until the user turns it off", personal.isChecked());

        personal.performClick();

        assertFalse(personal.isChecked());
        assertFalse((Boolean) SpHelper.get("personal_ad_on", true));
        assertEquals(1, events.size());
        // With null content the wrapper holds only its label, so the text list has exactly one
        // entry; turning personalisation off gives the plain label.
        assertEquals("[广告]", ScreenDump.texts(BusinessAdUtils.wrapWithAdLabel(screen, null)).toString());

        personal.performClick();

        assertTrue((Boolean) SpHelper.get("personal_ad_on", false));
        assertEquals(2, events.size());
        assertEquals("[个性化广告]", ScreenDump.texts(BusinessAdUtils.wrapWithAdLabel(screen, null)).toString());
    }

    /** The stored choice is shown without re-saving or telling anyone; back closes the screen. */
    @Test
    public void storedChoiceIsShownAndBackCloses() {
        // The value is stored before the screen is built, so onCreate has to read it instead of
        // using the default.
        SpHelper.put("personal_ad_on", false);
        List<Object> events = new ArrayList<>();
        RxBus.getInstance().toObservable(PersonalityRecommendAdUpdataEvent.class).subscribe(events::add);

        PersonalAdSetActivity screen = Robolectric.buildActivity(PersonalAdSetActivity.class).setup().get();

        assertFalse(((Switch) screen.findViewById(R.id.sw_personal)).isChecked());
        // Loading the stored choice posts no event.
        assertTrue(events.isEmpty());
        screen.findViewById(R.id.iv_navigation_bar_left).performClick();
        assertTrue(screen.isFinishing());
    }
}
