package com.iot.alarm.application.activity.device;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizCloudStandIn;
import com.iot.alarm.application.MyApp;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.add.AddAnimationActivity;
import com.iot.alarm.application.activity.others.AboutActivity;
import com.iot.alarm.application.activity.others.SettingsActivity;
import com.iot.alarm.application.activity.others.UserCentreActivity;
import com.iot.alarm.application.ui.DragLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The drawer menu and the add button open their pages; a swipe to the other tab marks its text. */
    @Test
    public void drawerMenuAddButtonAndTabs() {
        GizCloudStandIn.reset();
        MyApp.flag = 0;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Runs the work that setup posted to the main looper, so the views are bound before they
        // are clicked.
        ShadowLooper.idleMainLooper();
        DragLayout drawer = activity.findViewById(R.id.dl);
        activity.findViewById(R.id.iv_my_catalog).performClick();
        // The slide has run its time; the next frame puts the content at its end.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Nothing draws during the test, so computeScroll is called by hand in place of the
        // drawing pass that would move the content.
        drawer.computeScroll();
        assertEquals(DragLayout.Status.Open, drawer.getStatus());
        // The catalog icon is expected to fade to alpha 0 once the drawer is fully open.
        assertEquals(0f, activity.findViewById(R.id.iv_my_catalog).getAlpha(), 0);
        ListView menu = activity.findViewById(R.id.lv_left);
        Class<?>[] pages = {UserCentreActivity.class, SettingsActivity.class, AboutActivity.class};
        for (int i = 0; i < pages.length; i++) {
            // A row view is built for each position straight from the adapter, so the click works
            // without a layout pass; positions 0 to 2 match the order of the pages array.
            menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, 0);
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the intent from its own click.
            assertEquals(pages[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        activity.findViewById(R.id.iv_add).performClick();
        assertEquals(AddAnimationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ((ViewPager) activity.findViewById(R.id.vp_main)).setCurrentItem(1);
        assertEquals(activity.getResources().getColor(R.color.text_gray_light), ((TextView) activity.findViewById(R.id.tv_online)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.tab_text_select_color), ((TextView) activity.findViewById(R.id.tv_offline)).getCurrentTextColor());
        // Takes the screen off EventBus, which outlives the test.
        controller.destroy();
    }
}
