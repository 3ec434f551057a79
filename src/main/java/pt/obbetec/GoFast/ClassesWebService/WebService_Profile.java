/*
 * Wraps the Profile endpoints; a Profile links a User and a UserType by their IDs and carries a
 * creation date. add, update and delete run in an AsyncTask, and update also reads the IDs of the
 * profile being changed from the shared Settings.ProfileTemp, which must be set before update is
 * called. get and getAll parse the JSON reply on the caller's thread. They then fill in full User
 * and UserType objects through WebService_User.get and WebService_UserType.get, which costs one
 * extra pair of requests per profile. Parse failures are logged and swallowed, so callers get a
 * default or partial result rather than an exception.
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

import pt.obbetec.GoFast.ClassesEntidade.Profile;
import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesEntidade.UserType;
import pt.obbetec.GoFast.Settings;

public class WebService_Profile
{
    // Função para adicionar um Profile à base de dados.
    // Parâmetros necessários:  Objeto Profile criado (seguido de "new Profile();" e preenchido com os valores a inserir), Contexto
    public static void add(final Profile profile, final Activity activity)
    {
        // All three values are turned into strings now. DateCreate is a LocalDate, so it is sent
        // in ISO form, yyyy-MM-dd, or as the text "null" when it is unset.
        final String User = String.valueOf(profile.getUser().getId());
        final String UserType = String.valueOf(profile.getUserType().getId());
        final String DateCreate = String.valueOf(profile.getDateCreate());

        // Neither callback does more than the superclass: no dialog is shown, and the reply only
        // reaches the log, so the caller gets no feedback.
        class AddProfile extends AsyncTask<Void,Void,String>
        {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s)
            {
                super.onPostExecute(s);
            }

            @Override
            protected String doInBackground(Void... v)
            {
                HashMap<String,String> params = new HashMap<>();
                params.put("UserID",User);
                params.put("UserTypeID",UserType);
                params.put("DateCreate",DateCreate);

                WebServiceConnection rh = new WebServiceConnection();
                String path = "https://api.example/PAP/APIs/Profile/ProfileAdd.php";
                Log.i("LOG:","WebService_Profile - Add() - doInBackground - Chama WebServiceConnection.sendPostRequest() com url: https://api.example/PAP/APIs/Profile/ProfileAdd.php");
                String res = rh.sendPostRequest(path,params);
                Log.i("LOG:","WebService_Profile - Add() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + res);
                return res;
            }
        }
        AddProfile ae = new AddProfile();
        // AsyncTask.execute must be called on the UI thread, so add must be called there too.
        ae.execute();
    }

    // Função para adquirir um Profile da base de dados.
    // Parâmetros necessários: o inteiro correspondente ao código ID do User associado ao Profile pretendido, e também o inteiro correspondente ao código ID do UserType, também associado ao Profile pretendido..
    //
    // A função devolve um objeto do tipo Profile
    public static Profile get(int User_id, int UserType_id)
    {
        // This default is used when the request or parsing fails; User and UserType are still
        // looked up below even in that case.
        Profile retorno = new Profile(null,null);
        //definição da ligação
        WebServiceConnection rh = new WebServiceConnection();
        String path = "https://api.example/PAP/APIs/Profile/ProfileGet.php?UserID=";
        Log.i("LOG:", "WebService_Profile - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() URL: " + path + String.valueOf(User_id) + "&UserTypeID=" + String.valueOf(UserType_id));
        // The query is built from two parts: the UserID value, then the literal "&UserTypeID=" and
        // its value, matching the URL logged above.
        String json = rh.sendGetRequest2ID(path, String.valueOf(User_id), "&UserTypeID=" , String.valueOf(UserType_id));
        Log.i("LOG:", "WebService_Profile - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() Resposta: " + json);
        try {
            JSONObject ProfileJsonObject = new JSONObject(json);
            Log.i("LOG:", "WebService_Profile - Get() - JSONObject ProfileJsonObject: " + ProfileJsonObject);
            JSONArray result = ProfileJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_Profile - Get() - result: " + result);
            JSONObject jo = result.getJSONObject(0);
            Log.i("LOG:", "WebService_Profile - Get() - JSON Object aluno: " + jo);

            // These are read with getString and parseInt; a non-numeric value throws a
            // NumberFormatException, which the outer catch handles, so the default profile is
            // kept.
            int UserID = Integer.parseInt( jo.getString("UserID") );
            int UserTypeID = Integer.parseInt( jo.getString("UserTypeID")  );
            String sDateCreate = jo.getString("DateCreate");
            Date dDateCreate = new Date();
            LocalDate DateCreate = null;
            try{
                // The reply carries a date and time in yyyy-MM-dd HH:mm:ss, and only the date part
                // in the device's time zone is kept. A parse failure leaves DateCreate null but
                // still builds the profile.
                dDateCreate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sDateCreate);
                DateCreate = dDateCreate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            }
            catch (Exception e){
                Log.i("LOG:", "WebService_Matricula - Get() - Exception: " + jo);
            }

            // User and UserType start as null and are set below from the method arguments, not
            // from the UserID and UserTypeID read from the reply.
            retorno = new Profile(DateCreate,null,null);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_Profile - get() - JSONException: " + e.getMessage());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.i("LOG:", "WebService_Profile - get() - Exception: " + e.getMessage());
        }
        // These two lookups run after the try, so they run even when parsing failed, and each
        // makes its own blocking request.
        retorno.setUser( WebService_User.get(User_id) );
        retorno.setUserType( WebService_UserType.get(UserType_id));
        return retorno;
    }

    // Função para receber todos os Profile que existem na base de dados.
    //
    // A função devolve um ArrayList do tipo Profile
    public static ArrayList<Profile> getAll()
    {
        ArrayList<Profile> retorno = new ArrayList<>();
        //definição da ligação
        WebServiceConnection rh = new WebServiceConnection();
        String path = "https://api.example/PAP/APIs/Profile/ProfileGetAll.php";
        String json = rh.sendGetRequest(path);
        Log.i("LOG:", "WebService_Profile - getAll() - Execução da sendGetRequest com a resposta: " + json);
        try {
            // Recupera dados da resposta JSON
            JSONObject res = new JSONObject(json);
            Log.i("LOG:", "WebService_Profile - getAll() - JSONObject: " + res.toString());
            JSONArray resultados = res.getJSONArray("result");
            Log.i("LOG:", "WebService_Profile - getAll() - JSONArray result: " + resultados);
            for (int i = 0; i < resultados.length(); i++)
            {
                JSONObject jo = resultados.getJSONObject(i);

                // Unlike get, these are read with getInt directly, which also accepts numeric
                // strings.
                int UserID = jo.getInt("UserID");
                int UserTypeID = jo.getInt("UserTypeID");
                String sDateCreate = jo.getString("DateCreate");

                Date dDateCreate = new Date();
                LocalDate DateCreate = null;
                try{
                    dDateCreate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sDateCreate);
                    DateCreate = dDateCreate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                }
                catch (Exception e){
                    Log.i("LOG:", "WebService_Matricula - GetALL() - Exception: " +  e.getStackTrace() );
                }

                // User and UserType here hold only their IDs; the loop after parsing replaces them
                // with full objects.
                Profile profile = new Profile(DateCreate,new User(UserID), new UserType(UserTypeID));
                retorno.add(profile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_Profile - getAll() - JSONException: " + e.getMessage());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.i("LOG:", "WebService_Profile - getAll() - Exception: " + e.getMessage());
        }

        // Completa cada Profile com os dados do User e do UserType
        for (Profile p : retorno){
            p.setUser( WebService_User.get( p.getUser().getId() ));
            p.setUserType( WebService_UserType.get(p.getUserType().getId()) );
        }

        return retorno;
    }

    // Função para alterar um Profile na base de dados, identificado pelos IDs guardados em Settings.ProfileTemp.
    // Parâmetros necessários: Objeto Profile criado (seguido de "new Profile();") e preenchido com os valores a inserir, Contexto
    public static void update(final Profile profile, final Activity activity)
    {
        // Only the IDs are kept, as fresh objects, and the date is captured now, so later edits to
        // profile do not change what is sent.
        final User user = new User( profile.getUser().getId() );
        final UserType userType = new UserType( profile.getUserType().getId() );
        final LocalDate date = profile.getDateCreate();

        class UpdateProfile extends AsyncTask<Void,Void,String>{

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(activity,"A Atualizar...","Esperar...",false,false);
            }

            @Override
            protected void onPostExecute(String s) {
                loading.dismiss();
                Toast.makeText(activity,s,Toast.LENGTH_LONG).show();
            }

            @Override
            protected String doInBackground(Void... v) {
                HashMap<String,String> params = new HashMap<>();
                params.put("UserID", String.valueOf(user.getId() ) );
                // The ...Temp IDs identify the stored profile to change, and the plain IDs are its
                // new values. Settings.ProfileTemp is read here on the worker thread, so it must
                // stay set until the task runs; a null ProfileTemp, User or UserType throws a
                // NullPointerException on that thread.
                params.put("UserIDTemp", String.valueOf(Settings.ProfileTemp.getUser().getId()) );
                params.put("UserTypeID", String.valueOf( userType.getId() ) );
                params.put("UserTypeIDTemp", String.valueOf(Settings.ProfileTemp.getUserType().getId()) );
                // A LocalDate prints as yyyy-MM-dd, and a null date is sent as "null".
                params.put("DateCreate",String.valueOf(date));

                WebServiceConnection rh = new WebServiceConnection();
                String path = "https://api.example/PAP/APIs/Profile/ProfileUpdate.php";
                Log.i("LOG:","WebService_Profile - update() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://api.example/PAP/APIs/Profile/ProfileUpdate.php");
                String res = rh.sendPostRequest(path,params);
                Log.i("LOG:","WebService_Profile - update() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + res);
                return res;
            }
        }

        UpdateProfile ulj = new UpdateProfile();
        ulj.execute();
    }

    // Função para remover um Profile da base de dados.
    // Parâmetros necessários: inteiro correspondente ao ID do User a apagar, juntamente com o inteiro correspondente ao ID do UserType a apagar, Contexto, e o que trata a resposta
    public static void delete(final int userid, final int usertypeid,final Activity activity, final Consumer<String> reply)
    {
        // This follows the same pattern as the OrderState delete: a GET request, a dialog while
        // waiting, and the reply handed to the caller.
        class DeleteProfile extends AsyncTask<Void,Void,String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(activity, "A apagar...", "Esperar...", false, false);
            }

            @Override
            protected String doInBackground(Void... v)
            {
                WebServiceConnection rh = new WebServiceConnection();
                String path = "https://api.example/PAP/APIs/Profile/ProfileDelete.php?UserID=";
                Log.i("LOG:","WebService_Profile - delete() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://api.example/PAP/APIs/Profile/ProfileDelete.php?UserID=");
                // Both IDs are sent because together they pick one profile; the query takes the
                // same UserID and &UserTypeID= form as in get.
                String res = rh.sendGetRequest2ID(path,String.valueOf(userid), "&UserTypeID=" , String.valueOf(usertypeid) );
                Log.i("LOG:","WebService_Profile - delete() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + res);
                return res;
            }

            @Override
            protected void onPostExecute(String s) {
                loading.dismiss();
                // A toast appears only for replies starting with "DBMS OK". Every reply still
                // reaches reply.
                if(s != null && s.startsWith("DBMS OK")){
                    Toast.makeText(activity,s,Toast.LENGTH_LONG).show();
                }
                // reply runs for every reply, null included, and must not itself be null.
                reply.accept(s);
            }
        }

        DeleteProfile dl = new DeleteProfile();
        dl.execute();
    }
}
