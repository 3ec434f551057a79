package pt.obbetec.GoFast.Activities.DashboardEstafeta;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mapbox.api.directions.v5.DirectionsCriteria;
import com.mapbox.api.directions.v5.MapboxDirections;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.Point;
import com.mapbox.services.android.navigation.ui.v5.NavigationViewOptions;
import com.mapbox.services.android.navigation.ui.v5.OnNavigationReadyCallback;

import java.util.List;

import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Settings;
import pt.obbetec.GoFast.databinding.NavigationViewFragmentLayoutBinding;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turn-by-turn screen for the order in Settings.UserEncomendaAtual. It asks the directions service
 * for a route from the fix in Settings.UserLocation to the address the "LocalizaçãoEscolhida"
 * argument names ("Loja" or "Cliente"), and starts the navigation view on the first route.
 */
public class NavigationViewFragment extends Fragment implements OnNavigationReadyCallback {
    private NavigationViewFragmentLayoutBinding binding;
    private MapboxDirections client;
    private DirectionsRoute currentRoute;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = NavigationViewFragmentLayoutBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        binding.navigationViewFragment.onCreate(savedInstanceState);
        // The route is asked for once the navigation view is ready to start on it.
        binding.navigationViewFragment.initialize(this);
        return root;
    }

    @Override
    public void onNavigationReady(boolean isRunning) {
        String morada;
        if (getArguments().getString("LocalizaçãoEscolhida").equals("Loja")) {
            morada = Settings.UserEncomendaAtual.getLocLoja();
        } else {
            morada = Settings.UserEncomendaAtual.getLocCasa();
        }
        Point destino = getLocationFromAddress(binding.getRoot().getContext(), morada);
        if (destino == null) {
            Toast.makeText(getContext(), "Encomenda com Problemas!", Toast.LENGTH_SHORT).show();
            return;
        }
        Point origem = Point.fromLngLat(Settings.UserLocation.getLongitude(), Settings.UserLocation.getLatitude());

        client = MapboxDirections.builder()
                .accessToken(getString(R.string.mapbox_access_token))
                .origin(origem)
                .destination(destino)
                .profile(DirectionsCriteria.PROFILE_DRIVING)
                .build();
        client.enqueueCall(new Callback<DirectionsResponse>() {
            @Override
            public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                // An error reply has no body, and a reply with no route has an empty list.
                if (response.body() == null || response.body().routes().isEmpty()) {
                    Toast.makeText(getContext(), "Rota não encontrada!", Toast.LENGTH_SHORT).show();
                    return;
                }
                currentRoute = response.body().routes().get(0);
                binding.navigationViewFragment.startNavigation(NavigationViewOptions.builder()
                        .directionsRoute(currentRoute)
                        .build());
            }

            @Override
            public void onFailure(Call<DirectionsResponse> call, Throwable t) {
                Toast.makeText(getContext(), "Rota não encontrada!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the first of up to 5 geocoder matches as a Point, or null when there is none or the
     * lookup fails.
     */
    public Point getLocationFromAddress(Context context, String strAddress) {
        Geocoder coder = new Geocoder(context);
        List<Address> address;
        Point resPoint = null;

        try {
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return null;
            }
            Address location = address.get(0);
            resPoint = Point.fromLngLat(location.getLongitude(), location.getLatitude());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return resPoint;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (client != null) {
            client.cancelCall();
        }
    }
}
