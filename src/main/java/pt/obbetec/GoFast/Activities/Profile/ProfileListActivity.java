/*
 * Lists every profile fetched from WebService_Profile and serves as the way into
 * ProfileEditActivity. A background task fills listaProfiles, and showList binds it through
 * ListViewProfileAdapter, which shows each row's user name, user type description and creation
 * date. Tapping a row opens the editor in update mode with that row's user id and user type id as
 * the key, and the add button opens it in insert mode with no key.
 */
package pt.obbetec.GoFast.Activities.Profile;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import pt.obbetec.GoFast.ClassesEntidade.Profile;
import pt.obbetec.GoFast.ClassesWebService.WebService_Profile;
import pt.obbetec.GoFast.MainActivity;
import pt.obbetec.GoFast.R;

public class ProfileListActivity extends AppCompatActivity implements View.OnClickListener
{
    private ListView listView;
    private FloatingActionButton fabAdd;
    /** The loading dialog, released in onDestroy if the screen goes while its list loads. */
    private ProgressDialog loading;
    /**
     * Replaced as a whole by the loaded list. Row clicks index into it by position, which matches
     * the adapter because both use the same list.
     */
    private ArrayList<Profile> listaProfiles = new ArrayList<>();

    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile_list);

        //ligação ao controlo
        listView = findViewById(R.id.listViewProfile);
        fabAdd = findViewById(R.id.fabAdd);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The key is the pair of ids, passed as strings in ID and ID2, which the editor
                // uses to fetch the profile.
                Profile profileTemp = listaProfiles.get(position);
                String userChave = String.valueOf(profileTemp.getUser().getId());
                String userTypeChave = String.valueOf(profileTemp.getUserType().getId());
                Intent intent = new Intent(ProfileListActivity.this, ProfileEditActivity.class);
                intent.putExtra("SQL_DML", "SQL_UPDATE");
                intent.putExtra("ID", userChave);
                intent.putExtra("ID2", userTypeChave);
                startActivity(intent);
            }
        });

        fabAdd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(ProfileListActivity.this, ProfileEditActivity.class);
                intent.putExtra("SQL_DML", "SQL_INSERT");
                startActivity(intent);
            }
        });

        class GetAllProfile extends AsyncTask<Void, Void, ArrayList<Profile>>
        {
            @Override
            protected void onPreExecute()
            {
                // The dialog is stored in the activity field so that onDestroy can reach it.
                loading = ProgressDialog.show(ProfileListActivity.this, "A processar envio de dados...", "Só um momento...",
                        false, false);
            }

            @Override
            protected ArrayList<Profile> doInBackground(Void... voids)
            {
                return WebService_Profile.getAll();
            }

            @Override
            protected void onPostExecute(ArrayList<Profile> profiles)
            {
                loading.dismiss();
                listaProfiles = profiles;
                showList();
            }
        }

        GetAllProfile myAsyncTask = new GetAllProfile();
        myAsyncTask.execute();

        Log.i("LOG:", "ListView_Profile - onCreate() COMPLETA");
    }

    private void showList()
    {
        // A new adapter is built over the current list on each call, so the ListView shows what
        // the last load returned.
        ListViewProfileAdapter adapter = new ListViewProfileAdapter(this, listaProfiles);
        Log.i("LOG:", "adapter");
        listView.setAdapter(adapter);
        Log.i("LOG:", "definido");
    }

    class ListViewProfileAdapter extends ArrayAdapter<Profile>
    {
        ListViewProfileAdapter(Context context, List<Profile> listaProfiles)
        {
            super(context, R.layout.activity_profile_list_item, listaProfiles);
        }

        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
        {
            // Rows are recycled: a view is inflated only when the ListView passes none to reuse,
            // and every field is rewritten each time so no text from an old row remains.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_profile_list_item, parent, false);
            }

            Profile profile = getItem(position);

            TextView textViewUser = convertView.findViewById(R.id.textViewUser);
            textViewUser.setText(profile.getUser().getName());

            TextView textViewUserType = convertView.findViewById(R.id.textViewUserType);
            textViewUserType.setText(profile.getUserType().getDescri());

            TextView textViewDate = convertView.findViewById(R.id.textViewDate);
            // The date is shown in its toString form.
            textViewDate.setText(profile.getDateCreate().toString());

            return convertView;
        }
    }

    @Override
    public void onClick(View view)
    {
        // Opens the editor in insert mode, the same as fabAdd.
        Intent intent = new Intent(ProfileListActivity.this, ProfileEditActivity.class);
        intent.putExtra("SQL_DML", "SQL_INSERT");
        startActivity(intent);
    }

    //Menu de Opções
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        //associar a view ao menu
        getMenuInflater().inflate(R.menu.menuonlyhome, menu);

        return super.onCreateOptionsMenu(menu);
    }

    //Evento de Clique de um item
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.inicio:
                // Opens MainActivity with request code 0; every item, this one included, still
                // goes on to the superclass.
                startActivityForResult(new Intent(ProfileListActivity.this, MainActivity.class), 0);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy()
    {
        // Rotated or closed while the list loads: the dialog goes with the screen, and the
        // load's later dismiss does nothing.
        loading.dismiss();
        super.onDestroy();
    }
}
