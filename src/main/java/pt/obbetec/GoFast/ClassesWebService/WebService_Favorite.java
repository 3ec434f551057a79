/*
 * Creates, reads, updates and deletes favorites, meaning client/courier pairs with a date added,
 * through WebServiceConnection. add, update and delete run their request in an AsyncTask, show a
 * non-cancelable ProgressDialog while it runs, and pass the raw reply to a Toast (delete also
 * hands it to a callback). get and getAll run on the calling thread and so must not be called from
 * the main thread. They parse a JSON object whose "result" array holds rows with ClienteID,
 * EstafetaID and DateAdded, then replace each user with a full record using one
 * WebService_User.get call per ID. update also reads the shared Settings.FavoriteTemp, which must
 * hold the favorite being edited before the task runs.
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
import java.util.HashMap;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.obbetec.GoFast.ClassesEntidade.Favorite;
import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.Settings;

public class WebService_Favorite {

    /**
     * The IDs and the date are turned into strings before the task starts. String.valueOf of the
     * date gives its ISO text, or "null" if it is unset.
     */
    public static void add(Favorite favorite, Activity activity) {
        final String UserClient = String.valueOf(favorite.getUserClient().getId());
        final String UserEstafeta = String.valueOf(favorite.getUserEstafeta().getId());
        final String Date = String.valueOf(favorite.getDateAdded());

        class AddFavorite extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // The last argument makes the dialog non-cancelable, so it stays up until
                // onPostExecute dismisses it.
                loading = ProgressDialog.show(activity, "A processar envio de dados...", "Só um momento...", false, false);
            }

            @Override
            protected String doInBackground(Void... v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("ClienteID", UserClient);
                params.put("EstafetaID", UserEstafeta);
                params.put("DateAdded", Date);

                WebServiceConnection ruc = new WebServiceConnection();
                Log.i("LOG:", "WebService_Favorite - Add() - doInBackground - Chama WebServiceConnection.sendPostRequest() com url: https://webservice.example/PAP/APIs/Favorite/FavoriteAdd.php");
                String res = ruc.sendPostRequest("https://webservice.example/PAP/APIs/Favorite/FavoriteAdd.php", params);
                Log.i("LOG:", "WebService_Favorite - Add() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + res);
                return res;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // The user sees the server reply as it came, including the error text, or an empty
                // string on a non-200 status.
                Toast.makeText(activity, s, Toast.LENGTH_LONG).show();
            }
        }
        AddFavorite enviar = new AddFavorite();
        enviar.execute();
    }

    /**
     * Runs a network request and two user lookups synchronously. If the request or parsing fails,
     * the returned Favorite has no date but still has both users filled from the arguments.
     */
    public static Favorite get(int ClienteID, int EstafetaID) {
        Favorite favorite = new Favorite(null, null);
        WebServiceConnection ruc = new WebServiceConnection();
        Log.i("LOG:", "WebService_Favorite - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() URL: https://webservice.example/PAP/APIs/Favorite/FavoriteGet.php?ClienteID=" + String.valueOf(ClienteID) + "&EstafetaID=" + String.valueOf(EstafetaID));
        String res = ruc.sendGetRequest2ID("https://webservice.example/PAP/APIs/Favorite/FavoriteGet.php?ClienteID=", String.valueOf(ClienteID), "&EstafetaID=", String.valueOf(EstafetaID));
        Log.i("LOG:", "WebService_Favorite - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() Resposta: " + res);

        JSONObject FavoriteJsonObject;
        try {
            FavoriteJsonObject = new JSONObject(res);
            Log.i("LOG:", "WebService_Favorite - Get() - JSONObject FavoriteJsonObject: " + FavoriteJsonObject);
            JSONArray jaResult = FavoriteJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_Favorite - Get() - result: " + jaResult);
            // Only the first row is used. An empty "result" array throws JSONException, which is
            // caught below.
            JSONObject jFavorite = jaResult.getJSONObject(0);
            Log.i("LOG:", "WebService_Favorite - Get() - JSON Object aluno: " + jFavorite);
            // IDs arrive as JSON strings and are parsed, so a non-numeric value throws
            // NumberFormatException into the generic catch.
            int ID_Cliente = Integer.parseInt(jFavorite.getString("ClienteID"));
            int ID_Estafeta = Integer.parseInt(jFavorite.getString("EstafetaID"));
            String dateString = jFavorite.getString("DateAdded");
            LocalDate Date_Added = null;
            try {
                // Parses the "yyyy-MM-dd HH:mm:ss" text in the device's default time zone and
                // keeps only the date, dropping the time. On a parse failure the date stays null
                // and the method goes on.
                Date_Added = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateString).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            } catch (Exception e) {
                Log.i("LOG:", "WebService_Matricula - Get() - Exception: " + jFavorite);
            }
            favorite = new Favorite(Date_Added, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_Favorite - get() - JSONException: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_Favorite - get() - Exception: " + e.getMessage());
        }
        // The users come from the method arguments, not from the parsed row. These lookups run
        // even after a failure, so each get makes three requests in all.
        favorite.setUserClient(WebService_User.get(ClienteID));
        favorite.setUserEstafeta(WebService_User.get(EstafetaID));
        return favorite;
    }

    /**
     * Returns every favorite with full user records, or an empty list when the request or the JSON
     * fails. Rows parsed before a mid-array error are kept.
     */
    public static ArrayList<Favorite> getAll() {
        ArrayList<Favorite> favoritos = new ArrayList<Favorite>();
        WebServiceConnection ruc = new WebServiceConnection();
        JSONObject FavoriteJsonObject;
        JSONArray jaResult = null;
        String res = ruc.sendGetRequest("https://webservice.example/PAP/APIs/Favorite/FavoriteGetAll.php");
        try {
            Log.i("LOG:", "WebService_Favorite - getAll() - Execução da sendGetRequest com a resposta: " + res);
            FavoriteJsonObject = new JSONObject(res);
            Log.i("LOG:", "WebService_Favorite - getAll() - JSONObject: " + FavoriteJsonObject.toString());
            jaResult = FavoriteJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_Favorite - getAll() - JSONArray result: " + jaResult);
            for (int i = 0; i < jaResult.length(); i++) {
                JSONObject t = jaResult.getJSONObject(i);
                // getInt also accepts numbers sent as strings, unlike get, which reads strings and
                // parses them.
                int Cliente = t.getInt("ClienteID");
                int Estafeta = t.getInt("EstafetaID");
                String dateString = t.getString("DateAdded");
                LocalDate DateAdded = null;
                try {
                    DateAdded = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateString).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                } catch (Exception e) {
                    Log.i("LOG:", "WebService_Matricula - GetALL() - Exception: " + e.getStackTrace());
                }
                // Each User is built from its ID only, and the loop below replaces it with the
                // full record.
                favoritos.add(new Favorite(DateAdded, new User(Cliente), new User(Estafeta)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_Favorite - getAll() - JSONException: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_Favorite - getAll() - Exception: " + e.getMessage());
        }
        // Runs two sequential lookups per favorite, so N rows cost 2N extra requests on the
        // calling thread.
        for (Favorite fav : favoritos) {
            fav.setUserClient(WebService_User.get(fav.getUserClient().getId()));
            fav.setUserEstafeta(WebService_User.get(fav.getUserEstafeta().getId()));
        }
        return favoritos;
    }

    /**
     * Sends the edited favorite's new IDs and date alongside the old IDs from
     * Settings.FavoriteTemp, so the server can find the row even when the IDs themselves change.
     */
    public static void update(Favorite favorite, Activity activity) {
        final User Cliente = favorite.getUserClient();
        final User Estafeta = favorite.getUserEstafeta();

        final LocalDate DateAdded = favorite.getDateAdded();

        class UpdateFavorite extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(activity, "A Atualizar...", "Esperar...", false, false);
            }

            @Override
            protected String doInBackground(Void... params) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("ClienteID", String.valueOf(Cliente.getId()));
                // FavoriteTemp is read inside doInBackground, so its value when the task runs
                // counts, not its value when update is called. If it is null, this line throws.
                hashMap.put("ClienteIDTemp", String.valueOf(Settings.FavoriteTemp.getUserClient().getId()));
                hashMap.put("EstafetaID", String.valueOf(Estafeta.getId()));
                hashMap.put("EstafetaIDTemp", String.valueOf(Settings.FavoriteTemp.getUserEstafeta().getId()));
                // String.valueOf gives the LocalDate in ISO form, or "null" when there is no date.
                hashMap.put("DateAdded", String.valueOf(DateAdded));
                WebServiceConnection rh = new WebServiceConnection();
                Log.i("LOG:", "WebService_Favorite - update() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://webservice.example/PAP/APIs/Favorite/FavoriteUpdate.php");
                String res = rh.sendPostRequest("https://webservice.example/PAP/APIs/Favorite/FavoriteUpdate.php", hashMap);
                Log.i("LOG:", "WebService_Favorite - update() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + res);
                return res;
            }

            @Override
            protected void onPostExecute(String s) {
                loading.dismiss();
                Toast.makeText(activity, s, Toast.LENGTH_LONG).show();
            }
        }
        UpdateFavorite uc = new UpdateFavorite();
        uc.execute();
    }


    /**
     * Deletes the pair named in the query string and passes the server reply to reply on the main
     * thread once the dialog is closed.
     */
    public static void delete(int clienteid, int estafetaid, Activity activity, Consumer<String> reply) {
        final int Cliente = clienteid;
        final int Estafeta = estafetaid;
        class DeleteFavorite extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(activity, "A apagar...", "Esperar...", false, false);
            }

            @Override
            protected String doInBackground(Void... params) {

                WebServiceConnection rh = new WebServiceConnection();
                Log.i("LOG:", "WebService_Favorite - delete() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://webservice.example/PAP/APIs/Favorite/FavoriteDelete.php?ClienteID=");
                // The IDs go into the URL as plain decimal text, so no encoding is needed.
                String res = rh.sendGetRequest2ID("https://webservice.example/PAP/APIs/Favorite/FavoriteDelete.php?ClienteID=", String.valueOf(Cliente), "&EstafetaID=", String.valueOf(Estafeta));
                Log.i("LOG:", "WebService_Favorite - delete() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + res);
                return res;
            }

            @Override
            protected void onPostExecute(String s) {
                loading.dismiss();
                // Only a reply starting with "DBMS OK" is shown. Anything else stays silent and
                // reaches the caller only through reply.
                if (s != null && s.startsWith("DBMS OK")) {
                    Toast.makeText(activity, s, Toast.LENGTH_LONG).show();
                }
                // The callback runs for every reply, including the error text or null, so the
                // caller decides how failures are handled.
                reply.accept(s);
            }
        }
        DeleteFavorite dp = new DeleteFavorite();
        dp.execute();
    }
}
