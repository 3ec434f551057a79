package pt.obbetec.GoFast;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.textfield.TextInputLayout;

import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesEntidade.UserConfig;
import pt.obbetec.GoFast.ClassesWebService.WebService_User;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserConfig;

/**
 * Login flow: fetch the user from the credentials, then fetch that user's theme config, then open
 * the dashboard that matches Settings.UserType.
 */
public class LoginActivity extends AppCompatActivity {

    //Variáveis dos elementos da página de login
    Button login_btn;
    TextInputLayout username, password;
    ImageView image;
    TextView logoText, sloganText, callSignUp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //Configurações para que aparesça a splashScreen
        super.onCreate(savedInstanceState);
        try {
            // Holds the thread for 2000 ms so the splash screen stays visible before the app theme
            // replaces it.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // setTheme has to come before setContentView, or the layout is inflated with the splash
        // theme.
        setTheme(R.style.Theme_PAP_GoFast_Mobile);

        setContentView(R.layout.activity_login);

        //Esconder Action Bar
        getSupportActionBar().hide();

        //Associar elementos da página
        callSignUp = findViewById(R.id.signup_screen);
        image = findViewById(R.id.logoImage);
        logoText = findViewById(R.id.logo_name);
        sloganText = findViewById(R.id.slogan_name);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);

        //Chamada ao click no botão de login
        login_btn = findViewById(R.id.login_btn);
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Evitar dupla clicagem em login
                login_btn.setEnabled(false);


                // Reads the typed username and password on the worker thread. A null result counts
                // as wrong credentials in onPostExecute.
                class GetUser extends AsyncTask<Void, Void, User> {

                    @Override
                    protected User doInBackground(Void... voids) {

                        //Pegar as informações de login do User
                        User User = WebService_User.getUser(username.getEditText().getText().toString(), password.getEditText().getText().toString());
                        return User;
                    }

                    /**
                     * Runs on the main thread. The button is enabled again on both success and
                     * failure.
                     */
                    @Override
                    protected void onPostExecute(User UserLocal) {

                        //Continuar a permitir a clicagem em login
                        login_btn.setEnabled(true);

                        if (UserLocal != null) {
                            //Se login certo:
                            class GetUserConfig extends AsyncTask<Void, Void, UserConfig > {

                                /**
                                 * Starts only after a user was returned, so the config request
                                 * always carries a valid id from UserLocal.
                                 */
                                @Override
                                protected UserConfig doInBackground(Void... voids) {

                                    //Pedir configurações do user de acordo com o seu id
                                    UserConfig UserConfig = WebService_UserConfig.get(UserLocal.getId());
                                    return UserConfig;
                                }

                                @Override
                                protected void onPostExecute(UserConfig UserConfig) {



                                    // Both branches store the user in Settings.UserLogin before a
                                    // dashboard starts, because the dashboards read it in
                                    // onCreate. Null means no config exists yet, and the else
                                    // branch stores the default light theme.
                                    if (UserConfig != null) {

                                        //Aplicar configurações encontradas à App
                                        Settings.UserLogin = UserLocal;

                                        // Only the exact value "Claro" gives the light theme. Any
                                        // other value turns on dark mode.
                                        if (UserConfig.getValue().equals("Claro")) {
                                            Settings.UserDarkTheme = false;
                                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                                        } else {
                                            Settings.UserDarkTheme = true;
                                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                                        }

                                        //Verificação se é estafeta ou cliente e passa-o para a view dashboard correspondente
                                        if (Settings.UserType.equals("7")){
                                            //Ir á pagina do Estafeta

                                            //Chamada para ir para a dashboard do estafeta
                                            Intent intent = new Intent(LoginActivity.this, DashboardEstafeta.class);
                                            // Type "7" opens this dashboard and "5" opens the
                                            // client one. Any other type gets the same message as
                                            // bad credentials, but Settings.UserLogin stays set.
                                            startActivityForResult(intent, 11);

                                        } else if(Settings.UserType.equals("5")){
                                            //Ir á pagina do Cliente

                                            //Chamada para ir para a dashboard do cliente
                                            Intent intent = new Intent(LoginActivity.this, DashboardCliente.class);
                                            startActivityForResult(intent, 11);

                                        }else {
                                            //Tipo de utilizador sem acesso à App
                                            Toast.makeText(LoginActivity.this, "Username ou Password estão errados!", Toast.LENGTH_LONG).show();
                                        }



                                    } else {
                                        //Adiciona configuraçõs default
                                        WebService_UserConfig.add(new UserConfig(-1, UserLocal, "Tema Mobile", "Claro"), LoginActivity.this);

                                        // The light theme is applied here to match the default
                                        // config just passed to add, without reading it back.
                                        Settings.UserLogin = UserLocal;
                                        Settings.UserDarkTheme = false;
                                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

                                        //dar return ao view de qual é a dashboard correcpondente
                                        if (Settings.UserType.equals("7")){
                                            //Ir á pagina do Estafeta

                                            //Chamada para ir para a dashboard
                                            Intent intent = new Intent(LoginActivity.this, DashboardEstafeta.class);
                                            startActivityForResult(intent, 11);

                                        } else if(Settings.UserType.equals("5")){
                                            //Ir á pagina do Cliente

                                            //Chamada para ir para a dashboard
                                            Intent intent = new Intent(LoginActivity.this, DashboardCliente.class);
                                            startActivityForResult(intent, 11);
                                        }else {
                                            //Tipo de utilizador sem acesso à App
                                            Toast.makeText(LoginActivity.this, "Username ou Password estão errados!", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }

                            //Pedir configurações do User via BD
                            GetUserConfig gu = new GetUserConfig();
                            gu.execute();

                        } else {
                            // The button was already enabled again above, so the user can retry.
                            Toast.makeText(LoginActivity.this, "Username ou Password estão errados!", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                //Pede o User
                GetUser gu = new GetUser();
                gu.execute();
            }
        });
    }

    //Redirecionar ao registo
    public void registerUser(View image) {

        Intent i = new Intent(this, RegisterActivity.class);
        startActivityForResult(i, 0);
    }


}
