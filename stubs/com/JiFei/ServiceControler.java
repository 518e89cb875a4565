package com.JiFei;

/**
 * Stand-in for the billing server's switches; no server is asked here, so each stays 0 until set.
 */
public class ServiceControler {
    public static int v1, h1, g1, d1, c1;
}
