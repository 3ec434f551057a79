/*
 * Binds layout encomendas_atual_fragment to three Buttons and a MapView, kept in final fields
 * under a RelativeLayout root. Either inflate overload builds the tree and calls bind, which
 * resolves the IDs in a fixed order and throws on the first absent view. The MapView class here is
 * the Mapbox one, so a layout with a Google Maps MapView under R.id.mapView fails bind with
 * ClassCastException.
 */
package pt.obbetec.GoFast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mapbox.mapboxsdk.maps.MapView;

import pt.obbetec.GoFast.R;

public final class EncomendasAtualFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonFinalizar;

  @NonNull
  public final Button buttonStartNavigationCasa;

  @NonNull
  public final Button buttonStartNavigationLoja;

  /**
   * Mapbox MapView, which expects its host to forward lifecycle calls such as onCreate and
   * onDestroy.
   */
  @NonNull
  public final MapView mapView;

  private EncomendasAtualFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonFinalizar, @NonNull Button buttonStartNavigationCasa,
      @NonNull Button buttonStartNavigationLoja, @NonNull MapView mapView) {
    this.rootView = rootView;
    this.buttonFinalizar = buttonFinalizar;
    this.buttonStartNavigationCasa = buttonStartNavigationCasa;
    this.buttonStartNavigationLoja = buttonStartNavigationLoja;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EncomendasAtualFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the tree is returned detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EncomendasAtualFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so the call returns the inflated root instead of parent; the optional
    // add follows.
    View root = inflater.inflate(R.layout.encomendas_atual_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EncomendasAtualFragmentBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.buttonFinalizar;
      Button buttonFinalizar = ViewBindings.findChildViewById(rootView, id);
      if (buttonFinalizar == null) {
        break missingId;
      }

      id = R.id.buttonStartNavigationCasa;
      Button buttonStartNavigationCasa = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartNavigationCasa == null) {
        break missingId;
      }

      id = R.id.buttonStartNavigationLoja;
      Button buttonStartNavigationLoja = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartNavigationLoja == null) {
        break missingId;
      }

      // Looked up last, so a missing map is reported only when all three buttons exist.
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      return new EncomendasAtualFragmentBinding((RelativeLayout) rootView, buttonFinalizar,
          buttonStartNavigationCasa, buttonStartNavigationLoja, mapView);
    }
    // For example, with buttonStartNavigationLoja absent, id holds R.id.buttonStartNavigationLoja
    // and mapView is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
