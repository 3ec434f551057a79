/*
 * Calls the app's WebService_* classes directly, without screens, against WebServiceStandIn, which
 * is started and reset before each test. The tests check the rules the service's answers follow. A
 * bare activity built in setUp is passed to each write call, and because writes complete
 * asynchronously, each test polls with Waits.until before reading back. Covered: a new user
 * logging in with its profile type, orders moving between free, accepted and history lists,
 * courier ratings derived from client ratings, delete replies and the removal of a user's rows,
 * order filters by vehicle, and reads of missing rows.
 */
package pt.obbetec.GoFast.ClassesWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import pt.obbetec.GoFast.ClassesEntidade.Favorite;
import pt.obbetec.GoFast.ClassesEntidade.OrderState;
import pt.obbetec.GoFast.ClassesEntidade.Profile;
import pt.obbetec.GoFast.ClassesEntidade.Rating;
import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesEntidade.UserOrder;
import pt.obbetec.GoFast.ClassesEntidade.UserRating;
import pt.obbetec.GoFast.ClassesEntidade.UserType;
import pt.obbetec.GoFast.Settings;
import pt.obbetec.GoFast.Waits;
import stubs.WebServiceStandIn;

/** The web service's rules as the app's WebService_* classes see them (seed: client 1, courier 2, orders 1-5). */
@RunWith(RobolectricTestRunner.class)
public class WebServiceStandInRulesTest {

    /**
     * Host activity handed to each write call.
     */
    private Activity activity;

    @Before
    public void setUp() {
        WebServiceStandIn.start();
        WebServiceStandIn.reset();
        // A fresh activity taken through setup() for each test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static List<Integer> ids(List<UserOrder> orders) {
        return orders.stream().map(UserOrder::getId).collect(Collectors.toList());
    }

    /** Starts a delete and waits for the reply that it hands on. */
    private static String reply(Consumer<Consumer<String>> delete) {
        // The callback lambda can only store the reply through a one-element array. The slot stays
        // null until the reply arrives, which is what the wait polls for.
        String[] reply = new String[1];
        delete.accept(r -> reply[0] = r);
        Waits.until(() -> reply[0] != null);
        return reply[0];
    }

    @Test
    public void addedUserComesBackAndLogsInWithItsProfileType() {
        // A new user is passed with id -1. The service gives it its id, read back from the third
        // list entry after the two seeded users.
        WebService_User.add(new User(-1, "novo", "novo@example.com", "segredo", "Novo Estafeta", 1,
                LocalDate.of(2000, 1, 2), "", 0, 0L, "foto"), activity);
        Waits.until(() -> WebService_User.getAll().size() == 3);
        User added = WebService_User.getAll().get(2);
        assertEquals("novo", added.getUsername());
        assertEquals(LocalDate.of(2000, 1, 2), added.getBornDate());

        WebService_Profile.add(new Profile(LocalDate.of(2024, 5, 6), added, new UserType(7)), activity);
        // Logging in sets Settings.UserType to the profile's type, 7 here, so the test waits for
        // both the login and that setting.
        Waits.until(() -> WebService_User.getUser("novo", "segredo") != null && "7".equals(Settings.UserType));
        assertEquals(added.getId(), WebService_User.getUser("novo", "segredo").getId());
        assertEquals(LocalDate.of(2024, 5, 6), WebService_Profile.get(added.getId(), 7).getDateCreate());
        // A wrong password gives null.
        assertNull(WebService_User.getUser("novo", "errada"));
    }

    @Test
    public void acceptedOrderLeavesTheFreeListAndFinishedGoesToHistory() {
        UserOrder order = WebService_UserOrder.get(1);
        // Giving free order 1 to courier 2 moves it into that courier's accepted list and out of
        // the free list. The client's accepted list then holds orders 1 and 4.
        order.setUserEstafeta(new User(2));
        WebService_UserOrder.update(order, activity);
        Waits.until(() -> ids(WebService_UserOrder.getAllAceites("2")).contains(1));
        assertFalse(ids(WebService_UserOrder.getAllWithoutUser()).contains(1));
        assertEquals(List.of(1, 4), ids(WebService_UserOrder.getAllAceitesCliente("1")));

        // With state 5 the order leaves the courier's accepted list and appears in both histories.
        // The courier's history then holds orders 1 and 5.
        order.setOrderState(new OrderState(5));
        WebService_UserOrder.update(order, activity);
        Waits.until(() -> ids(WebService_UserOrder.getAllHistorico(1, "EncomendaHistoricoCliente")).contains(1));
        assertEquals(List.of(4), ids(WebService_UserOrder.getAllAceites("2")));
        assertEquals(List.of(1, 5), ids(WebService_UserOrder.getAllHistorico(2, "EncomendaHistoricoEstafeta")));
        // Reading courier 2 refreshes Settings.UserEntregues, which the test expects to read "2".
        WebService_User.get(2);
        assertEquals("2", Settings.UserEntregues);
    }

    @Test
    public void ratingsMakeTheCourierRating() {
        // The seeded courier starts at 0.
        assertEquals(0, WebService_User.get(2).getRating(), 0);
        WebService_UserRating.add(new UserRating(new User(1), new User(2), new Rating(6), LocalDate.now()), activity);
        // With a single rating, the courier's value is that rating's score over 20, which the test
        // expects to be 3.
        Waits.until(() -> WebService_User.get(2).getRating() == 3);

        // The update finds the row by its old key (ClienteIDTemp, EstafetaIDTemp).
        Settings.UserRatingTemp = WebService_UserRating.get(1, 2);
        // Replacing client 1's rating still leaves one rating, so the courier's value follows the
        // new one to 5.
        WebService_UserRating.update(new UserRating(new User(1), new User(2), new Rating(8), LocalDate.now()), activity);
        Waits.until(() -> WebService_User.get(2).getRating() == 5);

        // A second client's 1 star: (100 + 20) / 2 ratings / 20.
        WebService_UserRating.add(new UserRating(new User(3), new User(2), new Rating(4), LocalDate.now()), activity);
        Waits.until(() -> WebService_User.get(2).getRating() == 3);
    }

    @Test
    public void deletesAnswerDbmsOkAndAUserGoesWithItsRows() {
        // Deleting order 3 twice: the first reply starts with DBMS OK, and the second, with the
        // row already gone, starts with DBMS ERRO.
        assertTrue(reply(r -> WebService_UserOrder.delete(3, activity, r)).startsWith("DBMS OK"));
        assertTrue(reply(r -> WebService_UserOrder.delete(3, activity, r)).startsWith("DBMS ERRO"));

        // Deleting client 1 takes its rows with it. A read of that user returns an empty user with
        // id -1, no order is left, and the user's config reads null.
        assertTrue(reply(r -> WebService_User.delete(1, activity, r)).startsWith("DBMS OK"));
        assertEquals(-1, WebService_User.get(1).getId());
        assertTrue(WebService_UserOrder.getAll().isEmpty());
        assertNull(WebService_UserConfig.get(1));
    }

    @Test
    public void orderListsByVehicleAndAll() {
        assertEquals(List.of(1, 2, 3, 4, 5), ids(WebService_UserOrder.getAll()));
        // Orders 1 to 3 have no courier, and each vehicle filter returns exactly one of them.
        assertEquals(List.of(1, 2, 3), ids(WebService_UserOrder.getAllWithoutUser()));
        assertEquals(List.of(1), ids(WebService_UserOrder.getAllFiltro("CARRO")));
        assertEquals(List.of(2), ids(WebService_UserOrder.getAllFiltro("MOTA")));
        assertEquals(List.of(3), ids(WebService_UserOrder.getAllFiltro("BICICLETA")));
    }

    @Test
    public void readsOfMissingRowsAreEmptyAndDatesReadBack() {
        // A missing user reads as an empty user with id -1, while a missing rating or config reads
        // as null.
        assertEquals(-1, WebService_User.get(99).getId());
        assertNull(WebService_UserRating.get(1, 2));
        assertNull(WebService_UserConfig.get(2));
        // The seeded config belongs to user 1.
        assertEquals("Claro", WebService_UserConfig.get(1).getValue());

        assertEquals(LocalDate.of(2024, 2, 1), WebService_Favorite.get(1, 2).getDateAdded());
        // As with ratings, the update finds the favorite by the old row held in
        // Settings.FavoriteTemp. The new date is then polled for until it reads back.
        Settings.FavoriteTemp = WebService_Favorite.get(1, 2);
        WebService_Favorite.update(new Favorite(LocalDate.of(2024, 5, 6), new User(1), new User(2)), activity);
        Waits.until(() -> LocalDate.of(2024, 5, 6).equals(WebService_Favorite.get(1, 2).getDateAdded()));
    }
}
