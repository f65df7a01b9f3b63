/*
 * Groups shared constants: integer direction and filter codes, two-letter string codes for message
 * kinds and car types, and key names in a nested class.
 */
package com.torletec.mohantravalbooking.util;

public class FU {

    public static final int FROM = 0;
    public static final int TO = 1;

    /**
     * ALL is 3, equal to IN plus OUT (1 + 2); IN also shares the value 1 with TO, so an int alone
     * cannot tell those two sets apart.
     */
    public static final int ALL = 3;
    public static final int IN = 1;
    public static final int OUT = 2;

    public static final String SYSTEM = "SY";
    public static final String REQUEST = "RE";
    public static final String OFFER_RIDE = "OF";
    public static final String JOIN_RIDE = "JO";

    public static final String JOIN_GROUP = "JG";

    public static final String CAR_OTHER = "OT";
    public static final String CAR_HACHBACK = "HB";
    public static final String CAR_SEDEN = "SE";
    public static final String CAR_SUV = "SU";

    /**
     * Nested holder of string keys plus a TO code that repeats the outer value 1.
     */
    public static class AllActivity {
        public static final String ID = "Id";
        public static final String Name = "Name";
        public static final String PROFILE_PICTURE_URI = "ProfilePictureUri";
        public static final String BACK = "BACK";
        public static final String FB_DATA = "fb_data";
        public static final String DOWNLOAD_ALL = "DOWNLOAD_ALL";
        public static final String OTP_REQUEST = "request";
        public static final String OTP_REQUEST_CALL_BY_FB = "request_call_by_fb";
        public static final int TO = 1;
    }



}
