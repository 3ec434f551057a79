/*
 * Tests the rating list and edit screens, where rows read description, colour and value. The
 * colour is set only through the picker dialog, which pickColour drives. One test runs a full add,
 * open, edit and delete round trip. The other checks that a colour picked before the screen is
 * recreated is kept and saved.
 */
package pt.obbetec.GoFast.Activities.Rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pt.obbetec.GoFast.Activities.AdminScreens.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pt.obbetec.GoFast.R;

@RunWith(RobolectricTestRunner.class)
public class RatingScreensTest {

    @Before
    public void setUp() {
        freshData();
    }

    @Test
    public void addWithPickedColourOpenEditDelete() {
        Activity list = menu(R.id.listRating);
        // Seeded row, showing that the colour column is a hex string such as #4CAF50.
        assertTrue(rows(list, R.id.listViewRating).contains("5 Estrelas | #4CAF50 | 100"));

        Activity edit = add(list);
        type(edit, R.id.editTextDescri, "Excelente");
        pickColour(edit);
        type(edit, R.id.editTextValue, "90");
        list = save(edit);
        assertTrue(rows(list, R.id.listViewRating).contains("Excelente | #3366CC | 90"));

        edit = open(list, R.id.listViewRating, "Excelente | #3366CC | 90");
        shows(edit, R.id.editTextValue, "90");
        // On reopening, the colour field shows the colour that was saved.
        shows(edit, R.id.editTextColor, "#3366CC");
        type(edit, R.id.editTextValue, "95");
        list = save(edit);
        assertTrue(rows(list, R.id.listViewRating).contains("Excelente | #3366CC | 95"));

        edit = open(list, R.id.listViewRating, "Excelente | #3366CC | 95");
        shows(edit, R.id.editTextDescri, "Excelente");
        list = delete(edit);
        // With no row left containing "Excelente", the delete removed the added rating.
        assertFalse(rows(list, R.id.listViewRating).toString().contains("Excelente"));
    }

    /** The colour picked before the screen is rotated is the one the field shows and the one saved. */
    @Test
    public void colourPickedBeforeRotationIsSaved() {
        // An ActivityController is built so the screen can be recreated, with the SQL_INSERT extra
        // an add from the list would pass.
        ActivityController<RatingEditActivity> screen = Robolectric.buildActivity(RatingEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RatingEditActivity.class).putExtra("SQL_DML", "SQL_INSERT")).setup();
        type(screen.get(), R.id.editTextDescri, "Excelente");
        pickColour(screen.get());
        // recreate() replaces the screen with a new instance, which must still show the colour
        // picked on the old one.
        Activity edit = screen.recreate().get();
        shows(edit, R.id.editTextColor, "#3366CC");
        type(edit, R.id.editTextValue, "90");
        assertTrue(rows(save(edit), R.id.listViewRating).contains("Excelente | #3366CC | 90"));
    }

    /** Opens the colour picker from the field, sets #3366CC and confirms it. */
    private static void pickColour(Activity edit) {
        edit.findViewById(R.id.editTextColor).performClick();
        // The dialog the colour field opens is the latest shown.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.materialcolorpicker__red)).setProgress(0x33);
        ((SeekBar) picker.findViewById(R.id.materialcolorpicker__green)).setProgress(0x66);
        ((SeekBar) picker.findViewById(R.id.materialcolorpicker__blue)).setProgress(0xCC);
        // With red 0x33, green 0x66 and blue 0xCC, confirming closes the picker and writes #3366CC
        // into the field.
        picker.findViewById(R.id.okColorButton).performClick();
        assertFalse(picker.isShowing());
        assertEquals("#3366CC", ((TextView) edit.findViewById(R.id.editTextColor)).getText().toString());
    }
}
