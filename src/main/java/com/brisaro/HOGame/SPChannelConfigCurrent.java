/*
 * Channel configuration in use: the Qidao and YueNan flags return true, while Thailand keeps the
 * base class's false.
 */
package com.brisaro.HOGame;

public class SPChannelConfigCurrent extends SPChannelConfig
{
    @Override
    public boolean IsQidao() {return true;}
    
    @Override
    public boolean IsYueNan() { return true; }
    
    public static SPChannelConfigCurrent _instance = null;
    
    /**
     * Creates the shared instance on the first call and returns that same object afterwards;
     * because _instance is public, assigning it changes what later calls return.
     */
    public static SPChannelConfigCurrent instance()
    {
        if( _instance == null )
        {
            _instance = new SPChannelConfigCurrent();
        }
        
        return _instance;
    }
}
