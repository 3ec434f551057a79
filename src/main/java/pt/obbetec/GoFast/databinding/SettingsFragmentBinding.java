/*
 * Holds typed references to the settings_fragment layout: a ScrollView root with four text views
 * and a SwitchCompat. inflate builds the tree and delegates to bind. bind can also take a tree the
 * caller has already inflated. bind finds each of the five children by id in field order and
 * throws on the first absent one, so every instance it returns has all fields non-null.
 */
package pt.obbetec.GoFast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.obbetec.GoFast.R;

public final class SettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as TextView, like the other three button-named fields, so callers get TextView methods
   * rather than Button ones.
   */
  @NonNull
  public final TextView buttonAcercaDe;

  @NonNull
  public final TextView buttonDeleteAccount;

  @NonNull
  public final TextView buttonEsquecerAccount;

  @NonNull
  public final TextView buttonLogOff;

  /**
   * A SwitchCompat from AppCompat, so the layout element must be that type (or a subclass) for the
   * lookup's result to be assigned here.
   */
  @NonNull
  public final SwitchCompat darkModeSwitch;

  private SettingsFragmentBinding(@NonNull ScrollView rootView, @NonNull TextView buttonAcercaDe,
      @NonNull TextView buttonDeleteAccount, @NonNull TextView buttonEsquecerAccount,
      @NonNull TextView buttonLogOff, @NonNull SwitchCompat darkModeSwitch) {
    this.rootView = rootView;
    this.buttonAcercaDe = buttonAcercaDe;
    this.buttonDeleteAccount = buttonDeleteAccount;
    this.buttonEsquecerAccount = buttonEsquecerAccount;
    this.buttonLogOff = buttonLogOff;
    this.darkModeSwitch = darkModeSwitch;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout parameters. Attaching happens
    // through addView, so attachToParent true with a null parent fails.
    View root = inflater.inflate(R.layout.settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsFragmentBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // Lookups run in field order. If buttonAcercaDe and darkModeSwitch were both absent, the
      // error names buttonAcercaDe, since the block is left before the switch is searched.
      id = R.id.buttonAcercaDe;
      TextView buttonAcercaDe = ViewBindings.findChildViewById(rootView, id);
      if (buttonAcercaDe == null) {
        break missingId;
      }

      id = R.id.buttonDeleteAccount;
      TextView buttonDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteAccount == null) {
        break missingId;
      }

      id = R.id.buttonEsquecerAccount;
      TextView buttonEsquecerAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonEsquecerAccount == null) {
        break missingId;
      }

      id = R.id.buttonLogOff;
      TextView buttonLogOff = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogOff == null) {
        break missingId;
      }

      id = R.id.darkModeSwitch;
      SwitchCompat darkModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (darkModeSwitch == null) {
        break missingId;
      }

      // Reached only when all five lookups found their views. A root that is not a ScrollView
      // fails on the cast with a ClassCastException instead.
      return new SettingsFragmentBinding((ScrollView) rootView, buttonAcercaDe, buttonDeleteAccount,
          buttonEsquecerAccount, buttonLogOff, darkModeSwitch);
    }
    // getResourceName turns the id left in id into a full name like package:id/entry. For example,
    // a missing darkModeSwitch yields a message ending in id/darkModeSwitch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
