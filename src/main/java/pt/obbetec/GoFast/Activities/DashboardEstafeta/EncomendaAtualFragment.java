/*
 * Shows the courier's current order on a Mapbox map, streams the device's on-map position to
 * Firebase and offers buttons to route to the store or the client or to finish the order.
 * onCreateView wires the buttons and starts the map loading in the background. onMapReady loads a
 * style and then calls enableLocationComponent. That method either activates location tracking and
 * schedules the order markers, or asks for permission; a granted result comes back through
 * onPermissionResult into the same method. The order, the logged-in user and the last fix are
 * shared with other screens through static fields on Settings.
 */
package pt.obbetec.GoFast.Activities.DashboardEstafeta;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.api.directions.v5.MapboxDirections;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.LocationComponentOptions;
import com.mapbox.mapboxsdk.location.OnIndicatorPositionChangedListener;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;

import java.util.List;

import pt.obbetec.GoFast.ClassesEntidade.OrderState;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserOrder;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Settings;
import pt.obbetec.GoFast.databinding.EncomendasAtualFragmentBinding;

public class EncomendaAtualFragment extends Fragment implements OnMapReadyCallback, PermissionsListener, MapboxMap.OnMapClickListener {
    private EncomendasAtualFragmentBinding binding;
    /**
     * Null until onMapReady runs; the store and client button handlers rely on the try/catch when
     * it is still null.
     */
    private MapboxMap map;
    private MapboxDirections client;
    private PermissionsManager permissionsManager;
    private Location originLocation;
    private MapView mapView;
    private Button startButtonLoja;
    private Button startButtonCasa;
    private Button finishButton;
    private ProgressDialog loading;
    private boolean OLA = false;
    private DatabaseReference databaseReference;
    private Style stylemap;
    private DirectionsRoute currentRoute;
    /**
     * Bound to the looper of the thread that creates the fragment; it holds only the delayed
     * marker task, which onDestroyView clears.
     */
    private final Handler handler = new Handler();


    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {


        // Mapbox must be initialised with the access token before the layout holding the MapView
        // is inflated.
        Mapbox.getInstance(getContext(), getString(R.string.mapbox_access_token));
        binding = EncomendasAtualFragmentBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        mapView = root.findViewById(R.id.mapView);
        //Buttons
        startButtonLoja = root.findViewById(R.id.buttonStartNavigationLoja);
        startButtonCasa = root.findViewById(R.id.buttonStartNavigationCasa);
        finishButton = root.findViewById(R.id.buttonFinalizar);
        // The drawer opens this screen too: with no order picked in the accepted list there is
        // nothing to navigate to or finish.
        startButtonLoja.setEnabled(Settings.UserEncomendaAtual != null);
        startButtonCasa.setEnabled(Settings.UserEncomendaAtual != null);
        finishButton.setEnabled(Settings.UserEncomendaAtual != null);
        // The MapView needs onCreate with the saved state before getMapAsync and the later
        // lifecycle calls.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        // Position updates go under "<user id>/Location"; the indicator listener writes latitude
        // and longitude children there.
        databaseReference = FirebaseDatabase.getInstance().getReference(String.valueOf(Settings.UserLogin.getId())).child("Location");

        startButtonLoja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Before onMapReady the map is null, and Mapbox throws when asked for the last
                    // location of a component that was never activated, as happens without
                    // permission; both cases fall into the catch, which returns to the order list.
                    if (map.getLocationComponent().getLastKnownLocation() != null) {
                        // The fix is handed to the navigation screen through Settings rather than
                        // the bundle.
                        Settings.UserLocation = map.getLocationComponent().getLastKnownLocation();
                        NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment_content_dashboard_estafeta);
                        Bundle bundle = new Bundle();
                        // The navigation screen gets only a string key; "Loja" here and "Cliente"
                        // in the next handler pick the destination.
                        bundle.putString("LocalizaçãoEscolhida", "Loja");
                        navController.navigate(R.id.nav_encomenda_atual_navigation, bundle);

                    } else
                        Toast.makeText(getContext(), "Necessita de ativar a Localização!", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(getContext(), "Necessita de Permitir e Ativar a Localização!", Toast.LENGTH_SHORT).show();
                    Navigation.findNavController(getActivity(), R.id.nav_host_fragment_content_dashboard_estafeta).navigate(R.id.nav_encomenda);
                }

            }
        });

        startButtonCasa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (map.getLocationComponent().getLastKnownLocation() != null) {
                        Settings.UserLocation = map.getLocationComponent().getLastKnownLocation();
                        NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment_content_dashboard_estafeta);
                        Bundle bundle = new Bundle();
                        bundle.putString("LocalizaçãoEscolhida", "Cliente");
                        navController.navigate(R.id.nav_encomenda_atual_navigation, bundle);

                    } else
                        Toast.makeText(getContext(), "Necessita de ativar a Localização!", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(getContext(), "Necessita de Permitir e Ativar a Localização!", Toast.LENGTH_SHORT).show();
                    Navigation.findNavController(getActivity(), R.id.nav_host_fragment_content_dashboard_estafeta).navigate(R.id.nav_encomenda);
                }
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is enabled only when an order is current, so UserEncomendaAtual is
                // set here. The toast and the return to the order list follow the update call with
                // no check of its outcome.
                Settings.UserEncomendaAtual.setOrderState(new OrderState(5));
                WebService_UserOrder.update(Settings.UserEncomendaAtual,getActivity());
                Toast.makeText(getContext(), "Encomenda Finalizada!", Toast.LENGTH_SHORT).show();

                Navigation.findNavController(getActivity(), R.id.nav_host_fragment_content_dashboard_estafeta).navigate(R.id.nav_encomenda);
            }
        });



        return root;
    }

    /**
     * Geocodes a free-text address, asking for up to 5 matches and keeping only the first. A null
     * list returns null directly; an empty list makes get(0) throw, and that, like a geocoder I/O
     * failure, is caught and leaves null. Example: an address with no match gives an empty list,
     * so the result is null and no marker is drawn for it.
     */
    public LatLng getLocationFromAddress(Context context, String strAddress) {
        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng resLatLng = null;

        try {

            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return null;
            }
            Address location = address.get(0);
            location.getLatitude();
            location.getLongitude();

            resLatLng = new LatLng( location.getLatitude(), location.getLongitude());

        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return resLatLng;
    }


    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        // From here on the button handlers can reach the location component.
        map = mapboxMap;
        map.getUiSettings().setZoomGesturesEnabled(true);
        // Style loading is asynchronous, and the location component needs a loaded style, so
        // activation waits for this callback.
        map.setStyle("mapbox://styles/mapbox/streets-v11",
                new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(@NonNull Style style) {
                        enableLocationComponent(style);

                    }
                });
    }


    /**
     * With permission granted, activates the location puck with tracking camera, starts publishing
     * positions and schedules the order markers 2 s later. Without it, requests permission and
     * returns; the grant re-enters this method through onPermissionResult, so this is the only
     * place tracking is switched on.
     */
    @SuppressWarnings({"MissingPermission"})
    private void enableLocationComponent(@NonNull Style styleLoadedMap) {

        // Check if permissions are enabled and if not request
        if (PermissionsManager.areLocationPermissionsGranted(binding.getRoot().getContext())) {

            // Create and customize the LocationComponent's options
            LocationComponentOptions customLocationComponentOptions = LocationComponentOptions.builder(binding.getRoot().getContext())
                    .pulseEnabled(true)
                    .build();

            // Get an instance of the component
            LocationComponent locationComponent = map.getLocationComponent();

            // Activate with a built LocationComponentActivationOptions object
            locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(binding.getRoot().getContext(), styleLoadedMap)
                    .locationComponentOptions(customLocationComponentOptions)
                    .build());

            // Enable to make component visible
            locationComponent.setLocationComponentEnabled(true);

            // Set the component's camera mode
            locationComponent.setCameraMode(CameraMode.TRACKING);

            // Set the component's render mode
            locationComponent.setRenderMode(RenderMode.NORMAL);

            // Every move of the on-map indicator writes the point to Firebase as two separate
            // child values, latitude then longitude.
            locationComponent.addOnIndicatorPositionChangedListener(new OnIndicatorPositionChangedListener() {
                @Override
                public void onIndicatorPositionChanged(@NonNull Point point) {
                    databaseReference.child("latitude").setValue(point.latitude());
                    databaseReference.child("longitude").setValue(point.longitude());

                }
            });

            this.stylemap = styleLoadedMap;
            // Runs 2000 ms after activation, unless the view is gone by then (onDestroyView).
            // originLocation takes whatever fix arrived in that window and can still be null.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    originLocation = map.getLocationComponent().getLastKnownLocation();

                    if (Settings.UserEncomendaAtual != null) {
                        // Both addresses are geocoded on the handler's thread, inside the delayed
                        // task.
                        LatLng loc_loja = getLocationFromAddress(binding.getRoot().getContext(), Settings.UserEncomendaAtual.getLocLoja());
                        LatLng loc_casaC = getLocationFromAddress(binding.getRoot().getContext(), Settings.UserEncomendaAtual.getLocCasa());
                        // An address the geocoder did not find gets no marker.
                        if (loc_loja != null) {
                            map.addMarker(new MarkerOptions().position(loc_loja).title("Loja"));
                        }
                        if (loc_casaC != null) {
                            map.addMarker(new MarkerOptions().position(loc_casaC).title("Casa do Cliente"));
                        }

                    }
                }
            }, 2000);
        } else {
            // The fragment is the listener, so the user's answer reaches onPermissionResult once
            // onRequestPermissionsResult forwards it.
            permissionsManager = new PermissionsManager(this);
            permissionsManager.requestLocationPermissions(getActivity());
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // permissionsManager is only created on the request path in enableLocationComponent, which
        // is what leads here.
        permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onExplanationNeeded(List<String> permissionsToExplain) {

    }

    @Override
    public void onPermissionResult(boolean granted) {
        if (granted) {

            // getStyle runs the callback once the style is loaded, so a grant that arrives early
            // still activates the component.
            map.getStyle(new Style.OnStyleLoaded() {
                @Override
                public void onStyleLoaded(@NonNull Style style) {
                    enableLocationComponent(style);
                }
            });

        } else {
            // Without permission the screen cannot work, so the user goes back to the order list.
            Toast.makeText(getContext(), "Necessita de Permitir!", Toast.LENGTH_SHORT).show();
            Navigation.findNavController(getActivity(), R.id.nav_host_fragment_content_dashboard_estafeta).navigate(R.id.nav_encomenda);
        }
    }


    /**
     * The MapView follows each of the host's lifecycle events below, forwarded one to one, to
     * start, pause and free its renderer.
     */
    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            mapView.onSaveInstanceState(outState);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the handler stops the 2 s marker task from touching binding and the map after
        // the view is gone.
        handler.removeCallbacksAndMessages(null);
        // The MapView goes with the view; a view made again has its own.
        mapView.onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (client != null) {
            client.cancelCall();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public boolean onMapClick(@NonNull LatLng point) {
        return false;
    }
}
