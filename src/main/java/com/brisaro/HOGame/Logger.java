/*
 * Gives the package static logging entry points with a fixed tag; SPv2jodo reports its
 * content-type choice through LogOut.
 */
package com.brisaro.HOGame;

class Logger
{
    private static final String TextTag = "HO";
    
    public static void LogOut( String InLog )
    {

    }
    
    public static void ReportException( String InException, Exception InActualError )
    {
        
    }
}
