/*
 * Swaps the MOTD in the value returned by the injected MinecraftServer method for a random
 * configured entry, copying the other four components from the original value. The original is
 * kept whenever there is no config, no entry, or no returned value.
 */
package su.obtarix.anarmotd.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_2926;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import su.obtarix.anarmotd.AnarMOTD;

@Mixin(MinecraftServer.class)
public abstract class ServerStatusMixin {

    /**
     * cancellable is required for setReturnValue to work, and injecting at RETURN means the
     * original value has already been built.
     */
    @Inject(method = "method_3765", at = @At("RETURN"), cancellable = true)
    private void anarmotd$replaceMotd(CallbackInfoReturnable<class_2926> cir) {
        if (AnarMOTD.config == null) return;

        class_2561 motd = AnarMOTD.config.randomMotd();
        if (motd == null) return;

        class_2926 original = cir.getReturnValue();
        if (original == null) return;

        // A new value is built because only the first argument changes, with the remaining four
        // passed through in their original order.
        cir.setReturnValue(new class_2926(
                motd,
                original.comp_1274(),
                original.comp_1275(),
                original.comp_1276(),
                original.comp_1277()
        ));
    }
}
