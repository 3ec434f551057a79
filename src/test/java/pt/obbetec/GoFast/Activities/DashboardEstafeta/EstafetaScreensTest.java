/*
 * Robolectric tests that drive the courier dashboard activity through its screens and check what
 * each screen shows and what it writes back to the web service. Before each test, logIn resets the
 * service data to its seed, signs in as the seeded courier, grants location and builds a fresh
 * DashboardEstafeta. Tests change screens through the drawer menu or the navigation controller,
 * then read the nav host's primary fragment and build its list rows straight from the adapter.
 * Data, maps and pictures load asynchronously, so every read is gated by Waits.until. Location
 * behaviour is driven by granting or denying permissions and by simulating GPS fixes on the
 * LocationManager shadow.
 */
package pt.obbetec.GoFast.Activities.DashboardEstafeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.google.android.gms.maps.GoogleMap;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.services.android.navigation.ui.v5.NavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import pt.obbetec.GoFast.ClassesEntidade.OrderState;
import pt.obbetec.GoFast.ClassesEntidade.Rating;
import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesEntidade.UserOrder;
import pt.obbetec.GoFast.ClassesEntidade.UserRating;
import pt.obbetec.GoFast.ClassesWebService.WebService_User;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserOrder;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserRating;
import pt.obbetec.GoFast.DashboardEstafeta;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Settings;
import pt.obbetec.GoFast.Waits;
import stubs.DirectionsStandIn;
import stubs.WebServiceStandIn;

/** The seeded courier (id 2) takes, follows, navigates to and finishes orders, and sees the account. */
@RunWith(RobolectricTestRunner.class)
public class EstafetaScreensTest {

    /**
     * Shop addresses as the list rows show them; tests compare the rows' shop texts to lists of
     * these in the seeded order.
     */
    private static final String CATARINA = "Via Catarina Shopping, Rua de Santa Catarina 312, 4000-443 Porto, Portugal";
    private static final String LELLO = "Livraria Lello, Rua das Carmelitas 144, 4050-161 Porto, Portugal";
    private static final String BOLHAO = "Mercado do Bolhão, Rua Formosa 322, 4000-248 Porto, Portugal";
    private static final String BOM_SUCESSO = "Mercado Bom Sucesso, Praça do Bom Sucesso 74, 4150-146 Porto, Portugal";
    private static final String ESTACIO = "Farmácia Estácio, Rua de Sá da Bandeira 11, 4000-437 Porto, Portugal";
    private static final String CEDOFEITA = "Rua de Cedofeita 200, 4050-174 Porto, Portugal";

    /**
     * Built afresh in logIn; serves as the context for service writes and as the activity whose
     * permission requests and started activities the tests inspect.
     */
    private DashboardEstafeta dashboard;

    @Before
    public void logIn() {
        // Starting and then resetting puts every test back on the same seeded users, orders and
        // ratings, whatever an earlier test changed.
        WebServiceStandIn.start();
        WebServiceStandIn.reset();
        // Registers the helper that the route checks in the navigation tests depend on.
        DirectionsStandIn.register();
        // As LoginActivity leaves it for a courier (WebService_User.getUser also sets UserType "7").
        Settings.UserLogin = WebService_User.getUser("estafeta", "estafeta");
        // These Settings fields are static, so they outlive the activity; clearing them keeps a
        // current order or position from one test leaking into the next.
        Settings.UserEncomendaAtual = null;
        Settings.UserLocation = null;
        // Granted by default so most tests reach an activated map; tests that need the prompt or
        // the refusal path deny both permissions again before opening any screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Android creates the manifest's providers at start; Picasso.get() takes its context from this one.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // setup() runs the activity through create, start, resume and visible, so the first
        // screen's fragment and its list view exist when a test begins.
        dashboard = Robolectric.buildActivity(DashboardEstafeta.class).setup().get();
    }

    @Test
    public void availableOrdersAreTheFreeOnesAndEachCardFiltersThemUntilTappedAgain() {
        // The first screen is the list of orders no courier has taken yet.
        ListView list = list(current());
        Waits.until(() -> list.getAdapter() != null);
        assertEquals(List.of(CATARINA, LELLO, BOLHAO), shops(list));
        // Catarina's order needs a car and Bolhão's a bicycle: only the rows' icons tell them apart.
        assertNotEquals(icon(list, 0), icon(list, 2));

        // Cards and expected shops pair by index: car keeps only the first shop, motorbike the
        // second, bicycle the third.
        int[] cards = {R.id.buttonCarro, R.id.buttonMota, R.id.buttonBicicleta};
        String[] filtered = {CATARINA, LELLO, BOLHAO};
        for (int i = 0; i < cards.length; i++) {
            // Each tap reloads the list, so click waits for the new adapter before the rows are
            // read.
            click(list, current().getView().findViewById(cards[i]));
            assertEquals(List.of(filtered[i]), shops(list));
            // A second tap on the same card clears the filter and brings back all three rows.
            click(list, current().getView().findViewById(cards[i]));
            assertEquals(List.of(CATARINA, LELLO, BOLHAO), shops(list));
        }
    }

    @Test
    public void anOrderAcceptedFromItsDetailsGoesToTheAcceptedListAndTheClientsCurrentOrders() {
        ListView list = list(current());
        Waits.until(() -> list.getAdapter() != null);
        // getView with a null convertView inflates a fresh row, so its details button can be
        // clicked without the ListView laying anything out.
        list.getAdapter().getView(0, null, list).findViewById(R.id.buttonModal).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        TextView veiculo = details.findViewById(R.id.orderdetails_veiculo);
        // The dialog fills its fields after the order loads; an empty vehicle text means the
        // details are not in yet.
        Waits.until(() -> veiculo.getText().length() > 0);
        assertEquals("Carro", veiculo.getText().toString());
        assertEquals("Televisor embalado", ((TextView) details.findViewById(R.id.orderdetails_obs)).getText().toString());
        assertEquals("1000.0", ((TextView) details.findViewById(R.id.orderdetails_peso)).getText().toString());
        // A one-slot array lets the lambda hand the map back to the test.
        GoogleMap[] map = new GoogleMap[1];
        ((com.google.android.gms.maps.MapView) details.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        // Two markers means both the shop and the client's address were placed on the details map.
        Waits.until(() -> map[0] != null && map[0].getMarkers().size() == 2);

        // Accepting switches the dashboard to the accepted-orders screen.
        details.findViewById(R.id.orderdetails_aceitar).performClick();
        Waits.until(() -> current() instanceof EncomendasAceites);
        ListView aceites = list(current());
        Waits.until(() -> aceites.getAdapter() != null);
        // Row 0 was the order with id 1; it now comes before the seeded taken order 4.
        assertEquals(List.of(CATARINA, BOM_SUCESSO), shops(aceites));
        List<Integer> clientes = new ArrayList<>();
        // Client 1 placed both orders, so its accepted list must hold id 1 (just taken) and id 4
        // (taken in the seed).
        for (UserOrder o : WebService_UserOrder.getAllAceitesCliente("1")) {
            clientes.add(o.getId());
        }
        assertEquals(List.of(1, 4), clientes);
    }

    @Test
    public void acceptingBeforeTheDetailsArriveTakesTheOrderShownNotTheOneSeenBefore() {
        ListView list = list(current());
        Waits.until(() -> list.getAdapter() != null);
        // Opens row 1's details and waits until they have fully arrived, so the dialog has held
        // another order before.
        list.getAdapter().getView(1, null, list).findViewById(R.id.buttonModal).performClick();
        TextView veiculo = ShadowDialog.getLatestDialog().findViewById(R.id.orderdetails_veiculo);
        Waits.until(() -> "Mota".contentEquals(veiculo.getText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.orderdetails_fechar).performClick();

        // Row 2's details are accepted at once, before its fields load; the accepted list must
        // gain row 2's order, not the row 1 order shown earlier.
        list.getAdapter().getView(2, null, list).findViewById(R.id.buttonModal).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.orderdetails_aceitar).performClick();
        Waits.until(() -> current() instanceof EncomendasAceites);
        ListView aceites = list(current());
        Waits.until(() -> aceites.getAdapter() != null);
        assertEquals(List.of(BOLHAO, BOM_SUCESSO), shops(aceites));
    }

    @Test
    public void withNoOrderPickedTheCurrentOrderButtonsAreOff() {
        // Nothing in logIn sets a current order, so this screen opens with
        // Settings.UserEncomendaAtual null.
        drawer(R.id.nav_encomenda_atual);
        View atual = current().getView();
        for (int button : new int[] {R.id.buttonStartNavigationLoja, R.id.buttonStartNavigationCasa, R.id.buttonFinalizar}) {
            assertFalse(atual.findViewById(button).isEnabled());
        }
    }

    @Test
    public void anAddressTheGeocoderDoesNotKnowGetsNoMarkerOnTheCurrentOrder() {
        // Order 4 is the one openCurrentOrder picks, so its home address is replaced before the
        // screen opens.
        UserOrder order = WebService_UserOrder.get(4);
        order.setLocCasa("Rua Que Não Existe 1, Porto");
        WebService_UserOrder.update(order, dashboard);
        // The write finishes asynchronously; the screen must only open once the service returns
        // the new address.
        Waits.until(() -> "Rua Que Não Existe 1, Porto".equals(WebService_UserOrder.get(4).getLocCasa()));

        MapboxMap map = openCurrentOrder();
        Waits.until(() -> activated(map));
        // Advances the main looper clock two seconds so the map's delayed work, such as placing
        // markers, gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Waits.until(() -> map.getMarkers().size() > 0);
        // Only the shop gets a marker; the unknown home address adds none.
        assertEquals(1, map.getMarkers().size());
        assertMarker(map.getMarkers().get(0), "Loja", 41.15590, -8.62900);
    }

    @Test
    public void currentOrderAsksForLocationAndOnceAllowedShowsBothAddressesAndWritesThePositionAsItChanges() {
        // Denied before the screen opens, so the fragment must ask for the permissions instead of
        // enabling location.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MapboxMap map = openCurrentOrder();
        // Opening from the accepted list made the seeded order 4 current, and its shop is the one
        // on the map.
        assertEquals(BOM_SUCESSO, Settings.UserEncomendaAtual.getLocLoja());
        Waits.until(() -> shadowOf(dashboard).getLastRequestedPermission() != null);
        // Until permission arrives, the map's location component stays unactivated.
        assertFalse(activated(map));

        // The user allows it at the prompt, and Android hands the answer to the activity that asked.
        ShadowActivity.PermissionsRequest asked = shadowOf(dashboard).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A fresh int array is all zeros, and zero is PermissionChecker's granted value, so every
        // requested permission reads as allowed.
        int[] allowed = new int[asked.requestedPermissions.length];
        // Called directly because the shadowed activity does not deliver a permission result on
        // its own.
        dashboard.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, allowed);
        Waits.until(() -> activated(map));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Markers keep insertion order: index 0 is the shop, index 1 the client's home.
        Waits.until(() -> map.getMarkers().size() == 2);
        assertMarker(map.getMarkers().get(0), "Loja", 41.15590, -8.62900);
        assertMarker(map.getMarkers().get(1), "Casa do Cliente", 41.15205, -8.61851);

        Object[] shared = new Object[2];
        // The listener keeps the latest latitude and longitude written under the courier's id "2".
        FirebaseDatabase.getInstance().getReference("2").child("Location").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                shared[0] = snapshot.child("latitude").getValue();
                shared[1] = snapshot.child("longitude").getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Two fixes in turn show the position is written on every change, not only the first time.
        moveTo(41.1611, -8.6011);
        // Boxed Double.equals needs the exact values, so the written position must be the
        // simulated one unrounded.
        Waits.until(() -> Double.valueOf(41.1611).equals(shared[0]) && Double.valueOf(-8.6011).equals(shared[1]));
        moveTo(41.1622, -8.6022);
        Waits.until(() -> Double.valueOf(41.1622).equals(shared[0]) && Double.valueOf(-8.6022).equals(shared[1]));
    }

    @Test
    public void withNoPositionKnownTheNavigationButtonsAskForLocation() {
        // No moveTo here, so the map is activated but has no last known position.
        MapboxMap map = openCurrentOrder();
        Waits.until(() -> activated(map));
        for (int button : new int[] {R.id.buttonStartNavigationLoja, R.id.buttonStartNavigationCasa}) {
            // Cleared per button so each assertion sees that button's own toast.
            ShadowToast.reset();
            current().getView().findViewById(button).performClick();
            assertEquals("Necessita de ativar a Localização!", ShadowToast.getTextOfLatestToast());
            // Without a position the screen stays where it is instead of opening navigation.
            assertTrue(current() instanceof EncomendaAtualFragment);
        }
    }

    @Test
    public void navigationToTheShopStartsOnARouteFromThePosition() {
        MapboxMap map = openCurrentOrder();
        Waits.until(() -> activated(map));
        moveTo(41.1600, -8.6000);
        // Navigation needs a last known position, so the test waits for the fix to reach the
        // location component.
        Waits.until(() -> map.getLocationComponent().getLastKnownLocation() != null);

        current().getView().findViewById(R.id.buttonStartNavigationLoja).performClick();
        Waits.until(() -> current() instanceof NavigationViewFragment);
        NavigationView navigation = current().getView().findViewById(R.id.navigation_view_fragment);
        // The route arrives asynchronously; the options are null until navigation has been started
        // with it.
        Waits.until(() -> navigation.getNavigationViewOptions() != null);
        DirectionsRoute route = navigation.getNavigationViewOptions().directionsRoute();
        // The geometry is a polyline encoded with six decimal places.
        List<Point> line = PolylineUtils.decode(route.geometry(), 6);
        assertEquals(Point.fromLngLat(-8.6000, 41.1600), line.get(0));
        // From (41.1600, -8.6000) to (41.15590, -8.62900): about 456 m north–south and 0.029° ×
        // 111195 m × cos 41.16° ≈ 2428 m east–west, so √(456² + 2428²) ≈ 2470 m.
        assertEquals(Point.fromLngLat(-8.62900, 41.15590), line.get(line.size() - 1));
        // Great-circle length of that segment; the duration comes from a driving speed.
        assertEquals(2470, route.distance(), 15);
        assertTrue(route.duration() > 0);
    }

    @Test
    public void finishingMovesTheOrderToBothHistoriesAndRaisesTheDeliveredCount() {
        openCurrentOrder();
        // Order 4 is finished straight away, without any navigation first.
        current().getView().findViewById(R.id.buttonFinalizar).performClick();
        assertEquals("Encomenda Finalizada!", ShadowToast.getTextOfLatestToast());
        Waits.until(() -> current() instanceof EncomendasFragment);
        // Client 1's history holds one seeded order before this, so two entries means the finished
        // order has been written there.
        Waits.until(() -> WebService_UserOrder.getAllHistorico(1, "EncomendaHistoricoCliente").size() == 2);

        drawer(R.id.nav_encomenda_aceites);
        ListView aceites = list(current());
        Waits.until(() -> aceites.getAdapter() != null);
        // Order 4 was the only taken order, so the accepted list is now empty.
        assertEquals(0, aceites.getAdapter().getCount());

        drawer(R.id.nav_historicoencomenda);
        ListView historico = list(current());
        Waits.until(() -> historico.getAdapter() != null);
        // The seeded delivered order comes after the one just finished.
        assertEquals(List.of(BOM_SUCESSO, ESTACIO), shops(historico));

        drawer(R.id.nav_account);
        TextView entregues = current().getView().findViewById(R.id.encomenda_label);
        Waits.until(() -> entregues.getText().length() > 0);
        // The count starts at the single seeded delivery and rises to 2.
        assertEquals("2", entregues.getText().toString());
    }

    @Test
    public void accountShowsTheRatingAndDeliveredCount() {
        // A rating of client 1 for courier 2, added through the service with the dashboard as
        // context.
        WebService_UserRating.add(new UserRating(new User(1), new User(2), new Rating(7), LocalDate.now()), dashboard);
        // The seed holds no ratings, so a count of one means this write has landed.
        Waits.until(() -> WebService_UserRating.getAll().size() == 1);

        drawer(R.id.nav_account);
        View account = current().getView();
        TextView nome = account.findViewById(R.id.nameEstafeta);
        // The account fields fill after the user loads; an empty name means they have not arrived
        // yet.
        Waits.until(() -> nome.getText().length() > 0);
        assertEquals("Rui Costa", nome.getText().toString());
        assertEquals(4.0, ((RatingBar) account.findViewById(R.id.rating_bar)).getRating(), 0.001);
        // With the seed alone the courier has one delivered order.
        assertEquals("1", ((TextView) account.findViewById(R.id.encomenda_label)).getText().toString());
    }

    @Test
    public void accountSavesTheAddressTypedNotTheEmail() {
        drawer(R.id.nav_account);
        View account = current().getView();
        TextView morada = account.findViewById(R.id.moradaEdit);
        // Typing before the load finishes would be overwritten by the loaded value, so the test
        // waits for the address first.
        Waits.until(() -> morada.getText().length() > 0);
        morada.setText("Rua de Santa Catarina 1, 4000-447 Porto, Portugal");
        account.findViewById(R.id.buttonAction).performClick();
        Waits.until(() -> "Rua de Santa Catarina 1, 4000-447 Porto, Portugal".equals(WebService_User.get(2).getAddress()));
        // Saving must leave the seeded email untouched.
        assertEquals("rui.costa@example.com", WebService_User.get(2).getEmail());
    }

    @Test
    public void aPictureThatCannotBeUploadedLeavesTheOldOneSavesTheOtherEditsAndSaysSo() {
        // Kept to prove a failed upload leaves the stored picture as it was.
        String before = WebService_User.get(2).getProfielPicture();
        drawer(R.id.nav_account);
        View account = current().getView();
        EditText nome = account.findViewById(R.id.nameEdit);
        // Waiting for the loaded name keeps the edit from being overwritten by the load.
        Waits.until(() -> "Rui Costa".contentEquals(nome.getText()));
        nome.setText("Rui Costa Silva");
        // A picture no longer on the device by the time it is saved.
        account.findViewById(R.id.profile_image).performClick();
        // Tapping the picture starts a picker for a result; the test answers that same intent.
        Intent pick = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        shadowOf(dashboard).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(dashboard.getCacheDir(), "apagada.png"))));
        account.findViewById(R.id.buttonAction).performClick();

        Waits.until(() -> "Rui Costa Silva".equals(WebService_User.get(2).getName()));
        assertEquals(before, WebService_User.get(2).getProfielPicture());
        // showedToast checks every toast shown, so the message counts even if a later one followed
        // it.
        assertTrue(ShadowToast.showedToast("Erro ao guardar a imagem!"));
    }

    @Test
    public void withoutLocationPermissionTheNavigationButtonsGoBackToTheList() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With permissions refused, the current-order screen still opens, and the button takes the
        // no-permission path.
        openCurrentOrder();
        current().getView().findViewById(R.id.buttonStartNavigationCasa).performClick();
        assertEquals("Necessita de Permitir e Ativar a Localização!", ShadowToast.getTextOfLatestToast());
        // Instead of navigating, the dashboard returns to the orders list.
        Waits.until(() -> current() instanceof EncomendasFragment);
    }

    @Test
    public void navigationToAnAddressNotFoundOrWithNoRouteSaysSo() {
        // "Cliente" routes to the home address, which the geocoder does not know here.
        Settings.UserEncomendaAtual = new UserOrder(4, new User(1), new User(2), new OrderState(2), "", "4", 5,
                BOM_SUCESSO, "Rua Que Não Existe 1, Porto");
        // Set directly so navigation has a starting position without a simulated fix.
        Settings.UserLocation = location(41.1600, -8.6000);
        navigateTo("Cliente");
        Waits.until(() -> "Encomenda com Problemas!".equals(ShadowToast.getTextOfLatestToast()));

        // The directions service refuses a position off the globe.
        ShadowToast.reset();
        // Latitude 95 lies beyond the ±90 range.
        Settings.UserLocation = location(95, -8.6000);
        navigateTo("Loja");
        Waits.until(() -> "Rota não encontrada!".equals(ShadowToast.getTextOfLatestToast()));
    }

    private Fragment current() {
        // The dashboard's screens live inside this nav host fragment.
        Fragment host = dashboard.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_dashboard_estafeta);
        // The host's primary navigation fragment is the destination on screen, so this follows
        // every drawer or navigate call.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void drawer(int destination) {
        // Waits for pending loads to settle before switching screens.
        Waits.loaded();
        ((com.google.android.material.navigation.NavigationView) dashboard.findViewById(R.id.nav_view))
                .getMenu().performIdentifierAction(destination, 0);
        // Runs the queued fragment transaction so current() returns the new screen afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void navigateTo(String localizacao) {
        // The navigation screen reads which place to route to from this argument, "Loja" or
        // "Cliente" in these tests.
        Bundle bundle = new Bundle();
        bundle.putString("LocalizaçãoEscolhida", localizacao);
        // Goes straight to the navigation destination, past the current-order screen and its
        // buttons.
        Navigation.findNavController(dashboard, R.id.nav_host_fragment_content_dashboard_estafeta)
                .navigate(R.id.nav_encomenda_atual_navigation, bundle);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the accepted list, the seeded taken order (4) becomes the current order. */
    private MapboxMap openCurrentOrder() {
        drawer(R.id.nav_encomenda_aceites);
        ListView aceites = list(current());
        Waits.until(() -> aceites.getAdapter() != null);
        // Row 0 is the seeded taken order while no other order has been accepted.
        aceites.getAdapter().getView(0, null, aceites).findViewById(R.id.buttonModal).performClick();
        Waits.until(() -> current() instanceof EncomendaAtualFragment);
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) current().getView().findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        Waits.until(() -> map[0] != null);
        return map[0];
    }

    /**
     * Treats the IllegalStateException thrown when the location component is read as "not
     * activated yet"; any successful read, even a null location, counts as activated.
     */
    private static boolean activated(MapboxMap map) {
        try {
            map.getLocationComponent().getLastKnownLocation();
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** A second later, the device reports a new position, as its GPS would. */
    private static void moveTo(double latitude, double longitude) {
        // Advancing the clock first gives each fix a later elapsed time than the one before it,
        // even when two moves follow each other.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadowed LocationManager hands the fix to whatever is listening for GPS updates.
        shadowOf(manager).simulateLocation(location(latitude, longitude));
    }

    private static Location location(double latitude, double longitude) {
        // The GPS provider name matches what moveTo simulates on.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Both the wall-clock time and the elapsed-realtime stamp are filled so the fix carries a
        // current time on both clocks.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private static ListView list(Fragment fragment) {
        // Each list screen uses the same ListView id, so one helper serves available, accepted and
        // history lists.
        return fragment.getView().findViewById(R.id.listViewUserOrder);
    }

    /** What each row shows as the shop's address. */
    private static List<String> shops(ListView list) {
        List<String> shops = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is freshly inflated for its index rather than taken from the visible
            // screen, so off-screen rows count too.
            View row = list.getAdapter().getView(i, null, list);
            shops.add(((TextView) row.findViewById(R.id.textViewLocLoja)).getText().toString());
        }
        return shops;
    }

    /** The colour of a row's vehicle icon, once loaded. */
    private static int icon(ListView list, int row) {
        ImageView icon = list.getAdapter().getView(row, null, list).findViewById(R.id.imageViewVeiculo);
        // The icon loads asynchronously; until the view holds a bitmap there is no pixel to read.
        Waits.until(() -> icon.getDrawable() instanceof BitmapDrawable);
        // Only the top-left pixel is compared, enough to tell two vehicle icons apart.
        return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /** Clicks a card and waits for the list it reloads. */
    private static void click(ListView list, View card) {
        // The reload is detected by the adapter object changing; a reload that kept the same
        // adapter would never satisfy this wait.
        ListAdapter before = list.getAdapter();
        card.performClick();
        Waits.until(() -> list.getAdapter() != before);
    }

    private static void assertMarker(Marker marker, String title, double latitude, double longitude) {
        assertEquals(title, marker.getTitle());
        // A 1e-6 tolerance accepts only float rounding of the coordinates, not a different place.
        assertEquals(latitude, marker.getPosition().getLatitude(), 1e-6);
        assertEquals(longitude, marker.getPosition().getLongitude(), 1e-6);
    }
}
