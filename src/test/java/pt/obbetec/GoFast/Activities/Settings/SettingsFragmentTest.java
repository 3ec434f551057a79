/*
 * Tests the settings screen opened from the client and courier dashboards. The dark mode switch
 * saves the user's theme through the web service, adding it for a user with none yet, and the
 * theme is applied at the next login. The log off, forget account, delete account and about
 * buttons are checked too. Night mode and Settings are static, process-wide state, so each test
 * ends back in light mode. Reflection lets a test see whether the switch is listening and clear
 * AppCompat's list of open screens.
 */
package pt.obbetec.GoFast.Activities.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;


import java.lang.reflect.Field;
import java.util.Collection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pt.obbetec.GoFast.ClassesWebService.WebService_User;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserConfig;
import pt.obbetec.GoFast.DashboardCliente;
import pt.obbetec.GoFast.DashboardEstafeta;
import pt.obbetec.GoFast.LoginActivity;
import pt.obbetec.GoFast.LoginSteps;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Settings;
import pt.obbetec.GoFast.Waits;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Before
    public void setUp() {
        LoginSteps.freshData();
    }

    @After
    public void lightModeAgain() {
        // Settings.UserDarkTheme and the default night mode outlive the test, so both return to
        // light for the next one.
        Settings.UserDarkTheme = false;
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void darkModeSwitchSavesThemeAndNextLoginAppliesIt() {
        forgetOpenScreens();
        DashboardCliente dashboard = clientSettings();
        SwitchCompat dark = dashboard.findViewById(R.id.darkModeSwitch);
        // The seeded client's saved theme leaves the switch off.
        assertFalse(dark.isChecked());

        dark.performClick();

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The theme is saved in the background, so the test waits until user config 1 no longer
        // holds "Claro".
        Waits.until(() -> !WebService_UserConfig.get(1).getValue().equals("Claro"));
        // As when the app starts again.
        Settings.UserDarkTheme = false;

        // Logging in reads the saved theme and turns night mode and the flag back on.
        LoginSteps.logIn("cliente", "cliente");
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(Settings.UserDarkTheme);
    }

    @Test
    public void darkModeSwitchAddsTheThemeOfAUserWhoHasNoneYet() {
        forgetOpenScreens();
        // The seeded courier has no theme saved, as a user right after registering.
        DashboardEstafeta dashboard = courierSettings();
        SwitchCompat dark = dashboard.findViewById(R.id.darkModeSwitch);
        // A click before the listener is set would not save anything, so the test waits for it.
        Waits.until(() -> listening(dark));

        dark.performClick();

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // User config 2 does not exist until the switch adds it, with the description "Tema
        // Mobile" and the value "Escuro".
        Waits.until(() -> WebService_UserConfig.get(2) != null);
        assertEquals("Tema Mobile", WebService_UserConfig.get(2).getDescri());
        assertEquals("Escuro", WebService_UserConfig.get(2).getValue());
    }

    @Test
    public void logOffReturnsToLogin() {
        DashboardCliente dashboard = clientSettings();

        dashboard.findViewById(R.id.buttonLogOff).performClick();

        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void forgetAccountReturnsToLoginAndClearsTheUser() {
        DashboardCliente dashboard = clientSettings();

        dashboard.findViewById(R.id.buttonEsquecerAccount).performClick();

        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
        // Forgetting the account resets the login to id -1 and the user type to an empty string.
        assertEquals(-1, Settings.UserLogin.getId());
        assertEquals("", Settings.UserType);
    }

    @Test
    public void deleteAccountAsksDeletesAndLoginThenFails() {
        DashboardEstafeta dashboard = courierSettings();

        dashboard.findViewById(R.id.buttonDeleteAccount).performClick();
        // Deleting first asks for confirmation, and the positive button confirms.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The deletion finishes in the background, so the test waits until a screen start has been
        // recorded.
        Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        LoginActivity login = LoginSteps.logIn("estafeta", "estafeta");
        // The deleted account's login is refused with the error toast, and no screen is started.
        assertEquals("Username ou Password estão errados!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void aboutShowsWhatTheAppIs() {
        DashboardCliente dashboard = clientSettings();

        dashboard.findViewById(R.id.buttonAcercaDe).performClick();

        String about = ((TextView) ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(about.startsWith("GoFast: "));
        assertTrue(about.contains("Site Oficial: https://app.example/PAP/"));
    }

    /** The client's dashboard, logged in as the seeded client, on the settings screen with its theme loaded. */
    private static DashboardCliente clientSettings() {
        // The logged-in user is set before the dashboard is built, so the dashboard starts as that
        // user.
        Settings.UserLogin = WebService_User.getUser("cliente", "cliente");
        DashboardCliente dashboard = Robolectric.buildActivity(DashboardCliente.class).setup().get();
        loaded(dashboard);
        dashboard.openSettings(null);
        // Idling the main looper lets the settings screen open before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        SwitchCompat dark = dashboard.findViewById(R.id.darkModeSwitch);
        // The listener marks that the saved theme is on the switch, so the screen is ready.
        Waits.until(() -> listening(dark));
        return dashboard;
    }

    /** The courier's dashboard, logged in as the seeded courier, on the settings screen. */
    private static DashboardEstafeta courierSettings() {
        Settings.UserLogin = WebService_User.getUser("estafeta", "estafeta");
        DashboardEstafeta dashboard = Robolectric.buildActivity(DashboardEstafeta.class).setup().get();
        loaded(dashboard);
        dashboard.openSettings(null);
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    /**
     * A night mode change recreates every screen still open, and Robolectric leaves open the screens of
     * earlier tests: AppCompat forgets those, so only this test's screens follow the change.
     */
    private static void forgetOpenScreens() {
        try {
            Field open = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
            open.setAccessible(true);
            ((Collection<?>) open.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // If the field is missing, the test fails instead of running with old screens still
            // registered.
            throw new AssertionError(e);
        }
    }

    /** Waits for the start screen's order list, as a user does before leaving it. */
    private static void loaded(Activity dashboard) {
        ListView orders = dashboard.findViewById(R.id.listViewUserOrder);
        Waits.until(() -> orders.getAdapter() != null);
    }

    /** Whether the switch has its listener, which the screen sets once the saved theme is shown. */
    private static boolean listening(SwitchCompat dark) {
        try {
            // CompoundButton offers no getter for its listener, so the private field is read.
            Field listener = CompoundButton.class.getDeclaredField("mOnCheckedChangeListener");
            listener.setAccessible(true);
            return listener.get(dark) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent nextScreen() {
        // Unlike peekNextStartedActivity, this takes the intent off the queue, so each recorded
        // start is returned once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
