/*
 * Builds the settings and about screens and clicks each of their entries, checking the class of
 * each screen started. Only the version page is built from its intent, and its version label is
 * read.
 */
package com.iot.alarm.application.activity.others;

import android.app.Activity;

import com.iot.alarm.application.MyApp;
import com.iot.alarm.application.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.iot.alarm.application.Steps.click;
import static com.iot.alarm.application.Steps.open;
import static com.iot.alarm.application.Steps.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OthersPagesTest {

    /** Settings opens product info and feedback; about opens privacy and the version page. */
    @Test
    public void settingsAndAboutOpenTheirPages() {
        // MyApp.flag is static, so it is set before any screen is built.
        MyApp.flag = 0;
        Activity set = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // click returns the intent that the click started, which is compared by the class name of
        // its component.
        assertEquals(JadeInforActivity.class.getName(), click(set, R.id.ll_set_infor).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), click(set, R.id.ll_set_feedback).getComponent().getClassName());
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(PrivacyActivity.class.getName(), click(about, R.id.ll_ab_privacy).getComponent().getClassName());
        // open builds the version screen from the intent that the click returned.
        Activity version = open(VersionActivity.class, click(about, R.id.ll_ab_version));
        assertEquals("Version 1.0", text(version.getWindow().getDecorView(), R.id.tv_version));
    }
}
