package pt.obbetec.GoFast.Activities.UserType;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pt.obbetec.GoFast.Activities.AdminScreens.*;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.obbetec.GoFast.R;

@RunWith(RobolectricTestRunner.class)
public class UserTypeScreensTest {

    @Before
    public void setUp() {
        freshData();
    }

    @Test
    public void addOpenEditDelete() {
        Activity list = menu(R.id.listUserType);
        assertTrue(rows(list, R.id.listViewUserType).contains("Estafeta"));

        Activity edit = add(list);
        type(edit, R.id.editTextDescri, "Gestor");
        list = save(edit);
        assertTrue(rows(list, R.id.listViewUserType).contains("Gestor"));

        edit = open(list, R.id.listViewUserType, "Gestor");
        shows(edit, R.id.editTextDescri, "Gestor");
        type(edit, R.id.editTextDescri, "Gestor de frota");
        list = save(edit);
        assertTrue(rows(list, R.id.listViewUserType).contains("Gestor de frota"));

        edit = open(list, R.id.listViewUserType, "Gestor de frota");
        shows(edit, R.id.editTextDescri, "Gestor de frota");
        list = delete(edit);
        assertFalse(rows(list, R.id.listViewUserType).contains("Gestor de frota"));
    }
}
