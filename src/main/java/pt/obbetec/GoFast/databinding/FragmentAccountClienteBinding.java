/*
 * Holds typed references to the fifteen child views of the fragment_account_cliente layout, whose
 * root is a ScrollView. These include the text inputs, a button, two radio buttons, a card, an
 * image and two text views. inflate builds the tree and delegates to bind, and bind can also be
 * called on its own for an existing tree. bind resolves each view by id in a fixed order and stops
 * at the first one it cannot find, so an instance is created only when every view is present. The
 * root also appears as a public field under a second name.
 */
package pt.obbetec.GoFast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.obbetec.GoFast.R;

public final class FragmentAccountClienteBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonAction;

  /**
   * This is the same object as the root view: bind assigns it from rootView without any id lookup,
   * so it cannot be missing.
   */
  @NonNull
  public final ScrollView constraintlayoutgallery;

  @NonNull
  public final TextInputEditText dataEdit;

  @NonNull
  public final TextInputEditText emailEdit;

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
  public final CardView profileIII;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextInputEditText usernameEdit;

  @NonNull
  public final TextInputEditText zipcodeEdit;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so none of the
   * arguments reaching it is null.
   */
  private FragmentAccountClienteBinding(@NonNull ScrollView rootView, @NonNull Button buttonAction,
      @NonNull ScrollView constraintlayoutgallery, @NonNull TextInputEditText dataEdit,
      @NonNull TextInputEditText emailEdit, @NonNull TextInputEditText moradaEdit,
      @NonNull TextInputEditText nameEdit, @NonNull TextView nameEstafeta,
      @NonNull TextInputEditText nifEdit, @NonNull TextInputEditText passwordEdit,
      @NonNull CardView profileIII, @NonNull ImageView profileImage,
      @NonNull RadioButton radioButton, @NonNull RadioButton radioButton2,
      @NonNull TextView textView6, @NonNull TextInputEditText usernameEdit,
      @NonNull TextInputEditText zipcodeEdit) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.constraintlayoutgallery = constraintlayoutgallery;
    this.dataEdit = dataEdit;
    this.emailEdit = emailEdit;
    this.moradaEdit = moradaEdit;
    this.nameEdit = nameEdit;
    this.nameEstafeta = nameEstafeta;
    this.nifEdit = nifEdit;
    this.passwordEdit = passwordEdit;
    this.profileIII = profileIII;
    this.profileImage = profileImage;
    this.radioButton = radioButton;
    this.radioButton2 = radioButton2;
    this.textView6 = textView6;
    this.usernameEdit = usernameEdit;
    this.zipcodeEdit = zipcodeEdit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountClienteBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout parameters from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountClienteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so parent only contributes layout parameters. The manual addView
    // below then attaches the root, which requires parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_account_cliente, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountClienteBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // Lookups run in field order, and the first null decides the error. If dataEdit and
      // zipcodeEdit were both absent, the exception would name dataEdit, because the break happens
      // before zipcodeEdit is searched.
      id = R.id.buttonAction;
      Button buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      // No id is set for this step, so id still holds R.id.buttonAction. Nothing is looked up
      // here; the only failure is a ClassCastException when the root is not a ScrollView.
      ScrollView constraintlayoutgallery = (ScrollView) rootView;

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

      id = R.id.profileIII;
      CardView profileIII = ViewBindings.findChildViewById(rootView, id);
      if (profileIII == null) {
        break missingId;
      }

      // The id is profile_image while the field is profileImage. Renaming the id in the layout
      // changes this constant's name, not the field's.
      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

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

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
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

      // Reached only after all fifteen lookups succeeded. rootView goes in twice, once as the
      // private root and once as constraintlayoutgallery.
      return new FragmentAccountClienteBinding((ScrollView) rootView, buttonAction,
          constraintlayoutgallery, dataEdit, emailEdit, moradaEdit, nameEdit, nameEstafeta,
          nifEdit, passwordEdit, profileIII, profileImage, radioButton, radioButton2, textView6,
          usernameEdit, zipcodeEdit);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry. For
    // example, a missing nifEdit gives a message ending in id/nifEdit.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a partly bound instance with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
