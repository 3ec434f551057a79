/*
 * Holds the app's constants and shared state: a base address from which each endpoint URL is built
 * by concatenation, paired KEY_/TAG_ field-name strings for each entity, and public static fields
 * for the logged-in user, current order, location, theme flag and one scratch object per entity.
 * It also offers dialogBox, which shows an error alert the user must close with its button.
 * Callers read and write the statics by class name, so a value stored by one class is seen by all
 * others, and it lasts only as long as the app process.
 */
package pt.obbetec.GoFast;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;

import androidx.appcompat.app.AlertDialog;

import pt.obbetec.GoFast.ClassesEntidade.Favorite;
import pt.obbetec.GoFast.ClassesEntidade.Profile;
import pt.obbetec.GoFast.ClassesEntidade.Report;
import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesEntidade.UserConfig;
import pt.obbetec.GoFast.ClassesEntidade.UserEstafetaVehicle;
import pt.obbetec.GoFast.ClassesEntidade.UserNotification;
import pt.obbetec.GoFast.ClassesEntidade.UserOrder;
import pt.obbetec.GoFast.ClassesEntidade.UserRating;

/**
 * Has only static members, so it is used by name and no instance is needed.
 */
public class Settings {

    /**
     * Each URL constant below is this value plus a relative path with no separator added, so the
     * trailing slash must stay. These concatenations are constant expressions, so the compiler
     * folds them into final strings and inlines them into every class that reads them. After
     * changing this value, recompile all callers or they keep the old address.
     */
    public static final String HOST_PHP_LOCATION = "https://api.example/PAP/APIs/";

    /**
     * Builds and shows an alert titled "Error Alert" with the given message and a single "Fechar"
     * button. The Context must be able to host a window, such as an Activity, and AppCompat's
     * AlertDialog needs an AppCompat theme on it. Call it from the main thread, since it creates
     * and shows a view. show() returns at once, so code after the call runs while the dialog is
     * still on screen, and no handle is returned to close it later.
     */
    public static void dialogBox(String message, Context Contexto) {

        AlertDialog.Builder builder = new AlertDialog.Builder(Contexto);
        // The back button and taps outside the dialog no longer dismiss it, so the button is the
        // only way to close it.
        builder.setCancelable(false);
        builder.setTitle("Error Alert");
        builder.setMessage(message);
        // The body is empty because AlertDialog dismisses itself after a button's onClick returns,
        // so pressing the button just closes the dialog and does nothing else.
        builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Starts as a User built with -1 rather than null, so readers get an object from the first
     * access. Like each non-final static here, it is shared process-wide and goes back to this
     * initial value when Android recreates the process.
     */
    public static User UserLogin = new User(-1);
    /**
     * Null until assigned, so each reader must check for null before use.
     */
    public static UserOrder UserEncomendaAtual = null;
    /**
     * Null until a location is stored. Location objects are mutable, so any change made through
     * this reference is seen by every holder of it.
     */
    public static Location UserLocation = null;
    /**
     * Defaults to false. As a plain static it is not persisted and is false again in a new
     * process.
     */
    public static boolean UserDarkTheme = false;
    /**
     * This field and UserType start as empty strings rather than null, so string methods can be
     * called on them before any value is set.
     */
    public static String UserEntregues = "";
    public static String UserType = "";

    //Menus Escolas Gerais
    public static final String URL_EscolaLan = HOST_PHP_LOCATION + "dbEscolaLan.php";
    /**
     * Like URL_EscolaLan above, these point to scripts at the root of the base address rather than
     * to an entity folder.
     */
    public static final String URL_EscolaWan = HOST_PHP_LOCATION + "dbEscolaWan.php";
    public static final String URL_Iberweb = HOST_PHP_LOCATION + "dbIberweb.php";

    //INFO GERAL
    public static final String SQLDML = "SQL_DML";
    /**
     * Holds the same text as KEY_User_ID and the other "ID" constants, but it is a separate
     * constant, so editing one leaves the rest unchanged.
     */
    public static final String REGISTO_ID = "ID";
    public static final String REGISTO_ID2 = "ID2";
    /**
     * Unlike the per-entity names below, this single string is shared by all entities, so changing
     * it affects every reader at once.
     */
    public static final String TAG_JSON_ARRAY="result";

    //ClasseUser
    public static final String KEY_User_ID = "ID";
    /**
     * Each KEY_/TAG_ pair holds identical text, but the two are separate constants, so editing one
     * does not update its twin.
     */
    public static final String TAG_User_ID = "ID";

    public static final String KEY_User_USERNAME = "Username";
    public static final String TAG_User_USERNAME = "Username";

    public static final String KEY_User_PASSWORD = "Password";
    public static final String TAG_User_PASSWORD = "Password";

    public static final String KEY_User_EMAIL = "Email";
    public static final String TAG_User_EMAIL = "Email";

    public static final String KEY_User_NAME = "Name";
    public static final String TAG_User_NAME = "Name";

    public static final String KEY_User_NIF = "Nif";
    public static final String TAG_User_NIF = "Nif";

    public static final String KEY_User_RATING = "Rating";
    public static final String TAG_User_RATING = "Rating";

    public static final String KEY_User_BORNDATE = "BornDate";
    public static final String TAG_User_BORNDATE = "BornDate";

    public static final String KEY_User_GENDER = "Gender";
    public static final String TAG_User_GENDER = "Gender";

    public static final String KEY_User_ADDRESS = "Address";
    public static final String TAG_User_ADDRESS = "Address";

    public static final String KEY_User_ZIPCODE = "ZipCode";
    public static final String TAG_User_ZIPCODE = "ZipCode";

    public static final String KEY_User_PROFILEPICTURE = "ProfielPicture";
    /**
     * The text is exactly "ProfielPicture". Field names are matched character for character, so
     * this spelling must agree with whatever it is compared against.
     */
    public static final String TAG_User_PROFILEPICTURE = "ProfielPicture";


    //ClasseUserType
    public static final String KEY_UserType_ID = "ID";
    /**
     * Several entities use the same texts "ID" and "Descri". Their constants differ only in name,
     * so another entity's constant still yields the same string.
     */
    public static final String TAG_UserType_ID = "ID";

    public static final String KEY_UserType_DESCRI = "Descri";
    public static final String TAG_UserType_DESCRI = "Descri";

    //ClasseUserConfig
    public static final String KEY_UserConfig_ID = "ID";
    public static final String TAG_UserConfig_ID = "ID";

    public static final String KEY_UserConfig_USERID = "UserID";
    public static final String TAG_UserConfig_USERID = "UserID";

    public static final String KEY_UserConfig_DESCRI = "Descri";
    public static final String TAG_UserConfig_DESCRI = "Descri";

    public static final String KEY_UserConfig_VALUE = "Value";
    public static final String TAG_UserConfig_VALUE = "Value";
    /**
     * Scratch slot for one UserConfig, null until assigned. Each ...Temp field below follows this
     * pattern and holds one object at a time, so a second assignment replaces the first for every
     * reader.
     */
    public static UserConfig UserConfigTemp;


    //ClasseUserRating
    public static final String KEY_UserRating_USERESTAFETA = "EstafetaID";
    /**
     * Keys ending in Temp have no matching TAG_ constant. They carry the plain text plus a Temp
     * suffix, e.g. "EstafetaID" becomes "EstafetaIDTemp".
     */
    public static final String KEY_UserRating_USERESTAFETATemp = "EstafetaIDTemp";
    public static final String TAG_UserRating_USERESTAFETA = "EstafetaID";

    public static final String KEY_UserRating_USERCLIENT = "ClienteID";
    public static final String KEY_UserRating_USERCLIENTTemp = "ClienteIDTemp";
    public static final String TAG_UserRating_USERCLIENT = "ClienteID";

    /**
     * The text is "RatingID", not "Rating" as in KEY_User_RATING, so these two rating fields are
     * named differently.
     */
    public static final String KEY_UserRating_RATING = "RatingID";
    public static final String TAG_UserRating_RATING = "RatingID";

    public static final String KEY_UserRating_RATINGDATE = "RatingDate";
    public static final String TAG_UserRating_RATINGDATE = "RatingDate";
    public static UserRating UserRatingTemp;


    //ClasseVehicleType
    public static final String KEY_VehicleType_ID = "ID";
    public static final String TAG_VehicleType_ID = "ID";

    public static final String KEY_VehicleType_DESCRI = "Descri";
    public static final String TAG_VehicleType_DESCRI = "Descri";

    //ClasseUserEstafetaVehicle
    public static final String KEY_UserEstafetaVehicle_ID = "ID";
    public static final String TAG_UserEstafetaVehicle_ID = "ID";

    /**
     * The text is "VeiculoID", which does not follow the constant's VEHICLETYPEID name, so match
     * on the string, not the identifier.
     */
    public static final String KEY_UserEstafetaVehicle_VEHICLETYPEID = "VeiculoID";
    public static final String TAG_UserEstafetaVehicle_VEHICLETYPEID = "VeiculoID";

    public static final String KEY_UserEstafetaVehicle_MATRICULA = "Matricula";
    public static final String TAG_UserEstafetaVehicle_MATRICULA = "Matricula";

    public static final String KEY_UserEstafetaVehicle_DATA = "Data";
    public static final String TAG_UserEstafetaVehicle_DATA = "Data";

    public static final String KEY_UserEstafetaVehicle_USERESTAFETAID = "UserEstafetaID";
    public static final String TAG_UserEstafetaVehicle_USERESTAFETAID= "UserEstafetaID";
    public static UserEstafetaVehicle UserEstafetaVehicleTemp;

    //ClasseReportState
    public static final String KEY_ReportState_ID = "ID";
    public static final String TAG_ReportState_ID = "ID";

    public static final String KEY_ReportState_DESCRI = "Descri";
    public static final String TAG_ReportState_DESCRI = "Descri";

    //ClasseReport
    public static final String KEY_Report_ID = "ID";
    public static final String TAG_Report_ID = "ID";

    /**
     * Report, Favorite and UserRating name the two users "EstafetaID" and "ClienteID", while
     * UserOrder below uses "UserEstafetaID" and "UserClientID". The constants cannot be swapped
     * across those entities.
     */
    public static final String KEY_Report_ESTAFETAID = "EstafetaID";
    public static final String TAG_Report_ESTAFETAID = "EstafetaID";

    public static final String KEY_Report_CLIENTEID = "ClienteID";
    public static final String TAG_Report_CLIENTEID = "ClienteID";

    public static final String KEY_Report_REASON = "Reason";
    public static final String TAG_Report_REASON = "Reason";

    public static final String KEY_Report_REPORTSTATEID= "ReportStateID";
    public static final String TAG_Report_REPORTSTATEID= "ReportStateID";

    public static final String KEY_Report_DATEREPORT= "DateReport";
    public static final String TAG_Report_DATEREPORT= "DateReport";
    public static Report ReportTemp;

    //ClasseOrderState
    public static final String KEY_OrderState_ID = "ID";
    public static final String TAG_OrderState_ID = "ID";

    public static final String KEY_OrderState_DESCRI = "Descri";
    public static final String TAG_OrderState_DESCRI = "Descri";

    //ClasseFavorite
    public static final String KEY_Favorite_DATE = "DateAdded";
    public static final String TAG_Favorite_DATE = "DateAdded";

    public static final String KEY_Favorite_USERESTAFETA = "EstafetaID";
    public static final String KEY_Favorite_USERESTAFETATemp = "EstafetaIDTemp";
    public static final String TAG_Favorite_USERESTAFETA = "EstafetaID";

    public static final String KEY_Favorite_USERCLIENT = "ClienteID";
    public static final String KEY_Favorite_USERCLIENTTemp = "ClienteIDTemp";
    public static final String TAG_Favorite_USERCLIENT = "ClienteID";
    public static Favorite FavoriteTemp;

    //ClasseProfile
    public static final String KEY_Profile_USERID= "UserID";
    /**
     * Profile follows the same Temp pattern, giving "UserIDTemp" here and "UserTypeIDTemp" two
     * fields down.
     */
    public static final String KEY_Profile_USERIDTemp= "UserIDTemp";
    public static final String TAG_Profile_USERID= "UserID";

    public static final String KEY_Profile_DATECREATE = "DateCreate";
    public static final String TAG_Profile_DATECREATE = "DateCreate";

    public static final String KEY_Profile_USERTYPEID = "UserTypeID";
    public static final String KEY_Profile_USERTYPEIDTemp = "UserTypeIDTemp";
    public static final String TAG_Profile_USERTYPEID = "UserTypeID";
    public static Profile ProfileTemp;

    //ClasseRating
    public static final String KEY_Rating_ID = "ID";
    public static final String TAG_Rating_ID = "ID";

    public static final String KEY_Rating_DESCRI = "Descri";
    public static final String TAG_Rating_DESCRI = "Descri";

    public static final String KEY_Rating_COLOR = "Color";
    public static final String TAG_Rating_COLOR = "Color";

    public static final String KEY_Rating_VALUE = "Value";
    public static final String TAG_Rating_VALUE = "Value";

    //ClasseOrder
    public static final String KEY_UserOrder_ID = "ID";
    public static final String TAG_UserOrder_ID = "ID";

    /**
     * Same text as KEY_UserEstafetaVehicle_USERESTAFETAID, so either constant yields
     * "UserEstafetaID".
     */
    public static final String KEY_UserOrder_USERESTAFETAID = "UserEstafetaID";
    public static final String TAG_UserOrder_USERESTAFETAID= "UserEstafetaID";

    public static final String KEY_UserOrder_USERCLIENTID = "UserClientID";
    public static final String TAG_UserOrder_USERCLIENTID = "UserClientID";

    public static final String KEY_UserOrder_REFERENCE = "Reference";
    public static final String TAG_UserOrder_REFERENCE = "Reference";

    public static final String KEY_UserOrder_OBS = "Obs";
    public static final String TAG_UserOrder_OBS = "Obs";

    public static final String KEY_UserOrder_ORDERSTATEID = "OrderStateID";
    public static final String TAG_UserOrder_ORDERSTATEID= "OrderStateID";

    public static final String KEY_UserOrder_WEIGHT = "Weight";
    public static final String TAG_UserOrder_WEIGHT= "Weight";

    public static final String KEY_UserOrder_LocLoja = "LocLoja";
    public static final String TAG_UserOrder_LocLoja = "LocLoja";

    public static final String KEY_UserOrder_LocCasa = "LocCasa";
    public static final String TAG_UserOrder_LocCasa= "LocCasa";
    /**
     * Distinct from UserEncomendaAtual near the top. Both are UserOrder fields, but assigning one
     * leaves the other unchanged.
     */
    public static UserOrder UserOrderTemp;


    //ClasseUserNotification
    public static final String KEY_UserNotification_ID = "ID";
    public static final String TAG_UserNotification_ID = "ID";

    public static final String KEY_UserNotification_USERSENDID = "UserSendID";
    public static final String TAG_UserNotification_USERSENDID = "UserSendID";

    public static final String KEY_UserNotification_USERRECIVEID = "UserReciveID";
    public static final String TAG_UserNotification_USERRECIVEID= "UserReciveID";

    public static final String KEY_UserNotification_TITLE = "Title";
    public static final String TAG_UserNotification_TITLE = "Title";

    public static final String KEY_UserNotification_DESCRI = "Descri";
    public static final String TAG_UserNotification_DESCRI= "Descri";

    public static final String KEY_UserNotification_RECEPTION = "Reception";
    public static final String TAG_UserNotification_RECEPTION = "Reception";

    public static final String KEY_UserNotification_DATERECEIVED = "DateReceived";
    public static final String TAG_UserNotification_DATERECEIVED= "DateReceived";
    public static UserNotification UserNotificationTemp;

    //ApiAllDML URLs
    public static final String URL_User_GET_ALL = HOST_PHP_LOCATION+"User/UserGetAll.php";
    /**
     * URLs ending in "=" are prefixes, and the caller appends the value. For example, URL_User_GET
     * + 7 gives the base address plus "User/UserGet.php?id=7". The value is added as is, so text
     * containing characters such as & or spaces must be URL-encoded first.
     */
    public static final String URL_User_GET = HOST_PHP_LOCATION+"User/UserGet.php?id=";
    /**
     * Same script as URL_User_GET, but the appended value is passed under the Username parameter
     * instead of id.
     */
    public static final String URL_User_GETUSER = HOST_PHP_LOCATION+"User/UserGet.php?Username=";
    public static final String URL_User_DELETE = HOST_PHP_LOCATION+"User/UserDelete.php?id=";
    /**
     * Differs from URL_User_DELETE only in script name, and both expect an id appended.
     */
    public static final String URL_User_DELETEALL = HOST_PHP_LOCATION+"User/UserDeleteAll.php?id=";
    public static final String URL_User_UPDATE = HOST_PHP_LOCATION+"User/UserUpdate.php";
    public static final String URL_User_ADD = HOST_PHP_LOCATION+"User/UserAdd.php";

    public static final String URL_UserType_GET_ALL = HOST_PHP_LOCATION+"UserType/UserTypeGetAll.php";
    public static final String URL_UserType_GET = HOST_PHP_LOCATION+"UserType/UserTypeGet.php?id=";
    public static final String URL_UserType_DELETE = HOST_PHP_LOCATION+"UserType/UserTypeDelete.php?id=";
    public static final String URL_UserType_UPDATE = HOST_PHP_LOCATION+"UserType/UserTypeUpdate.php";
    public static final String URL_UserType_ADD = HOST_PHP_LOCATION+"UserType/UserTypeAdd.php";

    public static final String URL_UserConfig_GET_ALL = HOST_PHP_LOCATION+"UserConfig/UserConfigGetAll.php";
    /**
     * Parameter names differ in case between entities: "ID" here, "id" for User and UserType.
     * PHP's $_GET keys are case-sensitive, so each prefix must be used with its own entity's
     * script.
     */
    public static final String URL_UserConfig_GET = HOST_PHP_LOCATION+"UserConfig/UserConfigGet.php?ID=";
    public static final String URL_UserConfig_DELETE = HOST_PHP_LOCATION+"UserConfig/UserConfigDelete.php?ID=";
    public static final String URL_UserConfig_UPDATE = HOST_PHP_LOCATION+"UserConfig/UserConfigUpdate.php";
    public static final String URL_UserConfig_ADD = HOST_PHP_LOCATION+"UserConfig/UserConfigAdd.php";

    public static final String URL_VehicleType_GET_ALL = HOST_PHP_LOCATION+"VehicleType/VehicleTypeGetAll.php";
    public static final String URL_VehicleType_GET = HOST_PHP_LOCATION+"VehicleType/VehicleTypeGet.php?id=";
    public static final String URL_VehicleType_DELETE = HOST_PHP_LOCATION+"VehicleType/VehicleTypeDelete.php?id=";
    public static final String URL_VehicleType_UPDATE = HOST_PHP_LOCATION+"VehicleType/VehicleTypeUpdate.php";
    public static final String URL_VehicleType_ADD = HOST_PHP_LOCATION+"VehicleType/VehicleTypeAdd.php";

    public static final String URL_UserNotification_GET_ALL = HOST_PHP_LOCATION+"UserNotification/UserNotificationGetAll.php";
    public static final String URL_UserNotification_GET = HOST_PHP_LOCATION+"UserNotification/UserNotificationGet.php?ID=";
    public static final String URL_UserNotification_DELETE = HOST_PHP_LOCATION+"UserNotification/UserNotificationDelete.php?ID=";
    public static final String URL_UserNotification_UPDATE = HOST_PHP_LOCATION+"UserNotification/UserNotificationUpdate.php";
    public static final String URL_UserNotification_ADD = HOST_PHP_LOCATION+"UserNotification/UserNotificationAdd.php";

    public static final String URL_UserRating_GET_ALL = HOST_PHP_LOCATION+"UserRating/UserRatingGetAll.php";
    /**
     * UserRating, Favorite and Profile are fetched and deleted by a user field (ClienteID or
     * UserID) rather than by an ID of their own.
     */
    public static final String URL_UserRating_GET = HOST_PHP_LOCATION+"UserRating/UserRatingGet.php?ClienteID=";
    public static final String URL_UserRating_DELETE = HOST_PHP_LOCATION+"UserRating/UserRatingDelete.php?ClienteID=";
    public static final String URL_UserRating_UPDATE = HOST_PHP_LOCATION+"UserRating/UserRatingUpdate.php";
    public static final String URL_UserRating_ADD = HOST_PHP_LOCATION+"UserRating/UserRatingAdd.php";

    public static final String URL_UserEstafetaVehicle_GET_ALL = HOST_PHP_LOCATION+"UserEstafetaVehicle/UserEstafetaVehicleGetAll.php";
    public static final String URL_UserEstafetaVehicle_GET = HOST_PHP_LOCATION+"UserEstafetaVehicle/UserEstafetaVehicleGet.php?ID=";
    public static final String URL_UserEstafetaVehicle_DELETE = HOST_PHP_LOCATION+"UserEstafetaVehicle/UserEstafetaVehicleDelete.php?ID=";
    public static final String URL_UserEstafetaVehicle_UPDATE = HOST_PHP_LOCATION+"UserEstafetaVehicle/UserEstafetaVehicleUpdate.php";
    public static final String URL_UserEstafetaVehicle_ADD = HOST_PHP_LOCATION+"UserEstafetaVehicle/UserEstafetaVehicleAdd.php";

    public static final String URL_ReportState_GET_ALL = HOST_PHP_LOCATION+"ReportState/ReportStateGetAll.php";
    public static final String URL_ReportState_GET = HOST_PHP_LOCATION+"ReportState/ReportStateGet.php?id=";
    public static final String URL_ReportState_DELETE =HOST_PHP_LOCATION+ "ReportState/ReportStateDelete.php?id=";
    public static final String URL_ReportState_UPDATE = HOST_PHP_LOCATION+"ReportState/ReportStateUpdate.php";
    public static final String URL_ReportState_ADD = HOST_PHP_LOCATION+"ReportState/ReportStateAdd.php";

    public static final String URL_Report_GET_ALL = HOST_PHP_LOCATION+"Report/ReportGetAll.php";
    public static final String URL_Report_GET = HOST_PHP_LOCATION+"Report/ReportGet.php?ID=";
    public static final String URL_Report_DELETE = HOST_PHP_LOCATION+"Report/ReportDelete.php?ID=";
    public static final String URL_Report_UPDATE = HOST_PHP_LOCATION+"Report/ReportUpdate.php";
    public static final String URL_Report_ADD = HOST_PHP_LOCATION+"Report/ReportAdd.php";

    public static final String URL_OrderState_GET_ALL = HOST_PHP_LOCATION+"OrderState/OrderStateGetAll.php";
    public static final String URL_OrderState_GET = HOST_PHP_LOCATION+"OrderState/OrderStateGet.php?id=";
    public static final String URL_OrderState_DELETE = HOST_PHP_LOCATION+"OrderState/OrderStateDelete.php?id=";
    public static final String URL_OrderState_UPDATE = HOST_PHP_LOCATION+"OrderState/OrderStateUpdate.php";
    public static final String URL_OrderState_ADD = HOST_PHP_LOCATION+"OrderState/OrderStateAdd.php";

    public static final String URL_Favorite_GET_ALL = HOST_PHP_LOCATION+"Favorite/FavoriteGetAll.php";
    public static final String URL_Favorite_GET = HOST_PHP_LOCATION+"Favorite/FavoriteGet.php?ClienteID=";
    public static final String URL_Favorite_DELETE = HOST_PHP_LOCATION+"Favorite/FavoriteDelete.php?ClienteID=";
    public static final String URL_Favorite_UPDATE = HOST_PHP_LOCATION+"Favorite/FavoriteUpdate.php";
    public static final String URL_Favorite_ADD = HOST_PHP_LOCATION+"Favorite/FavoriteAdd.php";

    public static final String URL_Profile_GET_ALL = HOST_PHP_LOCATION+"Profile/ProfileGetAll.php";
    public static final String URL_Profile_GET = HOST_PHP_LOCATION+"Profile/ProfileGet.php?UserID=";
    public static final String URL_Profile_DELETE = HOST_PHP_LOCATION+"Profile/ProfileDelete.php?UserID=";
    public static final String URL_Profile_UPDATE = HOST_PHP_LOCATION+"Profile/ProfileUpdate.php";
    public static final String URL_Profile_ADD = HOST_PHP_LOCATION+"Profile/ProfileAdd.php";

    public static final String URL_Rating_GET_ALL = HOST_PHP_LOCATION+"Rating/RatingGetAll.php";
    public static final String URL_Rating_GET = HOST_PHP_LOCATION+"Rating/RatingGet.php?id=";
    public static final String URL_Rating_DELETE = HOST_PHP_LOCATION+"Rating/RatingDelete.php?id=";
    public static final String URL_Rating_UPDATE = HOST_PHP_LOCATION+"Rating/RatingUpdate.php";
    public static final String URL_Rating_ADD = HOST_PHP_LOCATION+"Rating/RatingAdd.php";

    public static final String URL_UserOrder_GET_ALL = HOST_PHP_LOCATION+"UserOrder/UserOrderGetAll.php";
    /**
     * Same script as URL_UserOrder_GET_ALL, but with a QUERY parameter left open for the caller to
     * append, encoded as for the other prefixes.
     */
    public static final String URL_UserOrder_GET_ALL2 = HOST_PHP_LOCATION+"UserOrder/UserOrderGetAll.php?QUERY=";
    public static final String URL_UserOrder_GET = HOST_PHP_LOCATION+"UserOrder/UserOrderGet.php?ID=";
    public static final String URL_UserOrder_DELETE = HOST_PHP_LOCATION+"UserOrder/UserOrderDelete.php?ID=";
    /**
     * UPDATE and ADD URLs end at the script name with no "?", so unlike the GET and DELETE
     * prefixes they are complete as they stand.
     */
    public static final String URL_UserOrder_UPDATE = HOST_PHP_LOCATION+"UserOrder/UserOrderUpdate.php";
    public static final String URL_UserOrder_ADD = HOST_PHP_LOCATION+"UserOrder/UserOrderAdd.php";

}
