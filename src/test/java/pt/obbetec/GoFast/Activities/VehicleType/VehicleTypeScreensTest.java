package pt.obbetec.GoFast.Activities.VehicleType;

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
public class VehicleTypeScreensTest {

    @Before
    public void setUp() {
        freshData();
    }

    @Test
    public void addOpenEditDelete() {
        Activity list = menu(R.id.listVehicleType);
        assertTrue(rows(list, R.id.listViewVehicleType).contains("Carro"));

        Activity edit = add(list);
        type(edit, R.id.editTextDescri, "Carrinha");
        list = save(edit);
        assertTrue(rows(list, R.id.listViewVehicleType).contains("Carrinha"));

        edit = open(list, R.id.listViewVehicleType, "Carrinha");
        shows(edit, R.id.editTextDescri, "Carrinha");
        type(edit, R.id.editTextDescri, "Carrinha de caixa aberta");
        list = save(edit);
        assertTrue(rows(list, R.id.listViewVehicleType).contains("Carrinha de caixa aberta"));

        edit = open(list, R.id.listViewVehicleType, "Carrinha de caixa aberta");
        shows(edit, R.id.editTextDescri, "Carrinha de caixa aberta");
        list = delete(edit);
        assertFalse(rows(list, R.id.listViewVehicleType).contains("Carrinha de caixa aberta"));
    }
}
