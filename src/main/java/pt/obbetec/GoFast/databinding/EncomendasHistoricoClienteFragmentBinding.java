/*
 * Wraps layout encomendas_historico_cliente_fragment, a ConstraintLayout root with one required
 * ListView kept in a final field. inflate builds the tree and passes its root to bind. bind
 * returns the binding only if listViewUserOrder is found beneath that root.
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

public final class EncomendasHistoricoClienteFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView listViewUserOrder;

  /**
   * Private; bind is the only path in, and it passes only non-null views.
   */
  private EncomendasHistoricoClienteFragmentBinding(@NonNull ConstraintLayout rootView,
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
  public static EncomendasHistoricoClienteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EncomendasHistoricoClienteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind searches the inflated root, not parent.
    View root = inflater.inflate(R.layout.encomendas_historico_cliente_fragment, parent, false);
    // attachToParent true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EncomendasHistoricoClienteFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.listViewUserOrder;
      ListView listViewUserOrder = ViewBindings.findChildViewById(rootView, id);
      if (listViewUserOrder == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new EncomendasHistoricoClienteFragmentBinding((ConstraintLayout) rootView,
          listViewUserOrder);
    }
    // id can only be R.id.listViewUserOrder here; the message shows it as id/listViewUserOrder
    // after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
