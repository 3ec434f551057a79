/*
 * Reads and writes rating records through a remote PHP web service, one static method per
 * operation. get and getAll run on the calling thread and decode a JSON reply whose "result" array
 * holds rows with Descri, Color and Value fields. On failure they return a placeholder or an empty
 * list instead of throwing. add, update and delete first copy the values they need. Each then runs
 * a local AsyncTask that shows a progress dialog, sends the request in the background, and on the
 * main thread dismisses the dialog and passes on the server's text reply.
 */
package pt.obbetec.GoFast.ClassesWebService;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.obbetec.GoFast.ClassesEntidade.Rating;

public class WebService_Rating {
    /**
     * Returns as soon as the task is queued; the toast with the server reply appears later. The
     * three fields are read here, on the caller's thread, so changes made to cls after this call
     * do not reach the request.
     */
    public static void add(Rating cls, Activity act){
        final String descri = cls.getDescri();
        final String color = cls.getColor();
        // Every parameter of the POST body is a string, so the value is sent as its decimal text,
        // e.g. 4 becomes "4".
        final String value = String.valueOf(cls.getValue());

        class AddRating extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {

                super.onPreExecute();
                // The final false makes the dialog non-cancelable, so the user cannot close it and
                // it stays until onPostExecute dismisses it.
                loading = ProgressDialog.show(act, "A processar envio de dados...", "Só um momento...", false, false);
            }

            @Override
            protected String doInBackground(Void... v) {
                // No ID key is sent here, unlike update; the keys use the same spelling as the
                // JSON fields that get and getAll read back.
                HashMap<String, String> params = new HashMap<>();

                params.put("Descri", descri);
                params.put("Color", color);
                params.put("Value", value);

                WebServiceConnection rh = new WebServiceConnection();
                Log.i("LOG:", "WebService_Rating - Add() - doInBackground - Chama WebServiceConnection.sendPostRequest() com url: https://gofast.example/PAP/APIs/Rating/RatingAdd.php");
                String ret = rh.sendPostRequest("https://gofast.example/PAP/APIs/Rating/RatingAdd.php", params);
                Log.i("LOG:", "WebService_Rating - Add() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + ret);
                return ret;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // The raw reply text is shown as it is, whatever the server answered; this method
                // gives the caller no other way to learn the outcome.
                Toast.makeText(act, s, Toast.LENGTH_LONG).show();
            }
        }

        AddRating ag = new AddRating();
        ag.execute();
    }
    /**
     * Blocks the calling thread until the reply arrives and is parsed, and never returns null. On
     * any failure the caller gets the Rating built with id -1, so the id is the way to tell a miss
     * from a hit.
     */
    public static Rating get(int mId) {

        Rating cls = new Rating(-1);

        String result = "";
        String url = "https://gofast.example/PAP/APIs/Rating/RatingGet.php?id=";
        WebServiceConnection rh = new WebServiceConnection();

        Log.i("LOG:", "WebService_Rating - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() URL: " + url + mId);
        // The id goes as a separate argument; the log line above shows the URL form it stands for,
        // the base ending in "?id=" followed by the id.
        result = rh.sendGetRequest(url, String.valueOf(mId));
        Log.i("LOG:", "WebService_Rating - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() Resposta: " + result);
        String descri = "";
        String color = "";
        String value = "";

        try {
            JSONObject RatingJsonObject = new JSONObject(result);
            Log.i("LOG:", "WebService_Rating - Get() - JSONObject RatingJsonObject: " + RatingJsonObject);
            JSONArray result2 = RatingJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_Rating - Get() - result: " + result2);
            // Only the first row is read. An empty "result" array makes getJSONObject(0) throw
            // JSONException, which leaves the placeholder in cls.
            JSONObject jo = result2.getJSONObject(0);
            Log.i("LOG:", "WebService_Rating - Get() - JSON Object aluno: " + jo);
            descri = jo.getString("Descri");
            color = jo.getString("Color");
            // Value arrives as text and is converted with parseInt when the Rating is built. A
            // non-numeric value such as "" throws NumberFormatException, which the second handler
            // catches, again keeping the placeholder.
            value = jo.getString("Value");

            // For mId 7 and a reply {"result":[{"Descri":"Bom","Color":"#00FF00","Value":"4"}]}
            // this builds Rating(7, "Bom", "#00FF00", 4); the id comes from the argument, not from
            // the reply.
            cls = new Rating(mId, descri, color, Integer.parseInt(value));

        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_Rating - get() - JSONException: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_Rating - get() - Exception: " + e.getMessage());
        }
        return cls;
    }
    /**
     * Blocks like get. Returns an empty list, never null, when the request or the top-level
     * parsing fails.
     */
    public static ArrayList<Rating> getAll() {

        ArrayList<Rating> listRating = new ArrayList<>();

        String result = "";

        WebServiceConnection rh = new WebServiceConnection();

        result = rh.sendGetRequest("https://gofast.example/PAP/APIs/Rating/RatingGetAll.php");

        Log.i("LOG:", "WebService_Rating - getAll() - Execução da sendGetRequest com a resposta: " + result);
        try {
            JSONObject RatingJsonObject = new JSONObject(result);
            Log.i("LOG:", "WebService_Rating - getAll() - JSONObject: " + RatingJsonObject.toString());
            JSONArray result2 = RatingJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_Rating - getAll() - JSONArray result: " + result2);
            // Rows are added one at a time, so a bad row ends the loop and the method returns the
            // rows parsed before it; a failure on the third row, for example, yields a list of
            // two.
            for (int i = 0; i < result2.length(); i++) {
                JSONObject jo = result2.getJSONObject(i);
                // Unlike get, the id here comes from each row's "ID" field.
                int id = jo.getInt("ID");
                String descri = jo.getString("Descri");
                String color = jo.getString("Color");
                String value = jo.getString("Value");

                Rating aux = new Rating(id, descri, color, Integer.parseInt(value));
                listRating.add(aux);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_Rating - getAll() - JSONException: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_Rating - getAll() - Exception: " + e.getMessage());
        }
        return listRating;
    }
    /**
     * Sends every field of cls as read at call time, so the stored record takes all of them. ID is
     * the one key that add does not send.
     */
    public static void update(Rating cls, Activity act) {
        final String id = String.valueOf(cls.getId());
        final String descri = cls.getDescri();
        final String color = cls.getColor();
        final String value = String.valueOf(cls.getValue());

        class UpdateRating extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;
            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(act, "A Atualizar...", "Esperar...", false, false);
            }
            @Override
            protected String doInBackground(Void... v) {
                HashMap<String, String> params = new HashMap<>();

                params.put("ID", id);
                params.put("Descri", descri);
                params.put("Color", color);
                params.put("Value", value);

                WebServiceConnection rh = new WebServiceConnection();
                Log.i("LOG:", "WebService_Rating - update() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://gofast.example/PAP/APIs/Rating/RatingUpdate.php" + id);
                String ret = rh.sendPostRequest("https://gofast.example/PAP/APIs/Rating/RatingUpdate.php", params);
                Log.i("LOG:", "WebService_Rating - update() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + ret);
                return ret;
            }

            @Override
            protected void onPostExecute(String s) {
                loading.dismiss();
                Toast.makeText(act, s, Toast.LENGTH_LONG).show();
            }
        }
        UpdateRating ur = new UpdateRating();
        ur.execute();
    }

    /**
     * Returns at once; onPostExecute later hands the server reply to reply on the main thread.
     */
    public static void delete(int Id, Activity act, Consumer<String> reply) {
        class DeleteRating extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(act, "A apagar...", "Esperar...", false, false);
            }

            @Override
            protected String doInBackground(Void... v) {
                WebServiceConnection rh = new WebServiceConnection();
                Log.i("LOG:", "WebService_Rating - delete() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://gofast.example/PAP/APIs/Rating/RatingDelete.php?id=" + String.valueOf(Id));
                // The delete goes out as a GET with the id in the query, not as a POST body like
                // add and update.
                String ret = rh.sendGetRequest("https://gofast.example/PAP/APIs/Rating/RatingDelete.php?id=",String.valueOf(Id));
                Log.i("LOG:", "WebService_Rating - delete() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + ret);
                return ret;
            }

            @Override
            protected void onPostExecute(String s) {
                loading.dismiss();

                // Only a reply starting with "DBMS OK" gets a Toast. Any other reply shows nothing
                // here but still reaches the caller's reply.
                if(s != null && s.startsWith("DBMS OK")){
                    Toast.makeText(act, s, Toast.LENGTH_LONG).show();
                }
                // s may be null, as the check above allows, and it is still passed on, so the
                // consumer must cope with a null reply.
                reply.accept(s);
            }
        }

        DeleteRating dr = new DeleteRating();
        dr.execute();
    }
}
