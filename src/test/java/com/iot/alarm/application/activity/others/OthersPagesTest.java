package com.iot.alarm.application.activity.others;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.iot.alarm.application.MyApp;
import com.iot.alarm.application.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OthersPagesTest {

    @Before
    public void started() {
        MyApp.flag = 0;
    }

    private static String next(Activity a, int id) {
        a.findViewById(id).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent().getClassName();
    }

    @Test
    public void settingsOpensProductInfoAndFeedback() {
        Activity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(JadeInforActivity.class.getName(), next(a, R.id.ll_set_infor));
        assertEquals(FeedbackActivity.class.getName(), next(a, R.id.ll_set_feedback));
    }

    @Test
    public void aboutOpensPrivacyAndVersion() {
        Activity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(PrivacyActivity.class.getName(), next(a, R.id.ll_ab_privacy));
        assertEquals(VersionActivity.class.getName(), next(a, R.id.ll_ab_version));
    }

    @Test
    public void versionShowsVersionName() {
        Activity a = Robolectric.buildActivity(VersionActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void feedbackBackCloses() {
        Activity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }
}
