/*
 * Wraps the inflated account layout, exposing fifteen child views as final fields beside the
 * ScrollView root. Both inflate overloads go through the three-argument one. That overload
 * inflates without attaching, adds the root to the parent only when asked, then calls bind. bind
 * looks up each id in a fixed order and either returns a binding holding all of them or throws a
 * NullPointerException naming the first one that is absent.
 */
package pt.obbetec.GoFast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.obbetec.GoFast.R;

/**
 * Binding for R.layout.account_fragment, the courier's account screen. Every view is required and
 * resolved once in bind.
 */
public final class AccountFragmentBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, whose return type is narrowed to ScrollView so callers
   * need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonAction;

  @NonNull
  public final TextInputEditText dataEdit;

  @NonNull
  public final TextInputEditText emailEdit;

  @NonNull
  public final TextView encomendaLabel;

  @NonNull
  public final TextInputEditText moradaEdit;

  @NonNull
  public final TextInputEditText nameEdit;

  @NonNull
  public final TextView nameEstafeta;

  @NonNull
  public final TextInputEditText nifEdit;

  @NonNull
  public final TextInputEditText passwordEdit;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextInputEditText usernameEdit;

  @NonNull
  public final TextInputEditText zipcodeEdit;

  private AccountFragmentBinding(@NonNull ScrollView rootView, @NonNull Button buttonAction,
      @NonNull TextInputEditText dataEdit, @NonNull TextInputEditText emailEdit,
      @NonNull TextView encomendaLabel, @NonNull TextInputEditText moradaEdit,
      @NonNull TextInputEditText nameEdit, @NonNull TextView nameEstafeta,
      @NonNull TextInputEditText nifEdit, @NonNull TextInputEditText passwordEdit,
      @NonNull ImageView profileImage, @NonNull RadioButton radioButton,
      @NonNull RadioButton radioButton2, @NonNull RatingBar ratingBar,
      @NonNull TextInputEditText usernameEdit, @NonNull TextInputEditText zipcodeEdit) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.dataEdit = dataEdit;
    this.emailEdit = emailEdit;
    this.encomendaLabel = encomendaLabel;
    this.moradaEdit = moradaEdit;
    this.nameEdit = nameEdit;
    this.nameEstafeta = nameEstafeta;
    this.nifEdit = nifEdit;
    this.passwordEdit = passwordEdit;
    this.profileImage = profileImage;
    this.radioButton = radioButton;
    this.radioButton2 = radioButton2;
    this.ratingBar = ratingBar;
    this.usernameEdit = usernameEdit;
    this.zipcodeEdit = zipcodeEdit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the layout is inflated detached and nothing is added to
    // any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the layout's own root rather than
    // the parent, which bind needs; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.account_fragment, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountFragmentBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // The checks run in this order, so when several views are absent the exception names the
      // first one in this sequence, here buttonAction.
      id = R.id.buttonAction;
      Button buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.dataEdit;
      TextInputEditText dataEdit = ViewBindings.findChildViewById(rootView, id);
      if (dataEdit == null) {
        break missingId;
      }

      id = R.id.emailEdit;
      TextInputEditText emailEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      // Ids written with underscores in the layout map to camel-case fields: encomenda_label
      // becomes encomendaLabel, and likewise profile_image and rating_bar below.
      id = R.id.encomenda_label;
      TextView encomendaLabel = ViewBindings.findChildViewById(rootView, id);
      if (encomendaLabel == null) {
        break missingId;
      }

      id = R.id.moradaEdit;
      TextInputEditText moradaEdit = ViewBindings.findChildViewById(rootView, id);
      if (moradaEdit == null) {
        break missingId;
      }

      id = R.id.nameEdit;
      TextInputEditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.nameEstafeta;
      TextView nameEstafeta = ViewBindings.findChildViewById(rootView, id);
      if (nameEstafeta == null) {
        break missingId;
      }

      id = R.id.nifEdit;
      TextInputEditText nifEdit = ViewBindings.findChildViewById(rootView, id);
      if (nifEdit == null) {
        break missingId;
      }

      id = R.id.passwordEdit;
      TextInputEditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      // radioButton and radioButton2 are two separate required views; each is looked up and
      // checked on its own.
      id = R.id.radioButton;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.radioButton2;
      RadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.usernameEdit;
      TextInputEditText usernameEdit = ViewBindings.findChildViewById(rootView, id);
      if (usernameEdit == null) {
        break missingId;
      }

      id = R.id.zipcodeEdit;
      TextInputEditText zipcodeEdit = ViewBindings.findChildViewById(rootView, id);
      if (zipcodeEdit == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast requires the inflated root to be
      // a ScrollView, otherwise a ClassCastException is thrown instead of the missing-view error.
      return new AccountFragmentBinding((ScrollView) rootView, buttonAction, dataEdit, emailEdit,
          encomendaLabel, moradaEdit, nameEdit, nameEstafeta, nifEdit, passwordEdit, profileImage,
          radioButton, radioButton2, ratingBar, usernameEdit, zipcodeEdit);
    }
    // id still holds the last id tried, the one that failed; getResourceName turns it into the
    // full name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
