/*
 * Holds one promoted app's name, icon link, local icon path, store link and version number.
 * ExitActivity1 fills it either from its exit-ads JSON or from its built-in fallback arrays.
 * Serializable, with plain getters and setters.
 */
package today.live_wallpaper.twins_photo_editor.exit;

import java.io.Serializable;

public class AdsData implements Serializable {
    private String appName;
    private String appIconServerLink;
    private String appPlayStoreLink;
    /**
     * Stays null for the built-in fallback entries, which set only the name and the store link;
     * versionNumber then stays 0.
     */
    private String phonePathForAppIcon;
    private int versionNumber;

    /**
     * Copies the fields of the argument, not of this object, so it can be called on any instance.
     * It does not override Object.clone, whose signature is different.
     */
    public AdsData clone(AdsData adsData) {
        AdsData myAdsData = new AdsData();

        myAdsData.setAppName(adsData.appName);
        myAdsData.setAppIconServerLink(adsData.appIconServerLink);
        myAdsData.setAppPlayStoreLink(adsData.appPlayStoreLink);
        myAdsData.setPhonePathForAppIcon(adsData.phonePathForAppIcon);
        myAdsData.setVersionNumber(adsData.versionNumber);

        return myAdsData;
    }

    public String getAppIconServerLink() {
        return appIconServerLink;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPlayStoreLink() {
        return appPlayStoreLink;
    }

    public String getPhonePathForAppIcon() {
        return phonePathForAppIcon;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public void setAppIconServerLink(String appIconServerLink) {
        this.appIconServerLink = appIconServerLink;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPlayStoreLink(String appPlayStoreLink) {
        this.appPlayStoreLink = appPlayStoreLink;
    }

    public void setPhonePathForAppIcon(String phonePathForAppIcon) {
        this.phonePathForAppIcon = phonePathForAppIcon;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }
}
