package com.wz.senddata.cj;

/**
 * Stand-in for the game server client's reply callback.
 */
public interface ResultInterface {
    void result(String reply);
}
