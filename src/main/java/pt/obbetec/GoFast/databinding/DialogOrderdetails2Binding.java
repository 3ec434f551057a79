/*
 * Holds typed references to the required children of layout dialog_orderdetails2. Either inflate
 * overload builds the tree and hands its root to bind. bind looks each child up by ID in a fixed
 * order and throws on the first one that is absent, so a returned instance never carries a null
 * view.
 */
package pt.obbetec.GoFast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import pt.obbetec.GoFast.R;

public final class DialogOrderdetails2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Google Maps MapView; if the layout puts another class under R.id.mapView, the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final Button orderdetailsFechar;

  @NonNull
  public final TextView orderdetailsObs;

  @NonNull
  public final TextView orderdetailsVeiculo;

  /**
   * Private so that each instance comes from bind, after every lookup has succeeded.
   */
  private DialogOrderdetails2Binding(@NonNull RelativeLayout rootView, @NonNull MapView mapView,
      @NonNull Button orderdetailsFechar, @NonNull TextView orderdetailsObs,
      @NonNull TextView orderdetailsVeiculo) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.orderdetailsFechar = orderdetailsFechar;
    this.orderdetailsObs = orderdetailsObs;
    this.orderdetailsVeiculo = orderdetailsVeiculo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderdetails2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderdetails2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left false here so the call returns the inflated root, not parent, and bind
    // needs that root as its search root.
    View root = inflater.inflate(R.layout.dialog_orderdetails2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderdetails2Binding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.mapView;
      // Searches only the descendants of rootView, not rootView itself; the first match in child
      // order wins.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.orderdetails_fechar;
      Button orderdetailsFechar = ViewBindings.findChildViewById(rootView, id);
      if (orderdetailsFechar == null) {
        break missingId;
      }

      id = R.id.orderdetails_obs;
      TextView orderdetailsObs = ViewBindings.findChildViewById(rootView, id);
      if (orderdetailsObs == null) {
        break missingId;
      }

      id = R.id.orderdetails_veiculo;
      TextView orderdetailsVeiculo = ViewBindings.findChildViewById(rootView, id);
      if (orderdetailsVeiculo == null) {
        break missingId;
      }

      return new DialogOrderdetails2Binding((RelativeLayout) rootView, mapView, orderdetailsFechar,
          orderdetailsObs, orderdetailsVeiculo);
    }
    // id still holds the ID that failed. With mapView and orderdetails_fechar found but
    // orderdetails_obs absent, the message names orderdetails_obs and orderdetails_veiculo is
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
