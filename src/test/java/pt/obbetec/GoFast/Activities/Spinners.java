package pt.obbetec.GoFast.Activities;

import android.app.Activity;
import android.widget.Spinner;

import pt.obbetec.GoFast.Waits;

/** Picks spinner entries as a user does, for the admin screen tests. */
public final class Spinners {

    private Spinners() {
    }

    /** Waits until the spinner offers the entry (its list loads in a task), then picks it. */
    public static void choose(Activity screen, int id, String entry) {
        Spinner spinner = screen.findViewById(id);
        Waits.until(() -> position(spinner, entry) >= 0);
        spinner.setSelection(position(spinner, entry));
        Waits.until(() -> entry.equals(String.valueOf(spinner.getSelectedItem())));
    }

    /** Waits until the spinner shows this entry (an edit screen loading its row). */
    public static void showsEntry(Activity screen, int id, String entry) {
        Spinner spinner = screen.findViewById(id);
        Waits.until(() -> spinner.getAdapter() != null && entry.equals(String.valueOf(spinner.getSelectedItem())));
    }

    private static int position(Spinner spinner, String entry) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }
}
