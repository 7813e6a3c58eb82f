/*
 * Holds one integer user id, changed only through setUserId.
 */
package com.valletor.hbnada;

public class HBApp {

    private int user_id;

    public int getUserId() {
        return user_id;
    }

    public void setUserId(int id) {
        user_id = id;
    }

}
