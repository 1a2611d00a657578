/*
 * Builds the sign-in request body. The caller supplies the credentials and push token, and the
 * constructor fills in device, app and installation details from DeviceUtil, Installation and the
 * application context.
 */
package com.obtetra.helios.android.data.model;

import com.obtetra.helios.android.ObtetraBlueAndroidApplication;
import com.obtetra.helios.android.util.DeviceUtil;
import com.obtetra.helios.android.util.Installation;

public class SigninRequest {
    public String email;
    public String password;
    public String platform;
    public String application;
    public String pushToken;
    public String clientId;

    public SigninRequest(String email, String password, String pushToken) {
        this.email = email;
        this.password = password;

        // A slash-joined device description, for example Android/maker/model/codename/osVersion.
        platform = "Android" +
                "/" + DeviceUtil.getDeviceManufacturer() +
                "/" + DeviceUtil.getDeviceModel() +
                "/" + DeviceUtil.getDeviceCodename() +
                "/" + DeviceUtil.getOsVersion();

        ObtetraBlueAndroidApplication app = ObtetraBlueAndroidApplication.getContext();

        // "Helios " followed by the release version name and version code from DeviceUtil.
        application =
                "Helios " +
                        (DeviceUtil.getCurrentApkReleaseVersionName(app, false)) +
                        (DeviceUtil.getCurrentApkReleaseVersionCode(app));

        // The identifier comes from Installation.id, called with the current application context.
        clientId = Installation.id(app);

        this.pushToken = pushToken;
    }
}
