/*
 * Binds layout encomendas_fragments to three MaterialCardViews and a ListView held in final fields
 * under a ConstraintLayout root. inflate builds the tree and calls bind, which looks up
 * buttonBicicleta, buttonCarro, buttonMota and listViewUserOrder in that order. bind throws
 * NullPointerException naming the first absent one, so a returned binding never holds null.
 */
package pt.obbetec.GoFast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import pt.obbetec.GoFast.R;

public final class EncomendasFragmentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as MaterialCardView, not Button; bind throws ClassCastException if the layout puts a
   * different class under this ID.
   */
  @NonNull
  public final MaterialCardView buttonBicicleta;

  @NonNull
  public final MaterialCardView buttonCarro;

  @NonNull
  public final MaterialCardView buttonMota;

  @NonNull
  public final ListView listViewUserOrder;

  private EncomendasFragmentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView buttonBicicleta, @NonNull MaterialCardView buttonCarro,
      @NonNull MaterialCardView buttonMota, @NonNull ListView listViewUserOrder) {
    this.rootView = rootView;
    this.buttonBicicleta = buttonBicicleta;
    this.buttonCarro = buttonCarro;
    this.buttonMota = buttonMota;
    this.listViewUserOrder = listViewUserOrder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EncomendasFragmentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EncomendasFragmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the new root, not parent, because attaching is handled by the next
    // step.
    View root = inflater.inflate(R.layout.encomendas_fragments, parent, false);
    // Needs a non-null parent when true; addView would otherwise throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EncomendasFragmentsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.buttonBicicleta;
      MaterialCardView buttonBicicleta = ViewBindings.findChildViewById(rootView, id);
      if (buttonBicicleta == null) {
        break missingId;
      }

      id = R.id.buttonCarro;
      MaterialCardView buttonCarro = ViewBindings.findChildViewById(rootView, id);
      if (buttonCarro == null) {
        break missingId;
      }

      id = R.id.buttonMota;
      MaterialCardView buttonMota = ViewBindings.findChildViewById(rootView, id);
      if (buttonMota == null) {
        break missingId;
      }

      // Reached only if all three card views were found. For example, if buttonCarro is absent the
      // block ends at its check and the message names buttonCarro.
      id = R.id.listViewUserOrder;
      ListView listViewUserOrder = ViewBindings.findChildViewById(rootView, id);
      if (listViewUserOrder == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for a non-ConstraintLayout root, even after every
      // child lookup passed.
      return new EncomendasFragmentsBinding((ConstraintLayout) rootView, buttonBicicleta,
          buttonCarro, buttonMota, listViewUserOrder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
