/*
 * Main screen of the app, whose options menu is the entry point to every data screen.
 * onCreateOptionsMenu inflates the menu and onOptionsItemSelected maps each item id to an Intent.
 * For each entity, one item opens its list screen with no extras, and the other opens its edit
 * screen with the extra "SQL_DML" set to "SQL_INSERT" so the form starts in insert mode. Each
 * screen is launched with startActivityForResult and request code 0, and no result handling
 * happens in this class.
 */
package pt.obbetec.GoFast;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import pt.obbetec.GoFast.Activities.Favorite.FavoriteEditActivity;
import pt.obbetec.GoFast.Activities.Favorite.FavoriteListActivity;
import pt.obbetec.GoFast.Activities.OrderState.OrderStateEditActivity;
import pt.obbetec.GoFast.Activities.OrderState.OrderStateListActivity;
import pt.obbetec.GoFast.Activities.Profile.ProfileEditActivity;
import pt.obbetec.GoFast.Activities.Profile.ProfileListActivity;
import pt.obbetec.GoFast.Activities.Rating.RatingEditActivity;
import pt.obbetec.GoFast.Activities.Rating.RatingListActivity;
import pt.obbetec.GoFast.Activities.Report.ReportEditActivity;
import pt.obbetec.GoFast.Activities.Report.ReportListActivity;
import pt.obbetec.GoFast.Activities.ReportState.ReportStateEditActivity;
import pt.obbetec.GoFast.Activities.ReportState.ReportStateListActivity;
import pt.obbetec.GoFast.Activities.User.UserEditActivity;
import pt.obbetec.GoFast.Activities.User.UserListActivity;
import pt.obbetec.GoFast.Activities.UserConfig.UserConfigEditActivity;
import pt.obbetec.GoFast.Activities.UserConfig.UserConfigListActivity;
import pt.obbetec.GoFast.Activities.UserEstafetaVehicle.UserEstafetaVehicleEditActivity;
import pt.obbetec.GoFast.Activities.UserEstafetaVehicle.UserEstafetaVehicleListActivity;
import pt.obbetec.GoFast.Activities.UserNotification.UserNotificationEditActivity;
import pt.obbetec.GoFast.Activities.UserNotification.UserNotificationListActivity;
import pt.obbetec.GoFast.Activities.UserOrder.UserOrderEditActivity;
import pt.obbetec.GoFast.Activities.UserOrder.UserOrderListActivity;
import pt.obbetec.GoFast.Activities.UserRating.UserRatingEditActivity;
import pt.obbetec.GoFast.Activities.UserRating.UserRatingListActivity;
import pt.obbetec.GoFast.Activities.UserType.UserTypeEditActivity;
import pt.obbetec.GoFast.Activities.UserType.UserTypeListActivity;
import pt.obbetec.GoFast.Activities.VehicleType.VehicleTypeEditActivity;
import pt.obbetec.GoFast.Activities.VehicleType.VehicleTypeListActivity;

/**
 * Activity with no fields of its own, so all navigation state lives in the Intents it builds per
 * menu tap.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout only provides the screen body; all navigation is through the options menu.
        setContentView(R.layout.activity_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflating into the given menu before calling super lets the base class still contribute
        // its own items and decide whether the menu is shown.
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // One Intent variable is reused by every case, since each case builds and launches its own
        // Intent and then breaks.
        Intent i;
        // An item id matched by no case launches nothing and drops straight to the super call
        // below.
        switch (item.getItemId()) {
            // Home starts a fresh MainActivity on top of the current one rather than returning to
            // an existing instance, so repeated taps stack copies on the back stack.
            case R.id.inicio:
                i = new Intent(this, MainActivity.class);
                startActivityForResult(i, 0);
                break;
            // Opens the database test screen, which gets no extras just like the list screens.
            case R.id.testDBMS:
                i = new Intent(this, TestDBMSActivity.class);
                startActivityForResult(i, 0);
                break;
            // Every entity follows the same pair of cases: a list item with a bare Intent, and an
            // insert item with the SQL_DML extra.
            case R.id.listFavorite:
                i = new Intent(this, FavoriteListActivity.class);
                startActivityForResult(i, 0);
                break;
            case R.id.insertFavorite:
                i = new Intent(this, FavoriteEditActivity.class);
                // Key and value are plain string literals repeated in each insert case, so the
                // receiving edit screen must read exactly "SQL_DML" and compare against exactly
                // "SQL_INSERT".
                i.putExtra("SQL_DML", "SQL_INSERT");
                startActivityForResult(i, 0);
                break;

            // Order state screens, same list and insert pattern as above.
            case R.id.listOrderState:
                i = new Intent(this, OrderStateListActivity.class);
                startActivityForResult(i, 0);
                break;
            case R.id.insertOrderState:
                i = new Intent(this, OrderStateEditActivity.class);
                i.putExtra("SQL_DML", "SQL_INSERT");
                startActivityForResult(i, 0);
                break;

            // Profile screens; a profile links a user to a user type.
            case R.id.listProfile:
                i = new Intent(this, ProfileListActivity.class);
                startActivityForResult(i, 0);
                break;
            case R.id.insertProfile:
                i = new Intent(this, ProfileEditActivity.class);
                i.putExtra("SQL_DML", "SQL_INSERT");
                startActivityForResult(i, 0);
                break;

            case R.id.listRating:
                i = new Intent(this, RatingListActivity.class);
                startActivityForResult(i, 0);
                break;
            case R.id.insertRating:
                i = new Intent(this, RatingEditActivity.class);
                i.putExtra("SQL_DML", "SQL_INSERT");
                startActivityForResult(i, 0);
                break;

            // User screens; RegisterActivity creates users through the same web service rather
            // than through this insert screen.
            case R.id.listUser:
                i = new Intent(this, UserListActivity.class);
                startActivityForResult(i, 0);
                break;
            case R.id.insertUser:
                i = new Intent(this, UserEditActivity.class);
                i.putExtra("SQL_DML", "SQL_INSERT");
                startActivityForResult(i, 0);
                break;

            case R.id.listUserConfig:
                i = new Intent(this, UserConfigListActivity.class);
                startActivityForResult(i, 0);
                break;
            case R.id.insertUserConfig:
                i = new Intent(this, UserConfigEditActivity.class);
                i.putExtra("SQL_DML", "SQL_INSERT");
                startActivityForResult(i, 0);
                break;

            // Vehicle screens for the courier ("estafeta") role, same pattern.
            case R.id.listUserEstafetaVehicle:
                i = new Intent(this, UserEstafetaVehicleListActivity.class);
                startActivityForResult(i, 0);
                break;
            case R.id.insertUserEstafetaVehicle:
                i = new Intent(this, UserEstafetaVehicleEditActivity.class);
                i.putExtra("SQL_DML", "SQL_INSERT");
                startActivityForResult(i, 0);
                break;

            case R.id.listUserNotification:
                i = new Intent(this, UserNotificationListActivity.class);
                startActivityForResult(i, 0);
                break;
            case R.id.insertUserNotification:
                i = new Intent(this, UserNotificationEditActivity.class);
                i.putExtra("SQL_DML", "SQL_INSERT");
                startActivityForResult(i, 0);
                break;

            // Order screens, same pattern.
            case R.id.listUserOrder:
                i = new Intent(this, UserOrderListActivity.class);
                startActivityForResult(i, 0);
                break;
            case R.id.insertUserOrder:
                i = new Intent(this, UserOrderEditActivity.class);
                i.putExtra("SQL_DML", "SQL_INSERT");
                startActivityForResult(i, 0);
                break;

            case R.id.listUserRating:
                i = new Intent(this, UserRatingListActivity.class);
                startActivityForResult(i, 0);
                break;
            case R.id.insertUserRating:
                i = new Intent(this, UserRatingEditActivity.class);
                i.putExtra("SQL_DML", "SQL_INSERT");
                startActivityForResult(i, 0);
                break;

            case R.id.listUserType:
                i = new Intent(this, UserTypeListActivity.class);
                startActivityForResult(i, 0);
                break;
            case R.id.insertUserType:
                i = new Intent(this, UserTypeEditActivity.class);
                i.putExtra("SQL_DML", "SQL_INSERT");
                startActivityForResult(i, 0);
                break;

            case R.id.listVehicleType:
                i = new Intent(this, VehicleTypeListActivity.class);
                startActivityForResult(i, 0);
                break;
            case R.id.insertVehicleType:
                i = new Intent(this, VehicleTypeEditActivity.class);
                i.putExtra("SQL_DML", "SQL_INSERT");
                startActivityForResult(i, 0);
                break;

            // Report screens come after the vehicle type ones here, but only the item id decides
            // which case runs, not its place in the switch.
            case R.id.listReport:
                i = new Intent(this, ReportListActivity.class);
                startActivityForResult(i, 0);
                break;
            case R.id.insertReport:
                i = new Intent(this, ReportEditActivity.class);
                i.putExtra("SQL_DML", "SQL_INSERT");
                startActivityForResult(i, 0);
                break;

            case R.id.listReportState:
                i = new Intent(this, ReportStateListActivity.class);
                startActivityForResult(i, 0);
                break;
            // Last insert case; a new entity needs its own list and insert cases added here along
            // with matching ids in the menu resource.
            case R.id.insertReportState:
                i = new Intent(this, ReportStateEditActivity.class);
                i.putExtra("SQL_DML", "SQL_INSERT");
                startActivityForResult(i, 0);
                break;
        }
        // Super is called even after a case has launched a screen, so the value returned is
        // whatever the base class reports, not a sign that the item was handled here.
        return super.onOptionsItemSelected(item);
    }
}
