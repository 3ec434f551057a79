/*
 * Runs the shared AdminScreens add, open, edit and delete round trip on the order state list,
 * reached through its admin menu entry. The web service data is reset by freshData() before the
 * test.
 */
package pt.obbetec.GoFast.Activities.OrderState;

import static pt.obbetec.GoFast.Activities.AdminScreens.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.obbetec.GoFast.Activities.AdminScreens;
import pt.obbetec.GoFast.R;

@RunWith(RobolectricTestRunner.class)
public class OrderStateScreensTest {

    @Before
    public void setUp() {
        freshData();
    }

    @Test
    public void addOpenEditDelete() {
        AdminScreens.addOpenEditDelete(R.id.listOrderState, R.id.listViewOrderState, "Finalizada", "Devolvida", "Devolvida ao remetente");
    }
}
