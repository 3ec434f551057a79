/*
 * Tests the report list and edit screens against web service data reset before each test. Rows
 * read client, courier and report state, while the reason and date show only on the edit screen.
 * The tests cover a full round trip, a save refused for an empty reason, and opening a report
 * deleted after the list loaded.
 */
package pt.obbetec.GoFast.Activities.Report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pt.obbetec.GoFast.Activities.AdminScreens.*;
import static pt.obbetec.GoFast.Activities.Spinners.*;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pt.obbetec.GoFast.ClassesWebService.WebService_Report;
import pt.obbetec.GoFast.R;

@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {

    @Before
    public void setUp() {
        freshData();
    }

    @Test
    public void addOpenEditDelete() {
        Activity list = start(ReportListActivity.class);
        // No reports are seeded.
        assertTrue(rows(list, R.id.listViewReport).isEmpty());

        Activity edit = add(list);
        choose(edit, R.id.spinnerCliente, "Ana Sousa");
        choose(edit, R.id.spinnerEstafeta, "Rui Costa");
        choose(edit, R.id.spinnerReportState, "Em análise");
        type(edit, R.id.editTextReason, "Encomenda entregue aberta");
        pickDate(edit, R.id.editTextDate, 2024, 4, 2);
        list = save(edit);
        // The reason and date are not in the row, so the edit screen is checked for them when the
        // report is reopened.
        assertEquals("[Ana Sousa | Rui Costa | Em análise]", rows(list, R.id.listViewReport).toString());

        edit = open(list, R.id.listViewReport, "Ana Sousa | Rui Costa | Em análise");
        shows(edit, R.id.editTextReason, "Encomenda entregue aberta");
        shows(edit, R.id.editTextDate, "2024-04-02");
        choose(edit, R.id.spinnerReportState, "Resolvido");
        list = save(edit);
        assertEquals("[Ana Sousa | Rui Costa | Resolvido]", rows(list, R.id.listViewReport).toString());

        edit = open(list, R.id.listViewReport, "Ana Sousa | Rui Costa | Resolvido");
        shows(edit, R.id.editTextReason, "Encomenda entregue aberta");
        list = delete(edit);
        // The list is empty again, as it was at the start.
        assertTrue(rows(list, R.id.listViewReport).isEmpty());
    }

    @Test
    public void emptyReasonRefused() {
        Activity edit = add(start(ReportListActivity.class));
        choose(edit, R.id.spinnerCliente, "Ana Sousa");
        choose(edit, R.id.spinnerEstafeta, "Rui Costa");
        choose(edit, R.id.spinnerReportState, "Novo");
        pickDate(edit, R.id.editTextDate, 2024, 4, 2);
        // The button is clicked directly, because the save must be refused and the screen stay
        // open.
        edit.findViewById(R.id.buttonAction).performClick();
        assertEquals("Preencha a Razão do Report.", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // Nothing was inserted.
        assertTrue(WebService_Report.getAll().isEmpty());
    }

    /** A report that another admin deleted after the list loaded still opens: its loading dialog goes. */
    @Test
    public void aReportGoneMeanwhileStillOpens() {
        openGoneRow(ReportEditActivity.class);
    }
}
