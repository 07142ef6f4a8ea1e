/*
 * Stand-in for the host game's ad SKU (host code, not part of this project): one ad implementation per type.
 */
package celb.work;

import java.util.EnumMap;
import java.util.Map;

import celb.work.Adpos.AdTypeImpl;

public class SKU {

    private final Map<ADType, AdTypeImpl> impls = new EnumMap<>(ADType.class);

    public AdTypeImpl getAdTypeImpl(ADType type) {
        AdTypeImpl impl = impls.get(type);
        if (impl == null) {
            impl = new AdTypeImpl(type);
            impls.put(type, impl);
        }
        return impl;
    }
}
