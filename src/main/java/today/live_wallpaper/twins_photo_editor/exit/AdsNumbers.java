/*
 * Serializable holder for one string, read and written only within the package.
 */
package today.live_wallpaper.twins_photo_editor.exit;

import java.io.Serializable;

class AdsNumbers implements Serializable {
    private String numbersString;

    String getNumbersString() {
        return numbersString;
    }

    void setNumbersString(String numbersString) {
        this.numbersString = numbersString;
    }
}
