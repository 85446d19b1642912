// Stand-in for the game's ServerLoginNetworkHandler, the target of ServerLoginNetworkHandlerMixin.
package net.minecraft;

import java.util.concurrent.atomic.AtomicInteger;

public class class_3248 {
    /** the authenticator thread counter */
    public static final AtomicInteger field_14157 = new AtomicInteger(0);

    /** State */
    public enum class_3249 {
        /** KEY */
        field_14175,
        /** AUTHENTICATING */
        field_14169
    }
}
