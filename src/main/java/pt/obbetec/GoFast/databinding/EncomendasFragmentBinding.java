/*
 * Wraps layout encomendas_fragment, a ConstraintLayout root with one required ListView, in final
 * fields. inflate creates the tree and hands it to bind, whose single lookup either yields the
 * binding or throws naming listViewUserOrder.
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

public final class EncomendasFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView listViewUserOrder;

  private EncomendasFragmentBinding(@NonNull ConstraintLayout rootView,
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
  public static EncomendasFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and without parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EncomendasFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes LayoutParams here; the call returns the inflated root, which bind needs.
    View root = inflater.inflate(R.layout.encomendas_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EncomendasFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.listViewUserOrder;
      // Searches the children of rootView and their subtrees; the ID of rootView itself is not
      // checked.
      ListView listViewUserOrder = ViewBindings.findChildViewById(rootView, id);
      if (listViewUserOrder == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast.
      return new EncomendasFragmentBinding((ConstraintLayout) rootView, listViewUserOrder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
