/*
 * Collects fixed user-facing message texts and a few short codes as public string constants. The
 * class has no methods or state; each value is a compile-time constant, so Java inlines it into
 * any class that reads it, and such classes keep the old text until they are recompiled. Several
 * texts repeat word for word under different names, so editing one name leaves the other
 * unchanged.
 */
package com.torletec.mohantravalbooking.util;

public class MU {


    public static final String ALL_ROUTES = "All Rides";
    /**
     * One-letter codes, unlike the sentences around them: MALE is "M" and FEMALE below is "F";
     * String.equals on them is case sensitive, so "m" would not match.
     */
    public static final String MALE = "M";
    public static final String INVALID_USER_LOGGED = "Sorry, Some other store user has already logged in...";
    public static final String FEMALE = "F";
    public static final String ALL_MANDATORY = "All fields are mandatory !!!";
    public static final String DATA_ADD_ERROR = "Error !!!";
    /**
     * Same text as SUCCESS_INSERT below; they are separate constants, so changing one wording does
     * not change the other.
     */
    public static final String DATA_ADD_SUCCESS = "Data Added Successfully !!!";
    public static final String DATA_UPDATE_ERROR = "Error to Update local data !!!";
    public static final String DATA_DELETE_ERROR = "Error to delete data !!!";
    public static final String ERROR_UPLOAD = "Error to Upload data !!!";
    public static final String ERROR_DOWNLOAD = "Error to download data !!!";
    /**
     * The WAIT_ texts describe work in progress, while the SUCCESS_ and ERROR_ texts around them
     * report the outcome of the same upload or download.
     */
    public static final String WAIT_UPLOAD = "Just a sec..uploading";
    public static final String WAIT_DOWNLOAD = "Just a sec..processing";
    public static final String SUCCESS_UPLOAD = "Data Uploaded Successfully!";
    public static final String SUCCESS_UPDATE = "Data updated Successfully !!!";
    public static final String SUCCESS_DOWNLOAD = "Data downloaded Successfully !!!";
    /**
     * Login texts cover checking credentials, cancel, failure and the step shown after success.
     */
    public static final String LOGIN_CHECK = "Please wait while authenticating login credentials...";
    public static final String LOGIN_CANCEL = "Log in Cancel!!!";
    public static final String LOGIN_ERROR = "Incorrect Id or Password! Please try again.";
    public static final String LOGIN_DONE = "Please wait..Fetching rides";
    public static final String ERROR_INSERT = "Error to insert !!!";
    public static final String SUCCESS_INSERT = "Data Added Successfully !!!";
    public static final String ERROR_SELECT = "Error to select data!!!";
    public static final String SUCCESS_SELECT = "Data is Selected !!!";
    public static final String ERROR_SERVER = "Server error please try again !!!";
    public static final String LOGOUT_ERROR = "Error in logout";
    public static final String LOGOUT_DONE = "Bye!";
    public static final String MANDATORY = "Please enter missing input!";
    /**
     * Two variants of the connection message; the second adds a retry prompt, so the choice
     * depends on whether a retry is offered.
     */
    public static final String NO_INTERNET_CONNECTION = "Couldn't connect to internet!";
    public static final String NO_INTERNET_CONNECTION_TRY_AGAIN = "Couldn't connect to internet! Please try again.";
    public static final String MSG_NUMBER_NOT_VERFIED = "Please Verify you number to start using Sharely. Go to Menu > Profile.";
    public static final String MSG_ERROR_RECEIVED = "Oops! Error receiving data from the Server. Please try again or contact info@support.example";
    public static final String MSG_ERROR_AND_CONTINUE = "Oops! Error receiving data from the Server. Trying to skip and continue.";
    public static final String MSG_ROUT_ERROR = "Oops! Error processing groups data. Please clear and reenter location to try again.";
    public static final String MSG_ROUT_EXIST = "Route already exists";
    public static final String MSG_AT_LIST_ONE_ROUT = "At least one route required.";
    public static final String MSG_USER_EXISTS = "User already exists. Use 'Login > Forgot Password' if need.";
    public static final String MSG_PROCESSING = "Processing..";
    public static final String DATA_FETCHING_ERROR = "Sorry, error while fetching data";
    public static final String MSG_PRESS_AGAIN = "Press again to open Group Details";
    public static final String MSG_GROUP_JOIN_NO_RECORS = "Location field can not be blank.";
    public static final String MSG_GROUP_JOIN = "Invalid location name! Please try again.";
    /**
     * MSG_RETURN and MSG_EXIT ask for a second press, while MSG_SURE_RETURN and MSG_SURE_EXIT
     * phrase the same choice as a question.
     */
    public static final String MSG_RETURN = "Press again to return to previous screen";
    public static final String MSG_SURE_RETURN = "Sure want to return?";
    public static final String MSG_EXIT = "Press again to exit";
    public static final String MSG_SURE_EXIT = "Sure want to exit?";
    public static final String MSG_GROUP_DETAILS_COMING_SOON = "Group Details dialog: Under construction. Coming soon..";
    public static final String MSG_TITLE_GROUP_DETAILS = "Group Details";
    public static final String MSG_PRESS_ON_GROUP_LOAD = "Press on the Group for details";
    /**
     * MSG_MOBILE_ONE and MSG_MOBILE_TWO form one sentence around a number: MSG_MOBILE_ONE + N +
     * MSG_MOBILE_TWO gives "OTP will be sent to N." followed by a line break and "Do you want to
     * continue?"; the trailing space here and the leading period there provide the spacing.
     */
    public static final String MSG_MOBILE_ONE = "OTP will be sent to ";
    public static final String MSG_MOBILE_TWO = ".\nDo you want to continue?";
    public static final String MSG_CHAT_COMING_SOON = "CHAT feature coming soon.. Meanwhile, please contact via CALL/SMS.";
    public static final String DATA_NO_FOUND = "Error loading data from server! Please try after some time.";
    public static final String ERROR_DELETE = "Error deleting data! Please try after some time.";
    public static final String ERROR_UPDATE = "Error updating data! Please try after some time.";
    public static final String MSG_OWN_RIDE = "You have offered this ride. Click Edit to make changes.";
    public static final String MSG_OFFERED = "Done! Ride will be shown in your group and other nearby groups.";
    public static final String MSG_REQUESTED = "Done! Your ride request is posted. Can be viewed in FEED.";
    /**
     * The 1 to 4 seat range and the price bounds in this and the next two messages exist only as
     * text; nothing here checks a value.
     */
    public static final String MSG_SEAT = "Seats can only be between 1 to 4";
    public static final String MSG_AMOUNT_MIN = "Price can not be less than 0";
    public static final String MSG_AMOUNT_MAX = "Max price reached. Capped at 5 Rs/Km";
    /**
     * Three literals joined with + into one constant; the embedded \n characters split the result
     * into three lines.
     */
    public static final String MSG_SHARE = "I'm using Sharely App for trusted carpooling with groups.\n" +
            "It's simply an awesome app to share a ride. Give it a Try!\n" +
            "https://play.google.com/store/apps/details?id=com.example.sharely";
    public static final String MSG_EMAIL_VRIFICATION = "You will receive verification link shortly.";
    public static final String MSG_EMAIL_VRIFICATION_ERROR = "Please enter valid email id.";
    public static final String MSG_EMAIL_ID = "Invalid email format!";
    public static final String MSG_OTP_VRIFICATION_ERROR = "Please enter otp.";
    public static final String MSG_RESEND_OTP = "Resent OTP. You will receive it shortly.";
    /**
     * Access texts differ in whom they address: this one names demo or sub users, ACCESS_DENIED is
     * generic and NO_ACCESS adds a contact-admin hint.
     */
    public static final String MSG_PERMISSION_DENIED = "Permission denied for demo/sub user.!!!";
    public static final String ACCESS_DENIED = "Sorry, Access Denied...";
    public static final String ATTENDANCE_ERROR = "Error in noting attendance, please try after sometime";
    public static final String ATTENDANCE_SUCCESSFUL = "Thank you, attendance successfully noted...";
    /**
     * States a five minute gap between attendance entries; the interval lives only in this text,
     * not in a value another class can read.
     */
    public static final String ATTENDANCE_INCORRECT = "Sorry, you cannot give attendance within 5 minutes again...";
    public static final String BLANK_AMOUNT = "Please enter amount !!!";
    public static final String SOURCE_OR_TYPE = "Please enter either source or type";
    public static final String NO_CHECKLIST_DATA = "Sorry, No checklist data found...";
    public static final String CHECK_FOR_UPLOAD = "Please Check for upload data...";
    public static final String CHECK_FOR_DOWNLOAD = "Please Check for download data...";
    public static final String SUCCESS_ROUTE_DELETE = "Removed successfully!";
    public static final String ORDER_DELETED = "Order Deleted Successfully !!!";
    public static final String NO_ACCESS = "Sorry, access denied, please contact admin...";
    /**
     * Asks for a 10 digit number; the digit count appears only in this message text.
     */
    public static final String CONTACT_ERROR = "Please enter 10 digit Mobile no!";
    /**
     * Lower-case name unlike the other constants; references must use it exactly as written.
     */
    public static final String vehicle_not_found = "Vehicle not found!!!";
    public static final String COMING_SOON = "Coming soon.!!!";
}
