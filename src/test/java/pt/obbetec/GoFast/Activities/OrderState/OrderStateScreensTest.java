package pt.obbetec.GoFast.Activities.OrderState;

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
public class OrderStateScreensTest {

    @Before
    public void setUp() {
        freshData();
    }

    @Test
    public void addOpenEditDelete() {
        Activity list = menu(R.id.listOrderState);
        assertTrue(rows(list, R.id.listViewOrderState).contains("Finalizada"));

        Activity edit = add(list);
        type(edit, R.id.editTextDescri, "Devolvida");
        list = save(edit);
        assertTrue(rows(list, R.id.listViewOrderState).contains("Devolvida"));

        edit = open(list, R.id.listViewOrderState, "Devolvida");
        shows(edit, R.id.editTextDescri, "Devolvida");
        type(edit, R.id.editTextDescri, "Devolvida ao remetente");
        list = save(edit);
        assertTrue(rows(list, R.id.listViewOrderState).contains("Devolvida ao remetente"));

        edit = open(list, R.id.listViewOrderState, "Devolvida ao remetente");
        shows(edit, R.id.editTextDescri, "Devolvida ao remetente");
        list = delete(edit);
        assertFalse(rows(list, R.id.listViewOrderState).contains("Devolvida ao remetente"));
    }
}
