/*
 * Default channel flags, each returning false; SPChannelConfigCurrent overrides two of them.
 */
package com.brisaro.HOGame;

public class SPChannelConfig
{
    public boolean IsQidao( ) { return false; }
    public boolean IsYueNan() { return false; }
    public boolean IsThailand() { return false; }
}
