/*
 * Binds layout dialog_rating to one RatingBar and two Buttons kept in final fields. inflate
 * produces the tree and delegates to bind, which resolves rating, rating_avaliar and rating_fechar
 * in that order and throws on the first missing one. getRoot returns the RelativeLayout root for
 * the caller to display.
 */
package pt.obbetec.GoFast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.obbetec.GoFast.R;

public final class DialogRatingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * RatingBar found under R.id.rating; bind fails with ClassCastException if that ID belongs to
   * another widget class.
   */
  @NonNull
  public final RatingBar rating;

  @NonNull
  public final Button ratingAvaliar;

  @NonNull
  public final Button ratingFechar;

  private DialogRatingBinding(@NonNull RelativeLayout rootView, @NonNull RatingBar rating,
      @NonNull Button ratingAvaliar, @NonNull Button ratingFechar) {
    this.rootView = rootView;
    this.rating = rating;
    this.ratingAvaliar = ratingAvaliar;
    this.ratingFechar = ratingFechar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call returns the inflated root, not parent, because attaching is done below only when
    // asked.
    View root = inflater.inflate(R.layout.dialog_rating, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRatingBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.rating;
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.rating_avaliar;
      Button ratingAvaliar = ViewBindings.findChildViewById(rootView, id);
      if (ratingAvaliar == null) {
        break missingId;
      }

      // Checked last, so if both rating_avaliar and rating_fechar are absent the exception names
      // rating_avaliar.
      id = R.id.rating_fechar;
      Button ratingFechar = ViewBindings.findChildViewById(rootView, id);
      if (ratingFechar == null) {
        break missingId;
      }

      // All three lookups passed by this point, so the constructor receives only non-null views.
      return new DialogRatingBinding((RelativeLayout) rootView, rating, ratingAvaliar,
          ratingFechar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
