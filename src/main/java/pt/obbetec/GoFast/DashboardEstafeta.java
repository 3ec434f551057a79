/*
 * Sets up the courier dashboard. It inflates the view binding, installs the toolbar as the action
 * bar, then ties the drawer's navigation view and the action bar to the nav controller, listing
 * seven top-level destinations. Next it fills the drawer header from the logged-in user kept in
 * Settings. Afterwards it passes permission results on to the screens inside the nav host, and
 * offers a menu shortcut to settings.
 */
package pt.obbetec.GoFast;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;

import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.databinding.ActivityDashboardEstafetaBinding;

public class DashboardEstafeta extends AppCompatActivity {

    private ActivityDashboardEstafetaBinding binding;

    private TextView textViewName;
    private TextView textViewEmail;
    private ImageView imageViewUser;
    private ListView listView;
    ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must be inflated and set as content first, because the toolbar, the drawer
        // and the nav host lookups below all need the view tree.
        binding = ActivityDashboardEstafetaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.appBarDashboardEstafeta.toolbar);

        DrawerLayout drawer = binding.drawerLayout;

        NavigationView navigationView = binding.navView;

        // Definir IDs específicos de destino de nível superior
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_account, R.id.nav_encomenda,R.id.nav_encomenda_aceites,R.id.nav_encomenda_atual,R.id.nav_encomenda_atual_navigation,R.id.nav_historicoencomenda,
                R.id.nav_settings)
                .setDrawerLayout(drawer)
                .build();

        // Finding the controller by view id only works after setContentView has attached the nav
        // host.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_dashboard_estafeta);

        // The action bar shows the up arrow on non-top-level screens and the drawer icon on the
        // seven listed ones.
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        //Recuperar informação acerca do User
        View hView = binding.navView.getHeaderView(0);
        // These lookups must come before showUser, which writes straight into these fields.
        textViewName = hView.findViewById(R.id.textViewDashboardName);
        textViewEmail = hView.findViewById(R.id.textViewDashboardEmail);
        imageViewUser = hView.findViewById(R.id.imageViewDashboardUser);

        // LoginActivity sets Settings.UserLogin before it starts this activity, so the header
        // shows whoever just logged in.
        showUser(Settings.UserLogin);

    }

    /**
     * Relies on the header views found in onCreate.
     */
    private void showUser(User user) {

        //Mostrar as informações do User
        textViewName.setText(user.getName());
        textViewEmail.setText(user.getEmail());

        //Carregar a imagem para a Imageview
        Picasso.get().load(user.getProfielPicture()).into(imageViewUser);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The loop walks the child fragment manager because the visible screen lives inside the
        // nav host, not directly in this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The current-order screen asks for location through this activity, so the answer arrives
        // here and goes on to the screen the nav host shows.
        for (Fragment fragment : getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_dashboard_estafeta).getChildFragmentManager().getFragments())
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.dashboard_estafeta, menu);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_dashboard_estafeta);
        // If the nav controller cannot handle up, for example with nothing to pop, the default
        // action bar handling is tried.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    //private AppBarConfiguration: Trocar info das pasta na action bar da App
    private AppBarConfiguration mAppBarConfiguration;

    public void openSettings(MenuItem item) {

        //Permite o acesso à página definições através do botão do Menu nas opções
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_dashboard_estafeta);
        // The MenuItem argument is ignored. The call always goes to nav_settings, which is a
        // top-level destination, so the action bar shows the drawer icon there.
        navController.navigate(R.id.nav_settings);

    }
}
