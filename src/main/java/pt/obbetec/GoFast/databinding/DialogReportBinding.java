/*
 * Binds layout dialog_report to two Buttons and an EditText held in final fields. Callers go
 * through an inflate overload or bind. bind looks up report_enviar, report_fechar and
 * report_reason in that order. On the first absent one it throws NullPointerException with that
 * view's resource name instead of returning a partial binding.
 */
package pt.obbetec.GoFast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.obbetec.GoFast.R;

public final class DialogReportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button reportEnviar;

  @NonNull
  public final Button reportFechar;

  /**
   * EditText under R.id.report_reason; bind casts whatever view has that ID, so another class
   * there throws ClassCastException.
   */
  @NonNull
  public final EditText reportReason;

  private DialogReportBinding(@NonNull RelativeLayout rootView, @NonNull Button reportEnviar,
      @NonNull Button reportFechar, @NonNull EditText reportReason) {
    this.rootView = rootView;
    this.reportEnviar = reportEnviar;
    this.reportFechar = reportFechar;
    this.reportReason = reportReason;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so LayoutParams for the root are not created from its layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.report_enviar;
      // Only views below rootView are searched; an ID on rootView itself does not match.
      Button reportEnviar = ViewBindings.findChildViewById(rootView, id);
      if (reportEnviar == null) {
        break missingId;
      }

      id = R.id.report_fechar;
      Button reportFechar = ViewBindings.findChildViewById(rootView, id);
      if (reportFechar == null) {
        break missingId;
      }

      id = R.id.report_reason;
      EditText reportReason = ViewBindings.findChildViewById(rootView, id);
      if (reportReason == null) {
        break missingId;
      }

      return new DialogReportBinding((RelativeLayout) rootView, reportEnviar, reportFechar,
          reportReason);
    }
    // Reached only through a break, with id naming the view that was not found. For example, a
    // missing report_reason gives a message ending in id/report_reason.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
