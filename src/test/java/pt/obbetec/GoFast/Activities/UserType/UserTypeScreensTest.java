/*
 * Runs the shared AdminScreens add, open, edit and delete check on the user-type screens, passing
 * the menu item, the list view and three texts whose use AdminScreens defines.
 */
package pt.obbetec.GoFast.Activities.UserType;

import static pt.obbetec.GoFast.Activities.AdminScreens.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.obbetec.GoFast.Activities.AdminScreens;
import pt.obbetec.GoFast.R;

@RunWith(RobolectricTestRunner.class)
public class UserTypeScreensTest {

    @Before
    public void setUp() {
        freshData();
    }

    @Test
    public void addOpenEditDelete() {
        AdminScreens.addOpenEditDelete(R.id.listUserType, R.id.listViewUserType, "Estafeta", "Gestor", "Gestor de frota");
    }
}
