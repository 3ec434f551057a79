package pt.obbetec.GoFast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.WebServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class TestDBMSActivityTest {

    @Before
    public void setUp() {
        WebServiceStandIn.start();
        WebServiceStandIn.reset();
    }

    @Test
    public void eachButtonFromTheAdminMenuShowsTheServerReport() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(menu).clickMenuItem(R.id.testDBMS);
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(TestDBMSActivity.class.getName(), started.getComponent().getClassName());
        TestDBMSActivity activity = Robolectric.buildActivity(TestDBMSActivity.class, started).setup().get();
        int[] buttons = {R.id.button3, R.id.button4, R.id.button5};
        // The script names, in the same order as the buttons.
        String[] scripts = {"dbEscolaLan", "dbEscolaWan", "dbIberweb"};
        for (int i = 0; i < 3; i++) {
            // The previous dialog is kept so that the wait notices this round's dialog and not the
            // last one.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            activity.findViewById(buttons[i]).performClick();
            assertFalse(activity.findViewById(R.id.button3).isEnabled());
            Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            assertEquals("Teste DBMS", shadowOf(dialog).getTitle().toString());
            assertTrue(message, message.startsWith(scripts[i] + ": ligacao OK, 14 tabelas, 32 registos (UserType 3,"));
            assertTrue(activity.findViewById(R.id.button5).isEnabled());
        }
    }
}
