/*
 * Sends user notifications to a remote web service and reads them back, turning JSON replies into
 * UserNotification objects. The add, update and delete methods each start an AsyncTask. A progress
 * dialog opens on the main thread, the HTTP request runs in the background, and the dialog closes
 * when the reply arrives. add and update then show that reply as a toast, while delete hands it to
 * a callback. The get and getAll methods block the calling thread, parse the reply's "result"
 * array, and then replace each sender and receiver (built holding only an ID) with the user that
 * WebService_User.get returns. No state is kept between calls, and each request makes its own
 * WebServiceConnection.
 */
package pt.obbetec.GoFast.ClassesWebService;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesEntidade.UserNotification;

public class WebService_UserNotification {

    /**
     * Every field is read into a string at call time, so changes made to the notification after
     * this returns are not sent. String.valueOf turns a null title, description or date into the
     * text "null".
     */
    public static void add(UserNotification notification, Activity activity){


        final String Id = String.valueOf(notification.getId());
        final String UserSend = String.valueOf(notification.getUserSend().getId());
        final String UserReceive = String.valueOf(notification.getUserRecive().getId());
        final String Title = String.valueOf(notification.getTitle());
        final String Descri = String.valueOf(notification.getDescri());
        // A LocalDate goes out in its ISO form, yyyy-MM-dd, with no time part.
        final String DateReceived = String.valueOf(notification.getDateReceived());
        final String Reception = String.valueOf(notification.getReception());

        class  AddUserNotification extends AsyncTask<Void,Void,String>{

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shown on the main thread before the request starts. The last argument, false,
                // makes the dialog not cancelable, so it stays up until onPostExecute dismisses
                // it.
                loading = ProgressDialog.show(activity,"A processar envio de dados...","Só um momento...",false,false);
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Runs off the main thread. The keys are the field names sent in the POST body,
                // and the get methods read the same names, spelling UserReciveID included, back
                // from replies.
                HashMap<String,String> params = new HashMap<>();
                params.put("ID",Id);
                params.put("UserSendID",UserSend);
                params.put("UserReciveID",UserReceive);
                params.put("Title",Title);
                params.put("Descri",Descri);
                params.put("DateReceived",DateReceived);
                params.put("Reception",Reception);

                WebServiceConnection webServiceConnection = new WebServiceConnection();
                Log.i("LOG:","WebService_UserNotification - Add() - doInBackground - Chama WebServiceConnection.sendPostRequest() com url: https://webservice.example/PAP/APIs/UserNotification/UserNotificationAdd.php");
                // Blocks this background thread until the reply string arrives. That string
                // becomes the argument of onPostExecute.
                String result = webServiceConnection.sendPostRequest("https://webservice.example/PAP/APIs/UserNotification/UserNotificationAdd.php", params);
                Log.i("LOG:","WebService_UserNotification - Add() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: "+result);
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // The raw reply text is shown as it is; success and failure are not told apart
                // here.
                Toast.makeText(activity,s,Toast.LENGTH_LONG).show();
            }
        }

        AddUserNotification ae = new AddUserNotification();
        // execute queues the task and returns at once, so add gives the caller no result and no
        // completion signal.
        ae.execute();
    }

    /**
     * The request and the two user lookups all run on the calling thread, and the method returns
     * only when all three replies are in, so it belongs on a background thread. It never returns
     * null; on any failure the placeholder comes back.
     */
    public static UserNotification get(int id){

        // Placeholder with id -1, kept when the request or the parsing fails (a notification deleted
        // meanwhile, for one). Its users have id -1 too, so the lookups below answer placeholders.
        UserNotification userNotification = new UserNotification(-1, new User(-1), new User(-1), null, null, null, 0);

        WebServiceConnection webServiceConnection = new WebServiceConnection();
        Log.i("LOG:","WebService_UserNotification - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() URL: https://webservice.example/PAP/APIs/UserNotification/UserNotificationGet.php?ID=" + String.valueOf(id));
        String result = webServiceConnection.sendGetRequest("https://webservice.example/PAP/APIs/UserNotification/UserNotificationGet.php?ID=", String.valueOf(id));
        Log.i("LOG:","WebService_UserNotification - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() Resposta: "+result);

        try {
            JSONObject UserNotificationJsonObject = new JSONObject(result);
            Log.i("LOG:","WebService_UserNotification - Get() - JSONObject UserNotificationJsonObject: "+UserNotificationJsonObject);
            // A reply that is not JSON, or has no "result" array, throws JSONException here and
            // leaves the placeholder in place.
            JSONArray userNotificationJsonArray = UserNotificationJsonObject.getJSONArray("result");
            Log.i("LOG:","WebService_UserNotification - Get() - result: "+userNotificationJsonArray);

            JSONObject jo;
            // Only the first element is read, and an empty array throws here. The reply's own ID
            // field is not read; the object built below takes the id argument.
            jo = userNotificationJsonArray.getJSONObject(0);
            Log.i("LOG:","WebService_UserNotification - Get() - JSON Object aluno: "+jo);
            // The IDs are read as strings and parsed, so a non-numeric value throws
            // NumberFormatException, which the second catch handles like a JSON error.
            int UserSend = Integer.parseInt(jo.getString("UserSendID"));
            int UserReceive = Integer.parseInt(jo.getString("UserReciveID"));
            String Title = jo.getString("Title");
            String Descri = jo.getString("Descri");
            String DateReceived = jo.getString("DateReceived");
            int reception = jo.getInt("Reception");

            Date dataTemp = new Date();
            LocalDate DateReceivedDateSet = null;
            try {
                // A new SimpleDateFormat is made on each call. The pattern needs both the day and
                // the time, so a value holding only the day fails to parse.
                dataTemp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(DateReceived);
                // Parsing and this conversion both use the device's default zone, so the LocalDate
                // keeps the day as written and only the time is dropped.
                DateReceivedDateSet = dataTemp.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            } catch (Exception e) {
                // A bad date does not discard the record; the notification is still built, with a
                // null date.
                Log.i("LOG:","WebService_Matricula - Get() - Exception: "+jo);
            }

            userNotification = new UserNotification(id, new User(UserSend), new User(UserReceive), Title, Descri, DateReceivedDateSet, reception);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:","WebService_UserNotification - get() - JSONException: "+e.getMessage());
        } catch (Exception e){
            e.printStackTrace();
            Log.i("LOG:","WebService_UserNotification - get() - Exception: "+e.getMessage());
        }
        // These lookups run even after a failure, so a failed get still makes two more requests,
        // each for user ID -1. Each lookup replaces the ID-only User with whatever
        // WebService_User.get returns.
        userNotification.setUserSend(WebService_User.get(userNotification.getUserSend().getId()));
        userNotification.setUserRecive(WebService_User.get(userNotification.getUserRecive().getId()));
        return userNotification;
    }

    /**
     * Blocks the calling thread like get. If the request or the first parse step fails, the result
     * is an empty list, never null.
     */
    public static ArrayList<UserNotification> getAll(){
        //Cria "objeto" allUserNotificationArrayList que é uma array list composta pelo objeto UserNotification
        ArrayList<UserNotification> allUserNotificationArrayList = new ArrayList<>();
        //Cria "objeto" do tipo da class WebServiceConnection
        WebServiceConnection webServiceConnection = new WebServiceConnection();
        String resultGetAll = webServiceConnection.sendGetRequest("https://webservice.example/PAP/APIs/UserNotification/UserNotificationGetAll.php");
        Log.i("LOG:","WebService_UserNotification - getAll() - Execução da sendGetRequest com a resposta: "+resultGetAll);

        try {
            JSONObject itemGetAllUserNotification = new JSONObject(resultGetAll);
            Log.i("LOG:","WebService_UserNotification - getAll() - JSONObject: "+itemGetAllUserNotification.toString());
            JSONArray arrayGetAllUserNotification = itemGetAllUserNotification.getJSONArray("result");
            Log.i("LOG:","WebService_UserNotification - getAll() - JSONArray result: "+arrayGetAllUserNotification);

            JSONObject jo;
            // If one element fails to parse, the exception leaves the loop: the items before it
            // are returned and the rest are dropped. An empty array gives an empty list and no
            // lookups.
            for (int indice = 0; indice < arrayGetAllUserNotification.length(); indice++) {
                jo = arrayGetAllUserNotification.getJSONObject(indice);
                int id = jo.getInt("ID");
                int UserSend = jo.getInt("UserSendID");
                int UserReceive = jo.getInt("UserReciveID");
                String Title = jo.getString("Title");
                String Descri = jo.getString("Descri");
                String DateReceived = jo.getString("DateReceived");
                int reception = jo.getInt("Reception");

                Date dataTemp = new Date();
                LocalDate DateReceivedDateSet = null;
                try {
                    dataTemp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(DateReceived);
                    DateReceivedDateSet = dataTemp.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                } catch (Exception e) {
                    Log.i("LOG:","WebService_Matricula - GetALL() - Exception: "+e.getStackTrace());
                }

                UserNotification tmp = new UserNotification(id, new User(UserSend), new User(UserReceive), Title, Descri, DateReceivedDateSet, reception);
                allUserNotificationArrayList.add(tmp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:","WebService_UserNotification - getAll() - JSONException: "+e.getMessage());
        } catch (Exception e){
            e.printStackTrace();
            Log.i("LOG:","WebService_UserNotification - getAll() - Exception: "+e.getMessage());
        }

        // Lookups start only after parsing ends, two per notification, each waited for in turn.
        // For three notifications that is one list request plus six user requests, seven in all.
        for (UserNotification un : allUserNotificationArrayList) {
            un.setUserSend(WebService_User.get(un.getUserSend().getId()));
            un.setUserRecive(WebService_User.get(un.getUserRecive().getId()));
        }

        return allUserNotificationArrayList;
    }

    /**
     * The scalar fields are read when update is called. The two users' IDs are read from the User
     * objects only when the background step runs, so changing those users before then changes what
     * is sent.
     */
    public static void update(UserNotification userNotification, Activity activity){
        int Id = userNotification.getId();
        User UserSend = userNotification.getUserSend();
        User UserRecive = userNotification.getUserRecive();
        String Title = userNotification.getTitle();
        String Descri = userNotification.getDescri();
        LocalDate DateReceived = userNotification.getDateReceived();
        int Reception = userNotification.getReception();

        class UpdateUserNotification extends AsyncTask<Void, Void, String> {

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(activity,"A Atualizar...","Esperar...",false,false);
            }

            @Override
            protected String doInBackground(Void... voids) {

                //Create instance for HashMap
                HashMap<String,String> params = new HashMap<>();
                //Put parameters in hashMap
                params.put("ID",String.valueOf(Id));
                params.put("UserSendID", String.valueOf(UserSend.getId()));
                params.put("UserReciveID", String.valueOf(UserRecive.getId()));
                params.put("Title",Title);
                params.put("Descri",Descri);
                // A null date is sent as the text "null"; otherwise it goes in LocalDate's
                // yyyy-MM-dd form, with no time.
                params.put("DateReceived",String.valueOf(DateReceived));
                params.put("Reception",String.valueOf(Reception));

                WebServiceConnection webServiceConnection = new WebServiceConnection();
                Log.i("LOG:","WebService_UserNotification - update() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://webservice.example/PAP/APIs/UserNotification/UserNotificationUpdate.php");
                String result = webServiceConnection.sendPostRequest("https://webservice.example/PAP/APIs/UserNotification/UserNotificationUpdate.php",params);
                Log.i("LOG:","WebService_UserNotification - update() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: "+result);
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                loading.dismiss();
                // As in add, the reply is only shown and never checked.
                Toast.makeText(activity,s,Toast.LENGTH_LONG).show();
            }
        }

        UpdateUserNotification ue = new UpdateUserNotification();
        ue.execute();
    }

    /**
     * Starts the task and returns at once. When the request ends, the server reply goes to reply
     * on the main thread.
     */
    public static void delete(final int id, Activity activity, Consumer<String> reply ){
        class DeleteUserNotification extends AsyncTask<Void,Void,String>{

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(activity,"A apagar...","Esperar...",false,false);
            }

            @Override
            protected String doInBackground(Void... voids) {

                WebServiceConnection webServiceConnection = new WebServiceConnection();
                Log.i("LOG:","WebService_UserNotification - delete() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://webservice.example/PAP/APIs/UserNotification/UserNotificationDelete.php?ID=");
                // A delete goes out as a GET request with the ID in the query, not as a POST like
                // add and update.
                String result = webServiceConnection.sendGetRequest("https://webservice.example/PAP/APIs/UserNotification/UserNotificationDelete.php?ID=", String.valueOf(id));
                Log.i("LOG:","WebService_UserNotification - delete() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: "+result);
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                // The dialog closes before the callback runs, so the callback sees it gone.
                loading.dismiss();

                // A toast appears only for replies that start with "DBMS OK". Any other reply
                // only reaches the caller's reply.
                if(s != null && s.startsWith("DBMS OK")){
                    Toast.makeText(activity,s,Toast.LENGTH_LONG).show();
                }
                // reply must not be null. It runs on the main thread, so it can touch views, and
                // it may receive null.
                reply.accept(s);
            }
        }

        // A fresh task is built on each call because an AsyncTask instance can be executed only
        // once.
        DeleteUserNotification du = new DeleteUserNotification();

        du.execute();
    }

}
