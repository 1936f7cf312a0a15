package com.tencent.falco.base.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.tencent.falco.base.libapi.location.LocationInfo;
import com.tencent.falco.base.libapi.location.LocationInterface;
import com.tencent.falco.base.libapi.location.LocationListener;
import com.tencent.falco.utils.ThreadCenter;

import java.io.IOException;
import java.util.List;

/**
 * Location from the system's last known fix (network, then GPS). Without a fix or permission the
 * listener hears onFail. The city is the fix's locality as the system's geocoder gives it (looked
 * up off the UI thread), empty without one.
 */
public class LocationComponent implements LocationInterface {
    private LocationInterfaceAdapter adapter;
    private Context context;
    private Geocoder geocoder;

    @Override
    public void init(LocationInterfaceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
        geocoder = Geocoder.isPresent() ? new Geocoder(context) : null;
    }

    @Override
    public void sendLocationRequest(LocationListener listener) {
        Location fix = null;
        try {
            LocationManager lm = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (fix == null) {
                    fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            if (adapter != null && adapter.getLog() != null) {
                adapter.getLog().e("LocationComponent", "no location: " + e);
            }
        }
        if (fix == null) {
            listener.onFail(new LocationInfo("", 0, 0));
        } else {
            // The geocoder may ask a server: it runs off the UI thread, and the listener hears back on it.
            final Location found = fix;
            ThreadCenter.postLogicTask(() -> {
                final String city = cityOf(found);
                ThreadCenter.postDefaultUITask(() ->
                        listener.onSuccess(new LocationInfo(city, found.getLatitude(), found.getLongitude())));
            });
        }
    }

    private String cityOf(Location fix) {
        try {
            List<Address> found = geocoder == null ? null : geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty() && found.get(0).getLocality() != null) {
                return found.get(0).getLocality();
            }
        } catch (IOException | IllegalArgumentException e) {
            if (adapter != null && adapter.getLog() != null) {
                adapter.getLog().e("LocationComponent", "no city: " + e);
            }
        }
        return "";
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public void onDestroy() {
    }
}
