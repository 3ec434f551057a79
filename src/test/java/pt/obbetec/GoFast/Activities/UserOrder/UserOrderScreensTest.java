/*
 * Tests the admin order screens. Unlike the other screens, orders are checked by list position
 * rather than row text: orders waits for the adapter, and openRow clicks a position. An added
 * order gets the next reference, 6 after the five seeded orders, in a disabled field. It is then
 * reopened, its state changed, and deleted. Other tests check that an edit keeps the shop and
 * customer addresses shown in the row and the courier, that empty notes are refused, and that a
 * row deleted meanwhile still opens.
 */
package pt.obbetec.GoFast.Activities.UserOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static pt.obbetec.GoFast.Activities.AdminScreens.*;
import static pt.obbetec.GoFast.Activities.Spinners.*;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pt.obbetec.GoFast.ClassesEntidade.UserOrder;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserOrder;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Waits;

@RunWith(RobolectricTestRunner.class)
public class UserOrderScreensTest {

    @Before
    public void setUp() {
        freshData();
    }

    /** The orders the list screen holds once loaded. */
    private static ListView orders(Activity list) {
        ListView listView = list.findViewById(R.id.listViewUserOrder);
        // The adapter appears once loading ends, so its presence marks the list as loaded.
        Waits.until(() -> listView.getAdapter() != null);
        return listView;
    }

    private static Activity openRow(Activity list, int position) {
        // Clicks the item at that position through its Robolectric shadow, and next() returns the
        // edit screen it starts.
        shadowOf(orders(list)).performItemClick(position);
        return next();
    }

    @Test
    public void addWithNextReferenceEditStateDelete() {
        Activity list = start(UserOrderListActivity.class);
        // The five seeded orders.
        assertEquals(5, orders(list).getCount());

        Activity edit = add(list);
        shows(edit, R.id.editTextReferencia, "6");
        // The reference is filled in and cannot be typed over.
        assertFalse(edit.findViewById(R.id.editTextReferencia).isEnabled());
        choose(edit, R.id.spinnerCliente, "Ana Sousa");
        choose(edit, R.id.spinnerEstafeta, "Rui Costa");
        choose(edit, R.id.spinnerOrderState, "Pendente");
        type(edit, R.id.editTextPeso, "100");
        type(edit, R.id.editTextObs, "Cadeira desmontada");
        list = save(edit);
        assertEquals(6, orders(list).getCount());
        // Position 5 is the sixth item, the order just added.
        UserOrder added = (UserOrder) orders(list).getAdapter().getItem(5);
        assertEquals("6", added.getReference());
        assertEquals("Cadeira desmontada", added.getObs());

        edit = openRow(list, 5);
        shows(edit, R.id.editTextObs, "Cadeira desmontada");
        showsEntry(edit, R.id.spinnerOrderState, "Pendente");
        choose(edit, R.id.spinnerOrderState, "Em entrega");
        list = save(edit);
        assertEquals(6, orders(list).getCount());
        // Id 6 is the added order, whose state is read back from the service.
        assertEquals("Em entrega", WebService_UserOrder.get(6).getOrderState().getDescri());

        edit = openRow(list, 5);
        shows(edit, R.id.editTextObs, "Cadeira desmontada");
        list = delete(edit);
        assertEquals(5, orders(list).getCount());
    }

    @Test
    public void editKeepsTheAddresses() {
        // Seeded order 4 is the list's fourth item, position 3.
        UserOrder before = WebService_UserOrder.get(4);
        Activity list = start(UserOrderListActivity.class);
        ListView orders = orders(list);
        // Builds the row view for position 3 straight from the adapter to read the addresses it
        // shows.
        View row = orders.getAdapter().getView(3, null, orders);
        assertEquals(before.getLocLoja(), ((TextView) row.findViewById(R.id.textViewLocLoja)).getText().toString());
        assertEquals(before.getLocCasa(), ((TextView) row.findViewById(R.id.textViewLocCliente)).getText().toString());
        Activity edit = openRow(list, 3);
        shows(edit, R.id.editTextObs, "Flores");
        type(edit, R.id.editTextPeso, "100");
        save(edit);
        // The save completes asynchronously, so this polls until the new weight is stored before
        // comparing.
        Waits.until(() -> WebService_UserOrder.get(4).getWeight() == 100);
        UserOrder after = WebService_UserOrder.get(4);
        assertEquals(before.getLocLoja(), after.getLocLoja());
        assertEquals(before.getLocCasa(), after.getLocCasa());
        assertEquals("Rui Costa", after.getUserEstafeta().getName());
    }

    @Test
    public void emptyNotesRefused() {
        Activity edit = add(start(UserOrderListActivity.class));
        shows(edit, R.id.editTextReferencia, "6");
        choose(edit, R.id.spinnerCliente, "Ana Sousa");
        choose(edit, R.id.spinnerEstafeta, "Rui Costa");
        choose(edit, R.id.spinnerOrderState, "Pendente");
        type(edit, R.id.editTextPeso, "5");
        edit.findViewById(R.id.buttonAction).performClick();
        assertEquals("Preencha a Observação do UserOrder.", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // Still only the five seeded orders.
        assertEquals(5, WebService_UserOrder.getAll().size());
    }

    /** An order that another admin deleted after the list loaded still opens: its loading dialog goes. */
    @Test
    public void goneMeanwhileStillOpens() {
        openGoneRow(UserOrderEditActivity.class);
    }
}
