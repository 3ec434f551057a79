/*
 * Lists delivery orders for the courier and lets them accept one. Three vehicle cards work as
 * exclusive toggle filters: selecting a card loads the orders filtered for that vehicle, and
 * tapping the selected card again loads the unfiltered list. Each load runs in an AsyncTask behind
 * a progress dialog, replaces listaUserOrders and rebuilds the adapter through showList. Each row
 * opens one shared dialog that geocodes the shop and home addresses, fetches the order by id and
 * marks both points on a map. Accepting sets the logged-in user as courier, sends the update and
 * navigates to the accepted-orders screen.
 */
package pt.obbetec.GoFast.Activities.DashboardEstafeta;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.card.MaterialCardView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pt.obbetec.GoFast.ClassesEntidade.UserOrder;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserOrder;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Settings;
import pt.obbetec.GoFast.databinding.EncomendasFragmentsBinding;

/**
 * Shared state links the steps: the fetch tasks write listaUserOrders, the detail task writes
 * locationArrayList and userOrder, and the accept button reads userOrder.
 */
public class EncomendasFragment extends Fragment {

    private EncomendasFragmentsBinding binding;
    /**
     * Each completed fetch replaces this reference with a new list rather than adding to it, and
     * the adapter built in showList wraps the same instance.
     */
    private ArrayList<UserOrder> listaUserOrders = new ArrayList<>();
    /**
     * One dialog is shared by every row; getView re-inflates its content, so the views it holds
     * belong to the most recently bound row.
     */
    private Dialog myModal = null;
    private ListView listView;
    /**
     * Written on a background thread by the detail task and read later on the main thread in the
     * map callback; index 0 is the customer's home and index 1 is the shop.
     */
    private ArrayList<LatLng> locationArrayList;
    /**
     * Holds the map from the most recent onMapReady callback.
     */
    private GoogleMap googleMap2;
    /**
     * The order that the accept button assigns to the courier: first the tapped row's item, then
     * the order fetched by id.
     */
    private UserOrder userOrder;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The view binding must exist before the tasks below run, because their onPreExecute and
        // showList read binding.getRoot().
        binding = EncomendasFragmentsBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        listView =  binding.listViewUserOrder;
        // Built once per view creation; getView sets its content each time a row is bound.
        myModal = new Dialog(binding.getRoot().getContext());
        MaterialCardView buttonBicicleta = root.findViewById(R.id.buttonBicicleta);
        MaterialCardView buttonMota = root.findViewById(R.id.buttonMota);
        MaterialCardView buttonCarro = root.findViewById(R.id.buttonCarro);

        buttonBicicleta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stroke width of 10 is the only marker of the selected card, so tapping the
                // selected card clears all three and reloads the unfiltered list.
                if(buttonBicicleta.getStrokeWidth()==10){

                    buttonBicicleta.setStrokeWidth(0);
                    buttonMota.setStrokeWidth(0);
                    buttonCarro.setStrokeWidth(0);
                    // The same AsyncTask shape repeats in each branch and differs only in which
                    // web-service call doInBackground makes.
                    class GetAllUserOrder extends AsyncTask<Void, Void, ArrayList<UserOrder>> {

                        ProgressDialog loading;

                        @Override
                        protected void onPreExecute() {
                            // Neither indeterminate nor cancelable, so the user cannot dismiss it;
                            // only onPostExecute closes it.
                            loading = ProgressDialog.show(binding.getRoot().getContext(), "A processar envio de dados...", "Só um momento...", false, false);
                        }

                        @Override
                        protected ArrayList<UserOrder> doInBackground(Void... voids) {
                            // Runs off the UI thread, where the blocking web-service call is
                            // allowed.
                            return WebService_UserOrder.getAllWithoutUser();
                        }

                        @Override
                        protected void onPostExecute(ArrayList<UserOrder> userOrders) {
                            // dismiss can throw IllegalArgumentException when the dialog's window
                            // is no longer attached, for example after the view is gone; then the
                            // list and adapter are left as they were.
                            try {
                                loading.dismiss();

                                listaUserOrders = userOrders;
                                showList();
                            } catch (IllegalArgumentException e) {

                            }
                        }
                    }
                    GetAllUserOrder sync = new GetAllUserOrder();
                    sync.execute();

                } else {
                    // Selecting gives this card a black border of width 10 and clears the other
                    // two, which keeps exactly one card selected.
                    buttonBicicleta.setStrokeColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.black));
                    buttonBicicleta.setStrokeWidth(10);
                    buttonMota.setStrokeWidth(0);
                    buttonCarro.setStrokeWidth(0);
                    class GetAllUserOrder extends AsyncTask<Void, Void, ArrayList<UserOrder>> {

                        ProgressDialog loading;

                        @Override
                        protected void onPreExecute() {
                            loading = ProgressDialog.show(binding.getRoot().getContext(), "A processar envio de dados...", "Só um momento...", false, false);
                        }

                        @Override
                        protected ArrayList<UserOrder> doInBackground(Void... voids) {
                            // The vehicle name is passed to the web service as the filter value;
                            // the other branches pass the names for motorbike and car.
                            return WebService_UserOrder.getAllFiltro("BICICLETA");
                        }

                        @Override
                        protected void onPostExecute(ArrayList<UserOrder> userOrders) {
                            try {
                                loading.dismiss();

                                listaUserOrders = userOrders;
                                showList();
                            } catch (IllegalArgumentException e) {

                            }
                        }
                    }
                    GetAllUserOrder sync = new GetAllUserOrder();
                    sync.execute();
                }
            }
        });

        buttonMota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle rule as the bicycle card, with the motorbike card as the selected
                // one.
                if(buttonMota.getStrokeWidth()==10){

                    buttonBicicleta.setStrokeWidth(0);
                    buttonMota.setStrokeWidth(0);
                    buttonCarro.setStrokeWidth(0);
                    class GetAllUserOrder extends AsyncTask<Void, Void, ArrayList<UserOrder>> {

                        ProgressDialog loading;

                        @Override
                        protected void onPreExecute() {
                            loading = ProgressDialog.show(binding.getRoot().getContext(), "A processar envio de dados...", "Só um momento...", false, false);
                        }

                        @Override
                        protected ArrayList<UserOrder> doInBackground(Void... voids) {
                            return WebService_UserOrder.getAllWithoutUser();
                        }

                        @Override
                        protected void onPostExecute(ArrayList<UserOrder> userOrders) {
                            try {
                                loading.dismiss();

                                listaUserOrders = userOrders;
                                showList();
                            } catch (IllegalArgumentException e) {

                            }
                        }
                    }
                    GetAllUserOrder sync = new GetAllUserOrder();
                    sync.execute();

                } else {
                    // getActivity() is used for the colour lookup, so this assumes the fragment is
                    // still attached when tapped.
                    buttonMota.setStrokeColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.black));
                    buttonMota.setStrokeWidth(10);
                    buttonBicicleta.setStrokeWidth(0);
                    buttonCarro.setStrokeWidth(0);
                    class GetAllUserOrder extends AsyncTask<Void, Void, ArrayList<UserOrder>> {

                        ProgressDialog loading;

                        @Override
                        protected void onPreExecute() {
                            loading = ProgressDialog.show(binding.getRoot().getContext(), "A processar envio de dados...", "Só um momento...", false, false);
                        }

                        @Override
                        protected ArrayList<UserOrder> doInBackground(Void... voids) {
                            // Loads only the orders for the motorbike filter value.
                            return WebService_UserOrder.getAllFiltro("MOTA");
                        }

                        @Override
                        protected void onPostExecute(ArrayList<UserOrder> userOrders) {
                            try {
                                loading.dismiss();

                                listaUserOrders = userOrders;
                                showList();
                            } catch (IllegalArgumentException e) {

                            }
                        }
                    }
                    GetAllUserOrder sync = new GetAllUserOrder();
                    sync.execute();
                }
            }
        });

        buttonCarro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle rule, applied to the car card.
                if(buttonCarro.getStrokeWidth()==10){

                    buttonBicicleta.setStrokeWidth(0);
                    buttonMota.setStrokeWidth(0);
                    buttonCarro.setStrokeWidth(0);
                    class GetAllUserOrder extends AsyncTask<Void, Void, ArrayList<UserOrder>> {

                        ProgressDialog loading;

                        @Override
                        protected void onPreExecute() {
                            loading = ProgressDialog.show(binding.getRoot().getContext(), "A processar envio de dados...", "Só um momento...", false, false);
                        }

                        @Override
                        protected ArrayList<UserOrder> doInBackground(Void... voids) {
                            return WebService_UserOrder.getAllWithoutUser();
                        }

                        @Override
                        protected void onPostExecute(ArrayList<UserOrder> userOrders) {
                            try {
                                loading.dismiss();

                                listaUserOrders = userOrders;
                                showList();
                            } catch (IllegalArgumentException e) {

                            }
                        }
                    }
                    GetAllUserOrder sync = new GetAllUserOrder();
                    sync.execute();

                } else {
                    // Marks the car card as selected and clears the borders on the motorbike and
                    // bicycle cards.
                    buttonCarro.setStrokeColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.black));
                    buttonCarro.setStrokeWidth(10);
                    buttonMota.setStrokeWidth(0);
                    buttonBicicleta.setStrokeWidth(0);
                    class GetAllUserOrder extends AsyncTask<Void, Void, ArrayList<UserOrder>> {

                        ProgressDialog loading;

                        @Override
                        protected void onPreExecute() {
                            loading = ProgressDialog.show(binding.getRoot().getContext(), "A processar envio de dados...", "Só um momento...", false, false);
                        }

                        @Override
                        protected ArrayList<UserOrder> doInBackground(Void... voids) {
                            // Loads only the orders for the car filter value.
                            return WebService_UserOrder.getAllFiltro("CARRO");
                        }

                        @Override
                        protected void onPostExecute(ArrayList<UserOrder> userOrders) {
                            try {
                                loading.dismiss();

                                listaUserOrders = userOrders;
                                showList();
                            } catch (IllegalArgumentException e) {

                            }
                        }
                    }
                    GetAllUserOrder sync = new GetAllUserOrder();
                    sync.execute();
                }
            }
        });

        // Initial load when the view is created, with no card selected, matching the deselect path
        // of the card handlers.
        class GetAllUserOrder extends AsyncTask<Void, Void, ArrayList<UserOrder>> {

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(binding.getRoot().getContext(), "A processar envio de dados...", "Só um momento...", false, false);
            }

            @Override
            protected ArrayList<UserOrder> doInBackground(Void... voids) {
                return WebService_UserOrder.getAllWithoutUser();
            }

            @Override
            protected void onPostExecute(ArrayList<UserOrder> userOrders) {
                try {
                    loading.dismiss();

                    listaUserOrders = userOrders;
                    showList();
                } catch (IllegalArgumentException e) {

                }
            }
        }
        // The task starts before the root view is returned; onPostExecute runs later on the main
        // thread, once the list view is in place.
        GetAllUserOrder sync = new GetAllUserOrder();
        sync.execute();
        return root;
    }

    private void showList() {
        // A local adapter class, so it can reach the fragment's dialog, list field and helpers
        // directly.
        class ListViewUserOrderAdapter extends ArrayAdapter<UserOrder> {

            ListViewUserOrderAdapter(Context context, List<UserOrder> UserOrders) {
                super(context, R.layout.activity_user_order_list_item, UserOrders);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row view when the list supplies one and inflates the item
                // layout only when it does not.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_user_order_list_item, parent, false);
                }
                // The item comes from the list that was handed to the adapter when showList built
                // it.
                UserOrder UserOrder = getItem(position);

                // Every row bound replaces the dialog's content, so the map, accept button and
                // close button found later come from the layout set here by the last bound row.
                myModal.setContentView(R.layout.dialog_orderdetails);
                myModal.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView origem = convertView.findViewById(R.id.textViewLocLoja);
                origem.setText(UserOrder.getLocLoja());

                TextView destino = convertView.findViewById(R.id.textViewLocCliente);
                destino.setText(UserOrder.getLocCasa());

                ImageView pesoimage = convertView.findViewById(R.id.imageViewVeiculo);
                // Weight picks the vehicle icon: 1000 gives the car, 100 the motorbike and any
                // other value, such as 250, the bicycle. The detail dialog uses the same mapping
                // for its label.
                if (UserOrder.getWeight() == 1000) {
                    Picasso.get().load("https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/car.png?alt=media&token=YOUR_CAR_IMAGE_TOKEN").into(pesoimage);
                } else if (UserOrder.getWeight() == 100) {
                    Picasso.get().load("https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/motociclista.png?alt=media&token=YOUR_MOTA_IMAGE_TOKEN").into(pesoimage);
                } else {
                    Picasso.get().load("https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/bicycle.png?alt=media&token=YOUR_BICYCLE_IMAGE_TOKEN").into(pesoimage);
                }

                ImageView buttondetalhes = convertView.findViewById(R.id.buttonModal);
                buttondetalhes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The map view is looked up at tap time, so it belongs to the layout that
                        // the dialog holds at that moment.
                        MapView mMapView = myModal.findViewById(R.id.mapView);
                        // Initialises the Maps SDK before the MapView is used.
                        MapsInitializer.initialize(getActivity());
                        // Forwards onCreate, with a bundle taken from the dialog's saved state,
                        // and then onStart to the MapView; these are the only lifecycle calls made
                        // on it here.
                        mMapView.onCreate(myModal.onSaveInstanceState());
                        mMapView.onStart();

                        class GetUserOrder extends AsyncTask<Void, Void, UserOrder> {

                            @Override
                            protected UserOrder doInBackground(Void... voids) {
                                // Index 0 is the customer's home and index 1 is the shop. Both
                                // addresses come from the row's list item, not from the freshly
                                // fetched order. Geocoding runs here, off the UI thread; either
                                // entry can be null when the address cannot be resolved, and the
                                // field gets the list once it is full.
                                ArrayList<LatLng> locations = new ArrayList<>();
                                locations.add(getLocationFromAddress(myModal.getContext(),UserOrder.getLocCasa()));
                                locations.add(getLocationFromAddress(myModal.getContext(),UserOrder.getLocLoja()));
                                locationArrayList = locations;

                                // The id comes from listaUserOrders at this row's position, which
                                // matches the row's item while the adapter wraps that same list.
                                return WebService_UserOrder.get(listaUserOrders.get(position).getId());
                            }

                            @Override
                            protected void onPostExecute(UserOrder userOrder) {
                                // Keeps the fetched order so the accept button can assign the
                                // courier to it. Until this runs, userOrder holds the row's order.
                                EncomendasFragment.this.userOrder = userOrder;

                                // Labels the vehicle from the fetched order's weight: 1000 gives
                                // "Carro", 100 gives "Mota" and anything else gives "Bicicleta".
                                TextView typeofbike = myModal.findViewById(R.id.orderdetails_veiculo);
                                if (userOrder.getWeight() == 1000) {
                                    typeofbike.setText("Carro");
                                } else if (userOrder.getWeight() == 100) {
                                    typeofbike.setText("Mota");
                                } else {
                                    typeofbike.setText("Bicicleta");
                                }
                                TextView obs = myModal.findViewById(R.id.orderdetails_obs);
                                obs.setText(userOrder.getObs());
                                TextView weight = myModal.findViewById(R.id.orderdetails_peso);
                                // The weight is shown as a plain number with no unit.
                                weight.setText(String.valueOf(userOrder.getWeight()));

                                // The callback runs on the main thread once the map is ready; by
                                // then doInBackground has already stored both geocoded points.
                                mMapView.getMapAsync(new OnMapReadyCallback() {
                                    @Override
                                    public void onMapReady(GoogleMap googleMap) {
                                        googleMap2 = googleMap;
                                        // Removes markers left on this map view by an earlier
                                        // order before the new ones are added.
                                        googleMap.clear();
                                        // If adding the markers or moving the camera throws
                                        // IllegalArgumentException, the dialog closes and a toast
                                        // reports that the order has problems.
                                        try {
                                            googleMap.addMarker(new MarkerOptions().position(locationArrayList.get(0)).title("Casa do Cliente"));
                                            googleMap.addMarker(new MarkerOptions().position(locationArrayList.get(1)).title("Loja"));

                                            // Centres on the shop, which is index 1, at
                                            // street-level zoom 15.
                                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(locationArrayList.get(1), 15));

                                            UiSettings settings = googleMap.getUiSettings();
                                            settings.setZoomControlsEnabled(true);
                                            // Hides the toolbar that opens directions in another
                                            // app and keeps the on-screen zoom buttons.
                                            settings.setMapToolbarEnabled(false);

                                            googleMap.setBuildingsEnabled(true);
                                            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                        } catch (IllegalArgumentException e) {
                                            myModal.dismiss();
                                            Toast.makeText(getContext(), "Encomenda com Problemas!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }
                        // The row's order until the fetch replaces it, so that accepting before
                        // the fetch ends takes the order shown.
                        userOrder = UserOrder;
                        GetUserOrder sync = new GetUserOrder();
                        sync.execute();
                        // The dialog appears at once, while the fetch and geocoding are still
                        // running; its detail fields and map fill in afterwards.
                        myModal.show();
                    }
                });

                // Taken from the layout set by this getView call, so only the last bound row's
                // listener stays on the dialog's buttons.
                Button aceitar = myModal.findViewById(R.id.orderdetails_aceitar);
                aceitar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        myModal.dismiss();

                        // The courier is the user stored in Settings.UserLogin. userOrder is
                        // whatever the most recent detail tap or fetch left there.
                        userOrder.setUserEstafeta(Settings.UserLogin);
                        // Sends the changed order to the web service, passing the activity as
                        // context.
                        WebService_UserOrder.update(userOrder, getActivity());

                        // Finds the controller from the activity's nav host and moves to the
                        // accepted-orders destination after the update call has been made.
                        NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment_content_dashboard_estafeta);
                        navController.navigate(R.id.nav_encomenda_aceites);
                    }
                });
                Button recusar = myModal.findViewById(R.id.orderdetails_fechar);
                recusar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing only hides the dialog; no order field is changed.
                        myModal.dismiss();
                    }
                });
                return convertView;
            }
        }


        // A new adapter is built on each load, so rows always show the list that the last fetch
        // stored.
        ListViewUserOrderAdapter adapter = new ListViewUserOrderAdapter(binding.getRoot().getContext(),
                listaUserOrders);
        Log.i("LOG:", "adapter");
        // Replacing the adapter redraws the list, which runs getView again for the visible rows.
        listView.setAdapter(adapter);
        Log.i("LOG:", "definido");
    }

    /**
     * Turns a free-text address into coordinates with the platform Geocoder and returns null when
     * it cannot.
     */
    public LatLng getLocationFromAddress(Context context, String strAddress) {

        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng p1 = null;

        try {
            // Asks for up to five candidates and uses only the first; the call blocks, which is
            // why it is called from doInBackground.
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return null;
            }
            // If the result list is empty, get(0) throws IndexOutOfBoundsException, which the
            // catch below handles, so the method returns null.
            Address location = address.get(0);
            location.getLatitude();
            location.getLongitude();

            p1 = new LatLng((location.getLatitude()), location.getLongitude());

        } catch (Exception ex) {
            // Any failure, including an I/O error from the geocoding service, is only printed, and
            // p1 stays null.
            ex.printStackTrace();
        }

        // Either the first candidate's coordinates or null; callers store null entries as they
        // are.
        return p1;
    }
}
