/*
 * Binds the courier app bar layout. `inflate` builds the views and hands the root to `bind`, which
 * looks up the toolbar by id and stores it with the root. A missing toolbar ends in a
 * `NullPointerException` carrying its resource name, and a root of another type than
 * `CoordinatorLayout` fails the cast.
 */
package pt.obbetec.GoFast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.obbetec.GoFast.R;

/**
 * Binding for R.layout.app_bar_dashboard_estafeta, the app bar that activity_dashboard_estafeta includes.
 * Only the toolbar is bound.
 */
public final class AppBarDashboardEstafetaBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  private AppBarDashboardEstafetaBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarDashboardEstafetaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarDashboardEstafetaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created without attaching, to keep the parent's layout params. The explicit
    // `addView` for `attachToParent` needs a non-null `parent`.
    View root = inflater.inflate(R.layout.app_bar_dashboard_estafeta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarDashboardEstafetaBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached when the toolbar lookup succeeded, so `toolbar` is never null in a returned
      // binding.
      return new AppBarDashboardEstafetaBinding((CoordinatorLayout) rootView, toolbar);
    }
    // The name is looked up only on failure, from the toolbar id the block left in `id`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
