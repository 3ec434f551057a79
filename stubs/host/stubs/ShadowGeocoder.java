// Stand-in for the device's geocoding service behind android.location.Geocoder, which Robolectric
// answers with nothing: a Robolectric shadow (registered in src/test/resources/robolectric.properties)
// that finds an address in the list of places in stubs/places, ignoring case and outer spaces.
package stubs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class ShadowGeocoder {

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        List<Address> found = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs", "places"), StandardCharsets.UTF_8)) {
            String[] cells = line.split("\\|");
            if (line.startsWith("#") || cells.length != 3 || found.size() >= maxResults
                    || !cells[0].trim().equalsIgnoreCase(locationName.trim())) {
                continue;
            }
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, cells[0].trim());
            address.setLatitude(Double.parseDouble(cells[1].trim()));
            address.setLongitude(Double.parseDouble(cells[2].trim()));
            found.add(address);
        }
        return found;
    }
}
