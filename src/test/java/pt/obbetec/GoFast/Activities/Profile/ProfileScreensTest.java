/*
 * Tests the profile list and edit screens against web service data reset before each test. Rows
 * read user, user type and creation date. The tests cover a full round trip from the admin menu
 * and editing a profile whose user shares a name with another user. They also check an insert
 * refused for lack of user types and closing the list while it still loads.
 */
package pt.obbetec.GoFast.Activities.Profile;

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

import java.util.HashMap;

import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesWebService.WebServiceConnection;
import pt.obbetec.GoFast.ClassesWebService.WebService_Profile;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Waits;

@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    @Before
    public void setUp() {
        freshData();
    }

    @Test
    public void addOpenEditDelete() {
        Activity list = menu(R.id.listProfile);
        // This seeded profile of the same user must survive the delete at the end.
        assertTrue(rows(list, R.id.listViewProfile).contains("Rui Costa | Estafeta | 2024-01-10"));

        Activity edit = add(list);
        // On an add, the screen's title reads "Inserir Perfis".
        shows(edit, R.id.textView2, "Inserir Perfis");
        choose(edit, R.id.spinnerUser, "Rui Costa");
        choose(edit, R.id.spinnerUserType, "Cliente");
        pickDate(edit, R.id.editTextDate, 2024, 3, 7);
        list = save(edit);
        assertTrue(rows(list, R.id.listViewProfile).contains("Rui Costa | Cliente | 2024-03-07"));

        edit = open(list, R.id.listViewProfile, "Rui Costa | Cliente | 2024-03-07");
        shows(edit, R.id.editTextDate, "2024-03-07");
        // The spinners must open on the row's user and type before only the date is changed.
        assertEquals("Rui Costa", ((Spinner) edit.findViewById(R.id.spinnerUser)).getSelectedItem().toString());
        assertEquals("Cliente", ((Spinner) edit.findViewById(R.id.spinnerUserType)).getSelectedItem().toString());
        pickDate(edit, R.id.editTextDate, 2024, 4, 1);
        list = save(edit);
        assertTrue(rows(list, R.id.listViewProfile).contains("Rui Costa | Cliente | 2024-04-01"));

        edit = open(list, R.id.listViewProfile, "Rui Costa | Cliente | 2024-04-01");
        shows(edit, R.id.editTextDate, "2024-04-01");
        list = delete(edit);
        // Only the edited user and type pair is gone, while the same user's seeded Estafeta
        // profile stays.
        assertFalse(rows(list, R.id.listViewProfile).toString().contains("Rui Costa | Cliente"));
        assertTrue(rows(list, R.id.listViewProfile).contains("Rui Costa | Estafeta | 2024-01-10"));
    }

    /** The profile of the second of two users with the same name opens on that user and stays theirs when saved. */
    @Test
    public void editKeepsTheUserOfTheSameName() {
        // A second user named Rui Costa is added, and the profile below refers to it by id 3.
        addUser("rcosta", "r.costa@example.com", "Rui Costa");
        HashMap<String, String> profile = new HashMap<>();
        profile.put("UserID", "3");
        profile.put("UserTypeID", "5");
        profile.put("DateCreate", "2024-05-01");
        // The profile is posted straight to the web service rather than through the screens.
        new WebServiceConnection().sendPostRequest("https://api.example/PAP/APIs/Profile/ProfileAdd.php", profile);

        // The edit screen is opened as an update of the profile with user id 3 (ID) and user type
        // id 5 (ID2).
        Activity edit = start(ProfileEditActivity.class, "SQL_DML", "SQL_UPDATE", "ID", "3", "ID2", "5");
        shows(edit, R.id.editTextDate, "2024-05-01");
        // The check uses the id, because both users show the same name and a lookup by name would
        // find the wrong one.
        assertEquals(3, ((User) ((Spinner) edit.findViewById(R.id.spinnerUser)).getSelectedItem()).getId());
        // Reading the rows waits for the list after save, so the web service holds the saved
        // profile before it is checked.
        rows(save(edit), R.id.listViewProfile);
        // After the save, the profile still belongs to user 3 with type 5.
        assertTrue(WebService_Profile.getAll().stream().anyMatch(p -> p.getUser().getId() == 3 && p.getUserType().getId() == 5));
    }

    /** With no user types to pick, Inserir is refused with the user type's toast. */
    @Test
    public void insertWithoutUserTypesRefused() {
        // User types 1, 5 and 7 are deleted by id, leaving the user type spinner empty.
        for (String id : new String[] {"1", "5", "7"}) {
            new WebServiceConnection().sendGetRequest("https://api.example/PAP/APIs/UserType/UserTypeDelete.php?id=", id);
        }
        Activity edit = start(ProfileEditActivity.class, "SQL_DML", "SQL_INSERT");
        Spinner userType = edit.findViewById(R.id.spinnerUserType);
        // The click waits until the user type list has loaded, so it meets an empty list and not
        // one still loading.
        Waits.until(() -> userType.getAdapter() != null);
        choose(edit, R.id.spinnerUser, "Rui Costa");
        pickDate(edit, R.id.editTextDate, 2024, 3, 7);
        edit.findViewById(R.id.buttonAction).performClick();
        assertEquals("Preencha o UserType do Profile.", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    /** Closing the list while it loads takes its loading dialog with it; the load then ends quietly. */
    @Test
    public void closedWhileLoadingReleasesItsDialog() {
        closeWhileLoading(ProfileListActivity.class, R.id.listViewProfile);
    }
}
