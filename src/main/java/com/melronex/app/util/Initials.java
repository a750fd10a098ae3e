/*
 * Builds uppercase initials from a space-separated name, and returns null for null or blank input.
 */
package com.melronex.app.util;

public class Initials {
    public static String initials(String str) {

        if(str == null || str.trim().isEmpty()){
            return null;
        }

        // Runs of spaces produce empty pieces, which the loop skips, so " ab  cd" gives "AC".
        String[] strSplitArr = str.split(" ");
        if(strSplitArr == null || strSplitArr.length == 0){
            return null;
        }

        StringBuffer initials = new StringBuffer();
        for(String strS : strSplitArr){
            initials.append(strS == null || strS.trim().isEmpty() ? "" : strS.trim().toUpperCase().charAt(0));
        }

        return initials.toString().trim();
    }
}
