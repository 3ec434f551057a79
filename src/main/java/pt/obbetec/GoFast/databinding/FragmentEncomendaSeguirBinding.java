/*
 * Holds typed references to the two buttons of the fragment_encomenda_seguir layout, whose root is
 * a RelativeLayout. inflate builds the view tree and passes it to bind. bind can also be applied
 * to a tree that already exists. bind fails with an exception unless both buttons are found, so
 * each instance has every field set.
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

import pt.obbetec.GoFast.R;

public final class FragmentEncomendaSeguirBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAvaliarEstafeta;

  @NonNull
  public final Button buttonReport;

  private FragmentEncomendaSeguirBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAvaliarEstafeta, @NonNull Button buttonReport) {
    this.rootView = rootView;
    this.buttonAvaliarEstafeta = buttonAvaliarEstafeta;
    this.buttonReport = buttonReport;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEncomendaSeguirBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEncomendaSeguirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated without attaching, with parent used only for layout parameters.
    // addView then attaches it when asked, which requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.fragment_encomenda_seguir, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEncomendaSeguirBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.buttonAvaliarEstafeta;
      Button buttonAvaliarEstafeta = ViewBindings.findChildViewById(rootView, id);
      if (buttonAvaliarEstafeta == null) {
        break missingId;
      }

      // Checked second, so if both buttons are missing the error names buttonAvaliarEstafeta.
      id = R.id.buttonReport;
      Button buttonReport = ViewBindings.findChildViewById(rootView, id);
      if (buttonReport == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws a ClassCastException.
      return new FragmentEncomendaSeguirBinding((RelativeLayout) rootView, buttonAvaliarEstafeta,
          buttonReport);
    }
    // The numeric id is turned into its resource name so the NullPointerException message says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
