/*
 * Holds seven string values of one booking row, filled one setter at a time; each setter simply
 * overwrites its field.
 */
package com.torletec.mohantravalbooking.models;

/**
 * One row of the local booking table, as DataBaseHelper.DBB.getList reads it.
 */
public class ModelBusList {

    /**
     * Every field stays null until its setter runs, and nothing here checks format, emptiness or
     * duplicates.
     */
    private String id, from_to, tdate, seat_no, status, user_name, seat_sleeper;

    public void setId(String id) {
        this.id = id;
    }

    public void setFrom_to(String from_to) {
        this.from_to = from_to;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public void setSeat_no(String seat_no) {
        this.seat_no = seat_no;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setSeat_sleeper(String seat_sleeper) {
        this.seat_sleeper = seat_sleeper;
    }
}
