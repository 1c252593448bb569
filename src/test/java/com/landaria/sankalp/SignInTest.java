/*
 * Robolectric tests walking the sign-in chain: login with registration number and date of birth,
 * the email and mobile code screen, PIN creation, and PIN login into the dashboard. Each screen is
 * built from the intent the previous one started, so the helpers codeScreen and createPin replay
 * the earlier steps for later tests. The codes expected to be accepted are read from Portal.otps,
 * and asynchronous results are awaited with Portal.waitFor, either on a started intent through
 * nextStarted or on a toast. Each rules test checks the validation messages, that locally rejected
 * input shows no request dialog, and that a rejected attempt leaves the screen open and stores
 * nothing.
 */
package com.landaria.sankalp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.landaria.sankalp.activity.CreatePinActivity;
import com.landaria.sankalp.activity.LoginActivity;
import com.landaria.sankalp.activity.MainActivity;
import com.landaria.sankalp.activity.MobileVerficationActivity;
import com.landaria.sankalp.activity.PinLoginActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static final String REGNO = "SK1002";
    private static final String DOB = "02-11-1999";
    private static final String PIN = "4826";

    /**
     * Shared preferences "user_details" and "pin_details" are read through this application
     * context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Portal.start();
    }

    @Test
    public void loginWithRegnoAndDobOpensCodeScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_regno, REGNO);
        type(login, R.id.login_dob, DOB);
        login.findViewById(R.id.login_submit).performClick();

        Intent next = nextStarted(login);
        assertEquals(MobileVerficationActivity.class.getName(), next.getComponent().getClassName());
        // Mobile and email were never typed, so these values must come from the login response.
        assertEquals("9876500002", next.getStringExtra("mobile"));
        assertEquals("trainee2@example.org", next.getStringExtra("email"));
        assertEquals(DOB, next.getStringExtra("dob"));
        assertEquals(REGNO, next.getStringExtra("regno"));
        SharedPreferences user = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        assertEquals(REGNO, user.getString("regno", null));
        assertEquals(DOB, user.getString("dob", null));
        // A successful login closes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRules() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_submit).performClick();
        assertEquals("Please enter your registration number", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_regno, REGNO);
        login.findViewById(R.id.login_submit).performClick();
        assertEquals("Please enter your date of birth", ShadowToast.getTextOfLatestToast());
        // No dialog means no request was sent while a field was missing.
        assertNull("no request without both fields", ShadowDialog.getLatestDialog());

        type(login, R.id.login_dob, "01-01-2000");
        login.findViewById(R.id.login_submit).performClick();
        // A well-formed but wrong date of birth is rejected only after the asynchronous response.
        Portal.waitFor(() -> "Invalid registration number or date of birth".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // A failed login must not store the user's details.
        assertFalse(context.getSharedPreferences("user_details", Context.MODE_PRIVATE).contains("regno"));

        // A stored PIN registration number makes the login screen jump straight to PIN login and
        // finish.
        context.getSharedPreferences("pin_details", Context.MODE_PRIVATE).edit().putString("regno", REGNO).commit();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(PinLoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void codesFromServerOpenCreatePin() throws Exception {
        MobileVerficationActivity otp = codeScreen();
        // codes[0] is the email code (6 digits) and codes[1] the mobile code (4 digits), matching
        // the length messages below.
        String[] codes = Portal.otps(REGNO);
        Intent next = submitCodes(otp, codes[0], codes[1]);
        assertEquals(CreatePinActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9876500002", next.getStringExtra("mobile"));
        assertEquals("trainee2@example.org", next.getStringExtra("email"));
        assertEquals(DOB, next.getStringExtra("dob"));
        assertEquals(REGNO, next.getStringExtra("regno"));
    }

    @Test
    public void codeRules() throws Exception {
        MobileVerficationActivity otp = codeScreen();
        String[] codes = Portal.otps(REGNO);
        // codeScreen already showed dialogs for the login request, so the count is taken here and
        // compared later.
        int dialogs = ShadowDialog.getShownDialogs().size();
        type(otp, R.id.otpvalueget, codes[0].substring(0, 5));
        type(otp, R.id.mobileotp, codes[1]);
        otp.findViewById(R.id.otpverify).performClick();
        assertEquals("Please enter 6 digit email otp code", ShadowToast.getTextOfLatestToast());
        type(otp, R.id.otpvalueget, codes[0]);
        type(otp, R.id.mobileotp, codes[1].substring(0, 3));
        otp.findViewById(R.id.otpverify).performClick();
        assertEquals("Please enter 4 digit mobile otp code", ShadowToast.getTextOfLatestToast());
        assertEquals("no request for short codes", dialogs, ShadowDialog.getShownDialogs().size());

        // The email code is now correct and only the mobile code is wrong.
        type(otp, R.id.mobileotp, wrong(codes[1]));
        otp.findViewById(R.id.otpverify).performClick();
        Portal.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Enter Valid OTP"));
        // A rejected code clears both fields.
        assertEquals("", text(otp, R.id.otpvalueget));
        assertEquals("", text(otp, R.id.mobileotp));
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertFalse(otp.isFinishing());
    }

    @Test
    public void resendAfterCountdownSendsNewCodes() throws Exception {
        MobileVerficationActivity otp = codeScreen();
        String[] first = Portal.otps(REGNO);
        View resend = otp.findViewById(R.id.otpresend);
        View timerRow = otp.findViewById(R.id.layout_otp_code);
        assertEquals(View.GONE, resend.getVisibility());
        assertEquals(View.VISIBLE, timerRow.getVisibility());

        // Sixty-one seconds of main-looper time lets the countdown finish, which swaps the timer
        // row for the resend link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, resend.getVisibility());
        assertEquals(View.GONE, timerRow.getVisibility());

        resend.performClick();
        // Resend restarts the countdown after its request returns, shown by the timer row
        // reappearing.
        Portal.waitFor(() -> timerRow.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, resend.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(" 54 ", ((TextView) otp.findViewById(R.id.otp_timer_txt_mobile_new)).getText().toString());
        String[] second = Portal.otps(REGNO);
        // Resending must issue codes different from the first pair, and only the new pair is
        // submitted.
        assertFalse(Arrays.equals(first, second));
        Intent next = submitCodes(otp, second[0], second[1]);
        assertEquals(CreatePinActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void equalPinsOpenPinLogin() throws Exception {
        Intent next = createPin();
        assertEquals(PinLoginActivity.class.getName(), next.getComponent().getClassName());
        // Creating the PIN records the registration number under "pin_details".
        assertEquals(REGNO, context.getSharedPreferences("pin_details", Context.MODE_PRIVATE).getString("regno", null));
    }

    @Test
    public void createPinRules() {
        // Extras are filled by hand so the screen can be tested without the code step.
        Intent extras = new Intent(context, CreatePinActivity.class).putExtra("mobile", "9876500002")
                .putExtra("email", "trainee2@example.org").putExtra("dob", DOB).putExtra("regno", REGNO);
        CreatePinActivity create = Robolectric.buildActivity(CreatePinActivity.class, extras).setup().get();
        type(create, R.id.create_pin, "123");
        type(create, R.id.re_pin, "123");
        create.findViewById(R.id.pin_submit).performClick();
        // Length is checked first; the message, trailing space included, must match exactly.
        assertEquals("PIN Should be in 4 Digit ", ShadowToast.getTextOfLatestToast());
        type(create, R.id.create_pin, "1234");
        type(create, R.id.re_pin, "1243");
        create.findViewById(R.id.pin_submit).performClick();
        assertEquals("PIN and Re-enter PIN Must be same ", ShadowToast.getTextOfLatestToast());
        assertNull("no request", ShadowDialog.getLatestDialog());
        // Rejected PINs store nothing.
        assertFalse(context.getSharedPreferences("pin_details", Context.MODE_PRIVATE).contains("regno"));
    }

    @Test
    public void pinOpensMain() throws Exception {
        PinLoginActivity pinLogin = Robolectric.buildActivity(PinLoginActivity.class, createPin()).setup().get();
        type(pinLogin, R.id.login_pin, PIN);
        pinLogin.findViewById(R.id.pin_login).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(pinLogin).getComponent().getClassName());
        assertTrue(pinLogin.isFinishing());
    }

    @Test
    public void pinLoginRules() throws Exception {
        PinLoginActivity pinLogin = Robolectric.buildActivity(PinLoginActivity.class, createPin()).setup().get();
        // createPin has already shown dialogs, so only new ones count against "no request".
        int dialogs = ShadowDialog.getShownDialogs().size();
        type(pinLogin, R.id.login_pin, "482");
        pinLogin.findViewById(R.id.pin_login).performClick();
        assertEquals("PIN Should be in 4 Digit ", ShadowToast.getTextOfLatestToast());
        assertEquals("no request", dialogs, ShadowDialog.getShownDialogs().size());

        // A 4-digit PIN that differs from the stored one passes the length check and is rejected
        // by the request.
        type(pinLogin, R.id.login_pin, wrong(PIN));
        pinLogin.findViewById(R.id.pin_login).performClick();
        Portal.waitFor(() -> "Invalid PIN".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected PIN clears the field.
        assertEquals("", text(pinLogin, R.id.login_pin));
        assertNull(shadowOf(pinLogin).getNextStartedActivity());
        assertFalse(pinLogin.isFinishing());
    }

    /**
     * Logs in with the test credentials and builds the code screen from the intent the login
     * started.
     */
    private MobileVerficationActivity codeScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_regno, REGNO);
        type(login, R.id.login_dob, DOB);
        login.findViewById(R.id.login_submit).performClick();
        return Robolectric.buildActivity(MobileVerficationActivity.class, nextStarted(login)).setup().get();
    }

    /**
     * Runs login and code verification, creates and confirms PIN, and returns the intent that
     * creation started.
     */
    private Intent createPin() throws Exception {
        MobileVerficationActivity otp = codeScreen();
        String[] codes = Portal.otps(REGNO);
        CreatePinActivity create = Robolectric.buildActivity(CreatePinActivity.class, submitCodes(otp, codes[0], codes[1])).setup().get();
        type(create, R.id.create_pin, PIN);
        type(create, R.id.re_pin, PIN);
        create.findViewById(R.id.pin_submit).performClick();
        return nextStarted(create);
    }

    /**
     * Fills both code fields, submits, and waits for the next screen's intent.
     */
    private static Intent submitCodes(MobileVerficationActivity otp, String email, String mobile) throws Exception {
        type(otp, R.id.otpvalueget, email);
        type(otp, R.id.mobileotp, mobile);
        otp.findViewById(R.id.otpverify).performClick();
        return nextStarted(otp);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the one-element array keeps it from
     * the polling lambda, which cannot assign a local.
     */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        Portal.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Changes only the first digit so the length stays valid but the code is wrong; e.g. "4826"
     * becomes "5826", and a leading '9' becomes '0' instead of "10".
     */
    private static String wrong(String code) {
        return (code.charAt(0) == '9' ? "0" : String.valueOf(code.charAt(0) - '0' + 1)) + code.substring(1);
    }

    /**
     * setText replaces any earlier value, so fields can be retyped between attempts.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Reads back a field, used to check that rejected codes and PINs were cleared.
     */
    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
