/*
 * Holds typed references to the navigation_view_fragment_layout tree: a ConstraintLayout root
 * holding a Mapbox navigation NavigationView. inflate builds the tree and hands it to bind, or
 * bind can wrap an existing tree. bind resolves the NavigationView by id and throws if it is
 * absent. The root is exposed again through a public field.
 */
package pt.obbetec.GoFast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mapbox.services.android.navigation.ui.v5.NavigationView;

import pt.obbetec.GoFast.R;

public final class NavigationViewFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NavigationView navigationViewFragment;

  /**
   * The same object as rootView, assigned from the root in bind without an id lookup.
   */
  @NonNull
  public final ConstraintLayout navigationViewFragmentLayoutToUse;

  private NavigationViewFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull NavigationView navigationViewFragment,
      @NonNull ConstraintLayout navigationViewFragmentLayoutToUse) {
    this.rootView = rootView;
    this.navigationViewFragment = navigationViewFragment;
    this.navigationViewFragmentLayoutToUse = navigationViewFragmentLayoutToUse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationViewFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout parameters and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationViewFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, with parent giving layout parameters only. The addView below
    // attaches it, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.navigation_view_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationViewFragmentLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // The id is navigation_view_fragment while the field is navigationViewFragment. This is the
      // only lookup that can fail in this method.
      id = R.id.navigation_view_fragment;
      NavigationView navigationViewFragment = ViewBindings.findChildViewById(rootView, id);
      if (navigationViewFragment == null) {
        break missingId;
      }

      // Taken straight from the root, so only a non-ConstraintLayout root can break this step,
      // through a ClassCastException.
      ConstraintLayout navigationViewFragmentLayoutToUse = (ConstraintLayout) rootView;

      return new NavigationViewFragmentLayoutBinding((ConstraintLayout) rootView,
          navigationViewFragment, navigationViewFragmentLayoutToUse);
    }
    // The numeric id is resolved to its resource name so the NullPointerException states which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
