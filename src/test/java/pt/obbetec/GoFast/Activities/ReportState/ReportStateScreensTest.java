package pt.obbetec.GoFast.Activities.ReportState;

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
public class ReportStateScreensTest {

    @Before
    public void setUp() {
        freshData();
    }

    @Test
    public void addOpenEditDelete() {
        Activity list = menu(R.id.listReportState);
        assertTrue(rows(list, R.id.listViewReportState).contains("Novo"));

        Activity edit = add(list);
        type(edit, R.id.editTextDescri, "Arquivada");
        list = save(edit);
        assertTrue(rows(list, R.id.listViewReportState).contains("Arquivada"));

        edit = open(list, R.id.listViewReportState, "Arquivada");
        shows(edit, R.id.editTextDescri, "Arquivada");
        type(edit, R.id.editTextDescri, "Arquivada sem ação");
        list = save(edit);
        assertTrue(rows(list, R.id.listViewReportState).contains("Arquivada sem ação"));

        edit = open(list, R.id.listViewReportState, "Arquivada sem ação");
        shows(edit, R.id.editTextDescri, "Arquivada sem ação");
        list = delete(edit);
        assertFalse(rows(list, R.id.listViewReportState).contains("Arquivada sem ação"));
    }
}
