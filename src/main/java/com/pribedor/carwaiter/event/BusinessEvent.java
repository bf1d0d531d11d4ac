package com.pribedor.carwaiter.event;

/**
 * EventBus message for the business tab and the business search; "business" reloads the lead list
 * from its first page.
 */
public class BusinessEvent {

    private String message;

    public BusinessEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
