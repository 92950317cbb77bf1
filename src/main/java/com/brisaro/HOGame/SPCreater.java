/*
 * Hands out a single SPAndroid, created as an SPv2jodo on the first call and returned unchanged by
 * every later call.
 */
package com.brisaro.HOGame;

public class SPCreater
{
    public static SPAndroid s_Instance = null;
    
    public static SPAndroid CreateSP()
    {
        if( s_Instance == null )
        {
             s_Instance = new SPv2jodo();
        }
        
        return s_Instance;
    }
}
