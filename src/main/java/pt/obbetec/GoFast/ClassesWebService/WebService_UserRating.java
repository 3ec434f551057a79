/*
 * Reads and writes user ratings on a remote web service. A rating record is named by the pair of
 * client and Estafeta user IDs and points to a Rating through RatingID. add, update and delete run
 * their request in an AsyncTask behind a progress dialog that cannot be cancelled. add and update
 * show nothing when done, while delete passes the reply to a callback. get and getAll block the
 * calling thread, parse the reply's "result" array, and then fill in the client, the Estafeta user
 * and the Rating through WebService_User.get and WebService_Rating.get. update also reads the
 * shared Settings.UserRatingTemp, which must hold the record's IDs as they were before editing.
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

import pt.obbetec.GoFast.ClassesEntidade.Rating;
import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesEntidade.UserRating;
import pt.obbetec.GoFast.Settings;

public class WebService_UserRating {

    /**
     * The values are fixed as strings at call time. No record ID is sent, since a record is named
     * by ClienteID and EstafetaID, and a null date becomes the text "null".
     */
    public static void add(UserRating userRating, Activity activity){

        final String UserClient = String.valueOf(userRating.getUserClient().getId());
        final String UserEstafeta = String.valueOf(userRating.getUserEstafeta().getId());
        final String Rating = String.valueOf(userRating.getRating().getId());
        final String Date = String.valueOf(userRating.getRatingDate());

        class  AddUserRating extends AsyncTask<Void,Void,String>{

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The final false makes the dialog not cancelable; it stays until onPostExecute
                // runs.
                loading = ProgressDialog.show(activity,"A processar envio de dados...","Só um momento...",false,false);
            }

            @Override
            protected String doInBackground(Void... voids) {
                HashMap<String,String> params = new HashMap<>();
                params.put("ClienteID",UserClient);
                params.put("EstafetaID",UserEstafeta);
                params.put("RatingID",Rating);
                params.put("RatingDate",Date);

                WebServiceConnection webServiceConnection = new WebServiceConnection();
                Log.i("LOG:","WebService_UserRating - Add() - doInBackground - Chama WebServiceConnection.sendPostRequest() com url: https://webservice.example/PAP/APIs/UserRating/UserRatingAdd.php");
                // Blocks the background thread until the reply arrives.
                String result = webServiceConnection.sendPostRequest("https://webservice.example/PAP/APIs/UserRating/UserRatingAdd.php", params);
                Log.i("LOG:","WebService_UserRating - Add() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: "+result);
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The reply is only logged. There is no toast and no callback, so the caller does
                // not learn how the add ended.
                loading.dismiss();
            }
        }

        AddUserRating ae = new AddUserRating();
        ae.execute();
    }

    /**
     * Unlike the notification get, this returns null when the request or the parsing fails, so
     * callers must check for null. On success it makes four requests in a row on the calling
     * thread: the rating itself, both users and the Rating.
     */
    public static UserRating get(int clienteid, int estafetaid){
        // Both users start null and are set only after a successful parse.
        UserRating userRating = new UserRating(null,null);

        WebServiceConnection webServiceConnection = new WebServiceConnection();
        Log.i("LOG:","WebService_UserRating - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() URL: https://webservice.example/PAP/APIs/UserRating/UserRatingGet.php?ClienteID=" + String.valueOf(clienteid) + "&EstafetaID=" + String.valueOf(estafetaid));
        // Both IDs go into the query, the client's after ClienteID= and the Estafeta user's after
        // &EstafetaID=.
        String result = webServiceConnection.sendGetRequest2ID("https://webservice.example/PAP/APIs/UserRating/UserRatingGet.php?ClienteID=", String.valueOf(clienteid), "&EstafetaID=", String.valueOf(estafetaid));
        Log.i("LOG:","WebService_UserRating - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() Resposta: "+result);

        try {
            JSONObject UserRatingJsonObject = new JSONObject(result);
            Log.i("LOG:","WebService_UserRating - Get() - JSONObject UserRatingJsonObject: "+UserRatingJsonObject);
            JSONArray userRatingJsonArray = UserRatingJsonObject.getJSONArray("result");
            Log.i("LOG:","WebService_UserRating - Get() - result: "+userRatingJsonArray);

            JSONObject jo;
            // An empty array throws here and the method returns null. This is how a pair with no
            // stored rating shows up.
            jo = userRatingJsonArray.getJSONObject(0);
            Log.i("LOG:","WebService_UserRating - Get() - JSON Object aluno: "+jo);

            // ClienteID and EstafetaID from the reply are parsed, so a non-numeric value makes the
            // method return null. The users set below are looked up by the method's arguments
            // instead.
            int ClienteID = Integer.parseInt(jo.getString("ClienteID"));
            int EstafetaID = Integer.parseInt(jo.getString("EstafetaID"));
            int RatingID = Integer.parseInt(jo.getString("RatingID"));
            String RatingDate = jo.getString("RatingDate");

            Date dataTemp = new Date();
            LocalDate RatingDateSet = null;
            try {
                // The value must hold both day and time. Parsing and the zone conversion both use
                // the device default, so only the time is dropped. On failure the date stays null
                // and the record is kept.
                dataTemp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RatingDate);
                RatingDateSet = dataTemp.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            } catch (Exception e) {
                Log.i("LOG:","WebService_Matricula - Get() - Exception: "+jo);
            }

            // The Rating holds only its ID until the lookup below.
            userRating = new UserRating(null,null,new Rating(RatingID),RatingDateSet);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:","WebService_UserRating - get() - JSONException: "+e.getMessage());
            return null;
        } catch (Exception e){
            e.printStackTrace();
            Log.i("LOG:","WebService_UserRating - get() - Exception: "+e.getMessage());
            return null;
        }

        // Reached only after a successful parse, since both catches return.
        userRating.setUserClient(WebService_User.get(clienteid));
        userRating.setUserEstafeta(WebService_User.get(estafetaid));
        // getRating() here is the ID-only Rating built above, which its looked-up version
        // replaces.
        userRating.setRating(WebService_Rating.get(userRating.getRating().getId()));

        return userRating;
    }

    /**
     * Returns an empty list, not null, when the request or the first parse step fails, unlike get.
     */
    public static ArrayList<UserRating> getAll(){
        //Cria "objeto" allRatingArrayList que é uma array list composta pelo objeto UserRating
        ArrayList<UserRating> allRatingArrayList = new ArrayList<>();
        //Cria "objeto" do tipo da class WebServiceConnection
        WebServiceConnection webServiceConnection = new WebServiceConnection();
        String resultGetAll = webServiceConnection.sendGetRequest("https://webservice.example/PAP/APIs/UserRating/UserRatingGetAll.php");
        Log.i("LOG:","WebService_UserRating - getAll() - Execução da sendGetRequest com a resposta: "+resultGetAll);

        try {
            JSONObject jObj = new JSONObject(resultGetAll);
            Log.i("LOG:","WebService_UserRating - getAll() - JSONObject: "+jObj.toString());
            JSONArray jArray = jObj.getJSONArray("result");
            Log.i("LOG:","WebService_UserRating - getAll() - JSONArray result: "+jArray);

            JSONObject jo;
            // An element that fails to parse ends the loop through the catch. Earlier items are
            // kept and later ones dropped, and an empty array gives an empty list.
            for (int i = 0; i < jArray.length(); i++) {
                jo = jArray.getJSONObject(i);
                int ClienteID = jo.getInt("ClienteID");
                int EstafetaID = jo.getInt("EstafetaID");
                int RatingID = jo.getInt("RatingID");
                String RatingDate = jo.getString("RatingDate");

                Date dataTemp = new Date();
                LocalDate RatingDateSet = null;
                try {
                    dataTemp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(RatingDate);
                    RatingDateSet = dataTemp.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                } catch (Exception e) {
                    Log.i("LOG:","WebService_Matricula - GetALL() - Exception: "+e.getStackTrace());
                }

                // Users and Rating hold only their IDs here; the loop after parsing fills them in.
                UserRating tmp = new UserRating(new User(ClienteID), new User(EstafetaID), new Rating(RatingID),RatingDateSet);
                allRatingArrayList.add(tmp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:","WebService_UserRating - getAll() - JSONException: "+e.getMessage());
        } catch (Exception e){
            e.printStackTrace();
            Log.i("LOG:","WebService_UserRating - getAll() - Exception: "+e.getMessage());
        }

        // Three lookups per rating, made one after another on the calling thread. For two ratings
        // that is one list request plus six more, seven in all.
        for (UserRating userRating : allRatingArrayList) {
            userRating.setUserClient(WebService_User.get(userRating.getUserClient().getId()));
            userRating.setUserEstafeta(WebService_User.get(userRating.getUserEstafeta().getId()));
            userRating.setRating(WebService_Rating.get(userRating.getRating().getId()));
        }

        return allRatingArrayList;
    }

    /**
     * The edited values are sent along with the IDs held in Settings.UserRatingTemp, so that field
     * must be non-null and set to the record being edited. It is read on the background thread,
     * not at call time, as are the IDs of Cliente, Estafeta and Rating.
     */
    public static void update(UserRating userRating, Activity activity){

        User Cliente = userRating.getUserClient();
        User Estafeta = userRating.getUserEstafeta();
        Rating Rating = userRating.getRating();
        LocalDate RatingDate = userRating.getRatingDate();

        class UpdateUserRating extends AsyncTask<Void, Void, String> {

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(activity,"A Atualizar...","Esperar...",false,false);
            }

            @Override
            protected String doInBackground(Void... voids) {

                //Create instance for HashMap
                HashMap<String,String> params = new HashMap<>();
                //Put parameters in hashMap; the *Temp keys carry the original IDs of the record being updated
                params.put("ClienteID",String.valueOf(Cliente.getId()));
                params.put("ClienteIDTemp", String.valueOf(Settings.UserRatingTemp.getUserClient().getId()));
                params.put("EstafetaID", String.valueOf(Estafeta.getId()));
                params.put("EstafetaIDTemp", String.valueOf(Settings.UserRatingTemp.getUserEstafeta().getId()));
                params.put("RatingID", String.valueOf(Rating.getId()));
                // A null date goes out as the text "null"; otherwise it goes as yyyy-MM-dd with no
                // time part.
                params.put("RatingDate", String.valueOf(RatingDate));

                WebServiceConnection webServiceConnection = new WebServiceConnection();
                Log.i("LOG:","WebService_UserRating - update() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://webservice.example/PAP/APIs/UserRating/UserRatingUpdate.php");
                String result = webServiceConnection.sendPostRequest("https://webservice.example/PAP/APIs/UserRating/UserRatingUpdate.php",params);
                Log.i("LOG:","WebService_UserRating - update() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: "+result);
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                // Apart from the log, the reply is dropped.
                loading.dismiss();
            }
        }

        UpdateUserRating ue = new UpdateUserRating();
        ue.execute();
    }

    /**
     * Returns at once like the notification delete does. The reply goes to reply when the request
     * ends.
     */
    public static void delete(final int clienteid, final int estafetaid, Activity activity, Consumer<String> reply ){
        // A fresh task is made on each call, because an AsyncTask instance can be executed only
        // once.
        class DeleteUserRating extends AsyncTask<Void,Void,String>{

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(activity,"A apagar...","Esperar...",false,false);
            }

            @Override
            protected String doInBackground(Void... voids) {

                WebServiceConnection webServiceConnection = new WebServiceConnection();
                Log.i("LOG:","WebService_UserRating - delete() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://webservice.example/PAP/APIs/UserRating/UserRatingDelete.php?ClienteID=");
                // As in the notification delete, this is sent as a GET, here with both IDs in the
                // query.
                String result = webServiceConnection.sendGetRequest2ID("https://webservice.example/PAP/APIs/UserRating/UserRatingDelete.php?ClienteID=", String.valueOf(clienteid), "&EstafetaID=", String.valueOf(estafetaid));
                Log.i("LOG:","WebService_UserRating - delete() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: "+result);
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                // The dialog closes before the callback runs.
                loading.dismiss();

                // A toast appears only for replies that start with "DBMS OK". Any other reply
                // only reaches reply.
                if(s != null && s.startsWith("DBMS OK")){
                    Toast.makeText(activity,s,Toast.LENGTH_LONG).show();
                }
                // reply must not be null. It runs on the main thread after the dialog closes and
                // may receive null.
                reply.accept(s);
            }
        }

        DeleteUserRating du = new DeleteUserRating();

        du.execute();
    }

}
