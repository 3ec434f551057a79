/*
 * Holds typed references to the views of the nav_header_dashboard_cliente layout: a LinearLayout
 * root, an image and two text views. inflate creates the tree and hands it to bind, and bind can
 * also wrap a tree built elsewhere. bind looks up the three child views by id in order and throws
 * on the first one it cannot find. The root itself is exposed a second time through a public
 * field, without any lookup.
 */
package pt.obbetec.GoFast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.obbetec.GoFast.R;

public final class NavHeaderDashboardClienteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewDashboardUserCliente;

  /**
   * Refers to the same object as rootView. It is taken straight from the root in bind, so it never
   * causes a missing-view error.
   */
  @NonNull
  public final LinearLayout linearlayoutnavheaderdashboardCliente;

  @NonNull
  public final TextView textViewDashboardEmailCliente;

  @NonNull
  public final TextView textViewDashboardNameCliente;

  private NavHeaderDashboardClienteBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewDashboardUserCliente,
      @NonNull LinearLayout linearlayoutnavheaderdashboardCliente,
      @NonNull TextView textViewDashboardEmailCliente,
      @NonNull TextView textViewDashboardNameCliente) {
    this.rootView = rootView;
    this.imageViewDashboardUserCliente = imageViewDashboardUserCliente;
    this.linearlayoutnavheaderdashboardCliente = linearlayoutnavheaderdashboardCliente;
    this.textViewDashboardEmailCliente = textViewDashboardEmailCliente;
    this.textViewDashboardNameCliente = textViewDashboardNameCliente;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderDashboardClienteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without container layout parameters and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderDashboardClienteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; parent only shapes the layout parameters. The addView
    // below does the attaching, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.nav_header_dashboard_cliente, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderDashboardClienteBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.imageViewDashboardUserCliente;
      ImageView imageViewDashboardUserCliente = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDashboardUserCliente == null) {
        break missingId;
      }

      // No lookup and no change to id here, so a later failure reports the id of the next view
      // checked. A root that is not a LinearLayout fails on this cast with a ClassCastException.
      LinearLayout linearlayoutnavheaderdashboardCliente = (LinearLayout) rootView;

      id = R.id.textViewDashboardEmailCliente;
      TextView textViewDashboardEmailCliente = ViewBindings.findChildViewById(rootView, id);
      if (textViewDashboardEmailCliente == null) {
        break missingId;
      }

      // Checked last, so it is named in the error only when the image and email views were both
      // found.
      id = R.id.textViewDashboardNameCliente;
      TextView textViewDashboardNameCliente = ViewBindings.findChildViewById(rootView, id);
      if (textViewDashboardNameCliente == null) {
        break missingId;
      }

      // The root is passed twice: as the private root and as
      // linearlayoutnavheaderdashboardCliente.
      return new NavHeaderDashboardClienteBinding((LinearLayout) rootView,
          imageViewDashboardUserCliente, linearlayoutnavheaderdashboardCliente,
          textViewDashboardEmailCliente, textViewDashboardNameCliente);
    }
    // getResourceName gives the full name of the id that broke out of the block, and the
    // NullPointerException carries it so the missing view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
