/*
 * Drives the client dashboard under Robolectric with the seeded client logged in. Each test resets
 * the data, sets the logged-in user and theme in `Settings`, builds `DashboardCliente`, then moves
 * through the drawer menu and reads the nav host's primary fragment as the current screen. The
 * tests follow the courier's marker as Firebase location values change, check markers and camera
 * on each map, rate and report the courier from the follow screen and the history details, reload
 * lists across recreation, and save account edits. Helpers wait through `Waits` for lists, dialogs
 * and maps, and results are checked by reading the web service back.
 */
package pt.obbetec.GoFast.Activities.DashboardCliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.function.Consumer;

import pt.obbetec.GoFast.ClassesEntidade.Report;
import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesEntidade.UserOrder;
import pt.obbetec.GoFast.ClassesEntidade.UserRating;
import pt.obbetec.GoFast.ClassesWebService.WebService_Report;
import pt.obbetec.GoFast.ClassesWebService.WebService_User;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserOrder;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserRating;
import pt.obbetec.GoFast.DashboardCliente;
import pt.obbetec.GoFast.LoginSteps;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Settings;
import pt.obbetec.GoFast.Waits;

/** The seeded client (id 1) follows, rates and reports the seeded courier (id 2) and edits the account. */
@RunWith(RobolectricTestRunner.class)
public class ClienteScreensTest {

    /**
     * Where the shop and home markers are expected. `LatLng` equality compares the doubles
     * exactly, so these must equal what the screens place, not merely lie near it.
     */
    private static final LatLng BOM_SUCESSO = new LatLng(41.15590, -8.62900);
    private static final LatLng CEDOFEITA = new LatLng(41.15205, -8.61851);
    private static final LatLng ESTACIO = new LatLng(41.14550, -8.60900);

    /**
     * Rebuilt for each test. A recreation replaces it with the new instance, so the helpers always
     * read the live screen.
     */
    private DashboardCliente dashboard;

    @Before
    public void logIn() {
        LoginSteps.freshData();
        // As LoginActivity leaves it for a client (WebService_User.getUser also sets UserType "5").
        Settings.UserLogin = WebService_User.getUser("cliente", "cliente");
        Settings.UserDarkTheme = false;
        // `setup` takes the activity through create, start, resume and visible, so the start
        // screen, current orders, begins loading its list.
        dashboard = Robolectric.buildActivity(DashboardCliente.class).setup().get();
    }

    @Test
    public void currentOrdersListTheTakenOrderAndFollowItOnTheMap() throws Exception {
        // The courier's picture is a real local file, so the follow screen can load it for his
        // marker.
        File picture = picture();
        User estafeta = WebService_User.get(2);
        estafeta.setProfielPicture(Uri.fromFile(picture).toString());
        WebService_User.update(estafeta, dashboard);
        // Waits until the server holds the new URI, so the follow screen cannot read the old
        // picture.
        Waits.until(() -> Uri.fromFile(picture).toString().equals(WebService_User.get(2).getProfielPicture()));

        Fragment seguir = openFollowScreen();
        GoogleMap map = mapOf(((SupportMapFragment) seguir.getChildFragmentManager().findFragmentById(R.id.map2))::getMapAsync);
        // Three markers, shop, home and courier, added in that order; the indexes below rely on
        // it.
        Waits.until(() -> map.getMarkers().size() == 3);
        List<Marker> markers = map.getMarkers();
        assertMarker(markers.get(0), "Loja", BOM_SUCESSO);
        assertMarker(markers.get(1), "Casa", CEDOFEITA);
        Marker courier = markers.get(2);
        assertEquals("Estafeta", courier.getTitle());
        // With a known home address the camera centres on the home, not the shop.
        assertEquals(CEDOFEITA, map.getCameraTarget());
        // The courier's picture, in its bubble, becomes the marker's icon.
        Waits.until(() -> courier.getIcon() != null);
        // 80 pixels wide: the size the picture is turned into for the marker, apart from the
        // header's 96.
        assertEquals(80, courier.getIcon().getBitmap().getWidth());

        // The courier's location sits under his user id "2", with latitude and longitude as
        // separate children.
        DatabaseReference location = FirebaseDatabase.getInstance().getReference("2").child("Location");
        location.child("latitude").setValue(41.1600);
        location.child("longitude").setValue(-8.6000);
        Waits.until(() -> new LatLng(41.1600, -8.6000).equals(courier.getPosition()));
        location.child("latitude").setValue(41.1620);
        // The second update changes only latitude, so the marker moves to (41.1620, -8.6000),
        // keeping the longitude from before.
        Waits.until(() -> new LatLng(41.1620, -8.6000).equals(courier.getPosition()));
    }

    @Test
    public void leavingTheFollowScreenEarlyOrLateLeavesNothingBehindThatStillRuns() {
        // Left at once, before the courier has arrived.
        onlyRow(current()).findViewById(R.id.buttonModal).performClick();
        // Commits the navigation at once, so the back press comes before the courier and markers
        // have loaded.
        host().getChildFragmentManager().executePendingTransactions();
        assertTrue(current() instanceof EncomendaSeguirFragment);
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        Waits.until(() -> current() instanceof EncomendasFragment);

        // Left once it follows the courier: his later moves reach no screen.
        Fragment seguir = openFollowScreen();
        // Index 2 is the courier marker, as in the first test.
        Marker courier = mapOf(((SupportMapFragment) seguir.getChildFragmentManager().findFragmentById(R.id.map2))::getMapAsync)
                .getMarkers().get(2);
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        Waits.until(() -> current() instanceof EncomendasFragment);
        LatLng left = courier.getPosition();
        DatabaseReference location = FirebaseDatabase.getInstance().getReference("2").child("Location");
        location.child("latitude").setValue(41.1700);
        location.child("longitude").setValue(-8.5900);
        // Runs every posted main-looper task, so a listener still attached would have moved the
        // marker by now.
        shadowOf(Looper.getMainLooper()).idle();
        // The marker stays where it was left, so the location listener went with the screen.
        assertEquals(left, courier.getPosition());
    }

    @Test
    public void anAddressTheGeocoderDoesNotKnowGetsNoMarkerAndTheMapsStillOpen() {
        // Both orders the two maps below show get an address the geocoder cannot resolve. Each
        // wait makes sure the update reached the server before any map is opened.
        for (int id : new int[] {4, 5}) {
            UserOrder order = WebService_UserOrder.get(id);
            order.setLocCasa("Rua Que Não Existe 1, Porto");
            WebService_UserOrder.update(order, dashboard);
            Waits.until(() -> "Rua Que Não Existe 1, Porto".equals(WebService_UserOrder.get(id).getLocCasa()));
        }

        // The finished order's details: the shop alone.
        Fragment historico = navigate(R.id.nav_historicoencomenda_cliente, EncomendasHistoricoClienteFragment.class);
        onlyRow(historico).findViewById(R.id.buttonModal).performClick();
        Dialog details = shown(R.id.mapView);
        GoogleMap detailsMap = mapOf(((MapView) details.findViewById(R.id.mapView))::getMapAsync);
        // Just one marker, the shop; the unresolved home is left out instead of failing the map.
        Waits.until(() -> detailsMap.getMarkers().size() == 1);
        assertMarker(detailsMap.getMarkers().get(0), "Loja", ESTACIO);
        assertEquals(ESTACIO, detailsMap.getCameraTarget());
        details.findViewById(R.id.orderdetails_fechar).performClick();

        // The followed order: the shop, where the camera centres, and the courier.
        Fragment encomendas = navigate(R.id.nav_encomendas_cliente, EncomendasFragment.class);
        onlyRow(encomendas).findViewById(R.id.buttonModal).performClick();
        Waits.until(() -> current() instanceof EncomendaSeguirFragment);
        GoogleMap map = mapOf(((SupportMapFragment) current().getChildFragmentManager().findFragmentById(R.id.map2))::getMapAsync);
        Waits.until(() -> map.getMarkers().size() == 2);
        assertMarker(map.getMarkers().get(0), "Loja", BOM_SUCESSO);
        assertEquals("Estafeta", map.getMarkers().get(1).getTitle());
        // With no home marker the camera centres on the shop, unlike the first test, where it
        // centres on the home.
        assertEquals(BOM_SUCESSO, map.getCameraTarget());
    }

    @Test
    public void aRotationWhileAListLoadsShowsItOnTheNewScreen() {
        // `setup` starts the list load, and `recreate` follows before any wait, so the reply
        // arrives after the first instance is gone.
        ActivityController<DashboardCliente> controller = Robolectric.buildActivity(DashboardCliente.class).setup();
        // Current orders (the start screen) are still on their way.
        dashboard = controller.recreate().get();
        assertEquals("Mercado Bom Sucesso, Praça do Bom Sucesso 74, 4150-146 Porto, Portugal",
                ((TextView) onlyRow(current()).findViewById(R.id.textViewLocLoja)).getText().toString());

        // The history too.
        Waits.loaded();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_historicoencomenda_cliente, 0);
        host().getChildFragmentManager().executePendingTransactions();
        // The history is recreated while its list loads, and the new screen must still show its
        // row.
        dashboard = controller.recreate().get();
        assertTrue(current() instanceof EncomendasHistoricoClienteFragment);
        assertEquals("Farmácia Estácio, Rua de Sá da Bandeira 11, 4000-437 Porto, Portugal",
                ((TextView) onlyRow(current()).findViewById(R.id.textViewLocLoja)).getText().toString());
    }

    @Test
    public void followScreenRatesThreeThenFiveAndTheCourierRatingFollows() {
        View seguir = openFollowScreen().getView();

        rate(seguir.findViewById(R.id.buttonAvaliarEstafeta), 3);
        // The tests pair 3, 4 and 5 stars with rating ids 6, 7 and 8, so waiting for the id proves
        // the server stored the rating.
        Waits.until(() -> ratingId() == 6);
        assertEquals(3.0, WebService_User.get(2).getRating(), 0.001);

        rate(seguir.findViewById(R.id.buttonAvaliarEstafeta), 5);
        Waits.until(() -> ratingId() == 8);
        // The second rating replaces the first: the courier's rating is 5.0, not the average 4.0,
        // and one UserRating row remains.
        assertEquals(5.0, WebService_User.get(2).getRating(), 0.001);
        assertEquals(1, WebService_UserRating.getAll().size());
    }

    @Test
    public void followScreenReportsTheCourierWithStateThree() {
        View seguir = openFollowScreen().getView();
        seguir.findViewById(R.id.buttonReport).performClick();
        Dialog dialog = shown(R.id.report_reason);
        ((EditText) dialog.findViewById(R.id.report_reason)).setText("Chegou muito atrasado");
        dialog.findViewById(R.id.report_enviar).performClick();

        // Sending closes the dialog at once, before the server has stored the report.
        assertFalse(dialog.isShowing());
        Waits.until(() -> WebService_Report.getAll().size() == 1);
        Report report = WebService_Report.getAll().get(0);
        // A report from the follow screen is stored with state 3 and ties client 1 to courier 2.
        assertEquals(3, report.getReportState().getId());
        assertEquals("Chegou muito atrasado", report.getReason());
        assertEquals(1, report.getUserClient().getId());
        assertEquals(2, report.getUserEstafeta().getId());
    }

    @Test
    public void anEmptyReasonOrNoStarIsRefused() {
        View seguir = openFollowScreen().getView();
        seguir.findViewById(R.id.buttonReport).performClick();
        Dialog report = shown(R.id.report_reason);
        // An empty reason keeps the dialog open. It is then closed, so `shown` finds the rating
        // dialog next and not this one.
        report.findViewById(R.id.report_enviar).performClick();
        assertTrue(report.isShowing());
        report.findViewById(R.id.report_fechar).performClick();

        seguir.findViewById(R.id.buttonAvaliarEstafeta).performClick();
        Dialog rating = shown(R.id.rating);
        // With no star set, the rating dialog stays open too.
        rating.findViewById(R.id.rating_avaliar).performClick();
        assertTrue(rating.isShowing());

        assertEquals(0, WebService_Report.getAll().size());
        assertNull(WebService_UserRating.get(1, 2));
    }

    @Test
    public void historyShowsTheFinishedOrderAndItsDetailsDialog() {
        Fragment historico = navigate(R.id.nav_historicoencomenda_cliente, EncomendasHistoricoClienteFragment.class);
        View row = onlyRow(historico);
        assertEquals("Farmácia Estácio, Rua de Sá da Bandeira 11, 4000-437 Porto, Portugal",
                ((TextView) row.findViewById(R.id.textViewLocLoja)).getText().toString());

        row.findViewById(R.id.buttonModal).performClick();
        Dialog details = shown(R.id.mapView);
        GoogleMap map = mapOf(((MapView) details.findViewById(R.id.mapView))::getMapAsync);
        // Two markers, home then shop, the reverse of the follow screen's order.
        Waits.until(() -> map.getMarkers().size() == 2);
        assertMarker(map.getMarkers().get(0), "Casa", CEDOFEITA);
        assertMarker(map.getMarkers().get(1), "Loja", ESTACIO);
        // Here the camera centres on the shop even though the home marker is present.
        assertEquals(ESTACIO, map.getCameraTarget());
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
    }

    @Test
    public void historyDetailsDialogRatesAndReportsTheCourier() {
        Fragment historico = navigate(R.id.nav_historicoencomenda_cliente, EncomendasHistoricoClienteFragment.class);
        onlyRow(historico).findViewById(R.id.buttonModal).performClick();
        Dialog details = shown(R.id.mapView);
        GoogleMap map = mapOf(((MapView) details.findViewById(R.id.mapView))::getMapAsync);
        Waits.until(() -> map.getMarkers().size() == 2);

        // 4 stars, hence rating id 7.
        rate(details.findViewById(R.id.orderdetails_avaliar), 4);
        Waits.until(() -> ratingId() == 7);
        assertEquals(4.0, WebService_User.get(2).getRating(), 0.001);

        details.findViewById(R.id.orderdetails_report).performClick();
        // The report dialog opens over the details dialog; `shown` waits for the one holding the
        // reason field.
        Dialog report = shown(R.id.report_reason);
        ((EditText) report.findViewById(R.id.report_reason)).setText("Embalagem aberta");
        report.findViewById(R.id.report_enviar).performClick();
        Waits.until(() -> WebService_Report.getAll().size() == 1);
        assertEquals(3, WebService_Report.getAll().get(0).getReportState().getId());
        assertEquals("Embalagem aberta", WebService_Report.getAll().get(0).getReason());
    }

    @Test
    public void historyDetailsReportAndRateRightAwayActOnTheOrderShown() {
        // Reported before the order's details have arrived.
        Fragment historico = navigate(R.id.nav_historicoencomenda_cliente, EncomendasHistoricoClienteFragment.class);
        onlyRow(historico).findViewById(R.id.buttonModal).performClick();
        // The dialog is taken at once, with no `shown` wait, so its buttons must already act on
        // the order tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.orderdetails_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.report_reason)).setText("Embalagem aberta");
        report.findViewById(R.id.report_enviar).performClick();
        Waits.until(() -> WebService_Report.getAll().size() == 1);
        // The report still names courier 2, the courier of that order.
        assertEquals(2, WebService_Report.getAll().get(0).getUserEstafeta().getId());

        // Rated likewise, on the history opened anew.
        navigate(R.id.nav_encomendas_cliente, EncomendasFragment.class);
        historico = navigate(R.id.nav_historicoencomenda_cliente, EncomendasHistoricoClienteFragment.class);
        onlyRow(historico).findViewById(R.id.buttonModal).performClick();
        rate(ShadowDialog.getLatestDialog().findViewById(R.id.orderdetails_avaliar), 4);
        Waits.until(() -> ratingId() == 7);
    }

    @Test
    public void accountEditAndPickedPictureAreSavedAndShown() throws Exception {
        View conta = navigate(R.id.nav_account_cliente, AccountClienteFragment.class).getView();
        EditText name = conta.findViewById(R.id.nameEdit);
        // Waits for the user's data to fill the form, so the load cannot overwrite the edits made
        // next.
        Waits.until(() -> "Ana Sousa".equals(name.getText().toString()));
        assertEquals("4050-174", ((EditText) conta.findViewById(R.id.zipcodeEdit)).getText().toString());

        name.setText("Ana Sousa Lima");
        ((EditText) conta.findViewById(R.id.moradaEdit)).setText("Rua do Almada 10, 4050-032 Porto, Portugal");
        conta.findViewById(R.id.profile_image).performClick();
        // The picture button asks for content with a result. The result is fed back below as if a
        // file had been picked.
        Intent pick = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(dashboard).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        conta.findViewById(R.id.buttonAction).performClick();
        // The saved picture URL carries the new name, percent-encoded, in both folder and file
        // name, so the wait also proves the upload used the edited name.
        Waits.until(() -> WebService_User.get(1).getProfielPicture().contains("/Users/Ana%20Sousa%20Lima/Ana%20Sousa%20LimaImgP."));
        User saved = WebService_User.get(1);
        assertEquals("Ana Sousa Lima", saved.getName());
        assertEquals("Rua do Almada 10, 4050-032 Porto, Portugal", saved.getAddress());
        // A field left alone, the email, keeps its value.
        assertEquals("ana.sousa@example.com", saved.getEmail());
        // The stored URL points to a file that exists on disk.
        assertTrue(new File(Uri.parse(saved.getProfielPicture()).getPath()).isFile());
        View header = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Ana Sousa Lima", ((TextView) header.findViewById(R.id.textViewDashboardNameCliente)).getText().toString());
        ImageView headerPicture = header.findViewById(R.id.imageViewDashboardUserCliente);
        Waits.until(() -> headerPicture.getDrawable() instanceof BitmapDrawable);
        // The header shows the new picture at 96 pixels wide.
        assertEquals(96, ((BitmapDrawable) headerPicture.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aPictureThatCannotBeUploadedLeavesTheOldOneSavesTheOtherEditsAndSaysSo() {
        String before = WebService_User.get(1).getProfielPicture();
        View conta = navigate(R.id.nav_account_cliente, AccountClienteFragment.class).getView();
        EditText name = conta.findViewById(R.id.nameEdit);
        Waits.until(() -> "Ana Sousa".equals(name.getText().toString()));
        name.setText("Ana Sousa Lima");
        // A picture no longer on the device by the time it is saved.
        conta.findViewById(R.id.profile_image).performClick();
        Intent pick = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        shadowOf(dashboard).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(dashboard.getCacheDir(), "apagada.png"))));
        conta.findViewById(R.id.buttonAction).performClick();

        Waits.until(() -> "Ana Sousa Lima".equals(WebService_User.get(1).getName()));
        // The old picture stays while the new name is saved anyway, and the toast tells the user
        // the image failed.
        assertEquals(before, WebService_User.get(1).getProfielPicture());
        assertTrue(ShadowToast.showedToast("Erro ao guardar a imagem!"));
    }

    @Test
    public void accountRefusesABadZipCode() {
        View conta = navigate(R.id.nav_account_cliente, AccountClienteFragment.class).getView();
        EditText name = conta.findViewById(R.id.nameEdit);
        Waits.until(() -> "Ana Sousa".equals(name.getText().toString()));
        name.setText("Outro Nome");
        ((EditText) conta.findViewById(R.id.zipcodeEdit)).setText("4050174");
        conta.findViewById(R.id.buttonAction).performClick();

        assertEquals("Preencha o Código Postal Corretamente do User.", ShadowToast.getTextOfLatestToast());
        // The server still has the old name, so nothing was sent.
        assertEquals("Ana Sousa", WebService_User.get(1).getName());
    }

    /** Current orders (the start screen) list the order the courier took; its icon opens the follow screen. */
    private Fragment openFollowScreen() {
        // The start screen must hold exactly the one taken order; its shop and home addresses
        // identify it.
        View row = onlyRow(current());
        assertEquals("Mercado Bom Sucesso, Praça do Bom Sucesso 74, 4150-146 Porto, Portugal",
                ((TextView) row.findViewById(R.id.textViewLocLoja)).getText().toString());
        assertEquals("Rua de Cedofeita 200, 4050-174 Porto, Portugal",
                ((TextView) row.findViewById(R.id.textViewLocCliente)).getText().toString());
        row.findViewById(R.id.buttonModal).performClick();
        Waits.until(() -> current() instanceof EncomendaSeguirFragment);
        // The buttons are wired once the courier has loaded and the markers are on the map.
        SupportMapFragment mapFragment = (SupportMapFragment) current().getChildFragmentManager().findFragmentById(R.id.map2);
        GoogleMap map = mapOf(mapFragment::getMapAsync);
        // Three markers mean shop, home and courier are all placed.
        Waits.until(() -> map.getMarkers().size() == 3);
        return current();
    }

    private Fragment navigate(int destination, Class<? extends Fragment> screen) {
        // Lets pending loads finish before switching screens.
        Waits.loaded();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(destination, 0);
        // The menu action does not switch screens at once, so this waits until the nav host's
        // primary fragment is the wanted class.
        Waits.until(() -> screen.isInstance(current()));
        return current();
    }

    private Fragment current() {
        // The nav host's child manager marks the shown destination as its primary navigation
        // fragment.
        return host().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private Fragment host() {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_dashboard_cliente);
    }

    private static View onlyRow(Fragment list) {
        ListView listView = list.getView().findViewById(R.id.listViewUserOrder);
        Waits.until(() -> listView.getAdapter() != null);
        // Exactly one row: the seed gives the client one order in each list.
        assertEquals(1, listView.getAdapter().getCount());
        // Lays out the list's rows as child views, so `getChildAt(0)` returns the row with its
        // buttons.
        shadowOf(listView).populateItems();
        return listView.getChildAt(0);
    }

    /** Opens the rating dialog with the rate button and sends that many stars. */
    private static void rate(View button, int stars) {
        button.performClick();
        Dialog dialog = shown(R.id.rating);
        ((RatingBar) dialog.findViewById(R.id.rating)).setRating(stars);
        dialog.findViewById(R.id.rating_avaliar).performClick();
        assertFalse(dialog.isShowing());
    }

    private static int ratingId() {
        UserRating rating = WebService_UserRating.get(1, 2);
        // -1 while no rating exists, so a wait on an id keeps waiting until the server stores one.
        return rating == null ? -1 : rating.getRating().getId();
    }

    /** The dialog on top once it shows the given view. */
    private static Dialog shown(int id) {
        // Waits for a dialog that is both showing and holds this view, so an earlier dialog still
        // on top is not returned.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static GoogleMap mapOf(Consumer<OnMapReadyCallback> getMapAsync) {
        // A one-element holder, so the callback lambda can store the map.
        GoogleMap[] map = new GoogleMap[1];
        getMapAsync.accept(googleMap -> map[0] = googleMap);
        // `getMapAsync` answers through the callback, possibly later, so the map is waited for.
        Waits.until(() -> map[0] != null);
        return map[0];
    }

    private static void assertMarker(Marker marker, String title, LatLng position) {
        assertEquals(title, marker.getTitle());
        assertEquals(position, marker.getPosition());
        // Every marker must carry an icon.
        assertTrue(marker.getIcon() != null);
    }

    /** A picture on the device: the app's own logo. */
    private File picture() throws Exception {
        File file = new File(dashboard.getCacheDir(), "picked.png");
        // The logo is copied from a path relative to the working directory; `REPLACE_EXISTING`
        // lets repeated calls within a test succeed.
        Files.copy(Paths.get("src/main/res/drawable/logo.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }
}
