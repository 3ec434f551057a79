/*
 * Loads the logged-in client's order history on a background task and lists it, each row showing
 * the store and home addresses. A row's button opens a details dialog: the row's two addresses are
 * geocoded off the UI thread, the order is fetched again, and a map then marks both points. From
 * that dialog the client can send a report against the order's client and getUserEstafeta, or give
 * a one-to-five star rating, which is added or updated depending on whether a rating already
 * exists for that pair. The three dialogs are built once per view and shared by every row, and the
 * userOrder field carries the order of the last opened details dialog to the report and rating
 * actions. Report and rate are reachable only from the details dialog, so that dialog always sets
 * userOrder before either action runs.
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
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import pt.obbetec.GoFast.ClassesEntidade.Rating;
import pt.obbetec.GoFast.ClassesEntidade.Report;
import pt.obbetec.GoFast.ClassesEntidade.ReportState;
import pt.obbetec.GoFast.ClassesEntidade.UserOrder;
import pt.obbetec.GoFast.ClassesEntidade.UserRating;
import pt.obbetec.GoFast.ClassesWebService.WebService_Report;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserOrder;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserRating;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Settings;
import pt.obbetec.GoFast.databinding.EncomendasHistoricoClienteFragmentBinding;

public class EncomendasHistoricoClienteFragment extends Fragment {

    /**
     * Set to null in onDestroyView, which is how the history task finds out the view is gone.
     */
    private EncomendasHistoricoClienteFragmentBinding binding;
    private ListView listView;
    private ArrayList<UserOrder> listaUserOrders = new ArrayList<>();
    /**
     * Written by the details task on its worker thread and read by the map callback. The callback
     * runs only after onPostExecute, so the list is always in place by then.
     */
    private ArrayList<LatLng> locationArrayList;
    private GoogleMap googleMap2;
    /**
     * The details, report and rating dialogs are created once per view and reused for every row.
     * getView sets their layouts again each time a row is drawn.
     */
    private Dialog myModal = null;
    private Dialog myModalReport = null;
    private Dialog myModalRating = null;
    /**
     * Read by the report and rating actions. Opening a details dialog sets it to that row's order,
     * and the fetched order replaces it when the fetch returns.
     */
    private UserOrder userOrder = null;
    /**
     * Assigned when the report dialog opens, so that validaDados can read it.
     */
    private EditText report_reason;
    /**
     * Assigned when the rating dialog opens, so that validaDados2 and the rating handlers can read
     * it.
     */
    private RatingBar rating;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // The dialogs below need the inflated root's context, so inflation must come first.
        binding = EncomendasHistoricoClienteFragmentBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        listView = binding.listViewUserOrder;
        myModal = new Dialog(binding.getRoot().getContext());
        myModalReport = new Dialog(binding.getRoot().getContext());
        myModalRating = new Dialog(binding.getRoot().getContext());

        // Código para obter o histórico de encomendas do cliente
        class GetAllUserOrder extends AsyncTask<Void, Void, ArrayList<UserOrder>> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                // Passing false for cancelable means the user cannot dismiss the spinner. It stays
                // up until onPostExecute dismisses it.
                loading = ProgressDialog.show(binding.getRoot().getContext(), "A processar envio de dados...", "S\u00f3 um momento...", false, false);
            }

            @Override
            protected void onPostExecute(ArrayList<UserOrder> userOrders) {
                // The spinner is dismissed before the binding check, so it closes even when the
                // view was destroyed meanwhile.
                loading.dismiss();
                // The view is gone when it was destroyed (a rotation, say) before the history arrived.
                if (binding == null) {
                    return;
                }
                // Código para exibir a lista
                listaUserOrders = userOrders;
                showList();
            }

            @Override
            protected ArrayList<UserOrder> doInBackground(Void... voids) {
                // Runs on the worker thread. The logged-in user's id from Settings picks whose
                // history is loaded.
                return WebService_UserOrder.getAllHistorico(Settings.UserLogin.getId(), "EncomendaHistoricoCliente");
            }
        }

        GetAllUserOrder getAllUserOrder = new GetAllUserOrder();
        // The fragment returns its view at once, and the list is filled only when the task
        // finishes.
        getAllUserOrder.execute();

        return view;
    }

    /**
     * Called only from the history task's onPostExecute, after the binding check, so binding and
     * listView are still valid here.
     */
    private void showList() {
        // Bind DATA TO THE LIST

        class ListViewUserOrderAdapter extends ArrayAdapter<UserOrder> {
            /**
             * The adapter keeps listaUserOrders as its backing list, and getItem(position) reads
             * from it.
             */
            ListViewUserOrderAdapter(Context context, List<UserOrder> UserOrders) {
                super(context, R.layout.activity_user_order_list_item3, UserOrders);
            }


            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A recycled row view is reused as it is, so both address texts are set again on
                // every call so that old values never show.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_user_order_list_item3, parent, false);
                }

                // Within getView the name UserOrder refers to this local item, not the type. Calls
                // such as UserOrder.getLocCasa() therefore read this row's order.
                final UserOrder UserOrder = getItem(position);

                // Setting the content view again re-inflates each dialog. The button lookups
                // further down then find the views of the layout set by the latest row drawn.
                myModal.setContentView(R.layout.dialog_orderdetails3);
                myModalReport.setContentView(R.layout.dialog_report);
                myModalRating.setContentView(R.layout.dialog_rating);
                myModal.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                myModalReport.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                myModalRating.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                ((TextView) convertView.findViewById(R.id.textViewLocLoja)).setText(UserOrder.getLocLoja());
                ((TextView) convertView.findViewById(R.id.textViewLocCliente)).setText(UserOrder.getLocCasa());

                ImageView buttonModal = convertView.findViewById(R.id.buttonModal);

                //abrir modal
                buttonModal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The MapView is looked up when the row is clicked, so it is the one in
                        // the details layout currently set.
                        final MapView mMapView = myModal.findViewById(R.id.mapView);
                        // Maps is initialized before BitmapDescriptorFactory is used in the
                        // callback, and the MapView gets onCreate and onStart before its map is
                        // requested.
                        MapsInitializer.initialize(getActivity());
                        mMapView.onCreate(myModal.onSaveInstanceState());
                        mMapView.onStart();

                        // Buscar encomenda
                        class GetUserOrder extends AsyncTask<Void, Void, UserOrder> {

                            @Override
                            protected void onPostExecute(UserOrder userOrder) {
                                // Guardar encomenda
                                EncomendasHistoricoClienteFragment.this.userOrder = userOrder;

                                // The map is requested only after the fetch and geocoding finish,
                                // so locationArrayList is full by the time onMapReady reads it.
                                mMapView.getMapAsync(new OnMapReadyCallback() {
                                    @Override
                                    public void onMapReady(GoogleMap googleMap) {

                                        // Keeps a reference to the latest ready map on the
                                        // fragment.
                                        googleMap2 = googleMap;

                                        googleMap.clear(); //clear old markers

                                        //Icon loja
                                        BitmapDrawable iconLoja = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_loja);
                                        Bitmap bitmapLoja = iconLoja.getBitmap();
                                        // Both icons are scaled to 80 by 80 pixels with filtering
                                        // off, so the two markers match in size.
                                        Bitmap smallIconLoja = Bitmap.createScaledBitmap(bitmapLoja, 80, 80, false);

                                        //Icon casa
                                        BitmapDrawable iconCasa = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_casa);
                                        Bitmap bitmapCasa = iconCasa.getBitmap();
                                        Bitmap smallIconCasa = Bitmap.createScaledBitmap(bitmapCasa, 80, 80, false);

                                        // An address the geocoder did not find gets no marker.
                                        if (locationArrayList.get(0) != null) {
                                            googleMap.addMarker(new MarkerOptions()
                                                    .position(locationArrayList.get(0))
                                                    .title("Casa")
                                                    .icon(BitmapDescriptorFactory.fromBitmap(smallIconCasa)));
                                        }

                                        if (locationArrayList.get(1) != null) {
                                            googleMap.addMarker(new MarkerOptions()
                                                    .position(locationArrayList.get(1))
                                                    .title("Loja")
                                                    .icon(BitmapDescriptorFactory.fromBitmap(smallIconLoja)));


                                            // The camera centers on the store at zoom level 15,
                                            // but only when the store was geocoded. If only the
                                            // home was found, the home marker appears and the
                                            // camera does not move.
                                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(locationArrayList.get(1), 15));
                                        }
                                        googleMap.getUiSettings().setZoomControlsEnabled(true);
                                        googleMap.getUiSettings().setMapToolbarEnabled(false);
                                        googleMap.setBuildingsEnabled(true);
                                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                    }
                                });

                            }

                            @Override
                            protected UserOrder doInBackground(Void... voids) {
                                // Obter latitude e longitude, off the UI thread; the field gets
                                // the list once it is full.
                                ArrayList<LatLng> locations = new ArrayList<>();

                                // Index 0 holds the home address and index 1 the store. The
                                // markers and the camera read them in that order. These
                                // addresses come from the row's item, not from the order just
                                // fetched. Either entry is null when geocoding fails.
                                locations.add(getLocationFromAddress(myModal.getContext(), UserOrder.getLocCasa()));
                                locations.add(getLocationFromAddress(myModal.getContext(), UserOrder.getLocLoja()));
                                locationArrayList = locations;

                                // The position captured from getView picks the same item as this
                                // row, and the order is fetched again by its id.
                                return WebService_UserOrder.get(listaUserOrders.get(position).getId());
                            }
                        }
                        // The row's order until the fetch replaces it, so that report and rate
                        // act on the order shown even before the fetch ends.
                        userOrder = UserOrder;
                        GetUserOrder getUserOrder = new GetUserOrder();
                        getUserOrder.execute();

                        // Mostrar modal
                        myModal.show();
                    }
                });


                // The report, rate and close listeners are set on the buttons of the currently set
                // details layout. Each drawn row sets them again, and since they read the
                // userOrder field they do not depend on which row set them.
                Button report = myModal.findViewById(R.id.orderdetails_report);
                //abrir modal de denúncia
                report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Button report_enviar = myModalReport.findViewById(R.id.report_enviar);
                        Button report_fechar = myModalReport.findViewById(R.id.report_fechar);
                        // The report dialog's views are looked up on each click. The reason field
                        // is stored on the fragment so that validaDados can check it.
                        report_reason = myModalReport.findViewById(R.id.report_reason);
                        //abrir modal
                        myModalReport.show();
                        // The text is cleared and the underline tinted black again, which removes
                        // any red tint left by an earlier empty send.
                        report_reason.setText("");
                        report_reason.getBackground().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
                        report_enviar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty reason keeps the dialog open and turns the underline
                                // red.
                                if (validaDados()) {
                                    // This uses the order of the details dialog opened last. The
                                    // report is sent with id -1 and ReportState(3).
                                    Report report = new Report(-1, userOrder.getUserClient(), userOrder.getUserEstafeta(), new ReportState(3), report_reason.getText().toString(), LocalDate.now());
                                    WebService_Report.add(report, getActivity());
                                    myModalReport.dismiss();
                                }
                            }
                        });
                        report_fechar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closing sends nothing. The typed reason is cleared the next time
                                // the dialog opens.
                                myModalReport.dismiss();
                            }
                        });
                    }
                });

                Button rate = myModal.findViewById(R.id.orderdetails_avaliar);
                //abrir modal de avaliação
                rate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Buscar rating se existir
                        class GetUserRating extends AsyncTask<Void, Void, UserRating> {

                            @Override
                            protected void onPostExecute(UserRating userrating) {
                                Button rating_avaliar = myModalRating.findViewById(R.id.rating_avaliar);
                                Button rating_fechar = myModalRating.findViewById(R.id.rating_fechar);
                                rating = myModalRating.findViewById(R.id.rating);
                                //abrir modal
                                myModalRating.show();
                                // Each opening starts at zero stars with an orange tint, so
                                // validaDados2 rejects a send until the user picks at least one
                                // star.
                                rating.setRating(0);
                                rating.getProgressDrawable().setColorFilter(getResources().getColor(R.color.orange_2), PorterDuff.Mode.SRC_ATOP);
                                rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                                    @Override
                                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                        if (fromUser) {
                                            // A user's partial star is rounded up to a whole star,
                                            // so 2.5 becomes 3. The nested setRating reports
                                            // fromUser as false, so this branch does not run again
                                            // for it.
                                            ratingBar.setRating((float) Math.ceil(rating));
                                            //change color
                                            EncomendasHistoricoClienteFragment.this.rating.getProgressDrawable().setColorFilter(getResources().getColor(R.color.orange_2), PorterDuff.Mode.SRC_ATOP);
                                        }
                                    }
                                });
                                if (userrating == null) {
                                    rating_avaliar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (validaDados2()) {
                                                // Stars map to rating ids: 1 to 4, 2 to 5, 3 to 6, 4
                                                // to 7 and 5 to 8. Any other value keeps the id -1
                                                // given here.
                                                Rating chosenRating = new Rating(-1);
                                                if (rating.getRating() == 1)
                                                    chosenRating.setId(4);
                                                else if (rating.getRating() == 2)
                                                    chosenRating.setId(5);
                                                else if (rating.getRating() == 3)
                                                    chosenRating.setId(6);
                                                else if (rating.getRating() == 4)
                                                    chosenRating.setId(7);
                                                else if (rating.getRating() == 5)
                                                    chosenRating.setId(8);
                                                // The client and getUserEstafeta come from the
                                                // fragment-level order of the details dialog,
                                                // not from this row.
                                                UserRating userrating = new UserRating(userOrder.getUserClient(), userOrder.getUserEstafeta(), chosenRating, LocalDate.now());
                                                WebService_UserRating.add(userrating, getActivity());
                                                myModalRating.dismiss();
                                            }
                                        }
                                    });
                                } else {
                                    // The rating that already exists is stored in the shared
                                    // Settings field before the send button is set to update.
                                    Settings.UserRatingTemp = userrating;
                                    rating_avaliar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (validaDados2()) {
                                                Rating chosenRating = new Rating(-1);
                                                if (rating.getRating() == 1)
                                                    chosenRating.setId(4);
                                                else if (rating.getRating() == 2)
                                                    chosenRating.setId(5);
                                                else if (rating.getRating() == 3)
                                                    chosenRating.setId(6);
                                                else if (rating.getRating() == 4)
                                                    chosenRating.setId(7);
                                                else if (rating.getRating() == 5)
                                                    chosenRating.setId(8);
                                                UserRating userrating = new UserRating(userOrder.getUserClient(), userOrder.getUserEstafeta(), chosenRating, LocalDate.now());
                                                // Takes the same star-to-id mapping as the add
                                                // branch, but sends an update, because a rating for
                                                // this pair already exists.
                                                WebService_UserRating.update(userrating, getActivity());
                                                myModalRating.dismiss();
                                            }
                                        }
                                    });
                                }
                                // Closing sends nothing, and the next opening resets the stars to
                                // zero.
                                rating_fechar.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        myModalRating.dismiss();
                                    }
                                });
                            }

                            @Override
                            protected UserRating doInBackground(Void... voids) {
                                // Runs on the worker thread. It looks up a rating by the ids of
                                // the order's client and getUserEstafeta, using whichever order
                                // userOrder holds when the rate button is pressed.
                                return WebService_UserRating.get(userOrder.getUserClient().getId(), userOrder.getUserEstafeta().getId());
                            }
                        }
                        GetUserRating getUserRating = new GetUserRating();
                        // The rating dialog is shown only from onPostExecute, so it opens after
                        // the lookup ends.
                        getUserRating.execute();
                    }
                });


                // Closing the details dialog keeps userOrder unchanged until another row is
                // opened.
                Button fechar = myModal.findViewById(R.id.orderdetails_fechar);
                //fechar modal
                fechar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myModal.dismiss();
                    }
                });


                return convertView;
            }
        }


        // Bind da lista de encomendas ao adapter
        ListViewUserOrderAdapter adapter = new ListViewUserOrderAdapter(binding.getRoot().getContext(), listaUserOrders);
        Log.i("LOG:", "adapter");
        listView.setAdapter(adapter);
        Log.i("LOG:", "definido");


    }


    /**
     * Returns the first of up to five matches for the address, or null when there is none. A null
     * list returns null at once. An empty list makes get(0) throw, and the catch turns that into
     * null. Any exception from the geocoder itself is printed and also gives null. Called from the
     * details task's worker thread, so the lookup stays off the UI thread.
     */
    public LatLng getLocationFromAddress(Context context, String strAddress) {

        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng p1 = null;

        try {

            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return null;
            }

            Address location = address.get(0);
            location.getLatitude();
            location.getLongitude();

            p1 = new LatLng(location.getLatitude(), location.getLongitude());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return p1;

    }

    /**
     * Only an empty reason fails. A reason made only of spaces still passes, because isEmpty does
     * not trim the text.
     */
    private boolean validaDados() {
        boolean isValid = true;
        if (report_reason.getText().toString().isEmpty()) {
            isValid = false;
            // Red marks the failure. The report dialog sets the underline back to black each time
            // it opens.
            report_reason.getBackground().setColorFilter(getResources().getColor(R.color.materialcolorpicker__red), PorterDuff.Mode.SRC_ATOP);
        }
        return isValid;
    }

    /**
     * Fails only at zero stars, tinting the bar red. A new star choice, or reopening the dialog,
     * turns it orange again.
     */
    private boolean validaDados2() {
        boolean isValid = true;
        if (rating.getRating() == 0) {
            isValid = false;
            rating.getProgressDrawable().setColorFilter(getResources().getColor(R.color.materialcolorpicker__red), PorterDuff.Mode.SRC_ATOP);
        }
        return isValid;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding lets the pending history task see the view is gone and skip
        // showList.
        binding = null;
    }

}
