/*
 * Callback that the channel's exit flow calls once the player confirms leaving.
 */
package com.alsatra.othersdk;

public interface OtherExitCallback {
    void GameExit();
}
