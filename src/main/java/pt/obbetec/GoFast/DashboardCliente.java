package pt.obbetec.GoFast;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;

import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.databinding.ActivityDashboardClienteBinding;

/**
 * Client dashboard. The drawer header shows the user that the login screen left in
 * Settings.UserLogin.
 */
public class DashboardCliente extends AppCompatActivity {

    private ActivityDashboardClienteBinding binding;

    private TextView textViewName;
    private TextView textViewEmail;
    private ImageView imageViewUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //Configuração para o modo de vizualização da App
        if (!Settings.UserDarkTheme) {
            // The night mode is applied before the layout is inflated, so the views are
            // built in the theme chosen by Settings.UserDarkTheme.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }

        binding = ActivityDashboardClienteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.appBarDashboardCliente.toolbar);

        //Drawer de navegação
        DrawerLayout drawer = binding.drawerLayout;

        NavigationView navigationView = binding.navView;

        // Definir IDs específicos de destino de nível superior
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_account_cliente, R.id.nav_encomendas_cliente, R.id.nav_historicoencomenda_cliente,
                R.id.nav_settings2)
                .setOpenableLayout(drawer)
                .build();

        // findNavController looks the host up in the view tree, so it has to run after
        // setContentView.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_dashboard_cliente);

        // The four IDs given to the builder are top-level: they show the drawer toggle instead of
        // an Up arrow. Every other destination shows Up, which is handled in onSupportNavigateUp.
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        //Recuperar informação acerca do User
        View hView = binding.navView.getHeaderView(0);
        textViewName = hView.findViewById(R.id.textViewDashboardNameCliente);
        textViewEmail = hView.findViewById(R.id.textViewDashboardEmailCliente);
        imageViewUser = hView.findViewById(R.id.imageViewDashboardUserCliente);

        // Settings.UserLogin is set by LoginActivity before this activity starts. showUser calls
        // its getters with no null check.
        showUser(Settings.UserLogin);


    }

    /**
     * Needs the header views to be looked up first.
     */
    private void showUser(User user) {

        //Mostrar as informações do User
        textViewName.setText(user.getName());
        textViewEmail.setText(user.getEmail());

        //Carregar a imagem para a Imageview
        Picasso.get().load(user.getProfielPicture()).into(imageViewUser);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard_cliente, menu);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_dashboard_cliente);
        // On a top-level destination this opens the drawer, otherwise it goes back one step. The
        // default Up handling runs only if navigation did not handle it.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    //private AppBarConfiguration: Trocar info das pasta na action bar da App
    private AppBarConfiguration mAppBarConfiguration;

    public void openSettings(MenuItem item) {

        //Permite o acesso à página definições através do botão do Menu nas opções
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_dashboard_cliente);
        // nav_settings2 is one of the top-level IDs, so the toolbar shows the drawer toggle there,
        // not Up.
        navController.navigate(R.id.nav_settings2);

    }
}
