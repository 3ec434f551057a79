/*
 * Shows a client one order in delivery: a map with shop, home and courier markers, the courier's
 * photo as that marker's icon, and dialogs to report or rate the courier. The order comes from
 * Settings.UserEncomendaAtual. Once the map is ready, GetUser geocodes both addresses and fetches
 * the courier in the background, then on the UI thread draws the markers, wires the two buttons
 * and subscribes to the courier's location in Firebase. onMapReady stores the map that this step
 * draws on, and onDestroyView unsubscribes and clears the binding that late callbacks check.
 */
package pt.obbetec.GoFast.Activities.DashboardCliente;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.time.LocalDate;
import java.util.List;

import pt.obbetec.GoFast.BubbleTransformation;
import pt.obbetec.GoFast.ClassesEntidade.Rating;
import pt.obbetec.GoFast.ClassesEntidade.Report;
import pt.obbetec.GoFast.ClassesEntidade.ReportState;
import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesEntidade.UserOrder;
import pt.obbetec.GoFast.ClassesEntidade.UserRating;
import pt.obbetec.GoFast.ClassesWebService.WebService_Report;
import pt.obbetec.GoFast.ClassesWebService.WebService_User;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserRating;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Settings;
import pt.obbetec.GoFast.databinding.FragmentEncomendaSeguirBinding;

/**
 * Registers itself as a map callback so onMapReady can store the map; a second, anonymous callback
 * set up in onCreateView starts the loading.
 */
public class EncomendaSeguirFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Cleared in onDestroyView; GetUser.onPostExecute returns early when it is null.
     */
    private FragmentEncomendaSeguirBinding binding;
    /**
     * Looked up again from the report dialog on each press of the report button; validaDados reads
     * it.
     */
    private EditText report_reason;
    /**
     * Progress dialog shown while the existing rating is fetched and dismissed when that fetch
     * returns.
     */
    private ProgressDialog loading;
    /**
     * Created once per view in onCreateView and reused for every opening; its text field is
     * cleared each time it is shown.
     */
    private Dialog myModalReport = null;
    /**
     * Courier fetched by GetUser; its id names the Firebase path, so it must be set before the
     * listener is added or removed.
     */
    private User user;
    /**
     * Filled from the shared Settings field that the order list sets just before navigating here.
     */
    private UserOrder userOrder;
    /**
     * Star bar inside the rating dialog; validaDados2 and both submit handlers read it.
     */
    private RatingBar rating;
    /**
     * Reused like the report dialog; the bar is reset to zero stars on every opening.
     */
    private Dialog myModalRating = null;
    /**
     * Set by onMapReady; every marker and camera move in GetUser goes through it.
     */
    private GoogleMap mMap;
    /**
     * Kept so onDestroyView can detach exactly this listener; null until GetUser has finished.
     */
    private ValueEventListener localizacaoListener;
    // Picasso holds its targets weakly, so the courier icon's target is kept here.
    private Target iconeEstafeta;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        binding = FragmentEncomendaSeguirBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        // The map lives in a child fragment of this layout, so it is found through the child
        // fragment manager.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map2);
        // First callback: onMapReady stores the map in mMap.
        mapFragment.getMapAsync(EncomendaSeguirFragment.this);


        //janela modal do report
        myModalReport = new Dialog(binding.getRoot().getContext());
        myModalReport.setContentView(R.layout.dialog_report);
        // A transparent window background shows the layout's own shape instead of the default
        // dialog frame.
        myModalReport.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //janela modal do rating
        myModalRating = new Dialog(binding.getRoot().getContext());
        myModalRating.setContentView(R.layout.dialog_rating);
        myModalRating.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Read once per view; every later step dereferences it, so the order must already be
        // chosen.
        userOrder = Settings.UserEncomendaAtual;


        // Loads the courier and geocodes the two addresses off the UI thread; it is started once
        // the map is ready, as onPostExecute draws on mMap, and it also wires the buttons and the
        // location listener.
        class GetUser extends AsyncTask<Void, Void, User> {
            // Null when the geocoder finds no match or fails.
            LatLng loja;
            LatLng casa;

            @Override
            protected User doInBackground(Void... voids) {
                // Geocoding is a blocking lookup, so both addresses are resolved here, off the UI
                // thread; either may come back null.
                loja = getLocationFromAddress(root.getContext(), userOrder.getLocLoja());
                casa = getLocationFromAddress(root.getContext(), userOrder.getLocCasa());
                // The courier is fetched again by id, so the picture and the id used below come
                // from the web service's record.
                User User = WebService_User.get(userOrder.getUserEstafeta().getId());
                return User;
            }

            @Override
            protected void onPostExecute(User User) {
                // The view is gone when the user left before the courier arrived.
                if (binding == null) {
                    return;
                }
                // Stored in the field so onDestroyView can build the same Firebase path.
                user = User;

                // Removes earlier markers so only the ones added below remain.
                mMap.clear();

                // Cria o marker da loja
                int height = 80;
                int width = 80;
                // The cast needs icon_loja to be a bitmap resource; any other drawable type throws
                // ClassCastException.
                BitmapDrawable iconLoja=(BitmapDrawable)getResources().getDrawable(R.drawable.icon_loja);
                Bitmap bitmapLoja=iconLoja.getBitmap();
                Bitmap smallMarkerLoja = Bitmap.createScaledBitmap(bitmapLoja, width, height, false);
                // An address the geocoder did not find gets no marker.
                if (loja != null) {
                    mMap.addMarker(new MarkerOptions().position(loja).title("Loja").icon(BitmapDescriptorFactory.fromBitmap(smallMarkerLoja)));
                }

                // Cria o marker da casa
                BitmapDrawable iconCasa=(BitmapDrawable)getResources().getDrawable(R.drawable.icon_casa);
                Bitmap bitmapCasa=iconCasa.getBitmap();
                Bitmap smallMarkerCasa = Bitmap.createScaledBitmap(bitmapCasa, width, height, false);
                if (casa != null) {
                    mMap.addMarker(new MarkerOptions().position(casa).title("Casa").icon(BitmapDescriptorFactory.fromBitmap(smallMarkerCasa)));
                }

                // Cria o marker da estafeta: it starts at the home, or at the shop when the home was
                // not found, until the first shared position moves it; with neither found there is
                // no marker.
                LatLng inicio = casa != null ? casa : loja;
                // Added with the default pin; the Picasso load below swaps in the courier's photo.
                Marker markerEstafeta = inicio == null ? null : mMap.addMarker(new MarkerOptions().title("Estafeta").position(inicio));
                // The photo is cropped to 250 by 250, transformed, then scaled to 80 by 80 in
                // onBitmapLoaded. The target is assigned to iconeEstafeta in the same expression.
                if (markerEstafeta != null) Picasso.get().load(user.getProfielPicture()).resize(250, 250).centerCrop().transform(new BubbleTransformation()).into(iconeEstafeta = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        int height = 80;
                        int width = 80;
                        Bitmap smallMarkerEstafeta = Bitmap.createScaledBitmap(bitmap, width, height, false);
                        // Uses markerEstafeta from the enclosing onPostExecute; the photo replaces
                        // the default pin once it has loaded.
                        markerEstafeta.setIcon(BitmapDescriptorFactory.fromBitmap(smallMarkerEstafeta));
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });

                // Zoom 15 centred where the courier's marker starts.
                if (inicio != null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(inicio, 15);
                    // The camera is only moved here; later position updates move the marker but
                    // not the camera.
                    mMap.animateCamera(cameraUpdate);
                }



                //butão para abrir a janela modal
                Button buttonReport = root.findViewById(R.id.buttonReport);
                Button buttonAvaliarEstafeta = root.findViewById(R.id.buttonAvaliarEstafeta);

                buttonReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Views are looked up and listeners set again on each press;
                        // setOnClickListener replaces the earlier listener, so repeated presses do
                        // not stack handlers.
                        Button buttonEnviar = myModalReport.findViewById(R.id.report_enviar);
                        Button buttonFechar = myModalReport.findViewById(R.id.report_fechar);
                        report_reason = myModalReport.findViewById(R.id.report_reason);

                        myModalReport.show();
                        // Cleared and tinted black after show, so neither the earlier text nor a
                        // red tint from a failed check carries over.
                        report_reason.setText("");
                        report_reason.getBackground()
                                .setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);

                        buttonEnviar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only a non-empty reason is sent, and spaces alone count as
                                // non-empty. When the check fails, the field turns red and the
                                // dialog stays open.
                                if (validaDados()) {
                                    LocalDate localDate = LocalDate.now();
                                    // The report goes from the order's client to its courier, with
                                    // ReportState(3), the typed reason and today's date. The
                                    // dialog is dismissed right after the call returns.
                                    WebService_Report.add(new Report(-1, userOrder.getUserClient(), userOrder.getUserEstafeta(), new ReportState(3), report_reason.getText().toString(), localDate), getActivity());
                                    myModalReport.dismiss();
                                }
                            }
                        });

                        buttonFechar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                myModalReport.dismiss();
                            }
                        });
                    }
                });





                buttonAvaliarEstafeta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Runs on each press, so the dialog reflects whether this client has
                        // already rated this courier.
                        class GetUserRating extends AsyncTask<Void, Void, UserRating> {

                            @Override
                            protected void onPreExecute() {
                                // Non-cancelable dialog stored in the loading field; onPostExecute
                                // dismisses it first.
                                loading = ProgressDialog.show(binding.getRoot().getContext(), "A processar envio de dados...", "Só um momento...", false, false);
                            }

                            @Override
                            protected UserRating doInBackground(Void... voids) {
                                // Looks the rating up by client id and courier id; null means no
                                // rating exists yet.
                                UserRating UserRating = WebService_UserRating.get( userOrder.getUserClient().getId(),userOrder.getUserEstafeta().getId());
                                return UserRating;
                            }

                            @Override
                            protected void onPostExecute(UserRating UserRating) {
                                loading.dismiss();
                                Button buttonAvaliar = myModalRating.findViewById(R.id.rating_avaliar);
                                Button buttonFechar = myModalRating.findViewById(R.id.rating_fechar);
                                rating = myModalRating.findViewById(R.id.rating);

                                myModalRating.show();
                                // Reset to zero on every opening; validaDados2 rejects zero until
                                // the client picks a value.
                                rating.setRating(0.0f);
                                rating.getProgressDrawable()
                                        .setColorFilter(getResources().getColor(R.color.orange_2), PorterDuff.Mode.SRC_ATOP);


                                rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                    @Override
                                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                        if (fromUser == true) {
                                            // Taps are rounded up to whole stars, so 2.5 becomes 3
                                            // and half-star values never reach the id mapping
                                            // below.
                                            ratingBar.setRating((float) Math.ceil(rating));
                                            // Reaches the field through
                                            // EncomendaSeguirFragment.this because the parameter
                                            // shadows it; this restores the orange tint after a
                                            // failed check turned it red.
                                            EncomendaSeguirFragment.this.rating.getProgressDrawable()
                                                    .setColorFilter(getResources().getColor(R.color.orange_2), PorterDuff.Mode.SRC_ATOP);
                                        }
                                    }
                                });


                                // An existing rating is updated and a missing one is added; both
                                // branches build the same UserRating.
                                if(UserRating != null) {
                                    // The found rating is also kept in the shared
                                    // Settings.UserRatingTemp.
                                    Settings.UserRatingTemp = UserRating;

                                    buttonAvaliar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (validaDados2()) {
                                                LocalDate localDate = LocalDate.now();
                                                Rating r = new Rating(-1);


                                                // Stars map to Rating ids by adding three: 1 gives
                                                // 4, 3 gives 6 and 5 gives 8. Any other value leaves
                                                // the id at -1.
                                                if (rating.getRating() == 1) {
                                                    r.setId(4);
                                                } else if (rating.getRating() == 2) {
                                                    r.setId(5);
                                                } else if (rating.getRating() == 3) {
                                                    r.setId(6);
                                                } else if (rating.getRating() == 4) {
                                                    r.setId(7);
                                                } else if (rating.getRating() == 5) {
                                                    r.setId(8);
                                                }

                                                // Sent with today's date; the dialog is dismissed as
                                                // soon as the call returns.
                                                WebService_UserRating.update(new UserRating(userOrder.getUserClient(), userOrder.getUserEstafeta(), r, localDate), getActivity());
                                                myModalRating.dismiss();
                                            }
                                        }
                                    });
                                } else {
                                    buttonAvaliar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (validaDados2()) {
                                                LocalDate localDate = LocalDate.now();
                                                Rating r = new Rating(-1);


                                                // Same star-to-id mapping as in the update branch.
                                                if (rating.getRating() == 1) {
                                                    r.setId(4);
                                                } else if (rating.getRating() == 2) {
                                                    r.setId(5);
                                                } else if (rating.getRating() == 3) {
                                                    r.setId(6);
                                                } else if (rating.getRating() == 4) {
                                                    r.setId(7);
                                                } else if (rating.getRating() == 5) {
                                                    r.setId(8);
                                                }

                                                // Creates this client's first rating for this
                                                // courier.
                                                WebService_UserRating.add(new UserRating(userOrder.getUserClient(), userOrder.getUserEstafeta(), r, localDate), getActivity());
                                                myModalRating.dismiss();
                                            }
                                        }
                                    });
                                }

                                buttonFechar.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        myModalRating.dismiss();
                                    }
                                });
                            }
                        }

                        // A new task is made on each press, because an AsyncTask instance can
                        // execute only once.
                        GetUserRating getUserRating = new GetUserRating();
                        getUserRating.execute();


                    }
                });


                // Watches "<courierId>/Location" while the view lasts (onDestroyView removes it); each
                // change moves the courier marker. A missing latitude or longitude, or no marker,
                // throws inside the try and nothing moves.
                localizacaoListener = FirebaseDatabase.getInstance().getReference(String.valueOf(user.getId())).child("Location").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        try {
                            // getValue is null for a missing child, which makes toString throw.
                            // Calling toString lets a stored number and a numeric string parse the
                            // same way.
                            String latitude = snapshot.child("latitude").getValue().toString();
                            String longitude = snapshot.child("longitude").getValue().toString();

                            LatLng latLng =  new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

                            markerEstafeta.setPosition(latLng);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }
        }
        // Second callback on the same map: GetUser starts only once the map exists, and it runs
        // again for each new view.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                GetUser getUser = new GetUser();
                getUser.execute();
            }
        });


        return root;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Hides the toolbar that the map shows when a marker is tapped.
        mMap.getUiSettings().setMapToolbarEnabled(false);
    }


    /**
     * Distance on a sphere of radius 6378100 m, rounded to whole meters: the central angle in
     * radians times the radius. For example, (0,0) to (0,1) is 1 degree, about 0.0174533 rad,
     * which gives 111319.
     */
    public static long getDistanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double lat1Rad = Math.toRadians(lat1);
        double lat2Rad = Math.toRadians(lat2);
        double lng1Rad = Math.toRadians(lng1);
        double lng2Rad = Math.toRadians(lng2);

        // Lei esférica dos cossenos
        double angle = Math.acos(Math.sin(lat1Rad) * Math.sin(lat2Rad)
                + Math.cos(lat1Rad) * Math.cos(lat2Rad) * Math.cos(lng1Rad - lng2Rad));
        if (angle < 0) {
            angle += Math.PI;
        }

        // Math.round of NaN is 0. acos gives NaN if rounding pushes its argument just past 1,
        // which can happen for two equal points, so such points still come out as 0.
        return Math.round(angle * 6378100.0);
    }

    /**
     * Returns the first of up to five geocoder matches, or null if the geocoder returns null,
     * finds nothing or fails. An empty list makes get(0) throw, and the catch below handles that.
     * The call blocks, so it runs from doInBackground.
     */
    public LatLng getLocationFromAddress(Context context, String strAddress) {

        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng p1 = null;

        try {
            // May throw an IOException
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return null;
            }

            Address location = address.get(0);
            location.getLatitude();
            location.getLongitude();

            p1 = new LatLng(location.getLatitude(), location.getLongitude() );

        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return p1;
    }

    /**
     * Tints the reason field red and returns false when it is empty; the caller then leaves the
     * dialog open.
     */
    private boolean validaDados() {
        if (report_reason.getText().toString().isEmpty()){
            report_reason.getBackground()
                    .setColorFilter(getResources().getColor(R.color.materialcolorpicker__red), PorterDuff.Mode.SRC_ATOP);
            return false;
        }
        else{
            return true;
        }
    }

    private boolean validaDados2() {
        // Zero stars means nothing was picked, so the bar turns red and nothing is sent.
        if (rating.getRating() == 0.0f){
            rating.getProgressDrawable()
                    .setColorFilter(getResources().getColor(R.color.materialcolorpicker__red), PorterDuff.Mode.SRC_ATOP);
            return false;
        }
        else{
            return true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The marker it moves goes with the view; a new view adds a new listener.
        if (localizacaoListener != null) {
            // Same path as the one subscribed in GetUser; user is assigned before the listener is,
            // so it is set here.
            FirebaseDatabase.getInstance().getReference(String.valueOf(user.getId())).child("Location").removeEventListener(localizacaoListener);
        }
        binding = null;
    }




}
