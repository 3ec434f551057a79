/*
 * Tests the user-config admin screens opened from the menu. A config is added for a user,
 * reopened, edited and deleted, and Inserir is refused when no users exist. A config belonging to
 * the second of two users with the same name keeps that user's id through an edit. Rows read "user
 * name | description | value". Spinner helpers come from Spinners and screen and data helpers from
 * AdminScreens.
 */
package pt.obbetec.GoFast.Activities.UserConfig;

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
import pt.obbetec.GoFast.ClassesWebService.WebService_UserConfig;
import pt.obbetec.GoFast.R;

@RunWith(RobolectricTestRunner.class)
public class UserConfigScreensTest {

    @Before
    public void setUp() {
        // Resets the data to its seed, which holds one config for the seeded client.
        freshData();
    }

    /** The client already has a config: the tapped row, not the user's first one, opens. */
    @Test
    public void addOpenEditDelete() {
        Activity list = menu(R.id.listUserConfig);
        // The seeded config row is present before adding, which is why one row remains after the
        // delete below.
        assertTrue(rows(list, R.id.listViewUserConfig).contains("Ana Sousa | Tema Mobile | Claro"));

        Activity edit = add(list);
        choose(edit, R.id.spinnerUser, "Ana Sousa");
        type(edit, R.id.editTextDescri, "Idioma");
        type(edit, R.id.editTextValue, "PT");
        list = save(edit);
        assertTrue(rows(list, R.id.listViewUserConfig).contains("Ana Sousa | Idioma | PT"));

        edit = open(list, R.id.listViewUserConfig, "Ana Sousa | Idioma | PT");
        shows(edit, R.id.editTextDescri, "Idioma");
        shows(edit, R.id.editTextValue, "PT");
        // The user spinner reopens on the config's own user.
        assertEquals("Ana Sousa", ((Spinner) edit.findViewById(R.id.spinnerUser)).getSelectedItem().toString());
        type(edit, R.id.editTextValue, "EN");
        list = save(edit);
        assertTrue(rows(list, R.id.listViewUserConfig).contains("Ana Sousa | Idioma | EN"));

        edit = open(list, R.id.listViewUserConfig, "Ana Sousa | Idioma | EN");
        shows(edit, R.id.editTextDescri, "Idioma");
        list = delete(edit);
        // Only the seeded config is left.
        assertEquals(1, rows(list, R.id.listViewUserConfig).size());
    }

    /** With no user to pick, Inserir asks for one instead of failing on the missing id. */
    @Test
    public void noUserRefused() {
        noUsers();
        Activity edit = add(menu(R.id.listUserConfig));
        // With the users cleared the spinner loads empty. The other fields are filled, so only the
        // user is missing.
        loadedEmpty(edit, R.id.spinnerUser);
        type(edit, R.id.editTextDescri, "Idioma");
        type(edit, R.id.editTextValue, "PT");
        edit.findViewById(R.id.buttonAction).performClick();
        assertEquals("Preencha o User do UserConfig.", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    /** The config of the second of two users with the same name opens on that user and stays theirs when saved. */
    @Test
    public void editKeepsTheUserOfTheSameName() {
        // A second user with the same display name. The config below names it by id 3, the next id
        // after the two seeded users.
        addUser("asousa", "a.sousa@example.com", "Ana Sousa");
        HashMap<String, String> config = new HashMap<>();
        config.put("UserID", "3");
        config.put("Descri", "Idioma");
        config.put("Value", "PT");
        // Posted straight to the service URL rather than through the screens, so the config exists
        // before the list loads.
        new WebServiceConnection().sendPostRequest("https://backend.example/PAP/APIs/UserConfig/UserConfigAdd.php", config);

        Activity edit = open(menu(R.id.listUserConfig), R.id.listViewUserConfig, "Ana Sousa | Idioma | PT");
        shows(edit, R.id.editTextValue, "PT");
        // A match by display name alone could select the other user with that name. The selected
        // item's id shows the form chose user 3.
        assertEquals(3, ((User) ((Spinner) edit.findViewById(R.id.spinnerUser)).getSelectedItem()).getId());
        // rows waits for the reloaded list, so the check below reads the state after the save.
        rows(save(edit), R.id.listViewUserConfig);
        assertTrue(WebService_UserConfig.getAll().stream().anyMatch(c -> c.getUser().getId() == 3 && "Idioma".equals(c.getDescri())));
    }
}
