package com.tencent.falco.base.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.tencent.falco.base.libapi.location.LocationInfo;
import com.tencent.falco.base.libapi.location.LocationInterface;
import com.tencent.falco.base.libapi.location.LocationListener;

/**
 * Location from the system's last known fix (network, then GPS). Without a fix or permission the
 * listener hears onFail; the city is left empty (no geocoder server).
 */
public class LocationComponent implements LocationInterface {
    private LocationInterfaceAdapter adapter;
    private Context context;

    @Override
    public void init(LocationInterfaceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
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
            listener.onSuccess(new LocationInfo("", fix.getLatitude(), fix.getLongitude()));
        }
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public void onDestroy() {
    }
}
