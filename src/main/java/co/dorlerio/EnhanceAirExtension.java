package co.dorlerio;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The initializer that the AIR runtime loads: it creates the bridge's context and starts the core
 * with the activity that hosts the AIR app.
 */
public class EnhanceAirExtension implements FREExtension {

    @Override
    public void initialize() {
    }

    @Override
    public FREContext createContext(String contextType) {
        EnhanceAirExtensionContext context = new EnhanceAirExtensionContext();
        com.sysafen.enhance.Enhance.start(context.getActivity());
        return context;
    }

    @Override
    public void dispose() {
    }
}
