/*
 * Gives typed access to the six required views of layout dialog_orderdetails: a Google Maps
 * MapView, two Buttons and three TextViews. The flow is inflate, then bind, then getRoot for the
 * caller to show. bind checks the IDs one after another, and a single absent view aborts the whole
 * binding with an exception naming it. The object keeps no state beyond these final references.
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

public final class DialogOrderdetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final Button orderdetailsAceitar;

  @NonNull
  public final Button orderdetailsFechar;

  @NonNull
  public final TextView orderdetailsObs;

  @NonNull
  public final TextView orderdetailsPeso;

  @NonNull
  public final TextView orderdetailsVeiculo;

  /**
   * Argument order follows the field order, and bind passes the views in that same order.
   */
  private DialogOrderdetailsBinding(@NonNull RelativeLayout rootView, @NonNull MapView mapView,
      @NonNull Button orderdetailsAceitar, @NonNull Button orderdetailsFechar,
      @NonNull TextView orderdetailsObs, @NonNull TextView orderdetailsPeso,
      @NonNull TextView orderdetailsVeiculo) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.orderdetailsAceitar = orderdetailsAceitar;
    this.orderdetailsFechar = orderdetailsFechar;
    this.orderdetailsObs = orderdetailsObs;
    this.orderdetailsPeso = orderdetailsPeso;
    this.orderdetailsVeiculo = orderdetailsVeiculo;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, the same object that bind cast from its
   * argument.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderdetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderdetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for LayoutParams and returns the new root; attaching is left to the next
    // step.
    View root = inflater.inflate(R.layout.dialog_orderdetails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of dialog_orderdetails, or a tree with the same IDs beneath it.
   */
  @NonNull
  public static DialogOrderdetailsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // Reached only when mapView was found; each later lookup likewise runs only if all earlier
      // ones succeeded.
      id = R.id.orderdetails_aceitar;
      Button orderdetailsAceitar = ViewBindings.findChildViewById(rootView, id);
      if (orderdetailsAceitar == null) {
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

      id = R.id.orderdetails_peso;
      TextView orderdetailsPeso = ViewBindings.findChildViewById(rootView, id);
      if (orderdetailsPeso == null) {
        break missingId;
      }

      id = R.id.orderdetails_veiculo;
      TextView orderdetailsVeiculo = ViewBindings.findChildViewById(rootView, id);
      if (orderdetailsVeiculo == null) {
        break missingId;
      }

      return new DialogOrderdetailsBinding((RelativeLayout) rootView, mapView, orderdetailsAceitar,
          orderdetailsFechar, orderdetailsObs, orderdetailsPeso, orderdetailsVeiculo);
    }
    // getResourceName gives the package:type/entry form, so a missing orderdetails_peso is
    // reported with id/orderdetails_peso in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
