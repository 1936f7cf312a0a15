/*
 * Holds a fixed list of six port numbers and nothing else.
 */
package com.lanvenex.transmissionsdk.connect;

public abstract class  Connect {


    public final static int[] PORTS = new int[]{11111, 11357, 11358, 11359, 13601, 13611};

}
