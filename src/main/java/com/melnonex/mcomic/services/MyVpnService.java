/*
 * Each start command asks VpnManager to connect the fixed profile. START_NOT_STICKY means the
 * system does not restart the service after killing it.
 */
package com.melnonex.mcomic.services;

import android.content.Intent;
import android.net.VpnService;

import unnamed.AppConstants;
import unnamed.VpnManager;

/**
 * The app's VPN service: starting it connects the app's VPN profile.
 */
public class MyVpnService extends VpnService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VpnManager.getInstance().connect(AppConstants.VPN_PROFILE);
        return START_NOT_STICKY;
    }
}
