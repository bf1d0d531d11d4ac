package com.pribedor.carwaiter.event;

/**
 * EventBus message for the Mine tab and the screens it opens; "getUserInfoByToken" asks
 * MineFragment to reload the user's info.
 */
public class MineEvent {

    private String message;

    public MineEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
