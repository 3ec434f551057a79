package pt.obbetec.GoFast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.obbetec.GoFast.LoginSteps.destination;
import static pt.obbetec.GoFast.LoginSteps.logIn;
import static pt.obbetec.GoFast.LoginSteps.next;
import static pt.obbetec.GoFast.LoginSteps.show;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.Navigation;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import pt.obbetec.GoFast.ClassesEntidade.Profile;
import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesEntidade.UserType;
import pt.obbetec.GoFast.ClassesWebService.WebService_Profile;
import pt.obbetec.GoFast.ClassesWebService.WebService_User;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserConfig;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        // Each test depends on the reset data: the courier test needs user 2 to have no config
        // yet, and the admin test waits for the user count to go from 2 to 3.
        LoginSteps.freshData();
    }

    @Test
    public void clientOpensClientDashboardWithHeaderAndSettingsMenu() {
        logIn("cliente", "cliente");
        // show asserts that the started intent names this class, so a login that opens any other
        // screen fails here.
        DashboardCliente dashboard = show(DashboardCliente.class);

        assertEquals("Ana Sousa", ((TextView) dashboard.findViewById(R.id.textViewDashboardNameCliente)).getText().toString());
        assertEquals("ana.sousa@example.com", ((TextView) dashboard.findViewById(R.id.textViewDashboardEmailCliente)).getText().toString());
        assertEquals(R.id.nav_encomendas_cliente, destination(dashboard, R.id.nav_host_fragment_content_dashboard_cliente));
        // Four drawer items, each of which must be a node of the client graph.
        assertDrawerOpensDestinations(dashboard, R.id.nav_host_fragment_content_dashboard_cliente, 4);

        tapOptionsItem(dashboard, R.id.action_settings_cliente);
        assertEquals(R.id.nav_settings2, destination(dashboard, R.id.nav_host_fragment_content_dashboard_cliente));
    }

    @Test
    public void courierOpensCourierDashboardAndFirstLoginAddsDefaultTheme() {
        // Absent before the login, so the theme read below can only have been added by this first
        // login.
        assertNull(WebService_UserConfig.get(2));

        logIn("estafeta", "estafeta");
        DashboardEstafeta dashboard = show(DashboardEstafeta.class);

        assertEquals("Rui Costa", ((TextView) dashboard.findViewById(R.id.textViewDashboardName)).getText().toString());
        assertEquals("rui.costa@example.com", ((TextView) dashboard.findViewById(R.id.textViewDashboardEmail)).getText().toString());
        assertEquals(R.id.nav_encomenda, destination(dashboard, R.id.nav_host_fragment_content_dashboard_estafeta));
        assertDrawerOpensDestinations(dashboard, R.id.nav_host_fragment_content_dashboard_estafeta, 6);
        // The config is written by a background task after the dashboard opens, so the test polls
        // for it instead of reading it straight away.
        Waits.until(() -> WebService_UserConfig.get(2) != null);
        assertEquals("Tema Mobile", WebService_UserConfig.get(2).getDescri());
        assertEquals("Claro", WebService_UserConfig.get(2).getValue());

        tapOptionsItem(dashboard, R.id.action_settings_estafeta);
        assertEquals(R.id.nav_settings, destination(dashboard, R.id.nav_host_fragment_content_dashboard_estafeta));
    }

    @Test
    public void wrongPasswordShowsToastAndButtonWorksAgain() {
        LoginActivity login = logIn("cliente", "errada");

        assertEquals("Username ou Password estão errados!", ShadowToast.getTextOfLatestToast());
        // The button must be enabled again after the failure, or the user could not retry.
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        // Null means the app asked to start no screen.
        assertNull(next());
    }

    @Test
    public void userOfAnotherTypeIsRefused() {
        WebService_User.add(new User(-1, "admin", "admin@example.com", "admin", "Admin", 0, LocalDate.of(1980, 1, 1), "", 0, 0L, ""), null);
        Waits.until(() -> WebService_User.getAll().size() == 3);
        WebService_Profile.add(new Profile(LocalDate.now(), new User(3), new UserType(1)), null);
        // Waits until getUser finds the new user and Settings.UserType reads "1", so the profile
        // is stored before the login tries it.
        Waits.until(() -> WebService_User.getUser("admin", "admin") != null && "1".equals(Settings.UserType));

        // A type-1 user matches neither dashboard, so the login gives the same toast as a wrong
        // password.
        logIn("admin", "admin");

        assertEquals("Username ou Password estão errados!", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    /** Every drawer item names a destination of the dashboard's graph. */
    private static void assertDrawerOpensDestinations(Activity dashboard, int host, int items) {
        Menu drawer = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
        assertEquals(items, drawer.size());
        for (int i = 0; i < drawer.size(); i++) {
            // findNode returns null for an id that is not in the graph, so a drawer item with no
            // destination fails this assertion.
            assertNotNull(Navigation.findNavController(dashboard, host).getGraph().findNode(drawer.getItem(i).getItemId()));
        }
    }

    /** Taps an item of the dashboard's options menu (the toolbar's overflow). */
    private static void tapOptionsItem(Activity dashboard, int item) {
        // As a user does, the start screen's order list has loaded first.
        ListView orders = dashboard.findViewById(R.id.listViewUserOrder);
        // The adapter is set only once the start screen's order load finishes, so tapping earlier
        // could race with that load.
        Waits.until(() -> orders.getAdapter() != null);
        // Moves the main looper's clock on by a second so that delayed posts run before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Toolbar toolbar = dashboard.findViewById(R.id.toolbar);
        // This is true only when an item with this id exists and its action ran.
        assertTrue(toolbar.getMenu().performIdentifierAction(item, 0));
        // Runs the navigation that the action posted before the caller reads the current
        // destination.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
