/*
 * Drives the favourite list and edit screens under Robolectric, with the web service data reset by
 * freshData() before each test. One test runs a full add, open, edit and delete round trip and
 * checks each step through the list rows, which read client, courier and date. Two further tests
 * click the edit screen's action button on forms the screen must refuse, and check the toast and
 * that nothing was stored. Screens are started, filled and read through the AdminScreens and
 * Spinners helpers.
 */
package pt.obbetec.GoFast.Activities.Favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pt.obbetec.GoFast.Activities.AdminScreens.*;
import static pt.obbetec.GoFast.Activities.Spinners.*;

import android.app.Activity;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pt.obbetec.GoFast.ClassesWebService.WebServiceConnection;
import pt.obbetec.GoFast.ClassesWebService.WebService_Favorite;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Waits;

@RunWith(RobolectricTestRunner.class)
public class FavoriteScreensTest {

    @Before
    public void setUp() {
        freshData();
    }

    @Test
    public void addOpenEditDelete() {
        Activity list = start(FavoriteListActivity.class);
        // The seeded data holds exactly one favourite, so the rows print as a one-element list.
        assertEquals("[Ana Sousa | Rui Costa | 2024-02-01]", rows(list, R.id.listViewFavorite).toString());

        Activity edit = add(list);
        choose(edit, R.id.spinnerCliente, "Rui Costa");
        choose(edit, R.id.spinnerEstafeta, "Ana Sousa");
        // The month argument 3 shows as 03 in the saved row, 2024-03-09.
        pickDate(edit, R.id.editTextDate, 2024, 3, 9);
        list = save(edit);
        assertTrue(rows(list, R.id.listViewFavorite).contains("Rui Costa | Ana Sousa | 2024-03-09"));

        // Reopening by row text loads that favourite, so the waits below make sure its date and
        // spinner choices are shown before anything is changed.
        edit = open(list, R.id.listViewFavorite, "Rui Costa | Ana Sousa | 2024-03-09");
        shows(edit, R.id.editTextDate, "2024-03-09");
        showsEntry(edit, R.id.spinnerCliente, "Rui Costa");
        // The same user may be both client and courier, and the row then shows the name twice.
        choose(edit, R.id.spinnerEstafeta, "Rui Costa");
        list = save(edit);
        assertTrue(rows(list, R.id.listViewFavorite).contains("Rui Costa | Rui Costa | 2024-03-09"));

        edit = open(list, R.id.listViewFavorite, "Rui Costa | Rui Costa | 2024-03-09");
        showsEntry(edit, R.id.spinnerEstafeta, "Rui Costa");
        list = delete(edit);
        // Back to exactly the seeded row, so the added favourite left nothing behind.
        assertEquals("[Ana Sousa | Rui Costa | 2024-02-01]", rows(list, R.id.listViewFavorite).toString());
    }

    @Test
    public void emptyDateRefused() {
        Activity edit = add(start(FavoriteListActivity.class));
        choose(edit, R.id.spinnerCliente, "Rui Costa");
        choose(edit, R.id.spinnerEstafeta, "Ana Sousa");
        // The button is clicked directly rather than through save, because the screen must refuse
        // the save and stay open.
        edit.findViewById(R.id.buttonAction).performClick();
        assertEquals("Preencha a Data do Favorite.", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // Still only the seeded favourite, so the refused form inserted nothing.
        assertEquals(1, WebService_Favorite.getAll().size());
    }

    /** With no users to pick, Inserir is refused with the client's toast. */
    @Test
    public void insertWithoutUsersRefused() {
        // Users with ids 1 and 2 are deleted through the web service, leaving both user spinners
        // with nothing to pick.
        for (String id : new String[] {"1", "2"}) {
            new WebServiceConnection().sendGetRequest("https://gofast.example/PAP/APIs/User/UserDeleteAll.php?id=", id);
        }
        Activity edit = add(start(FavoriteListActivity.class));
        Spinner estafeta = edit.findViewById(R.id.spinnerEstafeta);
        // The click waits until the spinners have loaded, so it meets empty lists and not ones
        // still loading.
        Waits.until(() -> estafeta.getAdapter() != null);
        pickDate(edit, R.id.editTextDate, 2024, 3, 9);
        edit.findViewById(R.id.buttonAction).performClick();
        // Both spinners are empty, but the toast that shows is the one for the client.
        assertEquals("Preencha o Cliente do Favorite.", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
