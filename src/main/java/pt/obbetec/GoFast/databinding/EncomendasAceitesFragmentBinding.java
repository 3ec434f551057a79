/*
 * Wraps layout encomendas_aceites_fragment, whose root is a ConstraintLayout holding one required
 * ListView. inflate builds the tree and calls bind. bind returns a binding only if
 * listViewUserOrder is found, and otherwise throws naming that ID.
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

import pt.obbetec.GoFast.R;

public final class EncomendasAceitesFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Sole child reference; any other lookup goes through getRoot.
   */
  @NonNull
  public final ListView listViewUserOrder;

  private EncomendasAceitesFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView listViewUserOrder) {
    this.rootView = rootView;
    this.listViewUserOrder = listViewUserOrder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EncomendasAceitesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EncomendasAceitesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the new root rather than parent. Attaching happens separately, only when
    // attachToParent is true, and then requires a non-null parent.
    View root = inflater.inflate(R.layout.encomendas_aceites_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EncomendasAceitesFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.listViewUserOrder;
      ListView listViewUserOrder = ViewBindings.findChildViewById(rootView, id);
      if (listViewUserOrder == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new EncomendasAceitesFragmentBinding((ConstraintLayout) rootView, listViewUserOrder);
    }
    // Only reachable with id set to R.id.listViewUserOrder, the single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
