/*
 * Holds typed references to the views of the nav_header_dashboard_estafeta layout: a LinearLayout
 * root with one image and two text views. inflate produces the tree and passes it to bind; bind
 * can also be called directly on an inflated tree. bind looks up the image, then the email text,
 * then the name text by id, and throws on the first one that is missing. The root is also stored a
 * second time in a public field.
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

public final class NavHeaderDashboardEstafetaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewDashboardUser;

  /**
   * Same object as the root view, assigned in bind without a lookup, so it adds no failure case.
   */
  @NonNull
  public final LinearLayout linearlayoutnavheaderdashboard;

  @NonNull
  public final TextView textViewDashboardEmail;

  @NonNull
  public final TextView textViewDashboardName;

  private NavHeaderDashboardEstafetaBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewDashboardUser,
      @NonNull LinearLayout linearlayoutnavheaderdashboard,
      @NonNull TextView textViewDashboardEmail, @NonNull TextView textViewDashboardName) {
    this.rootView = rootView;
    this.imageViewDashboardUser = imageViewDashboardUser;
    this.linearlayoutnavheaderdashboard = linearlayoutnavheaderdashboard;
    this.textViewDashboardEmail = textViewDashboardEmail;
    this.textViewDashboardName = textViewDashboardName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderDashboardEstafetaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout parameters, and the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderDashboardEstafetaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; parent is used only for layout parameters. addView
    // attaches afterwards, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.nav_header_dashboard_estafeta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderDashboardEstafetaBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.imageViewDashboardUser;
      ImageView imageViewDashboardUser = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDashboardUser == null) {
        break missingId;
      }

      // id keeps R.id.imageViewDashboardUser across this step, since nothing is looked up. The
      // only way to fail here is a ClassCastException if the root is not a LinearLayout.
      LinearLayout linearlayoutnavheaderdashboard = (LinearLayout) rootView;

      id = R.id.textViewDashboardEmail;
      TextView textViewDashboardEmail = ViewBindings.findChildViewById(rootView, id);
      if (textViewDashboardEmail == null) {
        break missingId;
      }

      // Last in the order, so it is reported as missing only when the image and email views were
      // found.
      id = R.id.textViewDashboardName;
      TextView textViewDashboardName = ViewBindings.findChildViewById(rootView, id);
      if (textViewDashboardName == null) {
        break missingId;
      }

      // rootView fills both the private root and the linearlayoutnavheaderdashboard field.
      return new NavHeaderDashboardEstafetaBinding((LinearLayout) rootView,
          imageViewDashboardUser, linearlayoutnavheaderdashboard, textViewDashboardEmail,
          textViewDashboardName);
    }
    // The id left in id after the break is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
