/*
 * Builds the settings screen of the logged-in user and wires its buttons. onCreateView starts
 * GetUserConfig, which fetches the user's saved theme on a background thread and shows it on the
 * dark-mode switch. Only after that does it attach the listener that saves each change through
 * WebService_UserConfig and switches the app's night mode. Log off, forget account and delete
 * account all end in goToLogin. Forget account first resets the shared fields of Settings; delete
 * account waits for the web service reply after a Sim/Não dialog.
 */
package pt.obbetec.GoFast.Activities.Settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesEntidade.UserConfig;
import pt.obbetec.GoFast.ClassesWebService.WebService_User;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserConfig;
import pt.obbetec.GoFast.LoginActivity;
import pt.obbetec.GoFast.Settings;
import pt.obbetec.GoFast.databinding.SettingsFragmentBinding;

/**
 * Settings of the logged-in user (nav_settings and nav_settings2): dark mode, about, log off,
 * forget account and delete account.
 */
public class SettingsFragment extends Fragment {

    private SettingsFragmentBinding binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        binding = SettingsFragmentBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        // Kept in a local variable so the local task class below can capture it; binding may be
        // cleared in onDestroyView before the task finishes.
        SwitchCompat darkModeSwitch = binding.darkModeSwitch;

        // Mostra o tema guardado do User e guarda as alterações
        class GetUserConfig extends AsyncTask<Void, Void, UserConfig> {

            @Override
            protected UserConfig doInBackground(Void... voids) {
                return WebService_UserConfig.get(Settings.UserLogin.getId());
            }

            @Override
            protected void onPostExecute(UserConfig userConfig) {

                // Sem configuração guardada (logo após o registo) mostra o tema atual
                if (userConfig != null) {
                    // Example: a saved value of "Claro" gives unchecked (light); "Escuro" or any
                    // other text gives checked (dark).
                    darkModeSwitch.setChecked(!userConfig.getValue().equals("Claro"));
                } else {
                    darkModeSwitch.setChecked(Settings.UserDarkTheme);
                }

                // The listener is set after setChecked, so showing the saved value saves nothing.
                darkModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // "Claro" gives the light theme at login; any other value the dark one.
                        String value = isChecked ? "Escuro" : "Claro";
                        if (userConfig != null) {
                            // Keeps the stored record's id and description and replaces only its
                            // value, so the same setting row is updated.
                            WebService_UserConfig.update(new UserConfig(userConfig.getId(), Settings.UserLogin, userConfig.getDescri(), value), getActivity());
                        } else {
                            // With no saved record, a new one is sent with id -1 and the
                            // description "Tema Mobile"; the captured userConfig stays null, so a
                            // later toggle in this view takes this branch again.
                            WebService_UserConfig.add(new UserConfig(-1, Settings.UserLogin, "Tema Mobile", value), getActivity());
                        }

                        // Settings.UserDarkTheme first: DashboardCliente re-applies it when the
                        // night mode change recreates it.
                        Settings.UserDarkTheme = isChecked;
                        if (isChecked) {
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        } else {
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        }
                    }
                });
            }
        }

        // Runs on every onCreateView, so the switch always reflects the server's value when the
        // screen is shown.
        new GetUserConfig().execute();

        //Acerca da App
        binding.buttonAcercaDe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Acerca de");
                builder.setMessage("GoFast: os clientes seguem as suas encomendas e os estafetas entregam-nas.\n \n" +
                        "Site Oficial: https://app.example/PAP/\nSite do Programador: https://developer.example/\nLinkedin: https://www.linkedin.com/in/example-profile/");
                builder.setPositiveButton("Fechar", null);
                builder.create().show();
            }
        });

        //Terminar sessão
        binding.buttonLogOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLogin();
            }
        });

        //Esquecer a conta: limpa o User guardado em Settings
        binding.buttonEsquecerAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every user-related field of Settings is reset here, including the current order
                // and location read by the navigation screen, before leaving.
                Settings.UserLogin = new User(-1);
                Settings.UserType = "";
                Settings.UserEntregues = "";
                Settings.UserEncomendaAtual = null;
                Settings.UserLocation = null;
                // Reset to false so the next login starts from the light theme flag until its own
                // setting is read.
                Settings.UserDarkTheme = false;
                goToLogin();
            }
        });

        //Eliminar a conta
        binding.buttonDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Confirma a eliminação da conta?");
                builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Chamada da Webservice delete(); volta ao login quando a resposta chega
                        WebService_User.delete(Settings.UserLogin.getId(), getActivity(), resposta -> goToLogin());
                    }
                });
                builder.setNegativeButton("Não", null);
                builder.create().show();
            }
        });

        return root;
    }

    // Volta ao login e fecha a dashboard
    private void goToLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
        // finishAffinity closes this activity and those below it in the task, so Back from the
        // login screen does not return to the dashboard.
        getActivity().finishAffinity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view tree is gone after this point; clearing the reference stops the fragment from
        // holding it while it stays alive.
        binding = null;
    }
}
