package com.melronex.app.modules.vizlog.emergency_alert;

/**
 * Alert info (title, message & icon) to be displayed for the type of emergency alert
 */

public class AlertInfo {


    public String getMessage() {
        return message;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The type is accepted but discarded, so AlertInfo cannot say which emergency it was built
     * for.
     */
    public void setType(EmergencyType type) {
        // The type is not stored
    }

    /**
     * Title and message hold resolved strings while icon holds a drawable resource id.
     */
    private String title;

    private String message;

    private int icon;

    public AlertInfo() {
    }

}
