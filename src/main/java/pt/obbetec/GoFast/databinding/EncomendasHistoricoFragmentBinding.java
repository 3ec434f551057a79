/*
 * Holds typed references to the views of the encomendas_historico_fragment layout: a
 * ConstraintLayout root and one ListView inside it. An instance comes from inflate, which builds
 * the view tree and passes it to bind, or from calling bind on a tree that is already inflated.
 * bind resolves the list by id and throws if it is absent, so any instance returned has both
 * fields set.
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

public final class EncomendasHistoricoFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView listViewUserOrder;

  private EncomendasHistoricoFragmentBinding(@NonNull ConstraintLayout rootView,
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
  public static EncomendasHistoricoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout parameters from a container and
    // stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EncomendasHistoricoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false so that parent only supplies layout parameters. Attaching is
    // done by hand just below, so attachToParent true needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.encomendas_historico_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EncomendasHistoricoFragmentBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.listViewUserOrder;
      ListView listViewUserOrder = ViewBindings.findChildViewById(rootView, id);
      if (listViewUserOrder == null) {
        break missingId;
      }

      // This cast assumes the layout's top-level element is a ConstraintLayout; a different root
      // type fails here with a ClassCastException rather than with the missing-view error.
      return new EncomendasHistoricoFragmentBinding((ConstraintLayout) rootView,
          listViewUserOrder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
