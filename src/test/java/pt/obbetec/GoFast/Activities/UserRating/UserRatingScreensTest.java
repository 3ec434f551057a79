/*
 * Tests the admin rating screens. A client's rating of a courier is added with spinners and a
 * picked date, reopened, changed from 3 to 5 stars, and deleted. Rows read "client | courier |
 * score". Two more tests check that a missing date or a missing client is refused with nothing
 * saved.
 */
package pt.obbetec.GoFast.Activities.UserRating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pt.obbetec.GoFast.Activities.AdminScreens.*;
import static pt.obbetec.GoFast.Activities.Spinners.*;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pt.obbetec.GoFast.ClassesWebService.WebService_UserRating;
import pt.obbetec.GoFast.R;

@RunWith(RobolectricTestRunner.class)
public class UserRatingScreensTest {

    @Before
    public void setUp() {
        freshData();
    }

    @Test
    public void addOpenEditDelete() {
        Activity list = start(UserRatingListActivity.class);
        // No ratings are seeded.
        assertTrue(rows(list, R.id.listViewUserRating).isEmpty());

        Activity edit = add(list);
        choose(edit, R.id.spinnerCliente, "Ana Sousa");
        choose(edit, R.id.spinnerEstafeta, "Rui Costa");
        choose(edit, R.id.spinnerRating, "3 Estrelas");
        pickDate(edit, R.id.editTextDate, 2024, 5, 1);
        list = save(edit);
        // The row shows the stars as a score: 3 stars read 60 here and 5 stars read 100 below, 20
        // per star.
        assertEquals("[Ana Sousa | Rui Costa | 60]", rows(list, R.id.listViewUserRating).toString());

        edit = open(list, R.id.listViewUserRating, "Ana Sousa | Rui Costa | 60");
        shows(edit, R.id.editTextDate, "2024-05-01");
        // showsEntry checks the spinner's selected entry, so the stored rating maps back to "3
        // Estrelas".
        showsEntry(edit, R.id.spinnerRating, "3 Estrelas");
        choose(edit, R.id.spinnerRating, "5 Estrelas");
        list = save(edit);
        assertEquals("[Ana Sousa | Rui Costa | 100]", rows(list, R.id.listViewUserRating).toString());

        edit = open(list, R.id.listViewUserRating, "Ana Sousa | Rui Costa | 100");
        showsEntry(edit, R.id.spinnerRating, "5 Estrelas");
        list = delete(edit);
        assertTrue(rows(list, R.id.listViewUserRating).isEmpty());
    }

    @Test
    public void emptyDateRefused() {
        Activity edit = add(start(UserRatingListActivity.class));
        choose(edit, R.id.spinnerCliente, "Ana Sousa");
        choose(edit, R.id.spinnerEstafeta, "Rui Costa");
        choose(edit, R.id.spinnerRating, "4 Estrelas");
        // No date was picked, which is the only missing field.
        edit.findViewById(R.id.buttonAction).performClick();
        assertEquals("Preencha a Data do UserRating.", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertTrue(WebService_UserRating.getAll().isEmpty());
    }

    /** With no user to pick, Inserir asks for the client instead of failing on the missing id. */
    @Test
    public void noUserRefused() {
        noUsers();
        Activity edit = add(start(UserRatingListActivity.class));
        loadedEmpty(edit, R.id.spinnerCliente);
        loadedEmpty(edit, R.id.spinnerEstafeta);
        choose(edit, R.id.spinnerRating, "3 Estrelas");
        pickDate(edit, R.id.editTextDate, 2024, 5, 1);
        edit.findViewById(R.id.buttonAction).performClick();
        // Both user spinners are empty, and the toast the test expects names the client.
        assertEquals("Preencha o Cliente do UserRating.", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
