/*
 * Tests the admin screens that link a courier to a vehicle type. A link is added with two
 * spinners, a typed plate and a picked date, then reopened, given another vehicle and deleted.
 * Rows read "courier | vehicle | date". Two shared AdminScreens checks cover leaving the list
 * while it loads and opening a row whose record was deleted after the list loaded.
 */
package pt.obbetec.GoFast.Activities.UserEstafetaVehicle;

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

import pt.obbetec.GoFast.R;

@RunWith(RobolectricTestRunner.class)
public class UserEstafetaVehicleScreensTest {

    @Before
    public void setUp() {
        freshData();
    }

    @Test
    public void addOpenEditDelete() {
        Activity list = menu(R.id.listUserEstafetaVehicle);
        // The seed holds one link, which is why one row remains after the delete.
        assertTrue(rows(list, R.id.listViewUserEstafetaVehicle).contains("Rui Costa | Mota | 2024-01-10"));

        Activity edit = add(list);
        choose(edit, R.id.spinnerEstafeta, "Rui Costa");
        choose(edit, R.id.spinnerVeiculo, "Bicicleta");
        type(edit, R.id.editTextMatricula, "Sem matrícula");
        // Picking 2024, 5, 20 must show as 2024-05-20 in both the row and the field, zero-padded.
        pickDate(edit, R.id.editTextDate, 2024, 5, 20);
        list = save(edit);
        assertTrue(rows(list, R.id.listViewUserEstafetaVehicle).contains("Rui Costa | Bicicleta | 2024-05-20"));

        edit = open(list, R.id.listViewUserEstafetaVehicle, "Rui Costa | Bicicleta | 2024-05-20");
        shows(edit, R.id.editTextMatricula, "Sem matrícula");
        shows(edit, R.id.editTextDate, "2024-05-20");
        // The vehicle spinner reopens on the saved type before it is changed.
        assertEquals("Bicicleta", ((Spinner) edit.findViewById(R.id.spinnerVeiculo)).getSelectedItem().toString());
        choose(edit, R.id.spinnerVeiculo, "Carro");
        list = save(edit);
        assertTrue(rows(list, R.id.listViewUserEstafetaVehicle).contains("Rui Costa | Carro | 2024-05-20"));

        edit = open(list, R.id.listViewUserEstafetaVehicle, "Rui Costa | Carro | 2024-05-20");
        shows(edit, R.id.editTextMatricula, "Sem matrícula");
        list = delete(edit);
        assertEquals(1, rows(list, R.id.listViewUserEstafetaVehicle).size());
    }

    /** Left (or rotated) while its list loads: the screen's loading dialog goes with it. */
    @Test
    public void leftWhileLoading() {
        closeWhileLoading(UserEstafetaVehicleListActivity.class, R.id.listViewUserEstafetaVehicle);
    }

    /** A vehicle that another admin deleted after the list loaded still opens: its loading dialog goes. */
    @Test
    public void goneMeanwhileStillOpens() {
        openGoneRow(UserEstafetaVehicleEditActivity.class);
    }
}
