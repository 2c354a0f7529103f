package com.iot.alarm.application.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.gizwits.gizwifisdk.api.GizCloudStandIn;
import com.iot.alarm.application.MyApp;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.device.MainActivity;
import com.iot.alarm.application.activity.others.UserCentreActivity;
import com.p2p.core.CameraStandIn;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;

import static com.iot.alarm.application.Steps.click;
import static com.iot.alarm.application.Steps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in, forgotten password, change password and log out, through the account screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // All three are static and outlive a single test, so they are reset before each one.
        MyApp.flag = 0;
        GizCloudStandIn.reset();
        CameraStandIn.reset();
        // alice signs in with secret, and 5550100 is the phone number that receives her SMS code.
        GizCloudStandIn.addAccount("alice", "secret", "5550100");
        CameraStandIn.addAccount("alice", "u100", 1, 2);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Builds a new log-in screen and fills both fields without pressing log-in, so each test
     * chooses its own click.
     */
    private static LoginActivity login(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_name, name);
        type(login, R.id.et_password, password);
        return login;
    }

    /** Opens the reset screen, submits the new password "fresh"; returns the screen started, or null. */
    private static Intent reset(Intent intent) {
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, intent);
        type(reset, R.id.et_password, "fresh");
        type(reset, R.id.et_password22, "fresh");
        return click(reset, R.id.tv_next);
    }

    @Test
    public void loginStoresCredentialsAndOpensMain() {
        LoginActivity login = login("alice", "secret");
        // The password, the cloud uid, the camera user id and a token are all stored by the time
        // the main screen opens.
        open(MainActivity.class, click(login, R.id.tv_login));
        assertEquals("secret", login.spf.getString("PassWord", ""));
        assertEquals("uid1", login.spf.getString("Uid", ""));
        assertEquals("u100", login.spf.getString("CameraUserID", ""));
        assertFalse(login.spf.getString("Token", "").isEmpty());
        // After an idle the push registration id has been handed to the cloud for alice.
        ShadowLooper.idleMainLooper();
        assertEquals(JPushInterface.getRegistrationID(login), GizCloudStandIn.pushChannel("alice"));
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() {
        // With an empty password nothing is started; the refusal comes from the screen's own
        // string resource, not from the cloud.
        LoginActivity login = login("alice", "");
        assertNull(click(login, R.id.tv_login));
        assertEquals(login.getString(R.string.name_psw_empty), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_password, "wrong");
        assertNull(click(login, R.id.tv_login));
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        // A refused log-in leaves the screen open.
        assertFalse(login.isFinishing());
    }

    /** A wrong SMS code is refused with the SDK's error; the right one sets the new password. */
    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        // The log-in screen is filled with nothing because it is used only to reach the
        // forgotten-password link.
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, click(login("", ""), R.id.tv_forget));
        type(forget, R.id.ed_phone, "5550100");
        click(forget, R.id.tv_send_code);
        type(forget, R.id.et_code, "1");
        // The wrong code still opens the reset screen; the code is refused only when the new
        // password is submitted there, so that submit starts nothing.
        assertNull(reset(click(forget, R.id.tv_next)));
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_code, GizCloudStandIn.smsCode("5550100"));
        open(LoginActivity.class, reset(click(forget, R.id.tv_next)));
        // The new password is accepted on a fresh log-in screen.
        open(MainActivity.class, click(login("alice", "fresh"), R.id.tv_login));
        // The screen keeps its SMS countdown running when it is gone: stopped here so that its
        // ticks do not reach the tests after this one.
        ((Timer) ReflectionHelpers.getField(forget, "timer")).cancel();
    }

    @Test
    public void passwordIsChangedFromUserCentre() {
        // The log-in click is made only for its effects; the main screen it starts is not built.
        click(login("alice", "secret"), R.id.tv_login);
        UserCentreActivity centre = Robolectric.buildActivity(UserCentreActivity.class).setup().get();
        RevisePasswordActivity revise = open(RevisePasswordActivity.class, click(centre, R.id.tv_revise_password));
        type(revise, R.id.ed_old_pw, "secret");
        // After the old password is checked, the same reset screen sets fresh and returns to
        // log-in with the success toast.
        open(LoginActivity.class, reset(click(revise, R.id.tv_next)));
        assertEquals(revise.getString(R.string.reset_success), ShadowToast.getTextOfLatestToast());
        // The old password is now refused, so no screen is started.
        assertNull(click(login("alice", "secret"), R.id.tv_login));
    }

    @Test
    public void logoutClosesMainAndOpensLogin() {
        click(login("alice", "secret"), R.id.tv_login);
        // The main screen is built so that log-out has a screen to finish.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        UserCentreActivity centre = Robolectric.buildActivity(UserCentreActivity.class).setup().get();
        open(LoginActivity.class, click(centre, R.id.tv_logout));
        assertTrue(main.get().isFinishing());
        // Destroyed so that the finished screen does not stay registered beyond this test.
        main.destroy();
        // Log-out clears both PassWord and Token to the empty string.
        assertEquals("", centre.spf.getString("PassWord", ""));
        assertEquals("", centre.spf.getString("Token", ""));
    }
}
