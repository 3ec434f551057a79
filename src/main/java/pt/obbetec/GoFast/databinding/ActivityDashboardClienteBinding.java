/*
 * Binds the client dashboard layout: the drawer root, the navigation view, and a nested binding
 * that AppBarDashboardClienteBinding.bind builds on the included app bar view. inflate always
 * inflates detached and attaches by hand only on request. bind throws a NullPointerException
 * naming the missing id if the app bar or the nav view is absent.
 */
package pt.obbetec.GoFast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import pt.obbetec.GoFast.R;

/**
 * Binding for R.layout.activity_dashboard_cliente. The root is the DrawerLayout; the included app bar
 * gets its own binding.
 */
public final class ActivityDashboardClienteBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * A binding of its own, so the app bar's child views are reached through this field rather than
   * found again from the drawer.
   */
  @NonNull
  public final AppBarDashboardClienteBinding appBarDashboardCliente;

  /**
   * The same object as rootView, exposed under its layout id so callers can reach the drawer by
   * name.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  private ActivityDashboardClienteBinding(@NonNull DrawerLayout rootView,
      @NonNull AppBarDashboardClienteBinding appBarDashboardCliente, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.appBarDashboardCliente = appBarDashboardCliente;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDashboardClienteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the layout is inflated detached and nothing is added to
    // any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDashboardClienteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dashboard_cliente, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDashboardClienteBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.app_bar_dashboard_cliente;
      View appBarDashboardCliente = ViewBindings.findChildViewById(rootView, id);
      if (appBarDashboardCliente == null) {
        break missingId;
      }
      // The nested bind checks the app bar's own views and throws with its own message for any it
      // lacks, before nav_view here is looked up.
      AppBarDashboardClienteBinding binding_appBarDashboardCliente = AppBarDashboardClienteBinding.bind(appBarDashboardCliente);

      // The root carries the drawer_layout id, so it is taken by cast.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // Both the root and drawerLayout arguments are the same DrawerLayout instance; a root of any
      // other type fails at the earlier cast with a ClassCastException.
      return new ActivityDashboardClienteBinding((DrawerLayout) rootView, binding_appBarDashboardCliente,
          drawerLayout, navView);
    }
    // id holds whichever lookup failed, app_bar_dashboard_cliente or nav_view, and is turned into
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
