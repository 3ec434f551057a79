/*
 * Reads, creates, updates and deletes users through remote HTTP endpoints, and checks a username
 * and password through a login query. The reads (get, getUser, getAll) run synchronously and build
 * User objects from the JSON "result" array. Before logging, each read passes the reply through
 * maskPasswords. get and getUser also store the user's delivery value in the shared
 * Settings.UserEntregues, and getUser also stores the user type in Settings.UserType. The writes
 * run as local AsyncTasks: update and delete show a progress dialog and a toast, add runs with no
 * UI, and delete passes the server reply to a callback.
 */
package pt.obbetec.GoFast.ClassesWebService;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.Settings;

public class WebService_User {

    //Add--------------------------------------------------------------------------------------------
    public static void add (User user, Activity activity) {

        // All fields are read on the calling thread before the task starts, so the task sends a
        // snapshot of the user.
        String Username = user.getUsername();
        String Email = user.getEmail();
        String Password = user.getPassword();
        String Name = user.getName();
        // String.valueOf turns numeric and other non-string values into text for the form fields.
        String Gender = String.valueOf(user.getGender());
        String BornDate = String.valueOf(user.getBornDate());
        String Address = String.valueOf(user.getAddress());
        String ZipCode = String.valueOf(user.getZipcode());
        String Rating = String.valueOf(user.getRating());
        String Nif = String.valueOf(user.getNif());
        String ProfielPicture = user.getProfielPicture();

        // Unlike update and delete there is no dialog or toast; the reply is only logged, so the
        // caller gets no sign of success or failure.
        class AddUser extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            //No final
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }

            //Enviar as informações dos campos para o ficheiro PHP
            @Override
            protected String doInBackground(Void... v) {

                HashMap<String,String> params = new HashMap<>();
                params.put("Username", Username);
                params.put("Email", Email);
                // Sent as is in the POST body, along with every other field in this map.
                params.put("Password", Password);
                params.put("Name", Name);
                params.put("Gender", Gender);
                params.put("BornDate", BornDate);
                params.put("Address", Address);
                params.put("ZipCode", ZipCode);
                params.put("Rating", Rating);
                params.put("Nif", Nif);
                params.put("ProfielPicture", ProfielPicture);

                WebServiceConnection wsc = new WebServiceConnection();

                Log.i("LOG:", "WebService_User - Add() - doInBackground - Chama WebServiceConnection.sendPostRequest() com url: https://gofast.example/PAP/APIs/User/UserAdd.php");
                String response = wsc.sendPostRequest("https://gofast.example/PAP/APIs/User/UserAdd.php",params);
                Log.i("LOG:", "WebService_User - Add() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + response);

                return response;
            }
        }

        // Returns as soon as the task is queued.
        AddUser ae = new AddUser();
        ae.execute();
    }

    //Get--------------------------------------------------------------------------------------------
    public static User get (int UserID) {

        // Sentinel with ID -1, returned if any step below fails.
        User u = new User(-1);

        WebServiceConnection wsc = new WebServiceConnection();

        Log.i("LOG:", "WebService_User - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() URL: https://gofast.example/PAP/APIs/User/UserGet.php?id=" + UserID);
        String response = wsc.sendGetRequest("https://gofast.example/PAP/APIs/User/UserGet.php?id=", String.valueOf(UserID));
        // Masked before logging so the Password field never shows up in the log.
        Log.i("LOG:", "WebService_User - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() Resposta: " + maskPasswords(response));

        try {
            JSONObject uJsonObject = new JSONObject(response);
            Log.i("LOG:", "WebService_User - Get() - JSONObject UserJsonObject: " + maskPasswords(uJsonObject.toString()));

            JSONArray result = uJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_User - Get() - result: " + maskPasswords(result.toString()));

            // Only the first row is used; an empty array throws and returns the sentinel.
            JSONObject jo = result.getJSONObject(0);
            Log.i("LOG:", "WebService_User - Get() - JSON Object User: " + maskPasswords(jo.toString()));

            String Username = jo.getString("Username");
            String Email = jo.getString("Email");
            String Password = jo.getString("Password");
            String Name = jo.getString("Name");
            // Gender and ZipCode arrive as text; a non-numeric value throws NumberFormatException,
            // which the outer catch turns into the sentinel.
            int Gender = Integer.parseInt(jo.getString("Gender"));
            String sBornDate = jo.getString("BornDate");
            String Address = jo.getString("Address");
            int ZipCode = Integer.parseInt(jo.getString("ZipCode"));

            // The stored score is averaged and scaled: Rating "180" with RatingIDTOTAL "3" gives
            // 180 / 3 / 20 = 3.0. Non-numeric text in either field falls back to 0 instead of
            // failing the whole read.
            double Rating = 0;
            try {
                Rating = Double.parseDouble(jo.getString("Rating")) / Double.parseDouble(jo.getString("RatingIDTOTAL")) / 20;
            }catch (NumberFormatException e) {
                Rating = 0;
            }

            // Parsed as long, since the tax number can exceed the int range.
            long Nif = Long.parseLong(jo.getString("Nif"));
            String ProfielPicture = jo.getString("ProfielPicture");

            // Read here but only stored in Settings, not in the User object.
            String Entregues = jo.getString("Entregues");

            LocalDate BornDate = null;

            // Both the parse and the conversion use the system default time zone, so "1990-05-12"
            // comes back as the same calendar date. A bad date leaves BornDate null, but the user
            // is still built.
            try {
                // Conversão da String de data para LocalDate
                BornDate = new SimpleDateFormat("yyyy-MM-dd").parse(sBornDate).toInstant()
                        .atZone(ZoneId.systemDefault())
                        .toLocalDate();
            } catch (Exception pe) {
                Log.i("LOG:", "WebService_Matricula - Get() - Exception: " + maskPasswords(jo.toString()));

            }

            // The ID comes from the argument; the password read from the server is kept in the
            // returned object.
            u = new User(UserID, Username, Email, Password, Name, Gender, BornDate, Address, ZipCode,
                    Nif, Rating, ProfielPicture);
            // Set only after every field has parsed, so a failed read leaves the earlier Settings
            // value in place.
            Settings.UserEntregues = Entregues;

        } catch(JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_User - get() - JSONException: " + e.getMessage());
        } catch(Exception ex) {
            ex.printStackTrace();
            Log.i("LOG:", "WebService_User - get() - Exception: " + ex.getMessage());
        }

        return u;
    }

    // Get com Username e Password--------------------------------------------------------------------------------------------
    public static User getUser (String Username, String Password) {

        WebServiceConnection wsc = new WebServiceConnection();

        // The logged URL shows *** in place of the password.
        Log.i("LOG:", "WebService_User - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() URL: https://gofast.example/PAP/APIs/User/UserGet.php?Username=" + Username + "&Password=***");
        String response;
        try {
            // Both credentials are URL-encoded as UTF-8 so spaces, '&' or '=' cannot break the
            // query string; the extra QUERY=LoginEstafeta pair goes along with the request.
            response = wsc.sendGetRequest3ID("https://gofast.example/PAP/APIs/User/UserGet.php?Username=", URLEncoder.encode(Username, "UTF-8"), "&Password=", URLEncoder.encode(Password, "UTF-8"), "&QUERY=", "LoginEstafeta");
        } catch (UnsupportedEncodingException e) {
            // Returns null, not a sentinel, so callers of getUser must check for null.
            return null;
        }
        Log.i("LOG:", "WebService_User - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() Resposta: " + maskPasswords(response));

        try {
            JSONObject uJsonObject = new JSONObject(response);
            Log.i("LOG:", "WebService_User - Get() - JSONObject UserJsonObject: " + maskPasswords(uJsonObject.toString()));

            JSONArray result = uJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_User - Get() - result: " + maskPasswords(result.toString()));

            JSONObject jo = result.getJSONObject(0);
            Log.i("LOG:", "WebService_User - Get() - JSON Object User: " + maskPasswords(jo.toString()));

            // The ID is taken from the response here, since the caller only knows the username.
            int ID = jo.getInt("ID");
            String sUsername = jo.getString("Username");
            String Email = jo.getString("Email");
            String sPassword = jo.getString("Password");
            String Name = jo.getString("Name");
            int Gender = Integer.parseInt(jo.getString("Gender"));
            String sBornDate = jo.getString("BornDate");
            String Address = jo.getString("Address");
            int ZipCode = Integer.parseInt(jo.getString("ZipCode"));
            double Rating = 0;
            try {
                // Same averaging as get: RatingIDTOTAL "2" with Rating "100" gives 100 / 2 / 20 =
                // 2.5.
                Rating = Double.parseDouble(jo.getString("Rating")) / Double.parseDouble(jo.getString("RatingIDTOTAL")) / 20;
            }catch (NumberFormatException e) {
                Rating = 0;
            }
            long Nif = Long.parseLong(jo.getString("Nif"));
            String ProfielPicture = jo.getString("ProfielPicture");

            String Entregues = jo.getString("Entregues");
            // Kept as text and stored only in Settings.UserType.
            String UserType = jo.getString("UserTypeID");

            LocalDate BornDate = null;

            try {
                // Conversão da String de data para LocalDate
                BornDate = new SimpleDateFormat("yyyy-MM-dd").parse(sBornDate).toInstant()
                        .atZone(ZoneId.systemDefault())
                        .toLocalDate();
            } catch (Exception pe) {
                Log.i("LOG:", "WebService_Matricula - Get() - Exception: " + maskPasswords(jo.toString()));

            }

            // Built only when every required field has parsed; a failed date alone still produces
            // a user with a null BornDate.
            User user = new User(ID, sUsername, Email, sPassword, Name, Gender, BornDate, Address, ZipCode,
                    Nif, Rating, ProfielPicture);
            // These shared values are written only on a successful read, after the User is built.
            Settings.UserEntregues = Entregues;
            Settings.UserType = UserType;
            return user;

        } catch(JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_User - get() - JSONException: " + e.getMessage());
            // Any parse or field error returns null, so a null result covers both bad credentials
            // and bad replies.
            return null;
        } catch(Exception ex) {
            ex.printStackTrace();
            Log.i("LOG:", "WebService_User - get() - Exception: " + ex.getMessage());
            return null;
        }
    }

    //GetAll-----------------------------------------------------------------------------------------
    public static ArrayList<User> getAll() {

        //Instanciar o ArrayList
        ArrayList<User> listUser = new ArrayList<>();

        //Instanciar WebServiceConnection
        WebServiceConnection wsc = new WebServiceConnection();

        //Enviar o pedido e receber a Resposta
        String response = wsc.sendGetRequest("https://gofast.example/PAP/APIs/User/UserGetAll.php");
        // The raw list reply contains every user's password, so it is masked before logging.
        Log.i("LOG:", "WebService_User - getAll() - Execução da sendGetRequest com a resposta: " + maskPasswords(response));

        try {
            //Criar JSONObject  com a resposta
            JSONObject userJsonObject = new JSONObject(response);
            Log.i("LOG:", "WebService_User - getAll() - JSONObject: " + maskPasswords(userJsonObject.toString()));

            //Obter o JSONArray com o nome result e colocal no JSONArray result
            JSONArray result = userJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_User - getAll() - JSONArray result: " + maskPasswords(result.toString()));

            //Iterar o JSONArray e preencher a listUser
            for (int i = 0; i < result.length(); i++) {
                JSONObject jo = result.getJSONObject(i);

                // Each row must carry an ID, unlike get, which uses its argument.
                int ID = jo.getInt("ID");
                String Username = jo.getString("Username");
                String Email = jo.getString("Email");
                String Password = jo.getString("Password");
                String Name = jo.getString("Name");
                int Gender = Integer.parseInt(jo.getString("Gender"));
                String sBornDate = jo.getString("BornDate");
                String Address = jo.getString("Address");
                int ZipCode = Integer.parseInt(jo.getString("ZipCode"));
                // Parsed as is, without the averaging and fallback used in get and getUser;
                // non-numeric text throws and stops the loop, keeping the users already added.
                double Rating = Double.parseDouble(jo.getString("Rating"));
                long Nif = Long.parseLong(jo.getString("Nif"));
                String ProfielPicture = jo.getString("ProfielPicture");

                LocalDate BornDate = null;

                // A bad date in one row only sets that row's BornDate to null; the loop carries
                // on.
                try {
                    // Conversão da String de data para LocalDate
                    BornDate = new SimpleDateFormat("yyyy-MM-dd").parse(sBornDate).toInstant()
                            .atZone(ZoneId.systemDefault())
                            .toLocalDate();
                } catch (Exception pe) {
                    // Logs the whole masked array, not just the failing row.
                    Log.i("LOG:", "WebService_Matricula - Get() - Exception: " + maskPasswords(result.toString()));

                }

                //Preencher a listUser
                listUser.add(new User(ID, Username, Email, Password, Name, Gender, BornDate, Address, ZipCode,
                        Nif, Rating, ProfielPicture));
            }

        }catch(JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_User - getAll() - JSONException: " + e.getMessage());
        }catch(Exception ex) {
            ex.printStackTrace();
            Log.i("LOG:", "WebService_User - getAll() - Exception: " + ex.getMessage());
        }
        // Never null; it may be empty or cut short by a parse failure.
        return listUser;
    }

    //Update-----------------------------------------------------------------------------------------
    public static void update(User user, Activity activity) {

        //Obter informações dos campos
        String id = String.valueOf(user.getId());
        // Snapshot taken before the task runs, as in add.
        String Username = user.getUsername();
        String Email = user.getEmail();
        String Password = user.getPassword();
        String Name = user.getName();
        String Gender = String.valueOf(user.getGender());
        String BornDate = String.valueOf(user.getBornDate());
        String Address = String.valueOf(user.getAddress());
        String ZipCode = String.valueOf(user.getZipcode());
        String Rating = String.valueOf(user.getRating());
        String Nif = String.valueOf(user.getNif());
        String ProfielPicture = user.getProfielPicture();

        // Shows a non-cancelable dialog, POSTs every field plus the ID, then dismisses the dialog
        // and toasts the raw reply.
        class UpdateUser extends AsyncTask<Void, Void, String> {

            ProgressDialog loading;

            // carregar o prgressdialog e precessamento dos dados;
            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(activity,"A Atualizar...","Esperar...",false,false);
            }

            //No final
            @Override
            protected void onPostExecute(String s) {
                loading.dismiss();
                Toast.makeText(activity,s, Toast.LENGTH_LONG).show();
            }

            //Enviar as informações dos campos para o ficheiro PHP
            @Override
            protected String doInBackground(Void... v) {

                HashMap<String,String> params = new HashMap<>();
                // The ID picks the row on the server; the other fields overwrite its values,
                // Rating included.
                params.put("ID",id);
                params.put("Username", Username);
                params.put("Email", Email);
                params.put("Password", Password);
                params.put("Name", Name);
                params.put("Gender", Gender);
                params.put("BornDate", BornDate);
                params.put("Address", Address);
                params.put("ZipCode", ZipCode);
                params.put("Rating", Rating);
                params.put("Nif", Nif);
                params.put("ProfielPicture", ProfielPicture);

                WebServiceConnection wsc = new WebServiceConnection();

                Log.i("LOG:", "WebService_User - update() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://gofast.example/PAP/APIs/User/UserUpdate.php" + id);
                // Returns whatever text the server sends, or whatever WebServiceConnection gives
                // on failure, for the toast.
                String response = wsc.sendPostRequest("https://gofast.example/PAP/APIs/User/UserUpdate.php",params);
                Log.i("LOG:", "WebService_User - update() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + response);

                return response;
            }
        }

        UpdateUser ue = new UpdateUser();
        ue.execute();
    }

    //Delete-----------------------------------------------------------------------------------------
    public static void delete(int id, Activity activity, Consumer<String> reply) {

        // Uses the UserDeleteAll endpoint with the ID as a GET query; the outcome goes to the
        // reply callback.
        class DeleteUser extends AsyncTask<Void, Void, String> {

            ProgressDialog loading;

            // carregar o prgressdialog e precessamento dos dados;
            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(activity,"A apagar...","Esperar...",false,false);
            }

            //No final
            @Override
            protected void onPostExecute(String s) {
                loading.dismiss();
                // Toasts only a reply starting with "DBMS OK"; null and other replies are still
                // passed to reply.
                if (s != null && s.startsWith("DBMS OK")) {
                    Toast.makeText(activity,s, Toast.LENGTH_LONG).show();
                }
                // Runs on the UI thread whether the delete worked or not.
                reply.accept(s);
            }

            //Enviar o pedido de remoção para o ficheiro PHP
            @Override
            protected String doInBackground(Void... v) {

                WebServiceConnection wsc = new WebServiceConnection();

                Log.i("LOG:", "WebService_User - delete() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://gofast.example/PAP/APIs/User/UserDeleteAll.php?id=" + id);
                String response = wsc.sendGetRequest("https://gofast.example/PAP/APIs/User/UserDeleteAll.php?id=", String.valueOf(id));
                Log.i("LOG:", "WebService_User - delete() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + response);

                return response;
            }
        }

        DeleteUser de = new DeleteUser();

        de.execute();
    }

    // Substitui os valores do campo Password por *** antes de escrever no log
    private static String maskPasswords(String json) {
        // A null reply stays null, so the log line simply prints "null".
        if (json == null) {
            return null;
        }
        // Matches a "Password" key with optional spaces around the colon and a quoted value that
        // may hold escaped characters, then keeps the key and puts "***" in place of the value.
        // Example: {"Password" : "a\"b"} becomes {"Password" : "***"}. Keys other than Password
        // are left alone.
        return json.replaceAll("(\"Password\"\\s*:\\s*)\"(?:[^\"\\\\]|\\\\.)*\"", "$1\"***\"");
    }

}
