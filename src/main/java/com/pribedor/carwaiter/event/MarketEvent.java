package com.pribedor.carwaiter.event;

/**
 * EventBus message for the car market tab; "getCarMarketList" reloads the list from its first
 * page.
 */
public class MarketEvent {

    private String message;

    public MarketEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
