// Stand-in for the application details handed to W3i's offer wall.
package com.w3i.offerwall;

public class ApplicationInputs {
    private int mAppId;
    private String mApplicationName;
    private String mPackageName;

    public void setAppId(int appId) {
        mAppId = appId;
    }

    public void setApplicationName(String applicationName) {
        mApplicationName = applicationName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }
}
