package com.vivo.push;

/**
 * Stand-in for vivo push: the answer to turnOnPush, state 0 = success.
 */
public interface IPushActionListener {
    void onStateChanged(int state);
}
