/*
 * Tests the admin notification screens. A notification is added with sender and receiver spinners,
 * a title, a description, a radio choice and a date, then reopened, edited and deleted. Rows read
 * "sender | receiver | date". The tests cover refusing an empty title, refusing Inserir when no
 * users exist, leaving the list while it loads, and opening a row deleted after the list loaded.
 */
package pt.obbetec.GoFast.Activities.UserNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pt.obbetec.GoFast.Activities.AdminScreens.*;
import static pt.obbetec.GoFast.Activities.Spinners.*;

import android.app.Activity;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pt.obbetec.GoFast.ClassesEntidade.UserNotification;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserNotification;
import pt.obbetec.GoFast.R;

@RunWith(RobolectricTestRunner.class)
public class UserNotificationScreensTest {

    /**
     * The one seeded notification row.
     */
    private static final String SEEDED = "Rui Costa | Ana Sousa | 2024-03-01";

    @Before
    public void setUp() {
        freshData();
    }

    @Test
    public void addOpenEditDelete() {
        Activity list = start(UserNotificationListActivity.class);
        // Comparing the whole list's text shows the seeded row is the only one.
        assertEquals("[" + SEEDED + "]", rows(list, R.id.listViewUserNotification).toString());

        Activity edit = add(list);
        choose(edit, R.id.spinnerEnvia, "Ana Sousa");
        choose(edit, R.id.spinnerRecebe, "Rui Costa");
        type(edit, R.id.editTextTitle, "Nova encomenda");
        type(edit, R.id.editTextDescri, "Há uma encomenda para recolher.");
        ((RadioButton) edit.findViewById(R.id.radioButton2)).setChecked(true);
        pickDate(edit, R.id.editTextDate, 2024, 4, 5);
        list = save(edit);
        String added = "Ana Sousa | Rui Costa | 2024-04-05";
        assertTrue(rows(list, R.id.listViewUserNotification).contains(added));

        edit = open(list, R.id.listViewUserNotification, added);
        shows(edit, R.id.editTextTitle, "Nova encomenda");
        assertTrue(((RadioButton) edit.findViewById(R.id.radioButton2)).isChecked());
        type(edit, R.id.editTextTitle, "Encomenda recolhida");
        ((RadioButton) edit.findViewById(R.id.radioButton2)).setChecked(false);
        ((RadioButton) edit.findViewById(R.id.radioButton)).setChecked(true);
        list = save(edit);
        // The row text holds only sender, receiver and date. The title and the radio change are
        // read from the stored record at index 1, after the seeded one, and the radio shows as
        // reception 1.
        assertTrue(rows(list, R.id.listViewUserNotification).contains(added));
        UserNotification saved = WebService_UserNotification.getAll().get(1);
        assertEquals("Encomenda recolhida", saved.getTitle());
        assertEquals(1, saved.getReception());

        edit = open(list, R.id.listViewUserNotification, added);
        shows(edit, R.id.editTextTitle, "Encomenda recolhida");
        list = delete(edit);
        assertEquals("[" + SEEDED + "]", rows(list, R.id.listViewUserNotification).toString());
    }

    @Test
    public void emptyTitleRefused() {
        Activity edit = add(start(UserNotificationListActivity.class));
        choose(edit, R.id.spinnerEnvia, "Ana Sousa");
        choose(edit, R.id.spinnerRecebe, "Rui Costa");
        // The title is left empty and no date is picked. The toast the test expects names the
        // title.
        type(edit, R.id.editTextDescri, "Sem título");
        edit.findViewById(R.id.buttonAction).performClick();
        assertEquals("Preencha o Título do UserNotification.", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // Only the seeded notification is stored.
        assertEquals(1, WebService_UserNotification.getAll().size());
    }

    /** With no user to pick, Inserir asks for the sender instead of failing on the missing id. */
    @Test
    public void noUserRefused() {
        noUsers();
        Activity edit = add(start(UserNotificationListActivity.class));
        loadedEmpty(edit, R.id.spinnerEnvia);
        // Both user spinners load empty, and the toast the test expects names the sender.
        loadedEmpty(edit, R.id.spinnerRecebe);
        type(edit, R.id.editTextTitle, "Nova encomenda");
        type(edit, R.id.editTextDescri, "Há uma encomenda para recolher.");
        ((RadioButton) edit.findViewById(R.id.radioButton2)).setChecked(true);
        pickDate(edit, R.id.editTextDate, 2024, 4, 5);
        edit.findViewById(R.id.buttonAction).performClick();
        assertEquals("Preencha o User que Envia do UserNotification.", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    /** Left (or rotated) while its list loads: the screen's loading dialog goes with it. */
    @Test
    public void leftWhileLoading() {
        closeWhileLoading(UserNotificationListActivity.class, R.id.listViewUserNotification);
    }

    /** A notification that another admin deleted after the list loaded still opens: its loading dialog goes. */
    @Test
    public void goneMeanwhileStillOpens() {
        openGoneRow(UserNotificationEditActivity.class);
    }
}
