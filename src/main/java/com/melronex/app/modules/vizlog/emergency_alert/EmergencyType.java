/*
 * Emergency categories, each carrying the lowercase keyword that is matched against the
 * emergency_type extra.
 */
package com.melronex.app.modules.vizlog.emergency_alert;

public enum EmergencyType {

    FIRE("fire"),
    GAS("gas"),
    MEDICAL("medical"),
    ELEVATOR("elevator"),
    THEFT("theft"),
    OTHER("other");

    public String keyword;

    EmergencyType(String keyword){
        this.keyword = keyword;
    }

}
