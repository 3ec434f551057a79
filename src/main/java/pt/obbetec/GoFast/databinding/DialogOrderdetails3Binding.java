/*
 * Binds layout dialog_orderdetails3, whose root must be a RelativeLayout, to a Google Maps MapView
 * and three Buttons held in final fields. inflate creates the tree, optionally adds it to a
 * parent, and calls bind. bind resolves each ID in declaration order and throws
 * NullPointerException naming the first ID it cannot find.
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

import com.google.android.gms.maps.MapView;

import pt.obbetec.GoFast.R;

public final class DialogOrderdetails3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final Button orderdetailsAvaliar;

  @NonNull
  public final Button orderdetailsFechar;

  @NonNull
  public final Button orderdetailsReport;

  /**
   * Takes views that bind has already checked as non-null; nothing else can call it.
   */
  private DialogOrderdetails3Binding(@NonNull RelativeLayout rootView, @NonNull MapView mapView,
      @NonNull Button orderdetailsAvaliar, @NonNull Button orderdetailsFechar,
      @NonNull Button orderdetailsReport) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.orderdetailsAvaliar = orderdetailsAvaliar;
    this.orderdetailsFechar = orderdetailsFechar;
    this.orderdetailsReport = orderdetailsReport;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderdetails3Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout_ attributes on the root element are not turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderdetails3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies LayoutParams here. Adding is done separately so that bind
    // receives the inflated root rather than parent.
    View root = inflater.inflate(R.layout.dialog_orderdetails3, parent, false);
    // Requires a non-null parent whenever attachToParent is true, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderdetails3Binding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.orderdetails_avaliar;
      Button orderdetailsAvaliar = ViewBindings.findChildViewById(rootView, id);
      if (orderdetailsAvaliar == null) {
        break missingId;
      }

      id = R.id.orderdetails_fechar;
      Button orderdetailsFechar = ViewBindings.findChildViewById(rootView, id);
      if (orderdetailsFechar == null) {
        break missingId;
      }

      id = R.id.orderdetails_report;
      Button orderdetailsReport = ViewBindings.findChildViewById(rootView, id);
      if (orderdetailsReport == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout, even when
      // all four children were found.
      return new DialogOrderdetails3Binding((RelativeLayout) rootView, mapView, orderdetailsAvaliar,
          orderdetailsFechar, orderdetailsReport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
